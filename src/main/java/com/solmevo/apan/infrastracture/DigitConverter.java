package com.solmevo.apan.infrastracture;

/**
 * Digit conversion for the card dialog: local (Persian) digits for display, Latin digits for
 * parsing and sending. Same conversions as TextFormatter.
 */
public class DigitConverter {

    public static String toLatinDigits(String text) {
        return TextFormatter.toEnglishDigits(text);
    }

    public static String toLocalDigits(String text) {
        return TextFormatter.toPersianDigits(text);
    }
}
