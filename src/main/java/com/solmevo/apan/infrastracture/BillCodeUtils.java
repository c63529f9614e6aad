/*
 * Parses and validates numeric bill codes and payment codes with a mod-11 check digit.
 * isValidChecksum compares a bill code's last digit with computeChecksum over the digits before
 * it. isValidPair adds two check digits at the end of the payment code, the second computed over
 * the bill code followed by the payment code. getStatusDescription maps the second-to-last digit
 * of a valid bill code to a bill-type label, and the getters split a 26-character combined code.
 */
package com.solmevo.apan.infrastracture;

import java.util.regex.Pattern;

public class BillCodeUtils {

    public static String getBillId(String code) {
        // Any other length gives null; a null code throws NullPointerException.
        if (code.length() == 26) {
            return code.substring(0, 13);
        }
        return null;
    }

    public static String getPaymentId(String code) {
        if (code.length() == 26) {
            // Characters 17 to 25 (nine of them) form the payment id; characters 13 to 16 are
            // returned by neither getter.
            return stripLeadingZeros(code.substring(17, 26));
        }
        return null;
    }

    public static int getAmount(String code) {
        if (code.length() < 6)
            return 0;
        // Drops the last five digits and multiplies the rest by 1000, e.g. "123456789" gives
        // "1234", so 1234000. Non-digits throw NumberFormatException, and the product is not
        // range-checked.
        return Integer.parseInt(code.substring(0, code.length() - 5)) * 1000;
    }

    public static String getStatusDescription(String code) {
        if (isEmpty(code) || !isValidChecksum(code)) {
            return "خطا";
        }
        // isValidChecksum has already rejected a '0' here and accepts only ASCII digits, so a
        // valid code always reaches one of the cases 1 to 9.
        switch (code.charAt(code.length() - 2) - '0') {
            case 9:
                return "جریمه خودرو";
            case 8:
                return "مالیات";
            case 7:
                return "قبض عوارض شهرداری جدید";
            case 6:
                return "قبض عوارض شهرداری";
            case 5:
                return "قبض تلفن همراه";
            case 4:
                return "قبض تلفن ثابت";
            case 3:
                return "قبض گاز";
            case 2:
                return "قبض برق";
            case 1:
                return "قبض آب";
        }
        return "خطا";
    }


    // mod-11 check digit with weights 2..7 from the rightmost digit, returned as a digit character code
    private static int computeChecksum(String code) {
        // Example: "12345" sums 5*2+4*3+3*4+2*5+1*6 = 50, 50 % 11 = 6, giving 11-6 = 5, so the
        // code "123455" is valid.
        int x = 0;
        // Weights run 2,3,4,5,6,7 from the rightmost digit and then restart at 2.
        for (int i = code.length() - 1, k = 2; i >= 0; i--, k = k < 7 ? k + 1 : 2) {
            x += (code.charAt(i) - '0') * k;
        }
        x %= 11;
        // Remainders 0 and 1 both map to 0, and 2 to 10 map to 9 down to 1, so the result is
        // always a single digit.
        if (x == 1 || x == 0) {
            x = 0;
        } else {
            x = 11 - x;
        }
        // Returned as a character code so callers can compare it directly with a char from the
        // code.
        return x + '0';
    }

    public static String stripLeadingZeros(String str) {
        try {
            // Integer parsing drops the zeros, e.g. "000123450" becomes "123450". Strings too long
            // for an int, or not numeric, fall back to removing leading '0' characters one by one;
            // "" comes back as "".
            return String.valueOf(Integer.valueOf(str));
        } catch (Exception e) {
            while (str.indexOf("0") == 0) {
                str = str.substring(1);
            }
            return str;
        }
    }

    public static boolean isValidChecksum(String billCode) {
        //not empty && only contains digits && has 6 to 13 characters
        if (isEmpty(billCode) || !isDigitsOnly(billCode) || billCode.length() < 6 || billCode.length() > 13) {
            return false;
        }

        // A '0' in the type position has no bill type, so such codes are rejected.
        if (billCode.charAt(billCode.length() - 2) == '0') {
            return false;
        }
        // isDigitsOnly accepts any Unicode digit, while this pattern allows only ASCII 0 to 9,
        // which computeChecksum needs.
        final Pattern billCodePattern = Pattern.compile("^[0-9]+$");
        if (!billCodePattern.matcher(billCode).matches()) {
            return false;
        }

        int index = billCode.length() - 1;
        int computedChecksumDigit = computeChecksum(billCode.substring(0, index));
        char expectedChecksumDigit = billCode.charAt(index);
        return computedChecksumDigit == expectedChecksumDigit;
    }

    public static boolean isValidPair(String trueBillCode, String trueTraceNumber) {
        //not empty && only contain digits
        if (isEmpty(trueBillCode) || !isDigitsOnly(trueTraceNumber)) {
            return false;
        }
        if (!isValidChecksum(trueBillCode))
            return false;

        // Payment code must have a length between 6 to 13
        if (trueTraceNumber.length() < 6 || trueTraceNumber.length() > 13)
            return false;

        Pattern billCodePattern = Pattern.compile("^[0-9]+$");
        if (!billCodePattern.matcher(trueBillCode).matches()
                || !billCodePattern.matcher(trueTraceNumber).matches()) {
            return false;
        }

        // check digit of the payment code itself
        int from = 0;
        // The payment code ends in two check digits: the one at length-2 covers the digits before
        // it, and the last one covers the bill code plus the payment code up to and including the
        // first check digit.
        int to = trueTraceNumber.length() - 2;
        int index = trueTraceNumber.length() - 2;
        int computedBillChecksumDigit = computeChecksum(trueTraceNumber.substring(from, to));
        char expectedBillChecksumDigit = trueTraceNumber.charAt(index);

        // check digit over the bill code followed by the payment code
        int computedPaymentChecksumDigit = computeChecksum(trueBillCode + trueTraceNumber.substring(from, to + 1));
        char expectedPaymentChecksumDigit = trueTraceNumber.charAt(index + 1);

        return computedBillChecksumDigit == expectedBillChecksumDigit && computedPaymentChecksumDigit == expectedPaymentChecksumDigit;
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    private static boolean isDigitsOnly(CharSequence str) {
        final int len = str.length();
        // Steps by code point, so a digit outside the basic plane counts once.
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(str, i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }
        return true;
    }

}
