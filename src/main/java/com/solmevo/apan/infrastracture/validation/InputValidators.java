/*
 * Checks user input against fixed formats. Regular expressions cover email, password and mobile
 * number, a Luhn checksum covers 16-digit card numbers, and a weighted mod-11 check digit covers
 * 10-digit national ids. Every method is static and stateless, and each throws
 * NullPointerException on null input.
 */
package com.solmevo.apan.infrastracture.validation;

import java.util.Arrays;
import java.util.regex.Pattern;

public class InputValidators {
    private static final Pattern DATE_PATTERN =Pattern.compile("^[1][2-4][0-9][0-9]/(0?[1-9]|1[012])/(0?[1-9]|[12][0-9]|3[01])$\n");
    /**
     * Eleven digits starting with 09, such as 09121234567.
     */
    public static final Pattern MOBILE_PATTERN =Pattern.compile("^[0][9][0-9][0-9]{8,8}$");
    /**
     * Four digits with a non-zero first digit, a hyphen, then 9, a digit from 1 to 9 and eight
     * more digits.
     */
    private static final Pattern INTERNATIONAL_MOBILE_PATTERN =Pattern.compile("^[1-9][0-9]{3,3}[-][9][1-9][0-9]{8,8}$");
    private static final Pattern INTERNET_ADDRESS =Pattern.compile("/(^[0-9]*)$/");
    /**
     * At least eight characters with no whitespace, including at least one digit and one lowercase
     * letter; uppercase letters and symbols are allowed but not required.
     */
    public static final Pattern PASSWORD_PATTERN=Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=\\S+$).{8,}$");
    /**
     * A local part of 1 to 256 allowed characters, then @, a domain label of up to 65 characters
     * that starts alphanumeric, and one or more dot-prefixed labels, so a domain without a dot
     * fails.
     */
    public static final Pattern EMAIL_PATTERN =Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static boolean isValidEmail(final String email) {
        return EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isValidPassword(final String password) {
        return PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isValidMobile(final String mobile) {
        return MOBILE_PATTERN.matcher(mobile).matches();
    }

    // Luhn check for a 16-digit card number
    public static boolean isValidCardNumber(String card) {

        char[] digits;
        digits = card.toCharArray();

        int oddSum = 0;
        int tempF = 0;
        if (card.length() != 16)
            return false;
        // Even indexes 0 to 14 are doubled, with 9 subtracted above 9, and odd indexes are added
        // as they are. For 4111111111111111 that gives 8 plus seven 2s, 22, plus eight 1s, 8, and
        // 30 passes. A non-digit character throws NumberFormatException.
        for (int i = 0; i <= 15; i = i + 2) {
            int doubled = Integer.parseInt(String.valueOf(card.charAt(i))) * 2;
            if (doubled > 9)
                doubled = doubled - 9;
            tempF += doubled;
            oddSum = oddSum + Integer.parseInt(String.valueOf(card.charAt(i + 1)));
        }
        if (!((tempF + oddSum) % 10 == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Rejects empty, wrong-length and repeated-digit ids, then compares the last digit with a
     * check digit computed from the first nine.
     */
    public static boolean isValidNationalId(String nationalId) {
        String[] invalidNationalIdArray = new String[10];
        invalidNationalIdArray[0] = "0000000000";
        invalidNationalIdArray[1] = "1111111111";
        invalidNationalIdArray[2] = "2222222222";
        invalidNationalIdArray[3] = "3333333333";
        invalidNationalIdArray[4] = "4444444444";
        invalidNationalIdArray[5] = "5555555555";
        invalidNationalIdArray[6] = "6666666666";
        invalidNationalIdArray[7] = "7777777777";
        invalidNationalIdArray[8] = "8888888888";
        invalidNationalIdArray[9] = "9999999999";

        if (nationalId.trim().isEmpty()) {
            return false;
        }
        // Length is checked on the untrimmed value, so surrounding spaces make an id fail.
        if (nationalId.length() != 10) {
            return false;
        }
        if (Arrays.asList(invalidNationalIdArray).contains(nationalId)) {
            return false;
        }

        int sum = 0;
        // Weights run from 10 down to 2. For 0012345679 the sum is 8+14+18+20+20+18+14 = 112, 112
        // % 11 is 2, so check becomes 9 and the id passes; remainders 0 and 1 serve as the check
        // digit directly.
        for (int i = 0; i < 9; i++) {
            sum += Character.getNumericValue(nationalId.charAt(i)) * (10 - i);
        }

        int check = sum % 11;
        if (check >= 2)
            check = 11 - check;
        if (Character.getNumericValue(nationalId.charAt(9)) == check) {
            return true;
        } else {
            return false;
        }
    }
}
