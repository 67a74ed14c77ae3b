/*
 * Works as a singleton only after init runs; getInstance returns null before that. decrypt is a
 * plain Base64 decode.
 */
package pk.valletia.gov.rahbar.util;

import android.util.Base64;

/**
 * Holds the two keys CoronaBotApplication sets at start and turns the Base64 certificate hash that
 * AppUtil.getPackageHash builds back into bytes and then into hex.
 */
public class CryptoConfig {
    public static String key1;
    public static String key2;

    private static CryptoConfig instance;

    public static void init() {
        instance = new CryptoConfig();
    }

    public static CryptoConfig getInstance() {
        return instance;
    }

    public byte[] decrypt(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, negative bytes included. For example,
            // the bytes 0x0A and 0xFF give "0aff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
