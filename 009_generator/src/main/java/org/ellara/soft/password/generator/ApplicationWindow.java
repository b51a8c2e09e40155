/*
 * Main frame of the application: a fixed 400 by 230 window, centred on screen, laid out with
 * BorderLayout, whose closing exits the program.
 */
package org.ellara.soft.password.generator;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class ApplicationWindow extends JFrame {

    private static final String TITLE = "NwG Password Generator";

    public ApplicationWindow() {
        init();
    }

    private void init() {
        setTitle(TITLE);
        setSize(400, 230);
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
