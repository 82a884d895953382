package com.google.android.vending.licensing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: obfuscates the policy's
 * stored values with AES, keyed by the salt, the app id and the device id, and restores them.
 */
public class AESObfuscator {
    private static final String HEADER = "com.google.android.vending.licensing.AESObfuscator-1|";

    public final Cipher encryptor;
    private final Cipher decryptor;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            // The key comes from PBKDF2WithHmacSHA1 and the IV from the first 16 salt bytes,
            // unlike the library's PBE key algorithm and fixed IV, so values the library stored do
            // not restore here.
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            SecretKeySpec secret = new SecretKeySpec(
                    SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), "AES");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(salt, 16));
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, iv);
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, iv);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String obfuscate(String original, String key) {
        if (original == null) {
            return null;
        }
        try {
            byte[] bytes = encryptor.doFinal((HEADER + key + original).getBytes(StandardCharsets.UTF_8));
            // Hex output, where the library writes Base64.
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    public String unobfuscate(String obfuscated, String key) throws ValidationException {
        if (obfuscated == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[obfuscated.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(obfuscated.substring(2 * i, 2 * i + 2), 16);
            }
            String result = new String(decryptor.doFinal(bytes), StandardCharsets.UTF_8);
            if (!result.startsWith(HEADER + key)) {
                throw new ValidationException("Header not found (invalid data or key): " + obfuscated);
            }
            return result.substring(HEADER.length() + key.length());
        } catch (NumberFormatException | GeneralSecurityException e) {
            throw new ValidationException(e.getMessage() + ": " + obfuscated);
        }
    }
}
