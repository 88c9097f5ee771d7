/*
 * Starts the game at 360 by 640 through Emulator.ARGS, plays level one and checks the scaled
 * sizes. 360 / 240 is 1.5, so 26-pixel cells become 39 and the grid start of 48 becomes 72.
 */
package SuperPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.LightObjectSprite;
import unnamed.ObstacleSprites;
import unnamed.PlayerSprite;

/** A phone 360 pixels wide: the objects are square, 39 pixels, on a grid from y 72. */
public class WideScreenTest {

    @Test
    public void startAndLevelOnePlayOnAScreenWiderThan240() throws Exception {
        Emulator.ARGS[3] = "360";
        Emulator.ARGS[4] = "640";
        final GameScreen screen = Emulator.screen();
        assertEquals(GameScreen.optionsState, Emulator.stateAtStart);
        Emulator.playLevelOne(screen);
        final Sprite player = ((PlayerSprite) Emulator.field(screen.gameLogic, "player")).playerSprite;
        final ObstacleSprites obstacles = (ObstacleSprites) Emulator.field(screen.gameLogic, "obstacles");
        assertEquals(39, player.getHeight());
        assertEquals(39, obstacles.heavyObjectSprite.getWidth());
        assertEquals(39, ((LightObjectSprite) Emulator.field(screen.gameLogic, "lightObject")).lightSprite.getWidth());
        assertEquals(39, screen.gameLogic.babePlayer.babeSprite.getHeight());
        screen.pointerPressed(180, 300);
        screen.pointerReleased(180, 200);
        assertTrue(Emulator.waitUntil(() -> GameScreen.swipeDirection == 0));
        // An upward swipe; 111 is 74 × 1.5, the row where the heavy object stops the player on the
        // 240-wide screen.
        assertEquals(111, player.getY());
    }
}
