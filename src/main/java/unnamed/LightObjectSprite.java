package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

/**
 * Sprite management for light game objects.
 */
public final class LightObjectSprite {

    public Sprite lightSprite;
    
    private Image lightImage;
    
    private int lightWidth;
    private int lightHeight;

    public LightObjectSprite(GameScreen game) {
        // Initialize object dimensions based on screen size
        if(game.screenWidth < 240)
        {
            // Below 240 wide, width and height scale separately. For example, 176x208 gives 17x20.
            lightWidth = (int)(game.screenWidth * 0.1);
            lightHeight = (int)(game.screenHeight * 0.1);
        }
        else if(game.screenWidth >= 240)
        {
            // From 240 wide both sides come from screen width, so it is square.
            lightWidth = (int)(game.screenWidth * 0.108333333333333333333333333);
            lightHeight = (int)(game.screenWidth * 0.108333333333333333333333333);
        }
        
        // Load light object image
        try
        {
            Image originallightObjectImages = Image.createImage("/res/item/gameObjects/LightObject.png");
            lightImage = ImageUtil.resize(originallightObjectImages, lightWidth, lightHeight);
        }
        catch (Exception e) {System.out.println("Exception is loading playerImg" + e);}
        
        // The whole image is one frame, so this sprite does not animate.
        lightSprite = new Sprite(lightImage, lightImage.getWidth(), lightImage.getHeight());
    }
}
