/*
 * Draws a full-screen game canvas and routes key and touch input through it. It shows one of a
 * car-select screen, a ready, pause, game-over or win overlay, or the running level, with optional
 * top and bottom ad banners and an exit button on top. The static state field chooses between the
 * menu, which this class draws itself, the options screen handed to MenuScreen, and the game view
 * handed to GameView; inside the menu, subState chooses the screen shown. The constructor scales
 * its images to the screen, cuts sprites from them and starts a timer task every 100 ms, and
 * paint, while the orientation matches, ends by asking for another repaint. resetGame reloads
 * unlocked levels and the best score from Storage and returns to car select, where choosing a car
 * starts its level or, for a locked one, calls the midlet's in-app purchase object; the static
 * unlock methods record a bought level.
 */
package SuperPackage;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BackgroundLoader;
import unnamed.LevelMaps;
import unnamed.LevelRenderer;

public final class GameScreen extends Canvas {

    /**
     * Starts as a bold medium monospace font and is replaced by a small bold proportional font
     * each time a playing frame is drawn.
     */
    private static Font titleFont;
    public int screenHeight;
    public int screenWidth;
    private int shortSide;
    private int longSide;
    /**
     * menuState, optionsState and gameState are fixed codes 1, 2 and 3 from the static block;
     * state holds one of them and paint and the input handlers branch on it.
     */
    public static int menuState;
    public static int optionsState;
    public static int gameState;
    public static int state;
    /**
     * Selection index of the play area between the banners: index 0 is the top ad and centerIndex
     * + 1 the bottom ad.
     */
    private int centerIndex;
    int selection;
    /**
     * minIndex and maxIndex bound the cycling of selection by the up and down keys and are fixed
     * in the constructor from adVisible.
     */
    private int minIndex;
    private int maxIndex;
    /**
     * Element 0 is the top banner and element 1 the bottom banner; the constructor sets both from
     * ApplicationMidlet.isAdOn.
     */
    private static boolean[] adVisible;
    /**
     * False while the canvas size differs from ScreenSize; input handlers then do nothing and
     * paint shows a message instead of the game.
     */
    private boolean orientationOk;
    /**
     * Menu sub-screen: 5 car select, 2 ready, 1 playing, 0 paused, 3 game over, 4 win, as drawn by
     * drawGameScreen.
     */
    public static int subState;
    /**
     * Shifts both banners and every band hit test 15 pixels toward the screen edges on screens 320
     * pixels tall or less.
     */
    public static int adOffset;
    public static double score;
    public static double maxScore;
    public static int timerPeriod;
    public static int purchaseLevel;
    /**
     * Unlock markers loaded from Storage: levels two to four count as unlocked only when their
     * value equals the level number, and level one when its value is 1.
     */
    private static int levelOneState;
    private static int levelTwoState;
    private static int levelThreeState;
    private static int levelFourState;
    private String maxScoreText;
    private String levelOneText;
    private String levelTwoText;
    private String levelThreeText;
    private String levelFourText;
    private Image soundIcon;
    private Image leftArrow;
    private Image rightArrow;
    private Image carImages;
    private Image buyImage;
    public Image backgroundImage;
    private Image readyImage;
    private Image gameOverImage;
    private Image youWinImage;
    private Image pauseImage;
    public Image scoreBoardImage;
    /**
     * One two-frame sprite per car, all cut from buyImage; frame 1 marks an unlocked level and
     * frame 0 a locked one.
     */
    private Sprite buyButtons[];
    private Sprite soundSprite;
    private Sprite carSprite;
    private boolean soundEnabled;
    private boolean fireHeld;
    /**
     * 0 while sound is on and 1 after it is muted; pointerPressed plays sound only when this is 0.
     */
    public int soundFrame;
    /**
     * Touch-down point recorded during play so pointerReleased can measure the swipe.
     */
    private int pressX;
    private int pressY;
    /**
     * 0 means no pending swipe, then 1 left, 2 right, 3 up, 4 down; swipeLeft to swipeDown hold
     * the pixel distance moved on each axis.
     */
    public static int swipeDirection;
    public static int swipeLeft;
    public static int swipeRight;
    public static int swipeUp;
    public static int swipeDown;
    public boolean swipedLeft;
    public boolean swipedRight;
    public boolean swipedUp;
    public boolean swipedDown;
    private Timer timer;
    ApplicationMidlet midlet;
    private MenuScreen menuScreen;
    private GameView gameView;
    SoundPlayer soundPlayer;
    private BackgroundLoader resourceLoader;
    LevelRenderer gameLogic;

    protected final void sizeChanged(final int w, final int h) {
        // Layout uses the sizes read in the constructor, so any other canvas size, such as after
        // rotation, is treated as unsupported until the original size returns.
        if (w == ScreenSize.width && h == ScreenSize.height) {
            this.orientationOk = true;
        } else {
            this.orientationOk = false;
        }
    }

