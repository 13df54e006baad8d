package com.obvivan.medicine.base;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a text for the old "?action=" API: HMAC-SHA1 keyed with the user name, as lower-case hex.
 */
public class AuthEncoder {

    private final String username;

    public AuthEncoder(String username) {
        this.username = username;
    }

    public String encode(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(username.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                // Masked to 0-255 so negative bytes still give two hex digits. SHA-1's 20 bytes
                // give 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null user name, comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
