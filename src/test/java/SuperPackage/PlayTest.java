/*
 * Plays car selection and levels one and three through GameScreen's key and pointer handlers and
 * checks the static GameScreen fields and the sprites read out of gameLogic. A move is a swipe, a
 * press at one point and a release at another, which slides over several frames, so tests wait for
 * swipeDirection to fall back to 0 before reading positions. subState reads 5 in car selection, 2
 * while ready, 1 in play, 4 after a win and 3 after game over.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.LightObjectSprite;
import unnamed.PlayerSprite;

/**
 * Car selection and level one: 26-pixel cells from y 48, the player at (0, 126), the light object
 * at (104, 126), heavy objects at (0, 48) and (208, 126), the run object at (156, 74).
 */
public class PlayTest {

    private static Sprite player(final GameScreen screen) throws Exception {
        return ((PlayerSprite) Emulator.field(screen.gameLogic, "player")).playerSprite;
    }

    private static Sprite light(final GameScreen screen) throws Exception {
        return ((LightObjectSprite) Emulator.field(screen.gameLogic, "lightObject")).lightSprite;
    }

    private static void swipe(final GameScreen screen, final int fromX, final int fromY, final int toX, final int toY) {
        screen.pointerPressed(fromX, fromY);
        screen.pointerReleased(toX, toY);
    }

    @Test
    public void arrowsStepThroughCarsAndBuyButtonShowsOwnership() throws Exception {
        final GameScreen screen = Emulator.screen();
        // Level two is saved as owned before resetGame reads it, so buy[1] shows frame 1 while
        // level three's button, buy[2], shows 0.
        Storage.save("LevelRms2", "2");
        screen.resetGame();
        final Sprite car = Emulator.sprite(screen, "carSprite");
        final Sprite[] buy = (Sprite[]) Emulator.field(screen, "buyButtons");
        assertEquals(0, car.getFrame());
        assertEquals(1, buy[0].getFrame());
        // The arrows are 31 high, from y 145 to 175: a tap just below them is no step.
        Emulator.tap(screen, 10, 180);
        assertEquals(0, car.getFrame());
        Emulator.tap(screen, 230, 180);
        assertEquals(0, car.getFrame());
        // Key -4 steps to car 1 and the right-arrow tap to car 2; the left-arrow tap and key -3
        // step back, 2 to 1 to 0.
        screen.keyPressed(-4);
        Emulator.tap(screen, 230, 160);
        assertEquals(2, car.getFrame());
        assertEquals(0, buy[2].getFrame());
        Emulator.tap(screen, 10, 160);
        assertEquals(1, car.getFrame());
        assertEquals(1, buy[1].getFrame());
        screen.keyPressed(-3);
        assertEquals(0, car.getFrame());
    }

    @Test
    public void fireOrBuyButtonStartsLevelOneWithReadyThenPlay() throws Exception {
        final GameScreen screen = Emulator.screen();
        screen.resetGame();
        Thread.sleep(100);
        Emulator.tap(screen, 120, 254);
        assertEquals(2, GameScreen.subState);
        screen.resetGame();
        screen.keyPressed(-5);
        assertEquals(2, GameScreen.subState);
        // Still 2 after a second: the ready phase lasts longer than that before play, subState 1,
        // begins.
        Thread.sleep(1000);
        assertEquals(2, GameScreen.subState);
        assertTrue(Emulator.waitUntil(() -> GameScreen.subState == 1));
    }

