/*
 * Draws the score view: the board image at the top left, then the score and best score, cast to
 * int, centred one font height above and below the middle of the screen. Any key or pointer
 * release calls resetGame.
 */
package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The score view (gameState): the score board with the score and the best score.
 */
final class GameView {

    private final GameScreen game;
    private int width;
    private int height;

    GameView(final GameScreen game, final ApplicationMidlet midlet) {
        this.game = game;
    }

    void setSize(final int width, final int height) {
        // These stay 0 until setSize is called, and then render centres the text at x 0.
        this.width = width;
        this.height = height;
    }

    void render(final Graphics g) {
        g.drawImage(this.game.scoreBoardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        final Font font = Font.getDefaultFont();
        g.setFont(font);
        g.setColor(0, 0, 0);
        // With a 320-high screen and a 16-px font, the score line's top is at 144 and the best
        // line's at 176.
        g.drawString("Score: " + (int) GameScreen.score, this.width / 2, this.height / 2 - font.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
        g.drawString("Best: " + (int) GameScreen.maxScore, this.width / 2, this.height / 2 + font.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Any key returns to car selection.
     */
    void handleKey(final int keyCode) {
        this.game.resetGame();
    }

    void handlePointerReleased(final int x, final int y) {
        this.game.resetGame();
    }
}
