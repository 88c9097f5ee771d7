package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

public final class BabePlayer {

    public Sprite babeSprite;
    private Image babeImage;
    private int babeWidth;
    private int babeHeight;
    private Timer animationTimer;

    public BabePlayer(GameScreen game) {
        // Initialize baby character dimensions based on screen size
        if(game.screenWidth < 240)
        {
            // For example, 176x208 gives 17x20, and the even rounding below then makes the width
            // 16.
            babeWidth = (int)(game.screenWidth * 0.1);
            babeHeight = (int)(game.screenHeight * 0.1);
        }
        else if(game.screenWidth >= 240)
        {
            babeWidth = (int)(game.screenWidth * 0.108333333333333333333333333);
            babeHeight = (int)(game.screenWidth * 0.108333333333333333333333333);
        }
        
        // Load and initialize baby character animation
        try
        {
            int width = babeWidth;
            // For example, 17 becomes 16, and the sheet is then scaled to 32 wide.
            if (width % 2 != 0) width -= width % 2; // round down to an even width for the two frames
            int height = babeHeight;

            Image originalBabeImages = Image.createImage("/res/item/gameObjects/Babe.png");
            // Scale sprite sheet so each frame is properly sized
            babeImage = ImageUtil.resize(originalBabeImages, width * 2, height);
        }
        catch (Exception e) {System.out.println("Exception is loading babeImg" + e);}

        // Each of the two frames is half the sheet. The sheet width is always twice the frame
        // width, as Sprite requires.
        babeSprite = new Sprite(babeImage, babeImage.getWidth() / 2, babeImage.getHeight());
    }
    
    /**
     * Starts the animation timer for the baby character
     */
    public final void startAnimation() {
        // Create delayed animation timer (400ms initial delay)
        if (animationTimer == null) {
            animationTimer = new Timer();
            // The first frame change comes after 400 ms, then every 500 ms, alternating the two
            // frames.
            animationTimer.schedule(new BabeAnimationTask(this), 400, 500);
        }
    }
}