    @Test
    public void heavyObjectStopsTheSwipeAndTheNextOneWinsIntoTheScoreView() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // Upward (3): from (0, 126) the player slides to y 100, then 74, and stops below the heavy
        // object at (0, 48).
        swipe(screen, 120, 200, 120, 150);
        assertEquals(3, GameScreen.swipeDirection);
        assertTrue(Emulator.waitUntil(() -> GameScreen.swipeDirection == 0));
        assertEquals(0, player(screen).getX());
        assertEquals(74, player(screen).getY());
        // Rightward (2) along y 74 ends in a win, subState 4; the score view then shows as state
        // gameState, and a tap there leads to the menu's car selection, 5.
        swipe(screen, 100, 200, 200, 200);
        assertEquals(2, GameScreen.swipeDirection);
        assertTrue(Emulator.waitUntil(() -> GameScreen.subState == 4));
        assertTrue(Emulator.waitUntil(() -> GameScreen.state == GameScreen.gameState));
        Emulator.tap(screen, 120, 160);
        assertEquals(GameScreen.menuState, GameScreen.state);
        assertEquals(5, GameScreen.subState);
    }

    @Test
    public void pushingTheLightObjectCollectingTheBabyAndWinningSavesTheBestScore() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // Rightward from (0, 126): the light object is pushed from x 104 until the heavy object at
        // 208 stops it at 182, the player halts one cell behind at 156, and this scores 50.
        swipe(screen, 100, 200, 200, 200);
        assertTrue(Emulator.waitUntil(() -> GameScreen.swipeDirection == 0));
        assertEquals(156, player(screen).getX());
        assertEquals(182, light(screen).getX());
        assertEquals(50.0, GameScreen.score, 0);
        assertEquals(0, ((int[][]) Emulator.field(screen.gameLogic, "tileMap"))[3][2]);
        // Upward from (156, 126) reaches the run object at (156, 74) and wins; the score of 50 is
        // saved as "50.0".
        swipe(screen, 120, 200, 120, 150);
        assertTrue(Emulator.waitUntil(() -> GameScreen.subState == 4));
        assertTrue(Emulator.waitUntil(() -> GameScreen.state == GameScreen.gameState));
        assertEquals("50.0", Storage.load("MaxScore"));
        // The score view draws its text in black over the score board.
        final Image view = Emulator.paint(screen);
        // A band 240 wide and 80 high from y 120; with alpha masked off, any pixel whose RGB is 0
        // counts as text.
        final int[] row = new int[240 * 80];
        view.getRGB(row, 0, 240, 0, 120, 240, 80);
        boolean text = false;
        for (int i = 0; i < row.length; ++i) {
            text |= (row[i] & 0xffffff) == 0;
        }
        assertTrue(text);
        screen.keyPressed(-5);
        assertEquals(5, GameScreen.subState);
    }

    @Test
    public void slidingOffTheGridIsGameOverAndFireReturnsToCarSelection() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // Downward from y 126 leaves the grid: game over, subState 3, and fire returns to car
        // selection.
        swipe(screen, 120, 150, 120, 250);
        assertTrue(Emulator.waitUntil(() -> GameScreen.subState == 3));
        screen.keyPressed(-5);
        assertEquals(5, GameScreen.subState);
    }

    @Test
    public void pauseAndResumeKeepThePlayerWhereItWas() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        swipe(screen, 100, 200, 200, 200);
        final Sprite player = player(screen);
        // The pause must come mid-slide, so that the resumed slide visibly goes on past x.
        assertTrue(Emulator.waitUntil(() -> player.getX() > 10));
        screen.hideNotify();
        final int x = player.getX();
        Thread.sleep(200);
        assertEquals(x, player.getX());
        screen.pointerPressed(120, 160);
        assertEquals(1, GameScreen.subState);
        assertTrue(Emulator.waitUntil(() -> player.getX() > x));
    }

    @Test
    public void swipeDirectionFollowsTheLongerMoveAndTiesGoSideways() throws Exception {
        final GameScreen screen = Emulator.screen();
        Emulator.playLevelOne(screen);
        // Here dx is -40 and dy -50, so the longer vertical move gives up, 3; the second swipe has
        // dx 50 and dy 50, and that tie goes sideways, 2.
        swipe(screen, 100, 200, 60, 150);
        assertEquals(3, GameScreen.swipeDirection);
        screen.gameLogic.resetGameState();
        swipe(screen, 100, 200, 150, 250);
        assertEquals(2, GameScreen.swipeDirection);
    }

    @Test
    public void theLightObjectStopsAtTheGridEdgeAndSoDoesThePlayer() throws Exception {
        final GameScreen screen = Emulator.screen();
        Storage.save("LevelRms3", "3");
        screen.resetGame();
        // Key code 51 is '3'; with level three saved as owned, it starts at once.
        screen.keyPressed(51);
        assertTrue(Emulator.waitUntil(() -> GameScreen.subState == 1));
        Thread.sleep(100);
        // Level three: the player at (104, 48), the light object in the top-right cell, (208, 48).
        swipe(screen, 100, 200, 200, 200);
        assertTrue(Emulator.waitUntil(() -> GameScreen.swipeDirection == 0));
        assertEquals(182, player(screen).getX());
        assertEquals(208, light(screen).getX());
        Storage.save("LevelRms3", "");
    }
}
