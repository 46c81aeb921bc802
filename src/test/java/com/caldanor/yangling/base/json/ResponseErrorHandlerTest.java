/*
 * Pins the code ResponseErrorHandler returns for each kind of portal reply, for both parseData and
 * parseNewData. Null or empty replies give 90501 and HTML pages give 90503. Error code 500 gives
 * 90700, codes 701 to 703 give 90600, and any other code gives 90500 and toasts the error text.
 * parseNewData also reads a state field: 1 gives 90502, 0 gives 90500 and toasts the message, and
 * any other state or no state gives 90501.
 */
package com.caldanor.yangling.base.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseErrorHandlerTest {

    private static ResponseErrorHandler handler() {
        return new ResponseErrorHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds an error reply whose text ends in its own code, so a toast can be traced to its
     * reply. For example, error("404") puts 出错了404 in the inner error field.
     */
    private static String error(String code) {
        return "{\"error\":{\"code\":\"" + code + "\",\"error\":\"出错了" + code + "\"}}";
    }

    @Test
    public void emptyAndHtmlReplies() {
        assertEquals(90501, handler().parseData(null));
        assertEquals(90501, handler().parseData(""));
        assertEquals(90503, handler().parseData("<!DOCTYPE html><html><body>502</body></html>"));
        assertEquals(90503, handler().parseNewData("<!DOCTYPE html><html></html>"));
    }

    @Test
    public void errorCodes() {
        assertEquals(90700, handler().parseData(error("500")));
        assertEquals(90600, handler().parseData(error("701")));
        assertEquals(90600, handler().parseData(error("702")));
        assertEquals(90600, handler().parseData(error("703")));
        assertEquals(90500, handler().parseData(error("404")));
        // Only the 404 reply is followed by a toast check, so this pins that the fallback 90500
        // case shows the reply's error text.
        assertEquals("出错了404", ShadowToast.getTextOfLatestToast());
        assertEquals(90600, handler().parseNewData(error("703")));
        assertEquals(90700, handler().parseNewData(error("500")));
    }

    @Test
    public void replyWithoutError() {
        assertEquals(90502, handler().parseData("{\"state\":\"1\",\"data\":[{\"id\":1}]}"));
        // A bare JSON array has no error object at all, and it still counts as 90502.
        assertEquals(90502, handler().parseData("[1,2]"));
    }

    @Test
    public void newFormatReadsState() {
        assertEquals(90502, handler().parseNewData("{\"state\":\"1\",\"message\":\"ok\",\"result\":[]}"));
        assertEquals(90500, handler().parseNewData("{\"state\":\"0\",\"message\":\"密码错误\"}"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(90501, handler().parseNewData("{\"state\":\"2\"}"));
        // parseNewData needs state 1 to succeed, so a reply with no state falls into the same
        // 90501 case as state 2.
        assertEquals(90501, handler().parseNewData("{\"data\":\"x\"}"));
    }
}
