package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

/**
 * Obstacle sprite management for game objects.
 * Handles heavy objects, run objects, and their visual elements.
 */
public final class ObstacleSprites {
    /**
     * Holds the scaled heavy-object picture; the base sprite and the four lettered variants below
     * all draw from it.
     */
    private Image heavyImage;
    private Image runImage;
    
    public Sprite heavyObjectSprite;
    public Sprite runObjectSprite;
    public Sprite heavyObjectSpriteC;
    public Sprite heavyObjectSpriteD;
    public Sprite heavyObjectSpriteE;
    public Sprite heavyObjectSpriteF;
    
    private int objectWidth;
    private int objectHeight;

    /**
     * Constructor for obstacle sprites - initializes obstacle objects
     * @param game The main game screen instance
     */
    public ObstacleSprites(GameScreen game) {
        // Initialize obstacle dimensions based on screen size
        if(game.screenWidth < 240)
        {
            // Below 240 pixels wide, width follows screen width and height follows screen height,
            // so objects need not be square. For example, 176x208 gives 17x20.
            objectWidth = (int)(game.screenWidth * 0.1);
            objectHeight = (int)(game.screenHeight * 0.1);
        }
        else if(game.screenWidth >= 240)
        {
            // From 240 wide both sides come from screen width, so the object is square.
            objectWidth = (int)(game.screenWidth * 0.108333333333333333333333333);
            objectHeight = (int)(game.screenWidth * 0.108333333333333333333333333);
        }
        
        // Load obstacle images
        try
        {
            // Load heavy object image
            Image originalheavyObjectImages = Image.createImage("/res/item/gameObjects/HeavyObject.png");
            heavyImage = ImageUtil.resize(originalheavyObjectImages, objectWidth, objectHeight);
            
            // Load run object image
            Image originalrunObjectImages = Image.createImage("/res/item/gameObjects/RunObject.png");
            runImage = ImageUtil.resize(originalrunObjectImages, objectWidth, objectHeight);
        }
        catch (Exception e) {System.out.println("Exception is loading playerImg" + e);}
        
        // Initialize sprite objects with loaded images
        heavyObjectSprite = new Sprite(heavyImage, heavyImage.getWidth(), heavyImage.getHeight());
        // The variants share one image but are separate Sprite objects, one for each map code from
        // 30 to 33.
        heavyObjectSpriteC = new Sprite(heavyImage, heavyImage.getWidth(), heavyImage.getHeight());
        heavyObjectSpriteD = new Sprite(heavyImage, heavyImage.getWidth(), heavyImage.getHeight());
        heavyObjectSpriteE = new Sprite(heavyImage, heavyImage.getWidth(), heavyImage.getHeight());
        heavyObjectSpriteF = new Sprite(heavyImage, heavyImage.getWidth(), heavyImage.getHeight());
        // Each frame is the whole scaled image, so every sprite here has a single frame.
        runObjectSprite = new Sprite(runImage, runImage.getWidth(), runImage.getHeight());
    }
}
