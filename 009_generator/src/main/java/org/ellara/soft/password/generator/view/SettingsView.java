/*
 * Builds the settings form as a panel with GridBagLayout and exposes each control through getters,
 * so the controller can read the fields and drive the button and progress bar. The constructor
 * runs init, initComponents and addComponents in that order: the panel must exist before anything
 * is added to it, and the controls must exist before they are placed. From top to bottom, the form
 * holds the variable label and field, an output row with a browse button, a length and count row,
 * the progress bar and the start button. Fields are prefilled, so the form can be started
 * unchanged.
 */
package org.ellara.soft.password.generator.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.ellara.soft.password.generator.Constants;

public class SettingsView implements View {

    private JPanel contentPane;
    private JLabel variableLabel;
    private JLabel outputLabel;
    private JLabel lengthLabel;
    private JLabel countLabel;
    private JTextField variableField;
    private JTextField outputField;
    private JTextField lengthField;
    private JTextField countField;
    private JButton browseButton;
    private JButton startButton;
    private JProgressBar progressBar;

    public SettingsView() {
        init();
        initComponents();
        addComponents();
    }

    public void init() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
    }

    public void initComponents() {
        variableLabel = new JLabel("Variable of the symbols, digits, letters and etc., from which password will be generated:");
        outputLabel = new JLabel("Output file:");
        lengthLabel = new JLabel("Length:");
        countLabel = new JLabel("Count:");

        // Grouping is turned off so the length and count fields format numbers without separators,
        // such as 10000 rather than 10,000. This keeps their text in the plain digit form the
        // controller parses with Integer.valueOf and Long.valueOf.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setGroupingUsed(false);

        variableField = new JTextField();
        // The default pool is all four Constants strings joined: upper-case letters, lower-case
        // letters, digits, then symbols.
        variableField.setText(String.format("%s%s%s%s", Constants.LETTERS_UPPER_CASE, Constants.LETTERS_LOWER_CASE,
                Constants.DIGITS, Constants.SYMBOLS));
        variableField.setColumns(30);
        outputField = new JTextField();
        // The default output is output.txt in the working directory, the same folder the
        // controller's file chooser opens in at first.
        outputField.setText(System.getProperty("user.dir") + File.separator + "output.txt");
        outputField.setColumns(30);
        lengthField = new JFormattedTextField(numberFormat);
        lengthField.setText("8");
        lengthField.setColumns(15);
        countField = new JFormattedTextField(numberFormat);
        countField.setText("10");
        countField.setColumns(15);

        browseButton = new JButton("...");
        startButton = new JButton("Start");
        // Arguments are orientation, minimum and maximum: a horizontal bar from 0 to 100, matching
        // the percent the controller computes.
        progressBar = new JProgressBar(0, 0, 100);
    }

    public void addComponents() {
        // Every constraint here takes its arguments in the order gridx, gridy, gridwidth,
        // gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady. All rows have weightx
        // 1 and weighty 0, so they share the width but not any extra height.
        GridBagConstraints variableLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 10), 0, 0);
        GridBagConstraints variableFieldConstraints = new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0);
        contentPane.add(variableLabel, variableLabelConstraints);
        contentPane.add(variableField, variableFieldConstraints);

        // The output label sits above the field, with the browse button beside the field. The
        // nested panel has zero side insets because the outer constraint supplies the 10-pixel
        // margins.
        JPanel outputPanel = new JPanel(new GridBagLayout());
        GridBagConstraints outputLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0);
        GridBagConstraints outputFieldConstraints = new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0);
        // Weightx 0 keeps the button at its preferred size so the field takes all spare width.
        GridBagConstraints browseButtonConstraints = new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0);
        outputPanel.add(outputLabel, outputLabelConstraints);
        outputPanel.add(outputField, outputFieldConstraints);
        outputPanel.add(browseButton, browseButtonConstraints);
        GridBagConstraints outputPanelConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0);
        contentPane.add(outputPanel, outputPanelConstraints);

        // Both columns have weightx 1, so length and count split the spare width evenly, with
        // 5-pixel insets making the gap between them.
        JPanel sizePanel = new JPanel(new GridBagLayout());
        GridBagConstraints lengthLabelConstraints = new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0);
        GridBagConstraints countLabelConstraints = new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0);
        GridBagConstraints lengthFieldConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 5), 0, 0);
        GridBagConstraints countFieldConstraints = new GridBagConstraints(1, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 0), 0, 0);
        sizePanel.add(lengthLabel, lengthLabelConstraints);
        sizePanel.add(countLabel, countLabelConstraints);
        sizePanel.add(lengthField, lengthFieldConstraints);
        sizePanel.add(countField, countFieldConstraints);
        GridBagConstraints sizePanelConstraints = new GridBagConstraints(0, 3, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0);
        contentPane.add(sizePanel, sizePanelConstraints);

        GridBagConstraints progressBarConstraints = new GridBagConstraints(0, 4, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0);
        contentPane.add(progressBar, progressBarConstraints);

        // The start button is centred and not stretched, unlike the rows above.
        GridBagConstraints startButtonConstraints = new GridBagConstraints(0, 5, 1, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 10, 2, 10), 0, 0);
        contentPane.add(startButton, startButtonConstraints);
    }

    /**
     * Returns the whole form; ApplicationContext places it in the window's centre.
     */
    @Override
    public Component getContentPane() {
        return contentPane;
    }

    public JLabel getVariableLabel() {
        return variableLabel;
    }

    public JLabel getOutputLabel() {
        return outputLabel;
    }

    public JLabel getLengthLabel() {
        return lengthLabel;
    }

    public JLabel getCountLabel() {
        return countLabel;
    }

    public JTextField getVariableField() {
        return variableField;
    }

    public JTextField getOutputField() {
        return outputField;
    }

    public JTextField getLengthField() {
        return lengthField;
    }

    public JTextField getCountField() {
        return countField;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }

    public JButton getStartButton() {
        return startButton;
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }
}
