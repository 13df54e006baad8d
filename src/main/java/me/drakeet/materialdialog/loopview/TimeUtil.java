package me.drakeet.materialdialog.loopview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The current date or time formatted with the pattern, as a number, e.g. "yyyy" gives 2024. */
    public static int getTimeInt(String pattern) {
        // The pattern must produce digits only; "yyyy-MM" makes parseInt throw.
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(new Date()));
    }
}
