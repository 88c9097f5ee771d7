package unnamed;

import java.util.TimerTask;

/**
 * Animation task for the baby character (Babe)
 */
final class BabeAnimationTask extends TimerTask {
    private BabePlayer player;

    /**
     * Constructor for Babe animation task
     * @param player The BabePlayer instance to animate
     */
    BabeAnimationTask(BabePlayer player) {
        this.player = player;
    }

    /**
     * Animation frame update for Babe
     */
    public final void run() {
        // Runs on the timer thread. nextFrame wraps from the last frame to the first, so the
        // frames cycle for as long as the timer runs.
        player.babeSprite.nextFrame();
    }
}
