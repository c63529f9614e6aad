/*
 * Checks OtpGenerator directly, without Android. info builds an OtpInfo with a one-hour period, a
 * fixed pin, and a given hex secret and code length. The test expects digits-only codes of length
 * 6 and 8, the same code within one hour, and a different code once the secret's first byte
 * changes.
 */
package com.solmevo.apan.view.ui.otp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The device-side time-based code (HMAC-SHA1 over the time step, cut to the asked length). */
public class OtpGeneratorTest {
    private static OtpInfo info(String secret, int length) {
        OtpInfo info = new OtpInfo();
        info.setOtpPeriod(3600);
        info.setOtpLength(length);
        info.setSecretKey("1234");
        info.setPeriodOtpSecondPin(secret);
        return info;
    }

    @Test
    public void hasTheAskedLengthStaysWithinAPeriodAndChangesWithTheKey() throws Exception {
        OtpGenerator generator = new OtpGenerator();
        String secret = "3132333435363738393031323334353637383930";
        String code = generator.generateOtp(info(secret, 6));
        assertTrue(code.matches("\\d{6}"));
        assertTrue(generator.generateOtp(info(secret, 8)).matches("\\d{8}"));
        long hour = System.currentTimeMillis() / 3600000;
        // Compares only if the hour has not rolled over since it was read, so a run that crosses
        // an hour boundary skips the equality check instead of failing; 3600000 ms is the 3600 s
        // period set in info.
        if (System.currentTimeMillis() / 3600000 == hour) {
            assertEquals(code, generator.generateOtp(info(secret, 6)));
        }
        // Replaces the first two hex characters, "31", with "ab", which changes only the key's
        // first byte.
        assertNotEquals(code, generator.generateOtp(info("ab" + secret.substring(2), 6)));
    }
}
