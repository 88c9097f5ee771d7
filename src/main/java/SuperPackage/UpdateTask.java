package SuperPackage;

import java.util.TimerTask;

/**
 * Runs every GameScreen.timerPeriod ms and moves on from the timed screens: the ready image to
 * play after about 1.5 s, the win screen to the score view after about 2 s.
 */
final class UpdateTask extends TimerTask {

    private final GameScreen game;
    private int shownSubState;
    private int runs;

    UpdateTask(final GameScreen game) {
        this.game = game;
        this.shownSubState = -1;
    }

    public final void run() {
        // runs counts how many times in a row this subState has been seen.
        if (GameScreen.subState != this.shownSubState) {
            this.shownSubState = GameScreen.subState;
            this.runs = 0;
        }
        ++this.runs;
        if (GameScreen.state == GameScreen.menuState) {
            if (this.shownSubState == 2 && this.runs * GameScreen.timerPeriod >= 1500) {
                GameScreen.subState = 1;
                this.game.gameLogic.babePlayer.startAnimation();
            } else if (this.shownSubState == 4 && this.runs * GameScreen.timerPeriod >= 2000) {
                GameScreen.state = GameScreen.gameState;
            }
        }
    }
}
