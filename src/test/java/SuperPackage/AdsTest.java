/*
 * Two tests run against the running MIDlet. The first waits for the ads, checks each band's colour
 * and the 50-px band height, then checks that fire during play and a press on the score view both
 * print the link. The second sends two requests that fail and checks that the bands keep their
 * images and that level one still starts.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.AdLoader;

/** Ads from the stand-in ad server, which serves stubs/ads: ad1.png green, ad2.png magenta. */
public class AdsTest {

    private static final String LINK = "following URL: http://localhost:18090/link/ad1.png";

    /**
     * Reads the pixel at (10, 10) and drops alpha, so only the RGB value is compared.
     */
    private static int colour(final Image image) {
        final int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void servedAdsFillTheBandsAndFireOrATapOpensTheLink() throws Exception {
        final GameScreen screen = Emulator.screen();
        assertTrue(Emulator.waitUntil(() -> AdAssets.adUrl != null));
        assertEquals(0x00ff00, colour(AdAssets.topAdImage));
        assertEquals(0xff00ff, colour(AdAssets.bottomAdImage));
        // 0.15625 of the 320-px-high emulated screen is 50.
        assertEquals(50, AdAssets.topAdImage.getHeight());
        Emulator.playLevelOne(screen);
        screen.keyPressed(-1);
        // Output is searched only past this length, so a link printed earlier does not count.
        final int from = Emulator.output().length();
        screen.keyPressed(-5);
        assertEquals(0, GameScreen.subState);
        assertTrue(Emulator.waitUntil(() -> Emulator.output().indexOf(LINK, from) != -1));
        screen.keyPressed(-2);
        GameScreen.state = GameScreen.gameState;
        final int scoreView = Emulator.output().length();
        // A press near the top of the score view must print the link too.
        screen.pointerPressed(120, 10);
        assertTrue(Emulator.waitUntil(() -> Emulator.output().indexOf(LINK, scoreView) != -1));
    }

    @Test
    public void aServerDownOrAnErrorKeepsWhatIsShown() throws Exception {
        final GameScreen screen = Emulator.screen();
        assertTrue(Emulator.waitUntil(() -> AdAssets.adUrl != null));
        final Image top = AdAssets.topAdImage;
        final Image bottom = AdAssets.bottomAdImage;
        final int from = Emulator.output().length();
        // The ad server is started on 18090 only, so this connection fails inside AdFetchThread
        // and is dropped without output.
        new AdLoader(Emulator.midlet().adAssets, "http://localhost:18091/ads").requestAds();
        // This path answers 404, which is reported through adsReceivedError.
        new AdLoader(Emulator.midlet().adAssets, "http://localhost:18090/missing.png").requestAds();
        assertTrue(Emulator.waitUntil(() -> Emulator.output().indexOf("Ads error 404", from) != -1));
        // Gives the other request time to end before the images are compared.
        Thread.sleep(200);
        assertSame(top, AdAssets.topAdImage);
        assertSame(bottom, AdAssets.bottomAdImage);
        Emulator.playLevelOne(screen);
        assertEquals(1, GameScreen.subState);
    }
}
