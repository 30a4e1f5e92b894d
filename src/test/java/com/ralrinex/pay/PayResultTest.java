/*
 * Feeds PayResult strings of key={value} fields split by semicolons, and checks which status and
 * result it extracts.
 */
package com.ralrinex.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How AlipayTHAsy reads the answer of Alipay's PayTask. */
public class PayResultTest {

    @Test
    public void readsStatusAndResult() {
        // Braces and quotes inside the result value are kept; only the outer braces are removed.
        PayResult r = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("partner=\"2088\"&success=\"true\"&sign=\"a{b}c\"", r.getResult());
    }

    @Test
    public void semicolonInsideAValueStaysInIt() {
        // The semicolon inside memo does not split the fields, and an empty result gives an empty
        // string.
        PayResult r = new PayResult("resultStatus={6001};memo={用户取消;请重试};result={}");
        assertEquals("6001", r.getResultStatus());
        assertEquals("", r.getResult());
    }

    @Test
    public void missingPartsAreEmpty() {
        // A missing field and a null input both give empty strings rather than null.
        assertEquals("", new PayResult("memo={x}").getResultStatus());
        assertEquals("", new PayResult(null).getResult());
    }
}
