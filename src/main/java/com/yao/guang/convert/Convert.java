/*
 * AES-GCM text cipher sharing one static key. encrypt draws a fresh random 12-byte IV, seals the
 * UTF-8 bytes with a 128-bit tag, puts the IV in front and Base64-encodes the whole. decrypt
 * reverses this: it splits off the first 12 bytes as the IV and authenticates and decrypts the
 * rest.
 */
package com.yao.guang.convert;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's transport cipher: AES-GCM, the 12-byte IV before the cipher text, all in Base64.
 */
public final class Convert {

    private static final byte[] KEY = "frog-scened-sdk!".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 12;

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV each call, so the same text encrypts differently each time; GCM must not
            // reuse an IV under one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv));
            // doFinal appends the 16-byte tag: a 5-byte text seals to 21 bytes, plus 12 IV bytes
            // gives 33, which Base64 turns into 44 characters.
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            // Any failure, including a null text, surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for text that isn't this cipher's output.
     */
    public static String decrypt(String text) {
        try {
            // trim lets surrounding whitespace or newlines through.
            byte[] in = Base64.getDecoder().decode(text.trim());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, input shorter than 12 bytes, a tag mismatch and null input all end here
            // as null.
            return null;
        }
    }
}
