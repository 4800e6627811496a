/*
 * Converts a Gregorian date to a Jalali year, month and day. setGregorianDate turns the date into
 * a day number, and jdnToJalali recovers the Gregorian year from it, derives the Jalali year, gets
 * that year's leap data from computeLeapInfo, and counts days from a March reference day. The
 * private fields are scratch state passed between these steps, so one instance holds one
 * conversion at a time. Results are read through the getters or toString.
 */
package zenvevia.hadi.instaplus;

public class PersianCalendar {
    private int jalaliYear;
    private int jalaliMonth;
    private int jalaliDay;

    private int gregorianYear;
    private int gregorianMonth;
    /**
     * Set by computeLeapInfo and passed by jdnToJalali as the day of the March reference date.
     */
    private int dayOffset;
    private int leapRemainder;
    private int year;
    private int month;
    private int day;

    /**
     * Integer-only day-number formula; the i == 0 branch adds a further correction term, and every
     * caller in this class passes 0.
     */
    private int gregorianToJdn(int gregorianYear, int gregorianMonth, int dayOffset, int i) {
        int y = gregorianYear;
        int m = gregorianMonth;
        int d = dayOffset;
        int offset = (m - 14) / 12;
        int JDN = (y + 4800 + offset) * 1461 / 4
                + (m - 2 - 12 * offset) * 367 / 12
                - (y + 4900 + offset) / 100 * 3 / 4
                + d - 32075;
        if (i == 0) {
            JDN = JDN - (y + 100100 + (m - 8) / 6) / 100 * 3 / 4 + 752;
        }
        return JDN;

    }

    private void jdnToJalali(int jdn) {
        // Only gregorianYear and gregorianMonth are set here; no day of month is computed.
        this.jdnToGregorian(jdn, 0);
        this.jalaliYear = this.gregorianYear - 621;
        this.computeLeapInfo(jalaliYear);
        // computeLeapInfo has just set gregorianYear to jalaliYear + 621, which equals the year
        // found on the previous lines.
        int x = this.gregorianToJdn(gregorianYear, 3, dayOffset, 0);
        int days = jdn - x;
        if (days >= 0) {
            // The first 186 days fill six 31-day months, so days 40 gives month 2, day 10.
            if (days <= 185) {
                this.jalaliMonth = 1 + days / 31;
                this.jalaliDay = (days % 31) + 1;
                return;
            } else {
                // The remaining days count into 30-day months from month 7, so days 200 becomes
                // 14, giving month 7, day 15.
                days -= 186;
            }
        } else {
            // A negative count means the date precedes the reference day and belongs to the
            // previous Jalali year. Adding 179, or 180 when leapRemainder is 1, moves it into that
            // year's 30-day months. The leapRemainder used was computed for the year before this
            // decrement.
            jalaliYear -= 1;
            days += 179;
            if (this.leapRemainder == 1)
                days += 1;
        }
        this.jalaliMonth = 7 + (days / 30);
        this.jalaliDay = (days % 30) + 1;
    }

    private void jdnToGregorian(int jdn, int i) {
        int r = 4 * jdn + 139361631;
        if (i == 0) {
            int p = 4 * jdn + 183187720;
            int a = (p / 146097) * 3 / 4 * 4 - 3908;
            r += a;
        }
        int n = (r % 1461) / 4 * 5 + 308;
        int b = (n % 153) / 5;
        this.gregorianMonth = ((n / 153) % 12) + 1;
        this.gregorianYear = (r / 1461) - 100100 + (8 - this.gregorianMonth) / 6;
    }

    /**
     * Walks the year table, adding up leap counts until it reaches the interval that contains
     * year, then sets dayOffset and leapRemainder. Years at or beyond the last table entry never
     * break the loop and leave both at 0.
     */
    private void computeLeapInfo(int year) {
        this.dayOffset = 0;
        this.leapRemainder = 0;

        int[] lk = new int[]{-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};
        this.gregorianYear = year + 621;
        int leapJ = -14;
        int jp = lk[0];

        int jm = 0, leapG;
        for (int j = 1; j <= 19; j++) {
            jm = lk[j];
            int jump = jm - jp;
            if (year < jm) {
                int xx = year - jp;
                leapJ = leapJ + (xx / 33) * 8 + ((xx % 33) + 3) / 4;
                if (((jump % 33) == 4) && jump - (xx) == 4) {
                    leapJ = leapJ + 1;
                }

                int gy = this.gregorianYear;
                leapG = (gy / 4) - (((gy / 100 + 1) * 3) / 4) - 150;

                this.dayOffset = 20 + leapJ - leapG;
                if ((jump - xx) < 6) {
                    xx = xx - jump + ((jump + 4) / 33) * 33;
                }
                // A goal of -1 maps to 4; for example, xx = 32 gives ((33 % 33) - 1) % 4 = -1, so
                // leapRemainder becomes 4.
                int goal = ((((xx + 1) % 33) - 1) % 4);
                this.leapRemainder = goal == -1 ? 4 : goal;
                break;
            }
            leapJ += (jump / 33) * 8 + ((jump % 33) / 4);

            jp = jm;
        }

    }

    public int getDay() {
        return this.day;
    }

    public void setGregorianDate(int year, int month, int day) {
        int jdn = gregorianToJdn(year, month, day, 0);
        jdnToJalali(jdn);
        this.year = this.jalaliYear;
        this.month = this.jalaliMonth;
        this.day = this.jalaliDay;
    }

    public int getMonth() {
        return this.month;
    }

    public int getYear() {
        return this.year;
    }

    @Override
    public String toString() {
        // Zero-padded year-month-day with a four-digit year.
        return String.format("%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

}
