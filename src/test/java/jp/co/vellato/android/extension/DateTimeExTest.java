/*
 * Checks DateTimeEx formatting, parsing, comparison, GMT conversion and the GMT offset text, with
 * the default time zone pinned to Asia/Tokyo. The zone is set before each test and restored
 * afterwards, because every result depends on the JVM-wide default zone. Tokyo is nine hours ahead
 * of GMT and has no daylight saving, so the expected strings stay fixed.
 */
package jp.co.vellato.android.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeExTest {

    private static final String FORMAT = DateTimeEx.DEFAULT_FORMAT;
    /**
     * The zone in force before the test, saved here so restore() can bring it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void inTokyo() {
        // Pinned because the expected strings assume UTC+9.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void restore() {
        // Restores the zone, since changing it here also affects every later test in the JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void formatsParsesAndComparesDates() throws ParseException {
        assertTrue(DateTimeEx.getPresentDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(DateTimeEx.getPresentDateTime("yyyyMMddHHmmss").matches("\\d{14}"));
        // 1000 ms after the epoch is 00:00:01 GMT, which is 09:00:01 in Tokyo.
        assertEquals("1970-01-01 09:00:01", DateTimeEx.parseUnixTime(1000, FORMAT));
        // Parsing the same text returns the same 1000 ms.
        assertEquals(1000, DateTimeEx.getDate("1970-01-01 09:00:01", FORMAT).getTime());
        assertTrue(DateTimeEx.compareDateTime("2020-01-02", "2020-01-01", "yyyy-MM-dd"));
        assertFalse(DateTimeEx.compareDateTime("2020-01-01", "2020-01-02", "yyyy-MM-dd"));
        // True only when the first date is strictly later; equal dates give false.
        assertFalse(DateTimeEx.compareDateTime("2020-01-01", "2020-01-01", "yyyy-MM-dd"));
    }

    @Test(expected = ParseException.class)
    public void textNotInTheFormatIsNotADate() throws ParseException {
        DateTimeEx.getDate("2020/01/01", FORMAT);
    }

    @Test
    public void convertsBetweenGmtAndLocalTime() {
        // Text with no zone is read as Tokyo time, so 09:00 there is 00:00 GMT.
        assertEquals("2020-01-01 00:00:00", DateTimeEx.toGmtDateTime("2020-01-01 09:00:00", FORMAT));
        // With a Z pattern, the +0900 in the input is honoured and the output is written with
        // +0000.
        assertEquals("2019-12-31 15:00:00 +0000",
                DateTimeEx.toGmtDateTime("2020-01-01 00:00:00 +0900", "yyyy-MM-dd HH:mm:ss Z"));
        assertEquals("2020-01-01 09:00:00", DateTimeEx.toLocalDateTime("2020-01-01 00:00:00", FORMAT));
        // Text that cannot be parsed gives an empty string, not an exception.
        assertEquals("", DateTimeEx.toGmtDateTime("not a date", FORMAT));
        assertEquals("", DateTimeEx.toLocalDateTime("not a date", FORMAT));
    }

    @Test
    public void offsetFromGmtInHoursAndMinutes() {
        // The hour has no leading zero, and the minutes are always written.
        assertEquals("+9:00", DateTimeEx.getTimeDiffFromGMT());
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        // The minutes keep half-hour offsets such as -3:30.
        assertEquals("-3:30", DateTimeEx.getTimeDiffFromGMT());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("+5:30", DateTimeEx.getTimeDiffFromGMT());
    }
}
