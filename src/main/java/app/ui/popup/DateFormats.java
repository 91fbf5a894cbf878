/*
 * Holds one shared SimpleDateFormat that formats dates as year-month-day with 24-hour hour, minute
 * and second.
 */
package app.ui.popup;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DateFormats {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        new SimpleDateFormat("yyyy-MM-dd");
    }
}
