package com.solmevo.apan.view.ui.otp;

import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes a time-based one-time password: an HMAC-SHA1 over the current time step, cut down to a
 * fixed number of decimal digits.
 */
public class OtpGenerator {

    private static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    public OtpGenerator() {

    }

    /**
     * This method generates an OTP value for the given
     * set of parameters.
     *
     * @param otpInfo      the period, length and key parts of the OTP
     * @return a numeric String in base 10 with the requested number of digits
     */
    public String generateOtp(OtpInfo otpInfo) throws OtpException {

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Time-step counter: whole seconds since the epoch divided by the period. For example,
        // period 30 at 1,000,000,020 s gives 33,333,334. A period of zero throws
        // ArithmeticException.
        Long millis = cal.getTimeInMillis() / 1000 / otpInfo.getOtpPeriod();

        final byte[] msg = new byte[8];
        // Writes the counter big-endian into 8 bytes, so the last byte holds the lowest 8 bits.
        for (int i = msg.length - 1; i >= 0; i--) {
            msg[i] = (byte) (millis & 0xFF);
            millis = millis >> 8;
        }

        // The secret (periodOtpSecondPin) is placed before the pin (secretKey), so both must be
        // hex and their order changes the key.
        String key = otpInfo.getPeriodOtpSecondPin() + otpInfo.getSecretKey();

        final byte[] hash = decodeHex(key);
        final byte[] hmac = hmac("HmacSHA1", hash, msg);

        return truncate(otpInfo.getOtpLength(), hmac);
    }

    /**
     * An odd-length input drops its last character. A non-hex pair throws NumberFormatException.
     */
    private byte[] decodeHex(String key) {
        int len = key.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(key.substring(i * 2, i * 2 + 2), 16);
        }

        String res = "";
        for (int i = 0; i < data.length; i++) {
            res += "*" + data[i];
        }

        return data;
    }

    private byte[] hmac(String crypto, byte[] keyBytes, byte[] text) throws OtpException {
        try {
            Mac hmac;
            hmac = Mac.getInstance(crypto);
            SecretKeySpec macKey =
                    new SecretKeySpec(keyBytes, "HmacSHA1");
            hmac.init(macKey);
            return hmac.doFinal(text);
        } catch (GeneralSecurityException gse) {
            throw new OtpException(gse);
        }
    }

    private String truncate(int returnDigits, byte[] hmac) {

        // The low 4 bits of the last byte give offset 0..15, so offset+3 stays inside the 20-byte
        // SHA-1 output.
        int offset = hmac[hmac.length - 1] & 0xf;
        // Masking the top bit keeps the 31-bit value non-negative before the modulo.
        int binary = ((hmac[offset] & 0x7f) << 24) |
                ((hmac[offset + 1] & 0xff) << 16) |
                ((hmac[offset + 2] & 0xff) << 8) |
                (hmac[offset + 3] & 0xff);

        // returnDigits must be 0..9 to index the table. Padding keeps the width fixed, e.g. 42
        // with 6 digits becomes "000042".
        String result = Integer.toString(binary % POWERS_OF_TEN[returnDigits]);
        while (result.length() < returnDigits) {
            result = "0" + result;
        }
        return result;
    }

}
