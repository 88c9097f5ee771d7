/*
 * Drives InAppPurchaseManager with this class as its PaymentListener: each product-data answer is
 * appended to received, so the tests count answers by its size and read one by its index.
 * PaymentApplication, kept in the static Registry.handlers table, answers each request, giving
 * payment.country as the country code and failing purchases.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.Registry;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.PaymentApplication;
import unnamed.InAppPurchaseManager;
import unnamed.PaymentListener;
import unnamed.PaymentResponse;
import unnamed.ProductInfo;

/**
 * The game's payment library against the stand-in. The library asks for the country code only
 * until its first answer, so the tests run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentLibraryTest implements PaymentListener {

    /**
     * JUnit 4 makes a new instance for each test, so this starts empty each time; Vector is
     * synchronized, as answers may be added on another thread while the test polls.
     */
    private final Vector received = new Vector();

    public void productDataReceived(final ProductInfo[] products) {
        received.addElement(products);
    }

    public void purchaseCompleted(final PaymentResponse response) {
    }

    @Test
    public void a_pricesComeOnceTheCountryCodeIsKnown() throws Exception {
        // With no code set, the stand-in answers none: it is stored as "NA", still without prices.
        final InAppPurchaseManager first = new InAppPurchaseManager(Emulator.midlet());
        first.initialize(this);
        first.requestProductData(new String[] { "1227301" });
        assertTrue(Emulator.waitUntil(() -> received.size() == 1));
        // With payment.country unset the code comes back empty: the library stores "NA" and sends
        // the product data again, still without prices.
        first.requestCountryCode();
        assertTrue(Emulator.waitUntil(() -> received.size() == 2));
        assertEquals("NA", Storage.load("IapCountry"));
        assertNull(((ProductInfo[]) received.elementAt(1))[0].price);
        final InAppPurchaseManager inApp = Emulator.midlet().inApp;
        inApp.initialize(this);
        assertFalse(inApp.checkPaymentAvailable());
        inApp.requestProductData(new String[] { "1227301", "1227303", "1" });
        assertTrue(Emulator.waitUntil(() -> received.size() == 3));
        // PaymentApplication reads this on each answer; nothing here clears it afterwards.
        System.setProperty("payment.country", "244");
        inApp.requestCountryCode();
        assertTrue(Emulator.waitUntil(() -> received.size() == 4));
        assertEquals("244", Storage.load("IapCountry"));
        // The fourth answer lists products in request order, and the third id gets no price.
        final ProductInfo[] products = (ProductInfo[]) received.elementAt(3);
        assertEquals("0.99", products[0].price);
        assertEquals("EUR", products[0].currency);
        assertEquals("2.99", products[1].price);
        assertNull(products[2].price);
        assertTrue(inApp.checkPaymentAvailable());
    }

    @Test
    public void b_aMissingOrUntrustedPaymentApplicationIsRefused() throws Exception {
        final InAppPurchaseManager inApp = Emulator.midlet().inApp;
        inApp.initialize(this);
        // A handler with another authority that echoes its arguments: payment stays unavailable,
        // as it does with no handler at all.
        Registry.handlers.put(PaymentApplication.ID, new ContentHandler() {
            public String getAuthority() {
                return "Someone";
            }

            public String[] answer(final String[] args) {
                return args;
            }
        });
        assertFalse(inApp.checkPaymentAvailable());
        Registry.handlers.remove(PaymentApplication.ID);
        assertFalse(inApp.checkPaymentAvailable());
        // The output length now, so indexOf only searches text written after it.
        final int from = Emulator.output().length();
        inApp.requestCountryCode();
        assertTrue(Emulator.waitUntil(() -> Emulator.output().indexOf("NokiaInAppPaymentEnabler.jad", from) != -1));
        try {
            inApp.purchase("1227301");
            fail();
        } catch (IllegalStateException expected) {
        }
        // handlers is static, so this also puts the usual handler back for the other test classes;
        // with it, purchase no longer throws.
        Registry.handlers.put(PaymentApplication.ID, new PaymentApplication());
        assertTrue(inApp.checkPaymentAvailable());
        inApp.purchase("1227301");
    }
}
