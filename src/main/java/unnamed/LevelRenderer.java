package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameScreen;
import SuperPackage.ImageUtil;

/**
 * Main level rendering engine for the game.
 * Handles map rendering, object placement, collision detection, and level logic.
 */
public final class LevelRenderer {
    // Game configuration
    GameScreen game;
    /**
     * Tile codes: 1 player, 2 run object, 3 and 30 to 33 heavy objects, 4 light object, 5 baby.
     * Any other value draws nothing.
     */
    private int[][] tileMap;           // 8x9 grid representing the level
    private int drawX;                 // Current X position for rendering
    private int drawY;                 // Current Y position for rendering
    
    // Animation state
    public int animationTick;          // Animation timing counter
    
    // Level state flags
    private static boolean playerPlaced;  // Whether player has been positioned
    /**
     * These flags are static, so every instance shares them. Both the constructor and resetLevel
     * clear them.
     */
    private static boolean runTriggered; // Whether run animation has been triggered
    private static boolean lightPlaced;  // Whether light object has been placed
    
    static boolean playerHit;          // Player collision state
    
    // Run animation sprite
    private Image runPlayerImage;      // Running player animation image
    private Sprite runPlayerSprite;    // Running player sprite
    
    // Game objects
    public BabePlayer babePlayer;      // Baby character
    LightObjectSprite lightObject;     // Light object sprite
    ObstacleSprites obstacles;        // Game obstacles
    PlayerSprite player;              // Player sprite
    
    // Animation timer
    private Timer animationTimer;      // Timer for level animations

    /**
     * Constructor for the level renderer - initializes all rendering components
     * @param game The main game screen instance
     */
    public LevelRenderer(GameScreen game) {        
        // Store the game instance
        this.game = game;
        
        // Initialize level state flags
        playerPlaced = false;
        runTriggered = false;
        playerHit = false;
        lightPlaced = false;
        
        // Initialize game object renderers
        babePlayer = new BabePlayer(game);
        lightObject = new LightObjectSprite(game);
        obstacles = new ObstacleSprites(game);
        player = new PlayerSprite(game);
        
        // Initialize the level map grid
        tileMap = new int[8][9];
        
        // Initialize running player animation (4 frames)
        try {
            // Both frame sides come from screen width, so each frame is square; 240 pixels gives
            // about 26.
            int width = (int)(0.108333333333333333 * game.screenWidth);
            int height = (int)(0.108333333333333333 * game.screenWidth);

            // For example, 26 becomes 24, and the sheet below is then scaled to 96x26.
            if (width % 4 != 0) width -= width % 4; // round down to a multiple of the frame count

            Image originalRunPlayerImage = Image.createImage("/res/item/gameObjects/RunPlayer.png");
            // Scale sprite sheet so each frame is properly sized
            runPlayerImage = ImageUtil.resize(originalRunPlayerImage, width * 4, height);
        } catch (Exception e) {
            System.out.println("Exception is loading runPlayerImg" + e);
        }

        // Each of the four frames is a quarter of the sheet. Sprite needs the sheet width to be a
        // multiple of the frame width, which holds because the sheet was scaled to width * 4.
        runPlayerSprite = new Sprite(runPlayerImage, runPlayerImage.getWidth() / 4, runPlayerImage.getHeight());
        runPlayerSprite.setVisible(false); // hidden until triggered
        runPlayerSprite.setFrame(3); // start at the last frame
    }

    /**
     * Sets the level map from external input (level data)
     * @param map 8x9 array representing the level grid
     */
    public final void setMap(int[][] map) {
        // Copy the provided map data into our tile map
        for (int i = 0; i < 8; i++) {
            // Values are copied, so clearing baby tiles during render never changes the caller's
            // array. The map must be at least 8x9 or indexing throws.
            for (int j = 0; j < 9; j++) {
                tileMap[i][j] = map[i][j];
            }
        }
    }
    
    /**
     * Resets the level state to initial conditions
     */
    public final void resetLevel() {
        // Reset animation state
        animationTick = 0;
        
        // Reset drawing position
        drawX = 0;
        // The grid starts one fifth of the screen width down, for example 48 pixels on a 240-wide
        // screen.
        drawY = game.screenWidth / 5;
        
        // Reset level flags
        playerPlaced = false;
        runTriggered = false;
        lightPlaced = false;
        playerHit = false;
        
        // Reset sprite visibility and states
        player.playerSprite.setVisible(true);
        // Baby tiles cleared during play are not restored here; only setMap brings them back.
        obstacles.runObjectSprite.setVisible(true);
        runPlayerSprite.setVisible(false);

        // Reset animation frames
        runPlayerSprite.setFrame(3);
        player.playerSprite.setFrame(0);
    }

