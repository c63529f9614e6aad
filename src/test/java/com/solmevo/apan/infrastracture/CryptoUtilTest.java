/*
 * Runs under Robolectric because android.util.Base64 is a platform class. It checks that AES text
 * sealed with one key opens with that key's Base64 form, and that a different key gives null
 * instead of throwing.
 */
package com.solmevo.apan.infrastracture;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.SecretKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void aesRoundTripWithTheSameKeyOnly() {
        SecretKey key = CryptoUtil.generateAesKey();
        String keyText = Base64.encodeToString(key.getEncoded(), Base64.DEFAULT);
        String sealed = CryptoUtil.encryptAes("{\"Mobile\":\"09121234567\"}", key);
        // Confirms encryption produced output before the round trip is compared.
        assertNotEquals("", sealed);
        assertEquals("{\"Mobile\":\"09121234567\"}", CryptoUtil.decryptAes(keyText, sealed));

        SecretKey other = CryptoUtil.generateAesKey();
        assertNull(CryptoUtil.decryptAes(Base64.encodeToString(other.getEncoded(), Base64.DEFAULT), sealed));
    }
}
