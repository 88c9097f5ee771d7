package SuperPackage;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's short MIDI tune in a loop.
 */
final class SoundPlayer {

    Player player;

    void play() {
        try {
            if (this.player == null) {
                this.player = Manager.createPlayer(
                        this.getClass().getResourceAsStream("/sound/tune.mid"), "audio/midi");
                this.player.setLoopCount(-1);
            }
            this.player.start();
        } catch (Exception e) {
            System.out.println("Exception in play sound" + e);
        }
    }

    /**
     * Does nothing unless the tune is playing, so it can be called on every frame.
     */
    void stop() {
        if (this.player != null && this.player.getState() == Player.STARTED) {
            try {
                this.player.stop();
            } catch (Exception e) {
                System.out.println("Exception in stop sound" + e);
            }
        }
    }
}
