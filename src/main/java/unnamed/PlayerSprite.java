/*
 * Loads Player.png, scales it to a size taken from the screen and wraps it in a Sprite with a
 * single frame. MoveTask takes this sprite's width as the grid cell.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

/**
 * Sprite of the player, sized like the obstacles.
 */
public final class PlayerSprite {

    public Sprite playerSprite;

    private Image playerImage;

    private int playerWidth;
    private int playerHeight;

    public PlayerSprite(GameScreen game) {
        if(game.screenWidth < 240)
        {
            // Below 240 px wide, the size is a tenth of the width by a tenth of the height: a
            // 176x208 screen gives 17x20.
            playerWidth = (int)(game.screenWidth * 0.1);
            playerHeight = (int)(game.screenHeight * 0.1);
        }
        else if(game.screenWidth >= 240)
        {
            // From 240 px up, both sides come from the width, so the sprite is square: a width of
            // 300 gives 32x32.
            playerWidth = (int)(game.screenWidth * 0.108333333333333333333333333);
            playerHeight = (int)(game.screenWidth * 0.108333333333333333333333333);
        }

        try
        {
            Image originalPlayerImage = Image.createImage("/res/item/gameObjects/Player.png");
            playerImage = ImageUtil.resize(originalPlayerImage, playerWidth, playerHeight);
        }
        catch (Exception e) {System.out.println("Exception is loading playerImg" + e);}

        // The frame covers the whole scaled image, so this needs the load above to have succeeded.
        playerSprite = new Sprite(playerImage, playerImage.getWidth(), playerImage.getHeight());
    }
}
