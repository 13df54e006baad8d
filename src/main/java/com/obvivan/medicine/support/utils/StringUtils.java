package com.obvivan.medicine.support.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEqualSt(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPassword(String s) {
        // The whole string must be ASCII letters and digits, 6 to 16 characters long.
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    /** Formats a time in milliseconds: 1 date and time to minutes, 2 date, 3 date and time to seconds. */
    public static String toSt(long millis, int pattern) {
        // Any pattern other than 1 or 2 gives seconds. Formatting uses the device's time zone.
        String format = pattern == 1 ? "yyyy-MM-dd HH:mm" : pattern == 2 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** A time in milliseconds as today's "HH:mm" or else its date. */
    public static String diffTime(Long millis) {
        String day = toSt(millis, 2);
        // Days are compared in the device's time zone. A null millis throws when unboxed.
        if (day.equals(toSt(System.currentTimeMillis(), 2))) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        return day;
    }

    /** Splits "province city area" into its parts. */
    public static String[] getAddressItem(String address) {
        // Leading and trailing spaces are trimmed first, so there is no empty first part, and runs
        // of whitespace count as one separator. A null address throws.
        return address.trim().split("\\s+");
    }

    /** URL-decodes UTF-8 text; text that is not URL-encoded comes back as it is. */
    public static String decoder(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
