/*
 * Pins the codes CheckPayCallback reports to the pay screens for each pay/confirm server answer,
 * and the key prefix PayGameShopActivity builds from an item id. confirm() runs one answer through
 * the callback with a listener that records which of its methods fired and with which code.
 * status() wraps one order_status in an otherwise successful answer.
 */
package com.calrenor.base.account;

import static org.junit.Assert.assertEquals;

import com.calrenor.activity.PayGameShopActivity;
import com.calrenor.base.adapter.LoginHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the pay screens act on: pay/confirm answers as codes, and the shop's prefix filter. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmCodesTest {

    /** What CheckPayCallback hands the pay screens for one pay/confirm answer. */
    private static String confirm(String answer) {
        // One-element array so the anonymous listener can write the outcome; it stays null if no
        // listener method is called.
        final String[] got = new String[1];
        new CheckPayCallback(AccountApi.getInstance(), new LoginHistoryAdapter.HistoryActionListener() {
            public void onAction(String code, String msg) {
                got[0] = "action " + code;
            }

            public void onSuccess(Object code, String msg) {
                got[0] = "success " + code;
            }

            public void onError(Exception e) {
                got[0] = "error";
            }
        }).b(answer);
        return got[0];
    }

    private static String status(int orderStatus) {
        // Header errorCode 200 and body status "success"; only order_status changes between calls.
        return confirm("{\"header\":{\"errorCode\":200},\"body\":{\"status\":\"success\",\"order_status\":" + orderStatus + "}}");
    }

    @Test
    public void confirmAnswersMapToTheCodesThePayScreensActOn() {
        // consumed and reported as paid
        assertEquals("success 1000000", status(10002));
        // consumed, reported as not verified by the store
        assertEquals("success 1000006", status(10004));
        // failed without consuming
        assertEquals("success 1000100", status(10000));
        // A status not listed, such as 12345, gets the same code as 10000.
        assertEquals("success 1000100", status(12345));
        // the retry dialog
        assertEquals("success 1000005", status(10001));
        assertEquals("success 1000005", status(10003));
        assertEquals("success 1000012", status(10005));
        // A body status other than "success" goes to onAction, not onSuccess.
        assertEquals("action 1000100", confirm("{\"header\":{\"errorCode\":200},\"body\":{\"status\":\"fail\"}}"));
        assertEquals("action 1000004", confirm("{\"header\":{\"errorCode\":100012},\"body\":{}}"));
        assertEquals("action 1000006", confirm("{\"header\":{\"errorCode\":100014},\"body\":{}}"));
        assertEquals("action 1000100", confirm("{\"header\":{\"errorCode\":100013},\"body\":{}}"));
        // Text that is not JSON still yields an action code, not onError.
        assertEquals("action 1000100", confirm("not json"));
        // With no header the action code is empty.
        assertEquals("action ", confirm("{\"body\":{}}"));
    }

    @Test
    public void shopPrefixKeepsTheFirstThreePartsOfTheItemId() {
        // Three dot-separated parts are kept with a trailing dot.
        assertEquals("com.calrenor.gold.", PayGameShopActivity.buildKeyPrefix("com.calrenor.gold.60"));
        // Underscores work the same way, and the separator is added even when the id has exactly
        // three parts.
        assertEquals("a_b_c_", PayGameShopActivity.buildKeyPrefix("a_b_c"));
        // Fewer than three parts gives an empty prefix.
        assertEquals("", PayGameShopActivity.buildKeyPrefix("a.b"));
        // This mix of both separators also gives an empty prefix.
        assertEquals("", PayGameShopActivity.buildKeyPrefix("a_b.c_d"));
    }
}
