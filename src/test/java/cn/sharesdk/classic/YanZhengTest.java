/*
 * Checks YanZheng's plate and frame-number rules against one accepted value and several near
 * misses.
 */
package cn.sharesdk.classic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The plate and frame-number rules that AddCarActivity and EditCarActivity apply before saving a car. */
public class YanZhengTest {

    @Test
    public void plateIsOneHanziAndSixLettersOrDigits() {
        // One accepted plate, then a Latin letter in place of the leading character, one character
        // short, one too long, and a hyphen in place of a digit.
        assertTrue(YanZheng.isCarnumberNO("京A12345"));
        assertFalse(YanZheng.isCarnumberNO("AA12345"));
        assertFalse(YanZheng.isCarnumberNO("京A1234"));
        assertFalse(YanZheng.isCarnumberNO("京A123456"));
        assertFalse(YanZheng.isCarnumberNO("京A-2345"));
    }

    @Test
    public void frameNumberIsSeventeenLettersOrDigits() {
        // Seventeen characters pass; sixteen, eighteen, or a symbol at the end fail.
        assertTrue(YanZheng.isCarJiaNO("LSVAU2180N2183294"));
        assertFalse(YanZheng.isCarJiaNO("LSVAU2180N218329"));
        assertFalse(YanZheng.isCarJiaNO("LSVAU2180N21832945"));
        assertFalse(YanZheng.isCarJiaNO("LSVAU2180N218329*"));
    }
}
