/*
 * Turns chart x-axis positions into labels taken from a supplied list, using each position as an
 * index. Private calendar helpers convert a running count of days into a month index, a day of the
 * month and a year from 2016 to 2020.
 */
package tdr.calories.tracker.Custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class DayAxisValueFormatter implements IAxisValueFormatter
{
    private List<String>   mXLabels;

    public DayAxisValueFormatter(List<String> mXLabels) {
    this.mXLabels=mXLabels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
     // The float is truncated, so 2.7 picks label 2; with five labels, 5.0 is out of range and
     // gets an empty label.
     int ab = (int) value;
    if (ab>=0 && ab<mXLabels.size())
        return mXLabels.get(ab);
    else
        return "";
    }

    private int getDaysForMonth(int month, int year) {
        // Months are 0-based, so 1 is February and 3, 5, 8 and 10 are the 30-day months. A year
        // before 1582 is leap every fourth year, a later year also skips centuries not divisible
        // by 400, and 1582 itself gets 28.
        if (month == 1) {
            boolean leap = false;
            if (year < 1582)
                leap = (year < 1) ? ((year + 1) % 4 == 0) : (year % 4 == 0);
            else if (year > 1582)
                leap = (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);
            return leap ? 29 : 28;
        } else if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    /**
     * Adds whole months until the running total reaches dayOfYear. Example: 40 gives January (31
     * days), then February (29, since day 31 falls in leap 2016) for 60, so it returns 1.
     */
    private int determineMonth(int dayOfYear) {
        int month = -1;
        int days = 0;
        while (days < dayOfYear) {
            month = month + 1;
            if (month >= 12)
                month = 0;

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }
        return Math.max(month, 0);
    }

    /**
     * Subtracts the days of the months before month. Example: days 40 and month 1 subtract 31,
     * giving 9.
     */
    private int determineDayOfMonth(int days, int month) {
        int count = 0;
        int daysForMonths = 0;
        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }
        return days - daysForMonths;
    }

    /**
     * Fixed thresholds map a running day count to a year, so 400 gives 2017 and anything past 1458
     * gives 2020.
     */
    private int determineYear(int days) {
        if (days <= 366)
            return 2016;
        else if (days <= 730)
            return 2017;
        else if (days <= 1094)
            return 2018;
        else if (days <= 1458)
            return 2019;
        else
            return 2020;
    }
}
