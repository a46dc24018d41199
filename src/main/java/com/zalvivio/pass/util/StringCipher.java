/*
 * Encrypts text to a hex string and back with AES under a fixed 16-byte key. The plaintext is
 * zero-padded to whole blocks because the cipher adds no padding. A second pair of methods
 * converts strings to and from comma-separated char codes. encrypt and decrypt share run, which
 * builds a new Cipher on every call and wraps any cipher failure in IllegalArgumentException.
 */
package com.zalvivio.pass.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encoding shared by the app and its backend: AES (ECB, no padding) over the UTF-8 bytes
 * padded with zero bytes to the block size, written as hex. A decrypted text therefore ends in
 * '\0' characters, which callers drop through toCharCodes / replace(",0", "") / fromCharCodes.
 */
public class StringCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "pass.body.cipher".getBytes(UTF8);

    public static String encrypt(String text) {
        if (text == null) return null;
        byte[] data = text.getBytes(UTF8);
        // Rounds up to whole 16-byte blocks, with at least one block: 0 bytes give 16, 16 give 16
        // and 17 give 32, and the added bytes stay zero.
        byte[] padded = new byte[(data.length / 16 + (data.length % 16 == 0 && data.length > 0 ? 0 : 1)) * 16];
        System.arraycopy(data, 0, padded, 0, data.length);
        byte[] out = run(Cipher.ENCRYPT_MODE, padded);
        StringBuilder sb = new StringBuilder(out.length * 2);
        // Each byte is masked to 0..255 so it prints as exactly two lowercase hex digits, for
        // example -1 as "ff".
        for (byte b : out) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static String decrypt(String hex) {
        if (hex == null) return null;
        // Two hex digits make one byte, and the resulting byte count must be a multiple of 16 or
        // run throws.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(run(Cipher.DECRYPT_MODE, data), UTF8);
    }

    /** "ab" -> "97,98" */
    public static String toCharCodes(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) sb.append(',');
            // Each UTF-16 unit is written as its decimal code, so a character outside the basic
            // plane becomes two numbers.
            sb.append((int) text.charAt(i));
        }
        return sb.toString();
    }

    /** "97,98" -> "ab" */
    public static String fromCharCodes(String codes) {
        if (codes == null) return null;
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(",")) {
            // Blank parts are skipped, so "97,,98" gives "ab" and "" gives "". A part that is not
            // an integer throws NumberFormatException.
            if (!code.trim().isEmpty()) sb.append((char) Integer.parseInt(code.trim()));
        }
        return sb.toString();
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("cipher failed", e);
        }
    }
}
