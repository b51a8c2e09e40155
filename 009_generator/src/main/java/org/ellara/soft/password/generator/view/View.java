/*
 * Contract for a form built in three steps and exposed as one component.
 */
package org.ellara.soft.password.generator.view;

import java.awt.Component;

public interface View {

    void init();
    void initComponents();
    void addComponents();

    Component getContentPane();
}
