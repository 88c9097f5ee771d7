/*
 * Draws the two menu entries and turns keys and taps into a choice. Row i's top is screenHeight /
 * 2 + (i - 1) * rowHeight, so Play's row ends at the middle of the screen and Exit's starts there.
 * render and handlePointerPressed both go through rowTop, so the drawn rows and the hit areas
 * match. highlighted is shared by keys and taps, and it decides what select does.
 */
package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu (optionsState): "Play" and "Exit" as text over the background, one row each,
 * around the middle of the screen.
 */
final class MenuScreen {

    private static final String[] items = { "Play", "Exit" };
    private final GameScreen game;
    private final ApplicationMidlet midlet;
    private final int rowHeight;
    private int highlighted;

    MenuScreen(final GameScreen game, final ApplicationMidlet midlet) {
        this.game = game;
        this.midlet = midlet;
        // A row is two font heights; drawing the text a quarter row down centres one line of text
        // in it.
        this.rowHeight = 2 * Font.getDefaultFont().getHeight();
    }

    private int rowTop(final int item) {
        // With screenHeight 320 and a 16-px font, rowHeight is 32, Play covers 128 to 160 and Exit
        // covers 160 to 192.
        return this.game.screenHeight / 2 + (item - 1) * this.rowHeight;
    }

    void render(final Graphics g) {
        g.setFont(Font.getDefaultFont());
        for (int i = 0; i < MenuScreen.items.length; ++i) {
            if (i == this.highlighted) {
                g.setColor(246, 234, 46);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(MenuScreen.items[i], this.game.screenWidth / 2,
                    this.rowTop(i) + this.rowHeight / 4, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * -1 and -2 move the highlight, wrapping at either end; -5 selects it.
     */
    void handleKey(final int keyCode) {
        if (keyCode == -1) {
            // Adding the length before the modulo keeps the result non-negative: from 0 it gives
            // (0 + 2 - 1) % 2 = 1.
            this.highlighted = (this.highlighted + MenuScreen.items.length - 1) % MenuScreen.items.length;
        } else if (keyCode == -2) {
            this.highlighted = (this.highlighted + 1) % MenuScreen.items.length;
        } else if (keyCode == -5) {
            this.select();
        }
    }

    void handlePointerPressed(final int x, final int y) {
        for (int i = 0; i < MenuScreen.items.length; ++i) {
            // x is not checked, so a tap anywhere across a row counts; a tap outside both rows
            // does nothing.
            if (y >= this.rowTop(i) && y < this.rowTop(i) + this.rowHeight) {
                this.highlighted = i;
                this.select();
                return;
            }
        }
    }

    /**
     * Play opens car selection; Exit ends the MIDlet.
     */
    private void select() {
        // Any highlight other than 0 counts as Exit.
        if (this.highlighted == 0) {
            this.game.resetGame();
        } else {
            this.midlet.exit();
        }
    }
}
