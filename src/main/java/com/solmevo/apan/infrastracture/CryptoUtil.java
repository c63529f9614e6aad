/*
 * Static helpers for AES and RSA text encryption. generateAesKey or toAesKey supply an AES key,
 * and encryptAes and decryptAes turn UTF-8 text into Base64 ciphertext and back with AES in CBC
 * mode. encryptRsa encrypts a string under the RSA public key that loadPublicKey parses from the
 * text readAssetText reads out of the RsaPublic.pem asset. No state is shared between calls, and
 * each RSA encryption reloads and reparses the key file. The encrypt and decrypt methods and
 * generateAesKey return null on failure, while readAssetText, loadPublicKey and toAesKey throw.
 */
package com.solmevo.apan.infrastracture;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Encrypts the UTF-8 bytes of value and returns them as Base64. PKCS7 padding rounds up to
     * whole 16-byte blocks, so a 5-byte string gives 16 bytes and 24 Base64 characters, and a
     * 16-byte string gives a full extra block of 32 bytes.
     */
    public static String encryptAes(String value, SecretKey aesKey) {
        try {
        String encryptedValue64;
        SecretKey key = aesKey;
        IvParameterSpec iv;
        // all-zero IV
        byte[] iv2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        iv = new IvParameterSpec(iv2);
        SecretKey keySpec = key;
        Cipher cipher = null;
        // Checked exceptions here are only printed. If getInstance fails, cipher stays null and
        // doFinal throws a NullPointerException. If init fails, doFinal throws
        // IllegalStateException. Either way the outer catch returns null.
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        byte[] encrypted = null;
        try {
            // A null value throws here, and the outer catch turns that into a null result.
            encrypted = cipher.doFinal(value.getBytes(Charset.forName("UTF-8")));
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT breaks lines every 76 characters and ends the string with a newline.
        encryptedValue64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return encryptedValue64;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Reverses encryptAes. encryptedValue64 is the Base64 ciphertext, and encryptedKey is a Base64
     * AES key followed by one extra character that is cut off before decoding. The IV must match
     * the one used to encrypt, or the first 16-byte block decrypts to wrong bytes.
     */
    public static String decryptAes(String encryptedKey, String encryptedValue64) {
        String _key;
        try {
        String decryptedValue = null;

        byte[] encryptedValue = Base64.decode(encryptedValue64, Base64.DEFAULT);

        // drop the last character of the key
        _key = encryptedKey.substring(0, encryptedKey.length() - 1);

        //create Iv bytes
        byte[] iv2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        IvParameterSpec _iv = new IvParameterSpec(iv2);

        //convert Key string to bytearray
        byte[] encodedKey = Base64.decode(_key, Base64.DEFAULT);
        // SecretKeySpec accepts any length, but only 16, 24 or 32 decoded bytes pass cipher.init.
        // For example, a 32-byte key is 44 Base64 characters, so encryptedKey would be 45
        // characters. Any other length makes init throw, and the uninitialized cipher then fails
        // in doFinal, giving null.
        SecretKeySpec key = new SecretKeySpec(encodedKey, "AES");
        //create desire Cipher (Algorithm+Key+Mode)
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, _iv);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        byte[] decrypt = null;
        try {
            // A wrong key or corrupted ciphertext usually fails the padding check. That leaves
            // decrypt null, so new String below throws and null is returned.
            decrypt = cipher.doFinal(encryptedValue);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        // get string from byte array
        decryptedValue = new String(decrypt);

        String result = decryptedValue + "ff";
        return decryptedValue;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Encrypts value with the asset's RSA public key and returns the Base64 result, or null when
     * loading the key or encrypting fails.
     */
    public static String encryptRsa(Context context, String value) {
        try {
            String encryptedValue = "";

        // read public key from assets
        PublicKey pk = null;
        try {
            // Only InvalidKeySpecException is caught here, leaving pk null so that init below
            // fails and returns null. Any other load failure goes to the outer catch.
            pk = CryptoUtil.loadPublicKey(context);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        Cipher cipher = null;
        try {
            // With PKCS#1 v1.5 padding, a k-byte modulus takes at most k - 11 plaintext bytes. A
            // 2048-bit key allows 245 bytes, and a longer value throws in doFinal and returns
            // null.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            encryptedValue = Base64.encodeToString(cipher.doFinal(value.getBytes(Charset.forName("UTF-8"))), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return encryptedValue;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Reads the whole RsaPublic.pem asset into a string. The caller must catch I/O failures.
     */
    public static String readAssetText(Context context) throws Exception {
        InputStream is = context.getAssets().open("RsaPublic.pem");
        try {
        int size;
        byte[] buffer = new byte[32];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads up to 32 bytes per pass until read reports end of stream with -1.
        while ((size = is.read(buffer)) != -1)
            baos.write(buffer, 0, size);
        // Decodes with the platform default charset. That is enough for PEM text, which is ASCII.
        return new String(baos.toByteArray());
        } finally {
            // The stream is closed even when reading throws.
            is.close();
        }
    }

    /**
     * Parses the first PEM block of the asset as an RSA public key. Any parse or format failure is
     * thrown to the caller.
     */
    public static PublicKey loadPublicKey(Context context) throws Exception {
        // Security.addProvider returns -1 without adding when the provider is already installed,
        // so calling this repeatedly keeps a single registration.
        Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        String pemText = readAssetText(context);
        StringReader keyReader = new StringReader(pemText);
        //read public key
        org.bouncycastle.util.io.pem.PemReader pemReader = new org.bouncycastle.util.io.pem.PemReader(keyReader);
        // getContent returns the DER bytes between the BEGIN and END lines, with the Base64
        // already decoded.
        org.bouncycastle.util.io.pem.PemObject pemObject = pemReader.readPemObject();
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // X509EncodedKeySpec expects a SubjectPublicKeyInfo structure, as in a "BEGIN PUBLIC KEY"
        // block. A bare PKCS#1 RSA key makes generatePublic throw InvalidKeySpecException.
        KeySpec keySpec = new X509EncodedKeySpec(pemObject.getContent());
        return keyFactory.generatePublic(keySpec);
    }


    /**
     * Returns a fresh random 256-bit (32-byte) AES key, or null if the AES generator is
     * unavailable.
     */
    public static SecretKey generateAesKey() {
        SecretKey aesKey = null;
        try{
        // key generation
        KeyGenerator keygenerator = null;
        try {
            keygenerator = KeyGenerator.getInstance("AES");
            keygenerator.init(256);
            aesKey = keygenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        }
        catch (Exception ex)
        {

        }
        return aesKey;
    }

    /**
     * Wraps Base64-encoded key bytes as an AES key.
     */
    public static SecretKey toAesKey(String encodedKey) throws IllegalArgumentException {
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which passes to the
            // caller.
            byte[] payload = Base64.decode(encodedKey, Base64.DEFAULT);

            // Only the runtime's key-length limit is checked here, not the payload length, so a
            // 16-byte payload is still returned as an AES key.
            if (Cipher.getMaxAllowedKeyLength("AES") < 256) {
                throw new IllegalArgumentException("Key size of 256 not supported in this runtime");
            }

            return new SecretKeySpec(payload, "AES");

        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("AES should always be present in a Java SE runtime", e);
        }
    }
}
