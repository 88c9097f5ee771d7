/*
 * Buys locked levels from car selection and checks what the purchase answer leaves behind.
 * answered looks for one product's failure line in output written after a mark. The second test
 * registers a handler that answers paid and restores the usual one in finally, even when an
 * assertion fails.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import standin.PaymentApplication;

/** Buying levels 2-4 from car selection through the payment stand-in, and through a paying one. */
public class PurchaseTest {

    /** Waits for the MIDlet's purchaseCompleted, then for the library to end the callback. */
    private static boolean answered(final int from, final String product) throws InterruptedException {
        // The product id is part of the text, so a failure line for another product doesn't count.
        final boolean answered = Emulator.waitUntil(() -> Emulator.output().indexOf("Purchase of " + product + " failed", from) != -1);
        Thread.sleep(100);
        return answered;
    }

    @Test
    public void unpaidPurchasesLeaveTheLevelsLockedAndCarSelectionAsItWas() throws Exception {
        final GameScreen screen = Emulator.screen();
        screen.resetGame();
        // Key -4 moves to car 1, level two, which is not owned, so fire buys it.
        screen.keyPressed(-4);
        int from = Emulator.output().length();
        screen.keyPressed(-5);
        assertTrue(answered(from, "1227301"));
        from = Emulator.output().length();
        // from is not moved after this: each later key names another product, so its own line is
        // still found after the same mark.
        Emulator.tap(screen, 120, 254);
        assertTrue(answered(from, "1227301"));
        // Key codes 51 and 52, '3' and '4', ask for levels that are not owned, so each starts a
        // purchase.
        screen.keyPressed(51);
        assertTrue(answered(from, "1227302"));
        screen.keyPressed(52);
        assertTrue(answered(from, "1227303"));
        // Car 1 stays selected, its buy button unowned, frame 0, and nothing is saved for level
        // two.
        assertEquals(5, GameScreen.subState);
        assertEquals(1, Emulator.sprite(screen, "carSprite").getFrame());
        assertEquals(0, ((Sprite[]) Emulator.field(screen, "buyButtons"))[1].getFrame());
        assertEquals("", Storage.load("LevelRms2"));
    }

    @Test
    public void aPaidPurchaseOwnsTheLevelWhichThenStarts() throws Exception {
        final GameScreen screen = Emulator.screen();
        final Sprite[] buy = (Sprite[]) Emulator.field(screen, "buyButtons");
        Registry.handlers.put(PaymentApplication.ID, new ContentHandler() {
            public String getAuthority() {
                return "Nokia test";
            }

            public String[] answer(final String[] args) {
                // Echoes the two ids and answers "0" and "Paid" where PaymentApplication gives "1"
                // and "Purchase failed".
                return new String[] { args[0], args[1], "0", "Paid", "", "" };
            }
        });
        try {
            screen.resetGame();
            screen.keyPressed(-4);
            screen.keyPressed(-5);
            // The answer arrives on another thread, so the test waits for the button to show
            // owned; the screen stays in car selection.
            assertTrue(Emulator.waitUntil(() -> buy[1].getFrame() == 1));
            assertEquals("2", Storage.load("LevelRms2"));
            assertEquals(5, GameScreen.subState);
            screen.resetGame();
            assertEquals(1, buy[1].getFrame());
            // After resetGame level two still reads as owned, and fire now starts it: subState 2.
            screen.keyPressed(-4);
            screen.keyPressed(-5);
            assertEquals(2, GameScreen.subState);
        } finally {
            Registry.handlers.put(PaymentApplication.ID, new PaymentApplication());
            Storage.save("LevelRms2", "");
            screen.resetGame();
        }
    }
}
