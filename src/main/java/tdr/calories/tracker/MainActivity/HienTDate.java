package tdr.calories.tracker.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as stored in the timestamp columns: the day only, e.g. "03/05/2024".
 */
public class HienTDate {

    /**
     * A new Calendar set to now in the default time zone on every call.
     */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public String getTimeStamp(Calendar calendar) {
        // Locale.US fixes the digits and field order whatever the device locale, so the same day
        // always gives the same string.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
    }

    public String get_Today() {
        return getTimeStamp(getCalendar());
    }
}
