package jp.co.vellato.android.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringExTest {

    @Test
    public void checksWhatAStringHolds() {
        assertTrue(StringEx.isBlank(null));
        assertTrue(StringEx.isBlank(""));
        assertFalse(StringEx.isBlank(" "));
        assertTrue(StringEx.isURLString("http://example.com/path?q=1"));
        assertFalse(StringEx.isURLString("not a url"));
        assertTrue(StringEx.isAscii("Abc1!~"));
        assertFalse(StringEx.isAscii("a b"));
        assertFalse(StringEx.isAscii(""));
        assertTrue(StringEx.isNumeric("0123"));
        assertFalse(StringEx.isNumeric("12a"));
        assertTrue(StringEx.isAlphaNumber("a1B"));
        assertFalse(StringEx.isAlphaNumber("a-1"));
        assertTrue(StringEx.isPostCode("123-4567"));
        assertFalse(StringEx.isPostCode("123 4567"));
        assertTrue(StringEx.isTelNumber("03-1234-5678"));
        assertFalse(StringEx.isTelNumber("phone"));
        assertTrue(StringEx.isAlphakana("abc1\u3042\u30a2\u30fc"));
        assertFalse(StringEx.isAlphakana("\u6f22\u5b57"));
        assertTrue(StringEx.isMailAddress("someone@example.com"));
        assertFalse(StringEx.isMailAddress("someone@"));
        assertFalse(StringEx.isMailAddress(null));
    }

    @Test
    public void timeStringAndMd5Hex() {
        long before = System.currentTimeMillis();
        long time = Long.parseLong(StringEx.getCurrentTimeString());
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringEx.createMd5Hash("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringEx.createMd5Hash(""));
    }
}
