/*
 * Reacts to the settings view's two buttons. The browse listener lets the user pick an output file
 * and remembers its folder for the next dialog. The start listener checks that all four fields are
 * filled, parses length and count, disables the start button and runs a RandomPasswordTask in the
 * background, whose callback moves the progress bar and re-enables the button when the task ends,
 * showing the error that stopped the writing, if any.
 * install must be called with a view before either button is pressed, since both listeners read
 * the view it stores.
 */
package org.ellara.soft.password.generator.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.ellara.soft.password.generator.task.RandomPasswordTask;
import org.ellara.soft.password.generator.task.TaskCallback;
import org.ellara.soft.password.generator.view.SettingsView;

public class SettingsViewController {

    private static final SettingsViewController instance = new SettingsViewController();

    /**
     * Folder the file chooser opens in; it starts at the working directory and then follows the
     * parent of the last chosen file.
     */
    private String path;
    private SettingsView settingsView;
    private BrowseButtonListener browseButtonListener;
    private StartButtonListener startButtonListener;

    private SettingsViewController() {
        path = System.getProperty("user.dir");

        browseButtonListener = new BrowseButtonListener();
        startButtonListener = new StartButtonListener();
    }

    public static SettingsViewController getInstance() {
        return instance;
    }

    public void install(SettingsView settingsView) {
        this.settingsView = settingsView;

        settingsView.getBrowseButton().addActionListener(browseButtonListener);
        settingsView.getStartButton().addActionListener(startButtonListener);
    }

    private class BrowseButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser fileChooser = new JFileChooser(path);
            int result = fileChooser.showOpenDialog(settingsView.getContentPane());

            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                // When the chosen path has no parent component, the previous folder is kept.
                if (selectedFile.getParentFile() != null) {
                    path = selectedFile.getParentFile().getAbsolutePath();
                }
                settingsView.getOutputField().setText(selectedFile.getAbsolutePath());
            }
        }
    }

    private class StartButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            String variable = settingsView.getVariableField().getText();
            String output = settingsView.getOutputField().getText();
            String lengthString = settingsView.getLengthField().getText();
            String countString = settingsView.getCountField().getText();

            if (StringUtils.isEmpty(variable)) {
                showError("Please, specify some variables from which passwords will be generated!");
                return;
            }

            if (StringUtils.isEmpty(output)) {
                showError("Please, specity output file!");
                return;
            }

            if (StringUtils.isEmpty(lengthString)) {
                showError("Please, specify length of the passwords that will be generated!");
                return;
            }

            if (StringUtils.isEmpty(countString)) {
                showError("Please, specify count of the passwords that will be generated!");
                return;
            }

            // Empty fields were rejected above; the formatted fields show numbers without
            // grouping, so a value like 10000 is not written as 10,000.
            Integer length = Integer.valueOf(lengthString);
            Long count = Long.valueOf(countString);

            RandomPasswordTask task = new RandomPasswordTask(variable, output, length, count, new TaskCallback() {
                @Override
                public void process(long iteration) {
                    // Converts the number of finished passwords to a percent: with count 10 and
                    // iteration 4 the bar shows 40. Multiplying before dividing keeps the
                    // whole-number division from dropping every value below count to 0.
                    int value = (int) (iteration * 100 / count);
                    settingsView.getProgressBar().setValue(value);
                }

                @Override
                public void done(IOException error) {
                    settingsView.getStartButton().setEnabled(true);
                    if (error != null) {
                        showError("Could not write the output file: " + error);
                    }
                }
            });

            // Disabled before execute so a second click cannot start a parallel task; the
            // callback's done turns it back on.
            settingsView.getStartButton().setEnabled(false);
            task.execute();
        }

        private void showError(String errorMessage) {
            JOptionPane.showMessageDialog(settingsView.getContentPane(), errorMessage, "Error!", JOptionPane.ERROR_MESSAGE);
        }
    }
}
