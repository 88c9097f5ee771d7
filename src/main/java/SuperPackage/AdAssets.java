package SuperPackage;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;

/**
 * The images of the two ad bands and the link they open. Built with the MIDlet, it is
 * midlet.adAssets and the listener of the ad loader. Until ads come, GameScreen puts /res/add.png
 * in both bands.
 */
final class AdAssets implements AdListener {

    static Image topAdImage;
    static Image bottomAdImage;
    static String adUrl;
    private final ApplicationMidlet midlet;

    AdAssets(final ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Each ad is a String[2]: image url, link url. The first ad fills the top band and gives the
     * link; the second, or the first again, fills the bottom band.
     */
    public final void adsReceived(final Vector ads) {
        try {
            final String[] first = (String[]) ads.elementAt(0);
            final String[] second = (String[]) ads.elementAt(ads.size() > 1 ? 1 : 0);
            final Image top = AdAssets.loadImage(first[0]);
            AdAssets.bottomAdImage = AdAssets.loadImage(second[0]);
            AdAssets.topAdImage = top;
            AdAssets.adUrl = first[1];
        } catch (Exception e) {
            System.out.println("Exception in load ads" + e);
        }
    }

    public final void adsReceivedError(final int errorCode) {
        System.out.println("Ads error " + errorCode);
    }

    /**
     * Scales the image to the band, the screen's width by 0.15625 of its height.
     */
    private static Image loadImage(final String url) throws Exception {
        final HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            final InputStream in = connection.openInputStream();
            final Image image = Image.createImage(in);
            in.close();
            return ImageUtil.resize(image, ScreenSize.width, (int) (0.15625 * ScreenSize.height));
        } finally {
            connection.close();
        }
    }

    final void show() {
        try {
            this.midlet.platformRequest(AdAssets.adUrl);
        } catch (Exception e) {
            System.out.println("Add=" + e);
        }
    }
}
