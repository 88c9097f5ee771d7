/*
 * Runs the start, menu, exit, sound, pause and rotation paths through GameScreen's handlers and
 * the Emulator helpers. Progress is saved through Storage before the menu is left, so that play
 * picks it up. exitThrough runs an action on a daemon thread and waits until MIDletBridge reports
 * another current MIDlet, then checks that Emulator.screen() hands out a new screen. The last test
 * checks ImageUtil.resize on a tiny image.
 */
package SuperPackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the main menu, exit, sound, pause and the orientation notice. */
public class StartTest {

    @Test
    public void startShowsMenuAndPlayReadsProgressFromRms() throws Exception {
        final GameScreen screen = Emulator.screen();
        assertEquals(GameScreen.optionsState, Emulator.stateAtStart);
        Storage.save("LevelRms3", "3");
        Storage.save("MaxScore", "75.0");
        screen.showOptions();
        // The middle of the screen, 2 pixels up; with LevelRms3 and MaxScore saved just before,
        // this opens car selection, 5, with a best score of 75.0.
        Emulator.tap(screen, 120, screen.screenHeight / 2 - 2);
        assertEquals(GameScreen.menuState, GameScreen.state);
        assertEquals(5, GameScreen.subState);
        assertEquals(75.0, GameScreen.maxScore, 0);
        // Key 3 starts level three at once only when it is owned.
        screen.keyPressed(51);
        assertEquals(2, GameScreen.subState);
    }

    @Test
    public void menuExitKeyAndExitCornerEndTheMidlet() throws Exception {
        exitThrough(screen -> {
            screen.showOptions();
            // Key -2 then fire; the next two paths are key -7 in car selection and a tap at the
            // bottom-right corner of the 240 by 320 screen.
            screen.keyPressed(-2);
            screen.keyPressed(-5);
        });
        exitThrough(screen -> {
            screen.resetGame();
            screen.keyPressed(-7);
        });
        exitThrough(screen -> {
            screen.resetGame();
            Emulator.tap(screen, 235, 315);
        });
    }

    interface Action {
        void on(GameScreen screen);
    }

    /** After exit, a key's repaint never returns, so the action runs on a thread of its own. */
    private static void exitThrough(final Action action) throws Exception {
        final ApplicationMidlet midlet = Emulator.midlet();
        final GameScreen screen = Emulator.screen();
        // A daemon thread, so the one left hanging does not keep the JVM running.
        final Thread thread = new Thread(() -> action.on(screen));
        thread.setDaemon(true);
        thread.start();
        assertTrue(Emulator.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet));
        assertNotSame(screen, Emulator.screen());
    }

    @Test
    public void soundStartsOnATapAndTogglesWithKeyAndIcon() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // The first tap in play starts the sound; key -6 and the icon at (5, 275) each toggle it.
        screen.pointerPressed(120, 160);
        assertEquals(Player.STARTED, screen.soundPlayer.player.getState());
        screen.keyPressed(-6);
        assertTrue(screen.soundPlayer.player.getState() != Player.STARTED);
        screen.pointerPressed(5, 275);
        assertEquals(Player.STARTED, screen.soundPlayer.player.getState());
        screen.pointerPressed(5, 275);
        assertTrue(screen.soundPlayer.player.getState() != Player.STARTED);
    }

    @Test
    public void hidingAdBandSelectionAndTapPauseAndResume() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // Pause comes from hiding, subState 0, and keys -1 and -2 each toggle it, while a tap
        // resumes.
        screen.hideNotify();
        assertEquals(0, GameScreen.subState);
        screen.pointerPressed(120, 160);
        assertEquals(1, GameScreen.subState);
        screen.keyPressed(-1);
        assertEquals(0, GameScreen.subState);
        screen.keyPressed(-2);
        assertEquals(1, GameScreen.subState);
        screen.keyPressed(-2);
        assertEquals(0, GameScreen.subState);
        screen.keyPressed(-1);
        assertEquals(1, GameScreen.subState);
    }

    @Test
    public void anotherCanvasSizeShowsTheNoticeAndPauses() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // At a landscape size the notice fills the corner pixel with 0x191919 and play pauses;
        // taps resume nothing until the size is back to 240 by 320.
        screen.sizeChanged(320, 240);
        final int[] corner = new int[1];
        Emulator.paint(screen).getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals(0x191919, corner[0] & 0xffffff);
        assertEquals(0, GameScreen.subState);
        screen.pointerPressed(120, 160);
        assertEquals(0, GameScreen.subState);
        screen.sizeChanged(240, 320);
        screen.pointerPressed(120, 160);
        assertEquals(1, GameScreen.subState);
        // Outside play, car selection stays.
        screen.resetGame();
        screen.sizeChanged(320, 240);
        Emulator.paint(screen);
        screen.sizeChanged(240, 320);
        assertEquals(5, GameScreen.subState);
    }

    @Test
    public void resizeTakesTheNearestPixelAndKeepsTransparency() throws Exception {
        // Called only for its effect; its result is not used.
        Emulator.midlet();
        // A 2 by 1 image, opaque red then fully transparent, scaled to 4 by 2: each source pixel
        // fills a 2 by 2 block, so both rows read red, red, 0, 0, with alpha kept.
        final Image scaled = ImageUtil.resize(Image.createRGBImage(new int[] { 0xffff0000, 0 }, 2, 1, true), 4, 2);
        final int[] pixels = new int[8];
        scaled.getRGB(pixels, 0, 4, 0, 0, 4, 2);
        assertArrayEquals(new int[] { 0xffff0000, 0xffff0000, 0, 0, 0xffff0000, 0xffff0000, 0, 0 }, pixels);
    }
}
