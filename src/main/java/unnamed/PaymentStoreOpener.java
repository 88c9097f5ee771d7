/*
 * Runs on its own thread when the payment handler can't be verified: registers a callback handler
 * for the midlet, then asks the platform to open a fixed remote application descriptor, ignoring
 * ConnectionNotFoundException.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class PaymentStoreOpener implements Runnable
  {
    private final InAppPurchaseManager manager;

      PaymentStoreOpener(final InAppPurchaseManager manager)
      {
        this.manager = manager;
      }
      public final void run() {
      try
      {
        InAppPurchaseManager.registerChapiCallback(this.manager);
        final MIDlet m = InAppPurchaseManager.getMidlet(this.manager);
        final String jadPath = "https://p.d.ovi.com/p/d/ovistore_static/niap/NokiaInAppPaymentEnabler.jad";
		m.platformRequest(jadPath);
      }
      catch (ConnectionNotFoundException e)
      {
      }
    }
  }
