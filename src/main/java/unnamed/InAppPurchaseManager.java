/*
 * Connects the game to an external payment midlet through the content handler registry. initialize
 * registers this object as request and response listener; purchase and requestCountryCode send
 * invocations carrying a product id; the notify callbacks parse the returned arguments and report
 * to the PaymentListener. requestProductData builds price and currency data on a background
 * ProductDataTask from app properties and the cached price table. A setup flag in PaymentSettings
 * plus a wait/notify lock let callers wait up to two seconds for an earlier invocation before
 * sending another. The in-progress flags make purchase and requestProductData reject calls made
 * from inside their own listener callbacks.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.content.ResponseListener;
import javax.microedition.midlet.MIDlet;

public final class InAppPurchaseManager implements RequestListener, ResponseListener
{
  private PaymentListener listener;
  private PaymentHelper helper;
  private Registry registry;
  private ContentHandlerServer requestServer;
  private MIDlet midlet;
  /**
   * Set when the payment handler could not be verified and a store download was started; purchase
   * then refuses to run until checkPaymentAvailable succeeds and clears it.
   */
  private boolean npaySetupLaunched;
  private Hashtable priceInfo;
  private volatile boolean notifyPending;
  private volatile boolean productDataInProgress;
  /**
   * True only while listener.purchaseCompleted runs, so a purchase started from inside that
   * callback throws IllegalStateException.
   */
  private volatile boolean purchaseInProgress;
  private volatile boolean perfTestFlag;
  /**
   * Set once any invocation response or request arrives; from then on needsCountryCodeFetch
   * reports false without reading the cache.
   */
  private boolean responseSeen;
  /**
   * Last product id list handed to ProductDataTask, shared by all instances, so a country-code
   * reply can request the same products again.
   */
  private static String[] pendingArgs = null;

  /**
   * Monitor for the setup handoff: initialize and purchase wait on it for up to two seconds, and
   * invocationRequestNotify wakes them.
   */
  private Object lock = new Object();

  public InAppPurchaseManager(MIDlet midlet)
  {
    this.listener = null;
    this.helper = null;
    this.registry = null;
    this.requestServer = null;
    this.midlet = null;
    this.npaySetupLaunched = false;
    this.priceInfo = null;
    this.notifyPending = false;
    this.productDataInProgress = false;
    this.purchaseInProgress = false;
    this.perfTestFlag = false;

    this.responseSeen = false;

    this.midlet = midlet;
    this.priceInfo = PaymentSettings.loadPriceInfo();
  }
  public final void initialize(PaymentListener aListener) throws PaymentException {
    this.listener = aListener;
    // The registry and server are looked up by the midlet's class name; a null registry makes
    // initialize throw PaymentException code 2.
    this.registry = Registry.getRegistry(this.midlet.getClass().getName());
    if (this.registry != null) {
      this.registry.setListener(this);
      try {
        this.requestServer = Registry.getServer(this.midlet.getClass().getName());
        if (this.requestServer != null)
          this.requestServer.setListener(this);
      } catch (ContentHandlerException ex) {
      }
      // A setup flag that is still set means an earlier invocation may still be answering, so wait
      // briefly for invocationRequestNotify, then clear the flag whether or not the wait timed
      // out.
      if (PaymentSettings.isSetupInProgress()) {
        synchronized (this.lock)
        {
          try
          {
            this.lock.wait(2000L);
          }
          catch (InterruptedException e)
          {
          }
        }
        PaymentSettings.setSetupInProgress(false);
      }
    } else {
      throw new PaymentException("Unable to initialize In-App Payment library (registry is null)", 2);
    }
  }

  public final void purchase(String productId) throws PaymentException
  {
    if (this.npaySetupLaunched)
    {
      throw new IllegalStateException("Method cannot be called, when launchNPaySetup() has been called.");
    }
    if (this.purchaseInProgress)
    {
      throw new IllegalStateException("purchaseCompleted() callback in progress");
    }

    // The variant id falls back to six zeros when the midlet is null or its property is missing or
    // empty.
    String appVariantId = "000000";
    if (this.midlet != null)
    {
      appVariantId = this.midlet.getAppProperty("Application-Variant-Id");
      if ((appVariantId == null) || (appVariantId.length() == 0))
      {
        appVariantId = "000000";
      }
    }
    this.registry.unregister(this.midlet.getClass().getName());
    // Argument order is variant id, product id, a fixed "1", and a default failure message.
    String[] args = new String[] { appVariantId, productId, "1", "Purchase failed" };
    if (PaymentSettings.isSetupInProgress())
    {
      synchronized (this.lock)
      {
        try
        {
          this.lock.wait(2000L);
        }
        catch (InterruptedException e)
        {
        }
      }
    }
    // If the flag is still set after the wait, the call returns without invoking anything;
    // otherwise the flag is set before invoking.
    if (!PaymentSettings.isSetupInProgress())
    {
      PaymentSettings.setSetupInProgress(true);
      Invocation inv = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);

      inv.setArgs(args);
      try
      {
        // Under the content handler API, invoke returning true means this midlet must exit before
        // the target can run, so it is destroyed.
        if (this.registry.invoke(inv))
        {
          this.midlet.notifyDestroyed();
        }
      }
      catch (IllegalArgumentException e)
      {
        // Every invocation failure is reported as PaymentException code 4.
        throw new PaymentException("NPAy invoc", 4);
      }
      catch (ContentHandlerException e)
      {
        throw new PaymentException("NPAy invoc", 4);
      }
      catch (IOException e)
      {
        throw new PaymentException("NPAy invoc", 4);
      }
    }
  }

  public final void requestProductData(String[] productIds) throws PaymentException
  {
    if (this.listener == null) {
      throw new PaymentException("No IAPResponseListener found", 3);
    }

    if (this.productDataInProgress) {
      throw new IllegalStateException("productDataReceived() callback in progress");
    }

    // Product data is built on a new thread, and the results arrive through
    // listener.productDataReceived.
    new Thread(new ProductDataTask(this, productIds)).start();
  }

  private String getPrice(String pricePointString) {
    String price = null;
    if (pricePointString == null) {
      return null;
    }
    if ((this.priceInfo == null) || (this.priceInfo.get("PriceList") == null))
    {
      return null;
    }
    Object obj = this.priceInfo.get("PriceList");
    if (!(obj instanceof String[]))
      return null;
    String[] priceList = (String[])obj;
    int pricePoint = 0;
    try {
      pricePoint = Integer.parseInt(pricePointString);
      // Price points are 1-based: with a three-entry PriceList, "2" gives priceList[1], while "0",
      // "4" or non-numeric text gives null.
      if ((pricePoint > 0) && (priceList.length >= pricePoint))
      {
        price = priceList[(pricePoint - 1)];
      }
    }
    catch (NumberFormatException e)
    {
    }

    return price;
  }

  /**
   * Returns true only when a handler with an accepted authority exists and no country code is
   * still needed; any exception gives false. Success also clears npaySetupLaunched, so purchase is
   * allowed again.
   */
  public final boolean checkPaymentAvailable()
  {
    Invocation inv = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);
    try
    {
      verifyHandler(inv);
      if (needsCountryCodeFetch()) {
        return false;
      }
    }
    catch (javax.microedition.content.ContentHandlerException che)
    {
      return false;
    }
    catch (Exception e)
    {
      return false;
    }
    this.npaySetupLaunched = false;
    return true;
  }

  /**
   * If the handler verifies but no 3-character country code is known, sends the reserved product
   * id FETCH_MCC_REQ through purchase; the reply comes back through handleCountryCodeResponse. Any
   * verification failure blocks purchases and starts PaymentStoreOpener on its own thread.
   */
  public final void requestCountryCode()
  {
    Invocation inv = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);
    try
    {
      verifyHandler(inv);
      if (needsCountryCodeFetch()) {
        String mcc = PaymentSettings.loadCountryCode();
        if ((mcc == null) || (mcc.length() != 3))
        {
          try
          {
            purchase("FETCH_MCC_REQ");
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    catch (javax.microedition.content.ContentHandlerException che) {
      this.npaySetupLaunched = true;
      new Thread(new PaymentStoreOpener(this)).start();
    }
    catch (Exception e)
    {
      this.npaySetupLaunched = true;
      new Thread(new PaymentStoreOpener(this)).start();
    }
  }

  /**
   * A null handler array throws ContentHandlerException. Each handler's authority must contain one
   * of two marker substrings, else PaymentException 5 (null authority) or 6 (other authority). An
   * empty array passes.
   */
  private void verifyHandler(Invocation inv) throws IOException, ContentHandlerException, PaymentException
  {
    ContentHandler[] handlers = this.registry.findHandler(inv);
    if (handlers == null) {
      throw new ContentHandlerException("Handler for payment midlet not found", 0);
    }

    for (int n = 0; n < handlers.length; n++)
    {
      String authority = handlers[n].getAuthority();
      if (authority == null)
      {
        throw new PaymentException("Missing payment midlet authority", 5);
      }

      if ((authority.indexOf("Nokia") == -1) && (authority.indexOf("NOCA") == -1))
      {
        throw new PaymentException("Untrusted payment midlet authority " + (authority != null ? authority : ""), 6);
      }
    }
  }

  /**
   * Arguments are read as endpoint id, response id, then result code, message, HMAC and receipt.
   * Response ids starting with RESTORABLES, PERF_TEST or FETCH_MCC are consumed here without
   * calling the listener.
   */
  public final void invocationResponseNotify(Registry reg)
  {
    PaymentSettings.setSetupInProgress(false);
    this.responseSeen = true;

    Invocation inv = reg.getResponse(false);

    String epId = null;
    String respId = null;
    int result = 1;
    String resultMsg = null;
    String receipt = null;
    try {
      epId = inv.getArgs()[0];
      respId = inv.getArgs()[1];

      if (respId.startsWith("RESTORABLES"))
      {
        return;
      }

      if (respId.startsWith("PERF_TEST"))
      {
        checkForPerfTestResponse(respId);
        return;
      }

      if (respId.startsWith("FETCH_MCC"))
      {
        handleCountryCodeResponse(respId);
        return;
      }

      result = Integer.parseInt(inv.getArgs()[2]);
      resultMsg = inv.getArgs()[3];
      String hmac = inv.getArgs()[4];
      PaymentSettings.saveResponseKey(hmac);
      receipt = inv.getArgs()[5];
    } catch (Exception e) {
      new PaymentResponse("", "", 1, "Invalid parameter from payment midlet", "");
    }

    // If parsing stops partway, fields read before the failure keep their values and the rest stay
    // at their defaults (result 1, others null).
    PaymentResponse response = new PaymentResponse(epId, respId, result, resultMsg, receipt);

    this.purchaseInProgress = true;
    this.listener.purchaseCompleted(response);
    this.purchaseInProgress = false;

    while (reg.getResponse(false) != null);
  }

  /**
   * For "FETCH_MCC_RESP:123" the text after the colon, "123", is saved; any other id, or a value
   * that is not exactly 3 characters, saves "NA". Price info is then reloaded and the pending
   * product list requested again, which throws if no listener is set.
   */
  private void handleCountryCodeResponse(String respId) throws PaymentException
  {
    String cc = "NA";
    if ((respId != null) && (respId.startsWith("FETCH_MCC_RESP")))
    {
      String tmp = PaymentSettings.split(respId, ":")[1];
      cc = tmp;
    }
    if ((cc == null) || (cc.length() != 3)) {
      cc = "NA";
    }
    PaymentSettings.saveCountryCode(cc);
    this.priceInfo = PaymentSettings.loadPriceInfo();

    requestProductData(pendingArgs);
  }

  /**
   * Clears the setup flag and unregisters the handler. A FETCH_MCC request id is handled like a
   * response and returns early; every other path, including caught errors, ends by waking threads
   * waiting on lock.
   */
  public final void invocationRequestNotify(ContentHandlerServer reg)
  {
    PaymentSettings.setSetupInProgress(false);
    this.responseSeen = true;
    this.registry.unregister(this.midlet.getClass().getName());
    try
    {
      Invocation req = reg.getRequest(false);

      String reqId = null;
      if (req.getArgs()[1] != null) {
        reqId = req.getArgs()[1];
        if (reqId.startsWith("FETCH_MCC")) {
          handleCountryCodeResponse(reqId);
          return;
        }
      }
    }
    catch (Exception e)
    {
    }

    // wake up a thread waiting for the payment setup
    synchronized (this.lock)
    {
      this.lock.notifyAll();
    }
  }

  /**
   * A fetch is needed only before any response has arrived and while the cached code is not 3
   * characters.
   */
  private boolean needsCountryCodeFetch()
  {
    if (this.responseSeen) {
      return false;
    }

    String mcc = PaymentSettings.loadCachedCountryCode();
    if ((mcc != null) && (mcc.length() == 3)) {
      return false;
    }

    return true;
  }

  private void checkForPerfTestResponse(String resp) {
    if (resp.startsWith("PERF_TEST_RESP")) {
      String[] s = PaymentSettings.split(resp, ":");
    }

    this.perfTestFlag = true;
    this.perfTestFlag = false;
  }

  /**
   * The static accessors below let ProductDataTask and PaymentStoreOpener reach private state; the
   * setters return the value assigned.
   */
  static String[] setPendingArgs(String[] value) {
    return pendingArgs = value;
  }

  static String[] getPendingArgs() {
    return pendingArgs;
  }

  static String lookupPricepoint(InAppPurchaseManager instance, String productId) {
    String pricepoint = null;
    if (instance.midlet != null) {
      // Reads the application property named by a fixed prefix plus productId; the result is null
      // when there is no midlet or no such property.
      pricepoint = instance.midlet.getAppProperty(new StringBuffer().append("Nokia-IAP-Pricepoint-").append(productId).toString());
    }

    return pricepoint;
  }

  static String resolvePrice(InAppPurchaseManager instance, String pricepoint)
  {
    return instance.getPrice(pricepoint);
  }

  static String getCurrency(InAppPurchaseManager instance) {
    if ((instance.priceInfo == null) || (instance.priceInfo.get("Currency") == null))
    {
      return null;
    }
    Object obj = instance.priceInfo.get("Currency");
    if (!(obj instanceof String))
      return null;
    String currency = (String)obj;
    return currency;
  }

  static boolean setProductDataInProgress(InAppPurchaseManager instance, boolean value) {
    return instance.productDataInProgress = value;
  }

  static PaymentListener getListener(InAppPurchaseManager instance) {
    return instance.listener;
  }

  static void registerChapiCallback(InAppPurchaseManager instance) {
    long temp = System.currentTimeMillis();
    // Rounds the current time down to a multiple of 500000 ms, so 1234567 becomes 1000000, and
    // calls within the same window build the same handler id suffix.
    temp -= temp % 500000L;
    try
    {
      // Failures of any of the four caught kinds end the method quietly, leaving the handler
      // unregistered.
      instance.registry.register(instance.midlet.getClass().getName(), null, null, null, null, new StringBuffer().append("installChapiCallback").append(Long.toString(temp)).toString(), null);
    }
    catch (SecurityException e)
    {
      return;
    }
    catch (IllegalArgumentException e)
    {
      return;
    }
    catch (ContentHandlerException e)
    {
      return;
    }
    catch (ClassNotFoundException e)
    {
      return;
    }
  }

  static MIDlet getMidlet(InAppPurchaseManager instance) {
    return instance.midlet;
  }
}
