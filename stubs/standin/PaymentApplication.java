/*
 * Stand-in for the phone's payment application: every purchase comes back unpaid. The country code
 * that it answers is the system property payment.country (none set: no code).
 */
package standin;

import javax.microedition.content.ContentHandler;

public final class PaymentApplication implements ContentHandler {

    public static final String ID = "com.nokia.iapmidlet.IAPMidlet";

    public String getAuthority() {
        return "NOCA stand-in";
    }

    /** args: variant id, product id, ... */
    public String[] answer(String[] args) {
        if ("FETCH_MCC_REQ".equals(args[1])) {
            return new String[] { args[0], "FETCH_MCC_RESP:" + System.getProperty("payment.country", "") };
        }
        return new String[] { args[0], args[1], "1", "Purchase failed", "", "" };
    }
}
