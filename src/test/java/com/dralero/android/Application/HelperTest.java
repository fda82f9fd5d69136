/*
 * Checks Helper's date numbers and md5: the current date-time and date strings must parse back to
 * the same moment, and fixed inputs must parse or hash to fixed values.
 */
package com.dralero.android.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Rules of Helper that quizzes, comments and notifications rest on: date numbers and md5 document ids. */
public class HelperTest {

    @Test
    public void dateNumbersRoundTripAndMd5IsHexDigest() {
        // Cut to whole seconds because the 14-digit number only reaches seconds (20210305143007 is
        // 5 March 2021, 14:30:07); for example 12:00:00.750 becomes 12:00:00.000, so parsed >=
        // before still holds.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String now = Helper.currentDateTimeNumber();
        long parsed = Helper.parseDateTimeNumber(now).getTime();
        assertTrue(now, now.matches("\\d{14}") && parsed >= before && parsed <= System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        String day = Helper.currentDateNumber();
        assertTrue(day, day.matches("\\d{8}"));
        // An 8-digit date number parses to midnight of that day, so it must equal a calendar built
        // from today's year, month and day with the time fields left at zero.
        assertEquals(new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).getTime(),
                Helper.parseDateTimeNumber(day));
        assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 5, 14, 30, 7).getTime(), Helper.parseDateTimeNumber("20210305143007"));
        assertEquals(new GregorianCalendar(2021, Calendar.DECEMBER, 9).getTime(), Helper.parseDateTimeNumber("20211209"));

        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Helper.md5(""));
        // A non-ASCII string pins the exact digest, and with it the bytes that md5 hashes for such
        // text.
        assertEquals("c51faab4f9b9793cfe491dbd0fb26694", Helper.md5("विद्या"));
    }
}
