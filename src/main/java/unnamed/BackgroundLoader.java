/*
 * Scales play.png to the full screen once, when built. If loading fails, the error is printed and
 * background stays null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

/**
 * Loads the background drawn during play, scaled to the screen.
 */
public final class BackgroundLoader {

    public Image background;

    public BackgroundLoader(GameScreen game) {
        try
        {
            Image originalBackground = Image.createImage("/res/item/background/play.png");
            // The game's screenWidth and screenHeight must already be set.
            background = ImageUtil.resize(originalBackground, game.screenWidth, game.screenHeight);
        }
        catch (Exception e) {System.out.println("Exception is loading background" + e);}
    }
}