    /**
     * Main rendering method - draws the level, handles collisions, and manages game objects
     * @param g The graphics context for drawing
     */
    public final void render(Graphics g) {
        // Initialize drawing position
        drawX = 0;
        drawY = game.screenWidth / 5;

        // Main rendering loop - iterate through the 8x9 level map
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 9; j++) {
                // Player placement logic
                if (tileMap[i][j] == 1) {
                    // Only the first code-1 tile places the player. After that, render only paints
                    // it wherever it has moved.
                    if (!playerPlaced) {
                        // Position player on first encounter
                        player.playerSprite.setPosition(drawX, drawY);
                        playerPlaced = true;
                    }
                    player.playerSprite.paint(g);
                }
                
                // Run object logic
                if (tileMap[i][j] == 2) {
                    if (!runTriggered) {
                        // Position run object and check for player collision
                        obstacles.runObjectSprite.setPosition(drawX, drawY);
                        // With pixel-level false, only bounding rectangles are compared. The check
                        // stops once the run is triggered.
                        if (obstacles.runObjectSprite.collidesWith(player.playerSprite, false)) {
                            // Trigger run animation when player collides
                            obstacles.runObjectSprite.setVisible(false);
                            player.playerSprite.setVisible(false);
                            runPlayerSprite.setVisible(true);
                            runPlayerSprite.setPosition(drawX, drawY);
                            
                            runTriggered = true;
                            // Swipe input is cleared so the hidden player does not keep acting on
                            // an old gesture.
                            resetGameState();
                        }
                    }
                    
                    // Render run object and animation
                    obstacles.runObjectSprite.paint(g);
                    // Painted every pass, but it draws nothing while invisible, which it is until
                    // the trigger.
                    runPlayerSprite.paint(g);
                    
                    if (runTriggered) {
                        // Animate running player sprite
                        runPlayerSprite.move(3, 0);
                        // Steps frames 3, 2, 1, 0, one per render call, then stays on frame 0.
                        if (runPlayerSprite.getFrame() != 0) {
                            System.out.println("RunPlayerSprt.getFrame()" + "=" + runPlayerSprite.getFrame());
                            runPlayerSprite.prevFrame();
                            animationTick = 0;
                        }
                        
                        // Handle level progression once the runner leaves the screen
                        if (runPlayerSprite.getX() > game.screenWidth) {
                            playerPlaced = false;
                            GameScreen.subState = 4;
                        }
                    }
                }
                
                // Heavy object logic
                if (tileMap[i][j] == 3) {
                    // One shared sprite is moved before each paint, so any number of code-3 tiles
                    // can be drawn with it.
                    obstacles.heavyObjectSprite.setPosition(drawX, drawY);
                    obstacles.heavyObjectSprite.paint(g);
                }
                
                // Additional heavy object variants
                if (tileMap[i][j] == 30) {
                    obstacles.heavyObjectSpriteC.setPosition(drawX, drawY);
                    obstacles.heavyObjectSpriteC.paint(g);
                }
                
                if (tileMap[i][j] == 31) {
                    obstacles.heavyObjectSpriteD.setPosition(drawX, drawY);
                    obstacles.heavyObjectSpriteD.paint(g);
                }
                
                if (tileMap[i][j] == 32) {
                    obstacles.heavyObjectSpriteE.setPosition(drawX, drawY);
                    obstacles.heavyObjectSpriteE.paint(g);
                }
                
                if (tileMap[i][j] == 33) {
                    obstacles.heavyObjectSpriteF.setPosition(drawX, drawY);
                    obstacles.heavyObjectSpriteF.paint(g);
                }
                
                // Light object logic
                if (tileMap[i][j] == 4) {
                    if (!lightPlaced) {
                        lightObject.lightSprite.setPosition(drawX, drawY);
                        lightPlaced = true;
                    }
                    lightObject.lightSprite.paint(g);
                }
                
                // Baby character logic with collision detection
                if (tileMap[i][j] == 5) {
                    // The baby is placed again on every pass, unlike the player and light object.
                    babePlayer.babeSprite.setPosition(drawX, drawY);
                    babePlayer.babeSprite.paint(g);
                    
                    // Collision with player gives score and removes baby
                    if (babePlayer.babeSprite.collidesWith(player.playerSprite, false)) {
                        // Clearing the tile awards 50 once. Without it, points would be added on
                        // every pass while the sprites overlap.
                        tileMap[i][j] = 0;           // Remove baby from map
                        GameScreen.score = GameScreen.score + 50.0; // Award points
                    }
                }
                
                // Move to next tile position
                drawX = drawX + player.playerSprite.getWidth();
            }
            
            // Reset X position and move to next row
            drawX = 0;
            // Rows also advance by width, not height, which keeps the cells square.
            drawY = drawY + player.playerSprite.getWidth();
        }
    }
    
    /**
     * Resets game control state after object collision
     */
    public final void resetGameState() {
        // Reset all swipe detection flags
        GameScreen.swipeDirection = 0;
        GameScreen.swipeLeft = 0;
        GameScreen.swipeRight = 0;
        GameScreen.swipeUp = 0;
        GameScreen.swipeDown = 0;
        
        // Reset swipe state flags
        game.swipedLeft = false;
        game.swipedRight = false;
        game.swipedUp = false;
        game.swipedDown = false;
        
        // Reset player state
        playerHit = false;
        player.playerSprite.setFrame(0);
    }

    /**
     * Starts the level animation timer, if not already running
     */
    public final void startAnimationTimer() {
        // The null check allows only one timer. This class never cancels it.
        if (animationTimer == null) {
            animationTimer = new Timer();
            // MoveTask runs after 1 ms and then every 1 ms.
            animationTimer.schedule(new MoveTask(this), 1, 1);
        }
    }

}