    static {
        // The menu codes below must stay distinct because paint and the handlers compare state
        // against them.
        GameScreen.titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        GameScreen.menuState = 1;
        GameScreen.optionsState = 2;
        GameScreen.gameState = 3;
        // The game opens in the menu state; subState starts at 0 until resetGame sets car select.
        GameScreen.state = GameScreen.menuState;
        GameScreen.adVisible = new boolean[] { true, true };
        GameScreen.subState = 0;
        GameScreen.adOffset = 0;
        GameScreen.score = 0.0;
        GameScreen.maxScore = 0.0;
        // Period in milliseconds for the UpdateTask scheduled in the constructor.
        GameScreen.timerPeriod = 100;
        GameScreen.levelOneState = 0;
        GameScreen.levelTwoState = 0;
        GameScreen.levelThreeState = 0;
        GameScreen.levelFourState = 0;
    }

    public GameScreen(final ApplicationMidlet midlet) {
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.shortSide = 0;
        this.longSide = 0;
        this.centerIndex = 1;
        this.selection = 1;
        this.orientationOk = true;
        this.maxScoreText = "";
        this.levelOneText = "";
        this.levelTwoText = "";
        this.levelThreeText = "";
        this.levelFourText = "";
        this.soundEnabled = true;
        // Sizes come from ScreenSize rather than getWidth and getHeight, which is what sizeChanged
        // compares against.
        this.screenHeight = ScreenSize.height;
        this.screenWidth = ScreenSize.width;
        this.setFullScreenMode(true);
        // Example: a 240x320 screen gets adOffset 15, so the top banner's bottom edge sits at y 35
        // and the bottom banner starts at y 285.
        if (this.screenHeight <= 320) {
            GameScreen.adOffset = 15;
        } else {
            GameScreen.adOffset = 0;
        }
        // shortSide and longSide give the portrait size handed to GameView whatever the device
        // orientation.
        if (this.screenWidth < this.screenHeight) {
            this.shortSide = this.screenWidth;
            this.longSide = this.screenHeight;
        } else {
            this.shortSide = this.screenHeight;
            this.longSide = this.screenWidth;
        }
        this.midlet = midlet;
        this.menuScreen = new MenuScreen(this, midlet);
        this.resourceLoader = new BackgroundLoader(this);
        this.gameLogic = new LevelRenderer(this);
        GameScreen.purchaseLevel = 1;
        this.orientationOk = true;
        // With ads off both banners are hidden and their hit bands only show or open ads through
        // other checks that also test isAdOn.
        if (ApplicationMidlet.isAdOn) {
            GameScreen.adVisible[0] = true;
            GameScreen.adVisible[1] = true;
        } else {
            GameScreen.adVisible[0] = false;
            GameScreen.adVisible[1] = false;
        }
        // With both ads on, selection cycles 0, 1, 2; with both off, min and max are both 1 so
        // selection stays on the play area.
        if (GameScreen.adVisible[0]) {
            this.minIndex = 0;
        } else {
            this.minIndex = 1;
        }
        if (GameScreen.adVisible[1]) {
            this.maxIndex = this.centerIndex + 1;
        } else {
            this.maxIndex = this.centerIndex;
        }
        this.soundPlayer = new SoundPlayer();
        this.buyButtons = new Sprite[4];
        // These loaders must run before createSprites, which cuts sprites from the images they
        // produce.
        this.loadBuyImage();
        this.loadSoundIcon();
        this.loadCarView();
        try {
            // Each image is scaled to a fraction of the screen; on 240x320, ready, game over and
            // pause become 200x100 and the ad banner 240x50.
            this.backgroundImage = ImageUtil.resize(Image
                    .createImage("/res/item/background/background.png"),
                    this.screenWidth, this.screenHeight);
            this.readyImage = ImageUtil.resize(Image
                    .createImage("/res/item/decorator/ready.png"),
                    (int) (0.8333333333333334 * this.screenWidth),
                    (int) (0.3125 * this.screenHeight));
            this.gameOverImage = ImageUtil.resize(Image
                    .createImage("/res/item/decorator/gameover.png"),
                    (int) (0.8333333333333334 * this.screenWidth),
                    (int) (0.3125 * this.screenHeight));
            this.youWinImage = ImageUtil.resize(Image
                    .createImage("/res/item/decorator/youwin.png"),
                    this.screenWidth, (int) (0.35625 * this.screenHeight));
            this.scoreBoardImage = ImageUtil.resize(Image
                    .createImage("/res/item/decorator/scoreboard.png"),
                    this.screenWidth, this.screenHeight);
            this.pauseImage = ImageUtil.resize(Image
                    .createImage("/res/item/decorator/pause.png"),
                    (int) (0.8333333333333334 * this.screenWidth),
                    (int) (0.3125 * this.screenHeight));
            // Both ad slots share one scaled image.
            AdAssets.topAdImage = AdAssets.bottomAdImage = ImageUtil.resize(Image
                    .createImage("/res/add.png"), this.screenWidth,
                    (int) (0.15625 * this.screenHeight));
            this.leftArrow = ImageUtil.resize(Image
                    .createImage("/res/left.png"), (int) (0.16666666666666663 * this.screenWidth),
                    (int) (0.096875 * this.screenHeight));
            this.rightArrow = ImageUtil.resize(Image
                    .createImage("/res/right.png"), (int) (0.16666666666666663 * this.screenWidth),
                    (int) (0.096875 * this.screenHeight));
        } catch (Exception e) {
            // All loads share one try block, so a failure leaves that image and every later one in
            // the block unassigned.
            System.out.println("Exception in Lod Img GC=" + e);
        }
        this.gameView = new GameView(this, this.midlet);
        // GameView always gets the portrait size, the shorter side as width.
        this.gameView.setSize(this.shortSide, this.longSide);
        this.createSprites();
        // The task runs after 1 ms and then every timerPeriod milliseconds for the life of the
        // canvas.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new UpdateTask(this), 1L, GameScreen.timerPeriod);
        }
    }

    final void resetGame() {
        // Returns to the car-select screen; the stored values below decide which buy buttons show
        // as unlocked.
        GameScreen.state = GameScreen.menuState;
        GameScreen.subState = 5;
        // An empty stored text resets the level to 0; text that fails to parse leaves the previous
        // value in place.
        this.levelOneText = Storage.load("LevelRms1");
        if (this.levelOneText.length() == 0) {
            GameScreen.levelOneState = 0;
        } else {
            try {
                GameScreen.levelOneState = Integer
                        .parseInt(this.levelOneText);
            } catch (Exception ex) {
            }
        }
        this.levelTwoText = Storage.load("LevelRms2");
        if (this.levelTwoText.length() == 0) {
            GameScreen.levelTwoState = 0;
        } else {
            try {
                GameScreen.levelTwoState = Integer
                        .parseInt(this.levelTwoText);
            } catch (Exception ex2) {
            }
        }
        this.levelThreeText = Storage.load("LevelRms3");
        if (this.levelThreeText.length() == 0) {
            GameScreen.levelThreeState = 0;
        } else {
            try {
                GameScreen.levelThreeState = Integer
                        .parseInt(this.levelThreeText);
            } catch (Exception ex3) {
            }
        }
        this.levelFourText = Storage.load("LevelRms4");
        if (this.levelFourText.length() == 0) {
            GameScreen.levelFourState = 0;
        } else {
            try {
                GameScreen.levelFourState = Integer
                        .parseInt(this.levelFourText);
            } catch (Exception ex4) {
            }
        }
        // Button frames follow the loaded states: for example levelTwoState 2 shows frame 1,
        // anything else frame 0.
        if (GameScreen.levelTwoState == 2) {
            this.buyButtons[1].setFrame(1);
        } else {
            this.buyButtons[1].setFrame(0);
        }
        if (GameScreen.levelThreeState == 3) {
            this.buyButtons[2].setFrame(1);
        } else {
            this.buyButtons[2].setFrame(0);
        }
        if (GameScreen.levelFourState == 4) {
            this.buyButtons[3].setFrame(1);
        } else {
            this.buyButtons[3].setFrame(0);
        }
        // An empty best score means 0.0; an unparsable one keeps the current maxScore.
        this.maxScoreText = Storage.load("MaxScore");
        if (this.maxScoreText.length() == 0) {
            GameScreen.maxScore = 0.0;
        } else {
            try {
                // the score is stored as a double, e.g. "12.0"
                GameScreen.maxScore = Double
                        .parseDouble(this.maxScoreText);
            } catch (Exception ex5) {
            }
        }
        // resetLevel runs after the stored values are read and before the per-game fields below
        // are cleared.
        this.gameLogic.resetLevel();
        this.buyButtons[0].setFrame(1);
        this.carSprite.setFrame(0);
        GameScreen.score = 0.0;
        // Level one is always playable, overriding whatever was loaded for it above.
        GameScreen.levelOneState = 1;
        // With soundEnabled false and soundFrame 0, the first toggle during play mutes and the
        // next one plays again.
        this.soundEnabled = false;
        this.soundFrame = 0;
        this.fireHeld = false;
        GameScreen.swipeDirection = 0;
        GameScreen.swipeLeft = 0;
        GameScreen.swipeRight = 0;
        GameScreen.swipeUp = 0;
        GameScreen.swipeDown = 0;
        this.swipedLeft = false;
        this.swipedRight = false;
        this.swipedUp = false;
        this.swipedDown = false;
        this.gameLogic.resetGameState();
    }

    @Override
    protected final void hideNotify() {
        super.hideNotify();
        // Leaving the screen stops sound and pauses an active game so it does not run while
        // hidden.
        this.soundPlayer.stop();
        if (GameScreen.subState == 1) {
            GameScreen.subState = 0;
        }
    }

    private void loadSoundIcon() {
        try {
            // Example: width 240 gives 20 pixels; an odd value is rounded down to even.
            int frameWidth = (int) (0.0833333333333334 * this.screenWidth);
            int frameHeight = (int) (0.058125 * this.screenHeight);
            // The icon is a two-frame strip, so the width passed to resize is exactly twice the
            // frame width and createSprites can split it evenly.
            if (frameWidth % 2 != 0) {
                frameWidth -= frameWidth % 2;
            }
            this.soundIcon = ImageUtil.resize(Image
                    .createImage("/sound/sound.png"), frameWidth << 1, frameHeight);
        } catch (Exception ex) {
            System.out.println("Exception in load sound icon" + ex);
        }
    }

    private void loadCarView() {
        try {
            // The frame width is taken from the screen height and the frame height from the width;
            // on 240x320, 133 rounds down to 132 and the strip becomes 528x150.
            int frameWidth = (int) (0.4166666666666667 * this.screenHeight);
            int frameHeight = (int) (0.625 * this.screenWidth);
            // Four frames, one per car and level, so the strip width is a multiple of four.
            if (frameWidth % 4 != 0) {
                frameWidth -= frameWidth % 4;
            }
            this.carImages = ImageUtil.resize(Image
                    .createImage("/res/View.png"), frameWidth << 2, frameHeight);
        } catch (Exception e) {
            System.out.println("Exception in load car view" + e);
        }
    }

    private void loadBuyImage() {
        try {
            // Example: 0.3033 of 240 is 72.8, cut to 72 and made even, giving a 144-wide two-frame
            // strip.
            int frameWidth = (int) (0.3033333333333333 * this.screenWidth);
            int frameHeight = (int) (0.1 * this.screenHeight);
            if (frameWidth % 2 != 0) {
                frameWidth -= frameWidth % 2;
            }
            this.buyImage = ImageUtil.resize(Image.createImage("/res/B&P.png"),
                    frameWidth << 1, frameHeight);
        } catch (Exception e) {
            System.out.println("Exception in BuyImg" + e);
        }
    }

    private void createSprites() {
        // The four buttons share one image but keep separate frames, so each car can show its own
        // locked or unlocked state.
        for (int i = 0; i < 4; ++i) {
            this.buyButtons[i] = new Sprite(this.buyImage, this.buyImage
                    .getWidth() / 2, this.buyImage.getHeight());
        }
        this.carSprite = new Sprite(this.carImages,
                this.carImages.getWidth() / 4, this.carImages.getHeight());
        this.soundSprite = new Sprite(this.soundIcon,
                this.soundIcon.getWidth() / 2, this.soundIcon.getHeight());
    }

    public final void paint(final Graphics g) {
        // While the size is wrong, a message is drawn and play is paused; no further repaint is
        // requested from here.
        if (!this.orientationOk) {
            final int width = this.getWidth();
            final int height = this.getHeight();
            if (GameScreen.subState == 1) {
                GameScreen.subState = 0;
            }
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", width / 2, 115,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            // The full background is drawn first so the state-specific content and banners appear
            // on top of it.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(255, 255, 255);
            // The menu state covers car select, ready, play, pause, game over and win, all drawn
            // by drawGameScreen.
            if (GameScreen.state == GameScreen.menuState) {
                this.drawGameScreen(g);
            } else if (GameScreen.state == GameScreen.optionsState) {
                this.menuScreen.render(g);
            } else if (GameScreen.state == GameScreen.gameState) {
                this.drawGameScreen(g);
                this.gameView.render(g);
            } else if (GameScreen.state == GameScreen.gameState) {
                this.drawWinScreen(g);
                this.gameView.render(g);
            }
            if (ApplicationMidlet.isAdOn) {
                try {
                    // A thin bar marks the top ad when it is selected; the bottom ad gets a filled
                    // rectangle of its full size.
                    if (this.selection == 0) {
                        g.setColor(246, 234, 46);
                        g.fillRect(0, 50 - GameScreen.adOffset,
                                AdAssets.bottomAdImage.getWidth(), 2);
                    }
                    if (this.selection == this.centerIndex + 1) {
                        g.setColor(246, 234, 46);
                        g.fillRect(0, this.screenHeight
                                - 50 - 2 + GameScreen.adOffset,
                                AdAssets.topAdImage.getWidth(),
                                AdAssets.topAdImage.getHeight());
                    }
                    if (GameScreen.adVisible[0]) {
                        // BOTTOM | LEFT puts the bottom edge of the top ad at 50 - adOffset.
                        g.drawImage(AdAssets.topAdImage, 0, 50 - GameScreen.adOffset, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    if (GameScreen.adVisible[1]) {
                        g.drawImage(AdAssets.bottomAdImage, 0, this.screenHeight - 50 + GameScreen.adOffset, Graphics.TOP | Graphics.LEFT);
                    }
                } catch (Exception e) {
                    System.out.println("Exception in draw Add......" + e);
                }
            }
            // The exit button sits in the bottom-right corner, matching the corner hit tests in
            // the pointer handlers.
            g.drawImage(ImageUtil.exitImage,
                    this.screenWidth - ImageUtil.exitImage.getWidth(),
                    this.screenHeight - ImageUtil.exitImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            // Requesting a repaint from paint keeps frames coming continuously while the
            // orientation is correct.
            this.repaint();
        }
    }

    @Override
    protected final void showNotify() {
        super.showNotify();
    }

    private void drawWinScreen(final Graphics g) {
        g.drawImage(this.youWinImage, 0, this.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
        // The best score is checked and saved on every frame the win image is drawn.
        GameScreen.saveMaxScore();
    }

    private void drawGameScreen(final Graphics g) {
        g.setColor(255, 255, 255);
        // Car select: the current car frame is centred between the two arrows with its buy button
        // below it.
        if (GameScreen.subState == 5) {
            g.drawImage(this.backgroundImage, this.screenWidth / 2,
                    this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            this.carSprite.setPosition(this.screenWidth / 2
                    - this.carSprite.getWidth() / 2, this.screenHeight / 2
                    - this.carSprite.getHeight() / 2);
            this.carSprite.paint(g);
            g.drawImage(this.leftArrow, 0, this.screenHeight / 2
                    - this.leftArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.rightArrow,
                    this.screenWidth - this.rightArrow.getWidth(), this.screenHeight / 2
                    - this.rightArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            // The button for the shown car is placed using buyButtons[0]'s size, which all buttons
            // share because they come from one image.
            this.buyButtons[this.carSprite.getFrame()]
                    .setPosition(this.screenWidth / 2
                            - this.buyButtons[0].getWidth() / 2, this.screenHeight
                            - 50 - this.buyButtons[0].getHeight());
            this.buyButtons[this.carSprite.getFrame()].paint(g);
        } else if (GameScreen.subState == 2) {
            g.drawImage(this.readyImage, this.screenWidth / 2,
                    this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (GameScreen.subState == 1) {
            // During play the loader's background is drawn at the origin, and then the level
            // renders over it.
            g.drawImage(this.resourceLoader.background, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.gameLogic.render(g);
            GameScreen.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(GameScreen.titleFont);
            g.setColor(0, 0, 0);
            // soundFrame picks the icon frame, placed bottom-left just above the bottom banner
            // band.
            this.soundSprite.setFrame(this.soundFrame);
            this.soundSprite.setPosition(0, this.screenHeight - 50
                    - this.soundSprite.getHeight() + GameScreen.adOffset);
            this.soundSprite.paint(g);
        } else if (GameScreen.subState == 0) {
            // Sound is stopped on every paused frame, so nothing keeps playing behind the pause
            // image.
            this.soundPlayer.stop();
            g.drawImage(this.pauseImage, this.screenWidth / 2,
                    this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (GameScreen.subState == 4) {
            this.drawWinScreen(g);
        } else if (GameScreen.subState == 3) {
            // Sound is also stopped on every game-over frame.
            this.soundPlayer.stop();
            g.drawImage(this.gameOverImage, this.screenWidth / 2,
                    this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void saveMaxScore() {
        // An equal score also writes; maxScore is updated and then saved as text.
        if (GameScreen.score >= GameScreen.maxScore) {
            Storage.save("MaxScore", (GameScreen.maxScore = GameScreen.score) + "");
        }
    }

    public final void showOptions() {
        this.soundPlayer.stop();
        // After this, paint and input go to MenuScreen until state changes again.
        GameScreen.state = GameScreen.optionsState;
    }

    public final void requestRedraw() {
        // serviceRepaints forces any pending paint to finish before the key handler returns.
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Key mapping: -7 exits, -6 toggles sound, -5 selects, -4 and -3 step the car forward and
     * back, and -2 and -1 move the selection.
     */
    protected final void keyPressed(final int keyCode) {
        // Keys are ignored entirely while the orientation is wrong.
        if (this.orientationOk) {
        if (GameScreen.state == GameScreen.menuState) {
            switch (keyCode) {
                case -7: {
                    this.exitGame();
                    break;
                }
                case -6: {
                    this.toggleSound();
                    break;
                }
                case -5: {
                    // fireHeld marks that the select key was used, which is what lets handleSelect
                    // start a level from car select.
                    this.fireHeld = true;
                    this.handleSelect();
                    break;
                }
                case -4: {
                    // The car arrows only act on the car-select screen; then the button frame for
                    // the new car is refreshed.
                    if (GameScreen.state == GameScreen.menuState && GameScreen.subState == 5) {
                        this.carSprite.nextFrame();
                        this.updateBuyButtons();
                        break;
                    }
                    break;
                }
                case -3: {
                    if (GameScreen.state == GameScreen.menuState && GameScreen.subState == 5) {
                        this.carSprite.prevFrame();
                        this.updateBuyButtons();
                        break;
                    }
                    break;
                }
                case -2: {
                    // Example with both ads on: selection 2 moves to 3, exceeds maxIndex 2 and
                    // wraps to 0.
                    ++this.selection;
                    if (this.selection > this.maxIndex) {
                        this.selection = this.minIndex;
                    }
                    // Moving off the play area pauses the game and stops sound; moving back onto
                    // it while paused resumes play.
                    if (this.selection != this.centerIndex && GameScreen.subState == 1) {
                        GameScreen.subState = 0;
                        this.soundPlayer.stop();
                    }
                    if (this.selection == this.centerIndex && GameScreen.subState == 0) {
                        GameScreen.subState = 1;
                        break;
                    }
                    break;
                }
                case -1: {
                    --this.selection;
                    if (this.selection < this.minIndex) {
                        this.selection = this.maxIndex;
                    }
                    if (this.selection != this.centerIndex && GameScreen.subState == 1) {
                        GameScreen.subState = 0;
                        this.soundPlayer.stop();
                    }
                    if (this.selection == this.centerIndex && GameScreen.subState == 0) {
                        GameScreen.subState = 1;
                        break;
                    }
                    break;
                }
                // Digit keys 3 and 4 go straight to the level purchases without checking the
                // sub-screen.
                case Canvas.KEY_NUM3: {
                    this.purchaseLevelThree();
                    break;
                }
                case Canvas.KEY_NUM4: {
                    this.purchaseLevelFour();
                    break;
                }
            }
        } else if (GameScreen.state == GameScreen.optionsState) {
            // Outside the menu, keys are handed to the options screen or the game view.
            this.menuScreen.handleKey(keyCode);
        } else {
            this.gameView.handleKey(keyCode);
        }
        // Redraw once after any handled key so the change shows at once.
        this.requestRedraw();
        }
    }

    protected final void keyReleased(final int keyCode) {
    }

    private void handleSelect() {
        // Choosing the top ad pauses play and, with ads on, asks the platform to open the ad link.
        if (this.selection == 0) {
            if (GameScreen.subState == 1) {
                GameScreen.subState = 0;
                this.soundPlayer.stop();
            }
            if (ApplicationMidlet.isAdOn) {
                try {
                    this.midlet.platformRequest(AdAssets.adUrl);
                } catch (Exception e) {
                    System.out.println("Add=" + e);
                }
            }
        }
        else if (this.selection == 2) {
            if (GameScreen.subState == 1) {
                GameScreen.subState = 0;
                this.soundPlayer.stop();
            }
            if (ApplicationMidlet.isAdOn) {
                try {
                    this.midlet.platformRequest(AdAssets.adUrl);
                } catch (Exception e2) {
                    System.out.println("Add" + e2);
                }
            }
        }
        else if (GameScreen.subState == 3) {
            this.resetGame();
        }
        else {
            // On the play area, selecting during play starts the animation timer and selecting
            // while paused resumes.
            if (GameScreen.subState == 1) {
                this.gameLogic.startAnimationTimer();
            }
            if (GameScreen.subState == 0) {
                GameScreen.subState = 1;
            }
            // fireHeld is set only by the select key and cleared only by resetGame, so a touch
            // reaching here after a reset does not start a level; taps on the buy button are
            // handled in pointerReleased instead.
            if (this.fireHeld && GameScreen.state == GameScreen.menuState && GameScreen.subState == 5) {
                // The shown car frame chooses the level: frame 0 is level one through frame 3 for
                // level four.
                if (this.carSprite.getFrame() == 0) {
                    this.purchaseLevelOne();
                    return;
                }
                if (this.carSprite.getFrame() == 1) {
                    this.purchaseLevelTwo();
                    return;
                }
                if (this.carSprite.getFrame() == 2) {
                    this.purchaseLevelThree();
                    return;
                }
                if (this.carSprite.getFrame() == 3) {
                    this.purchaseLevelFour();
                }
            }
        }
    }

    private void toggleSound() {
        // Only during play does the icon change: with soundEnabled true it shows frame 0, starts
        // sound and clears the flag; otherwise it shows frame 1, sets the flag and falls through
        // to stop.
        if (GameScreen.subState == 1) {
            if (this.soundEnabled) {
                this.soundFrame = 0;
                this.soundSprite.setFrame(this.soundFrame);
                this.soundPlayer.play();
                this.soundEnabled = false;
                return;
            } else {
                this.soundFrame = 1;
                this.soundEnabled = true;
            }
        }
        // Outside play this only stops sound.
        this.soundPlayer.stop();
    }

    private void exitGame() {
        // Sound is stopped before the midlet exits.
        this.soundPlayer.stop();
        this.midlet.exit();
    }

    void updateBuyButtons() {
        // Only the button for the shown car is refreshed; frame 0 is never touched here because
        // level one's button is set once by resetGame.
        if (GameScreen.levelTwoState != 2
                && this.carSprite.getFrame() == 1) {
            this.buyButtons[1].setFrame(0);
        } else if (this.carSprite.getFrame() == 1) {
            this.buyButtons[1].setFrame(1);
        }
        if (GameScreen.levelThreeState != 3 && this.carSprite.getFrame() == 2) {
            this.buyButtons[2].setFrame(0);
        } else if (this.carSprite.getFrame() == 2) {
            this.buyButtons[2].setFrame(1);
        }
        if (GameScreen.levelFourState != 4 && this.carSprite.getFrame() == 3) {
            this.buyButtons[3].setFrame(0);
        } else if (this.carSprite.getFrame() == 3) {
            this.buyButtons[3].setFrame(1);
        }
    }

    protected final void pointerPressed(final int pX, final int pY) {
        if (this.orientationOk) {
            // Any touch while paused in the menu resumes play before the rest of the checks run.
            if (GameScreen.state == GameScreen.menuState
                    && GameScreen.subState == 0) {
                GameScreen.subState = 1;
            }
            // The left arrow's band is its width from the left edge and its height centred
            // vertically.
            if (GameScreen.subState == 5
                    && pX > 0
                    && pX < this.leftArrow.getWidth()
                    && pY > this.screenHeight / 2
                    - this.leftArrow.getHeight() / 2
                    && pY < this.screenHeight / 2 + this.leftArrow.getHeight() / 2) {
                this.carSprite.prevFrame();
                this.updateBuyButtons();
            } else if (GameScreen.subState == 5
                    && this.screenWidth - this.leftArrow.getWidth() < pX
                    && pX < this.screenWidth
                    && pY > this.screenHeight / 2
                    - this.leftArrow.getHeight() / 2
                    && pY < this.screenHeight / 2 + this.leftArrow.getHeight() / 2) {
                this.carSprite.nextFrame();
                this.updateBuyButtons();
            }
            if (GameScreen.state == GameScreen.menuState
                    && GameScreen.subState == 1) {
                // A touch in the middle band starts sound only while soundFrame is 0.
                if (this.soundFrame == 0 && pY > 50
                        && pY < this.screenHeight - 50) {
                    this.soundPlayer.play();
                }
                // Touching the sound icon toggles it; any other touch records the start point of a
                // possible swipe.
                if (this.soundSprite.getX() <= pX
                        && pX <= this.soundSprite.getX()
                        + this.soundSprite.getWidth()
                        && this.soundSprite.getY() <= pY
                        && pY <= this.soundSprite.getY()
                        + this.soundSprite.getHeight()) {
                    this.toggleSound();
                } else {
                    this.pressX = pX;
                    this.pressY = pY;
                }
                // The checks run in order: the exit corner first, then the bottom banner band,
                // then the top band, and last the play area.
                if (pX > this.screenWidth - ImageUtil.exitImage.getWidth()
                        && pY > this.screenHeight - ImageUtil.exitImage.getHeight()) {
                    GameScreen.subState = 0;
                    this.exitGame();
                } else if (pY >= this.screenHeight - 50
                        + GameScreen.adOffset) {
                    System.out.println("Bottum ADS");
                    this.selection = this.centerIndex + 1;
                    this.handleSelect();
                } else if (pY < 50 - GameScreen.adOffset) {
                    System.out.println("top ADS");
                    this.selection = 0;
                    this.handleSelect();
                } else {
                    // A play-area touch selects index 1, so handleSelect starts the animation
                    // timer.
                    this.selection = 1;
                    this.handleSelect();
                }
                this.requestRedraw();
            } else if (GameScreen.state == GameScreen.optionsState) {
                // In the options state, touches go to MenuScreen.
                this.menuScreen.handlePointerPressed(pX, pY);
            } else if (pY < 50 - GameScreen.adOffset) {
                this.midlet.adAssets.show();
            } else if (pY > this.screenHeight - 50
                    + GameScreen.adOffset
                    && pX < this.screenWidth - ImageUtil.exitImage.getWidth()) {
                this.midlet.adAssets.show();
            } else if (pX > this.screenWidth - ImageUtil.exitImage.getWidth()
                    && pY > this.screenHeight - ImageUtil.exitImage.getHeight()) {
                this.soundPlayer.stop();
                this.midlet.exit();
            }
        }
    }

    private void purchaseLevelOne() {
        // Level one starts only after resetGame has set it to 1; it then loads the map and shows
        // the ready screen.
        if (GameScreen.levelOneState == 1) {
            GameScreen.purchaseLevel = 1;
            this.gameLogic.setMap(LevelMaps.levelOne);
            GameScreen.subState = 2;
        }
    }

    private void purchaseLevelTwo() {
        // A locked level asks the in-app object to initialize and purchase its product; failures
        // are printed and ignored.
        if (GameScreen.levelTwoState != 2) {
            try {
                this.midlet.inApp.initialize(this.midlet);
                this.midlet.inApp.purchase("1227301");
            } catch (Exception ex) {
                System.out.println("Exception in Initialization In app Payment -- - - -" + ex);
            }
        }
        // The state is read again, so the level starts in this call only if it is unlocked by the
        // time the purchase returns; otherwise a later select starts it after unlockLevelTwo has
        // run.
        if (GameScreen.levelTwoState == 2) {
            GameScreen.purchaseLevel = 2;
            this.gameLogic.setMap(LevelMaps.levelTwo);
            GameScreen.subState = 2;
        }
    }

    private void purchaseLevelThree() {
        // Same flow as level two, with marker 3 and the level three map.
        if (GameScreen.levelThreeState != 3) {
            try {
                this.midlet.inApp.initialize(this.midlet);
                this.midlet.inApp.purchase("1227302");
            } catch (Exception ex) {
                System.out.println("Exception in Initialization In app Payment -- - - -" + ex);
            }
        }
        if (GameScreen.levelThreeState == 3) {
            GameScreen.purchaseLevel = 3;
            this.gameLogic.setMap(LevelMaps.levelThree);
            GameScreen.subState = 2;
        }
    }

    private void purchaseLevelFour() {
        // Same flow as level two, with marker 4 and the level four map.
        if (GameScreen.levelFourState != 4) {
            try {
                this.midlet.inApp.initialize(this.midlet);
                this.midlet.inApp.purchase("1227303");
            } catch (Exception ex) {
                System.out.println("Exception in Initialization In app Payment -- - - -" + ex);
            }
        }
        if (GameScreen.levelFourState == 4) {
            GameScreen.purchaseLevel = 4;
            this.gameLogic.setMap(LevelMaps.levelFour);
            GameScreen.subState = 2;
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        if (this.orientationOk) {
            // Menu and options releases are handled here; any other state goes to GameView.
            if (GameScreen.state == GameScreen.menuState || GameScreen.state == GameScreen.optionsState) {
                // Releasing on the exit corner quits at once, before any buy or swipe check.
                if (x > this.screenWidth - ImageUtil.exitImage.getWidth() && y > this.screenHeight - ImageUtil.exitImage.getHeight()) {
                    this.midlet.exit();
                    return;
                }
                // A release inside the buy button of the shown car starts or buys that level; each
                // check also tests the car frame, so only one can match.
                if (GameScreen.subState == 5) {
                    if (this.carSprite.getFrame() == 0 && x > this.buyButtons[0].getX() && x < this.buyButtons[0].getX() + this.buyButtons[0].getWidth() && y > this.buyButtons[0].getY() && y < this.buyButtons[0].getY() + this.buyButtons[0].getHeight()) {
                        this.purchaseLevelOne();
                    }
                    if (this.carSprite.getFrame() == 1 && x > this.buyButtons[1].getX() && x < this.buyButtons[1].getX() + this.buyButtons[1].getWidth() && y > this.buyButtons[1].getY() && y < this.buyButtons[1].getY() + this.buyButtons[1].getHeight()) {
                        this.purchaseLevelTwo();
                    }
                    if (this.carSprite.getFrame() == 2 && x > this.buyButtons[2].getX() && x < this.buyButtons[2].getX() + this.buyButtons[2].getWidth() && y > this.buyButtons[2].getY() && y < this.buyButtons[2].getY() + this.buyButtons[2].getHeight()) {
                        this.purchaseLevelThree();
                    }
                    if (this.carSprite.getFrame() == 3 && x > this.buyButtons[3].getX() && x < this.buyButtons[3].getX() + this.buyButtons[3].getWidth() && y > this.buyButtons[3].getY() && y < this.buyButtons[3].getY() + this.buyButtons[3].getHeight()) {
                        this.purchaseLevelFour();
                    }
                }
                // A swipe is recorded only during play, when the release is off the sound icon and
                // no earlier swipe is pending in swipeDirection.
                if ((this.soundSprite.getX() > x || x > this.soundSprite.getX() + this.soundSprite.getWidth() || this.soundSprite.getY() > y || y > this.soundSprite.getY() + this.soundSprite.getHeight()) && GameScreen.subState == 1 && GameScreen.swipeDirection == 0) {
                    // Example: press at (100, 200) and release at (60, 190) gives swipeLeft 40 and
                    // swipeUp 10, so the up branch picks direction 1, left.
                    if (this.pressX > x) {
                        this.swipedLeft = true;
                        GameScreen.swipeLeft = this.pressX - x;
                    } else {
                        this.swipedRight = true;
                        GameScreen.swipeRight = x - this.pressX;
                    }
                    if (this.pressY > y) {
                        this.swipedUp = true;
                        GameScreen.swipeUp = this.pressY - y;
                    } else {
                        this.swipedDown = true;
                        GameScreen.swipeDown = y - this.pressY;
                    }
                    // the swipe direction follows the axis with the larger movement
                    if (this.swipedUp) {
                        if (this.swipedLeft) {
                            // A tie goes to the horizontal direction because the vertical one
                            // needs a strictly larger distance.
                            if (GameScreen.swipeUp > GameScreen.swipeLeft) {
                                GameScreen.swipeDirection = 3;
                            } else {
                                GameScreen.swipeDirection = 1;
                            }
                        }
                        if (this.swipedRight) {
                            if (GameScreen.swipeUp > GameScreen.swipeRight) {
                                GameScreen.swipeDirection = 3;
                            } else {
                                GameScreen.swipeDirection = 2;
                            }
                        }
                    }
                    if (this.swipedDown) {
                        if (this.swipedLeft) {
                            if (GameScreen.swipeDown > GameScreen.swipeLeft) {
                                GameScreen.swipeDirection = 4;
                            } else {
                                GameScreen.swipeDirection = 1;
                            }
                        }
                        if (this.swipedRight) {
                            if (GameScreen.swipeDown > GameScreen.swipeRight) {
                                GameScreen.swipeDirection = 4;
                            } else {
                                GameScreen.swipeDirection = 2;
                            }
                        }
                    }
                }
            } else {
                // In the game state, releases are handed to GameView.
                this.gameView.handlePointerReleased(x, y);
            }
        }
    }

    public static void unlockLevelTwo() {
        // The stored value equals the level number, which is what resetGame checks to show this
        // level as unlocked.
        GameScreen.levelTwoState = 2;
        Storage.save("LevelRms2", GameScreen.levelTwoState + "");
    }

    public static void unlockLevelThree() {
        // Stores 3, the value resetGame treats as level three unlocked.
        GameScreen.levelThreeState = 3;
        Storage.save("LevelRms3", GameScreen.levelThreeState + "");
    }

    public static void unlockLevelFour() {
        // Stores 4, the value resetGame treats as level four unlocked.
        GameScreen.levelFourState = 4;
        Storage.save("LevelRms4", GameScreen.levelFourState + "");
    }

    protected final void pointerDragged(final int x, final int y) {
    }
}
