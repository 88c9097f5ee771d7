package SuperPackage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;
import unnamed.InAppPurchaseManager;
import unnamed.PaymentListener;
import unnamed.PaymentResponse;
import unnamed.ProductInfo;

/**
 * The MIDlet: builds the game screen once and opens the main menu. It is also the listener of the
 * in-app payment library, and asks the ad server named by the JAD's Ad-Server-URL for ads.
 */
public final class ApplicationMidlet extends MIDlet implements PaymentListener {

    static boolean isAdOn = true;
    AdAssets adAssets;
    InAppPurchaseManager inApp;
    private GameScreen gameScreen;

    protected final void startApp() {
        if (this.gameScreen == null) {
            this.adAssets = new AdAssets(this);
            this.inApp = new InAppPurchaseManager(this);
            this.gameScreen = new GameScreen(this);
            this.gameScreen.showOptions();
            // Asked after the game screen has put the placeholder in the ad bands.
            final String adServer = this.getAppProperty("Ad-Server-URL");
            if (adServer != null) {
                new AdLoader(this.adAssets, adServer).requestAds();
            }
        }
        Display.getDisplay(this).setCurrent(this.gameScreen);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }

    final void exit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public final void productDataReceived(final ProductInfo[] products) {
        for (int i = 0; i < products.length; ++i) {
            System.out.println("Product " + products[i].productId + " " + products[i].price + " "
                    + products[i].currency);
        }
    }

    /**
     * Result 0 unlocks the level of the product; anything else leaves it locked.
     */
    public final void purchaseCompleted(final PaymentResponse response) {
        if (response.result != 0) {
            System.out.println("Purchase of " + response.productId + " failed: " + response.resultMsg);
            return;
        }
        if ("1227301".equals(response.productId)) {
            GameScreen.unlockLevelTwo();
        } else if ("1227302".equals(response.productId)) {
            GameScreen.unlockLevelThree();
        } else if ("1227303".equals(response.productId)) {
            GameScreen.unlockLevelFour();
        }
        this.gameScreen.updateBuyButtons();
    }
}
