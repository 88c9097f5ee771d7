package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;

/**
 * Moves the player along the swipe, one pixel every fourth run, pushing the light object, until a
 * heavy object stops it or it falls off the grid.
 */
final class MoveTask extends TimerTask {
    private LevelRenderer renderer;

    MoveTask(LevelRenderer renderer) {
        this.renderer = renderer;
    }

    public final void run() {
        Sprite player = renderer.player.playerSprite;
        if (GameScreen.state != GameScreen.menuState || GameScreen.subState != 1
                || !player.isVisible() || GameScreen.swipeDirection == 0) {
            return;
        }
        // One pixel every fourth run, so render sees each cell that the player crosses.
        if (++renderer.animationTick % 4 != 0) {
            return;
        }
        int dx = 0;
        int dy = 0;
        // Directions: 1 left, 2 right, 3 up, 4 down.
        if (GameScreen.swipeDirection == 1) dx = -1;
        else if (GameScreen.swipeDirection == 2) dx = 1;
        else if (GameScreen.swipeDirection == 3) dy = -1;
        else if (GameScreen.swipeDirection == 4) dy = 1;
        player.move(dx, dy);

        LevelRenderer.playerHit = hitsHeavyObject(player);
        Sprite light = renderer.lightObject.lightSprite;
        if (!LevelRenderer.playerHit && player.collidesWith(light, false)) {
            // The light object moves along, unless that puts it on a heavy object or off the grid.
            light.move(dx, dy);
            if (hitsHeavyObject(light) || !insideGrid(light)) {
                light.move(-dx, -dy);
                LevelRenderer.playerHit = true;
            }
        }
        if (LevelRenderer.playerHit) {
            // Stepping back off the obstacle; clearing the swipe lets the next one be read.
            player.move(-dx, -dy);
            renderer.resetGameState();
        } else if (offGrid(player)) {
            GameScreen.subState = 3;
        }
    }

    private boolean hitsHeavyObject(Sprite sprite) {
        ObstacleSprites obstacles = renderer.obstacles;
        return sprite.collidesWith(obstacles.heavyObjectSprite, false)
                || sprite.collidesWith(obstacles.heavyObjectSpriteC, false)
                || sprite.collidesWith(obstacles.heavyObjectSpriteD, false)
                || sprite.collidesWith(obstacles.heavyObjectSpriteE, false)
                || sprite.collidesWith(obstacles.heavyObjectSpriteF, false);
    }

    /**
     * The grid is 9 columns by 8 rows of the player's width, from x 0 and y screenWidth / 5, as
     * render lays it out.
     */
    private boolean insideGrid(Sprite sprite) {
        int cell = renderer.player.playerSprite.getWidth();
        int top = renderer.game.screenWidth / 5;
        return sprite.getX() >= 0 && sprite.getX() + sprite.getWidth() <= 9 * cell
                && sprite.getY() >= top && sprite.getY() + sprite.getHeight() <= top + 8 * cell;
    }

    private boolean offGrid(Sprite sprite) {
        int cell = renderer.player.playerSprite.getWidth();
        int top = renderer.game.screenWidth / 5;
        return sprite.getX() + sprite.getWidth() <= 0 || sprite.getX() >= 9 * cell
                || sprite.getY() + sprite.getHeight() <= top || sprite.getY() >= top + 8 * cell;
    }
}
