/*
 * Character pools that SettingsView joins into the default set passwords are drawn from.
 */
package org.ellara.soft.password.generator;

public interface Constants {
    String DIGITS = "0123456789";
    String SYMBOLS = "~!@#$%^&*(){}[]:;\'\'?,.<>|/";
    String LETTERS_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    String LETTERS_LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";
}
