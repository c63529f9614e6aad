package com.solmevo.apan.infrastracture;

/**
 * Text helpers for the screens: digit conversion between Latin digits (0-9) and Persian digits
 * (U+06F0-U+06F9), and grouping of amounts with "," every three digits.
 * <p>
 * Display helpers turn Latin digits into Persian ones; normalizing helpers turn Persian and
 * Arabic-Indic digits (U+0660-U+0669) into Latin ones so the text can be parsed or sent. Every
 * helper returns null for a null text. Number arguments of the amount display helpers are grouped
 * before conversion.
 */
public class TextFormatter {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * Latin digits to Persian digits; other characters are kept.
     */
    public static String toPersianDigits(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return sb.toString();
    }

    public static String toPersianDigits(Long value) {
        return toPersianDigits(String.valueOf(value));
    }

    /**
     * Persian and Arabic-Indic digits to Latin digits; other characters are kept.
     */
    public static String toEnglishDigits(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                sb.append((char) ('0' + (c - '\u06F0')));
            } else if (c >= '\u0660' && c <= '\u0669') {
                sb.append((char) ('0' + (c - '\u0660')));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Groups the digits of an amount by three with ",", e.g. 1234567 gives "1,234,567" (Latin
     * digits).
     */
    public static String formatAmount(long amount) {
        return String.format(java.util.Locale.US, "%,d", amount);
    }

    /**
     * Removes the grouping separators ("," and the Arabic thousands separator U+066C) and
     * normalizes the digits, so the result can be parsed as a number.
     */
    public static String stripFormatting(String text) {
        if (text == null) {
            return null;
        }
        return toEnglishDigits(text.replace(",", "").replace("\u066C", "")).trim();
    }

    // ---- display helpers: Persian digits

    public static String format(String text) {
        return toPersianDigits(text);
    }

    public static String format(long amount) {
        return toPersianDigits(formatAmount(amount));
    }

    public static String convertDigits(String text) {
        return toPersianDigits(text);
    }

    public static String formatDigit(String text) {
        return toPersianDigits(text);
    }

    public static String formatDigits(String text) {
        return toPersianDigits(text);
    }

    public static String formatDigits(Long amount) {
        return toPersianDigits(formatAmount(amount));
    }

    public static String formatDisplay(String text) {
        return toPersianDigits(text);
    }

    public static String formatForDisplay(String text) {
        return toPersianDigits(text);
    }

    public static String formatForDisplay(Long amount) {
        return toPersianDigits(formatAmount(amount));
    }

    public static String formatNumber(String text) {
        return toPersianDigits(text);
    }

    public static String formatNumber(long number) {
        return toPersianDigits(String.valueOf(number));
    }

    public static String formatNumbers(String text) {
        return toPersianDigits(text);
    }

    public static String formatText(String text) {
        return toPersianDigits(text);
    }

    public static String formatText(Integer amount) {
        return toPersianDigits(formatAmount(amount));
    }

    public static String formatPhone(String phone) {
        return toPersianDigits(phone);
    }

    public static String formatPhoneNumber(String phone) {
        return toPersianDigits(phone);
    }

    public static String formatCardDigit(String digit) {
        return toPersianDigits(digit);
    }

    public static String formatCardNumber(String cardNumber) {
        return toPersianDigits(cardNumber);
    }

    public static String localizeDigits(String text) {
        return toPersianDigits(text);
    }

    public static String toDisplayDigits(String text) {
        return toPersianDigits(text);
    }

    public static String toDisplayText(String text) {
        return toPersianDigits(text);
    }

    public static String toPersianLabel(String text) {
        return toPersianDigits(text);
    }

    public static String toPersianNumbers(String text) {
        return toPersianDigits(text);
    }

    // ---- normalizing helpers: Latin digits

    public static String normalize(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeDigits(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeInput(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeMobile(String mobile) {
        return toEnglishDigits(mobile);
    }

    public static String normalizeNumber(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeNumbers(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeCardPrefix(String cardPrefix) {
        return toEnglishDigits(cardPrefix);
    }

    public static String bankCodeOf(String cardPrefix) {
        return toEnglishDigits(cardPrefix);
    }

    public static String formatDigitsEn(String text) {
        return toEnglishDigits(text);
    }

    public static String toEnglishNumbers(String text) {
        return toEnglishDigits(text);
    }

    public static String toPlainText(String text) {
        return toEnglishDigits(text);
    }

    public static String toPlainNumber(String text) {
        return stripFormatting(text);
    }
}
