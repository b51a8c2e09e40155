/*
 * Starts the program: builds the application context and shows its window on the event thread.
 */
package org.ellara.soft.password.generator;

import javax.swing.SwingUtilities;

import org.ellara.soft.password.generator.context.ApplicationContext;

public class Application {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> ApplicationContext.getInstance().startApplication());
    }
}
