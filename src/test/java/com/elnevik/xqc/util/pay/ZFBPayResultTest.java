/*
 * Tests how ZFBPayResult parses Alipay's result string of key={value} pairs separated by ';'.
 * Status and memo are found in any key order, braces are stripped, and a ';' inside braces is
 * kept. Empty braces give "", while a null input or a missing key gives null. Plain JUnit, with no
 * Android runtime.
 */
package com.elnevik.xqc.util.pay;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ZFBPayResultTest {

    @Test
    public void readsStatusAndMemoOfAlipaysResult() {
        ZFBPayResult paid = new ZFBPayResult("resultStatus={9000};memo={};result={out_trade_no=B1&total_amount=1.00}");
        assertEquals("9000", paid.getResultStatus());
        // memo={} yields an empty string, unlike a missing memo, which yields null.
        assertEquals("", paid.getMemo());

        ZFBPayResult pending = new ZFBPayResult("resultStatus={8000};memo={正在处理中};result={}");
        assertEquals("8000", pending.getResultStatus());
        assertEquals("正在处理中", pending.getMemo());

        // keys in any order; the memo may hold ';'
        ZFBPayResult cancelled = new ZFBPayResult("memo={用户中途取消;请重试};resultStatus={6001};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户中途取消;请重试", cancelled.getMemo());

        // A string without a result pair still parses its status and memo.
        ZFBPayResult failed = new ZFBPayResult("resultStatus={4000};memo={订单支付失败}");
        assertEquals("4000", failed.getResultStatus());
        assertEquals("订单支付失败", failed.getMemo());
    }

    @Test
    public void missingPartsAreNull() {
        // A null input is accepted without throwing and leaves both fields null.
        assertNull(new ZFBPayResult(null).getResultStatus());
        ZFBPayResult noMemo = new ZFBPayResult("resultStatus={6002}");
        assertEquals("6002", noMemo.getResultStatus());
        assertNull(noMemo.getMemo());
    }
}
