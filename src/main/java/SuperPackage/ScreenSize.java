package SuperPackage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Width and height of the full-screen canvas, measured once, when the class is first used, before
 * GameScreen is built.
 */
final class ScreenSize {

    static int width;
    static int height;

    static {
        final Canvas canvas = new Canvas() {
            protected void paint(final Graphics g) {
            }
        };
        canvas.setFullScreenMode(true);
        ScreenSize.width = canvas.getWidth();
        ScreenSize.height = canvas.getHeight();
    }
}
