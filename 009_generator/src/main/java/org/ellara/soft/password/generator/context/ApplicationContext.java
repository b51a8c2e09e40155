/*
 * Builds the whole user interface once, in a single eagerly created instance: the window, the
 * settings view placed in its centre, and the controller wired to that view; startApplication then
 * only makes the window visible.
 */
package org.ellara.soft.password.generator.context;

import java.awt.BorderLayout;

import org.ellara.soft.password.generator.ApplicationWindow;
import org.ellara.soft.password.generator.controller.SettingsViewController;
import org.ellara.soft.password.generator.view.SettingsView;

public class ApplicationContext {

    private static final ApplicationContext instance = new ApplicationContext();

    private ApplicationWindow applicationWindow;
    private SettingsView settingsView;

    private ApplicationContext() {
        init();
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    private void init() {
        applicationWindow = new ApplicationWindow();

        settingsView = new SettingsView();
        applicationWindow.add(settingsView.getContentPane(), BorderLayout.CENTER);

        // The view must exist before this call, since install attaches listeners to its buttons.
        SettingsViewController.getInstance().install(settingsView);
    }

    public void startApplication() {
        applicationWindow.setVisible(true);
    }
}
