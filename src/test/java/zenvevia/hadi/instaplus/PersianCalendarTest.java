/*
 * Checks PersianCalendar's Gregorian-to-Jalali conversion on fixed dates, each through a fresh
 * calendar whose toString gives a zero-padded year-month-day.
 */
package zenvevia.hadi.instaplus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** PersianCalendar, which names the day of each statistics row, on known dates (1-based months). */
public class PersianCalendarTest {

    @Test
    public void gregorianDatesGiveTheirJalaliDates() {
        assertEquals("1398-01-01", jalali(2019, 3, 21));
        assertEquals("1398-07-01", jalali(2019, 9, 23));
        assertEquals("1378-10-11", jalali(2000, 1, 1));
        // 1399 ends on day 30 of month 12 while 1402 ends on day 29, so the day after 1402-12-29
        // already starts 1403.
        assertEquals("1399-12-30", jalali(2021, 3, 20));
        assertEquals("1402-12-29", jalali(2024, 3, 19));
        assertEquals("1403-01-01", jalali(2024, 3, 20));
    }

    private static String jalali(int year, int month, int day) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setGregorianDate(year, month, day);
        return calendar.toString();
    }
}
