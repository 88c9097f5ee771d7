package SuperPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import standin.AdServer;

/**
 * Starts the real MIDlet in MicroEmulator, in this JVM, with the stand-in ad server up: once, and
 * again after a test has made it exit. What the program prints is kept for the tests.
 */
final class Emulator {

    static final String[] ARGS = { "--appclassloader", "system", "--resizableDevice", "240", "320",
            "--rms", "memory", "SuperPackage.ApplicationMidlet", "--propertiesjad", "game.jad" };
    static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    static int stateAtStart;

    static synchronized ApplicationMidlet midlet() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet)) {
            if (output.size() == 0) {
                final PrintStream out = System.out;
                System.setOut(new PrintStream(new OutputStream() {
                    public void write(final int b) {
                        out.write(b);
                        synchronized (output) {
                            output.write(b);
                        }
                    }
                }, true));
                AdServer.start(18090, new File("stubs/ads"));
            }
            Headless.main(ARGS);
            stateAtStart = GameScreen.state;
        }
        return (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static GameScreen screen() throws Exception {
        final Display display = Display.getDisplay(midlet());
        waitUntil(() -> display.getCurrent() != null);
        return (GameScreen) display.getCurrent();
    }

    static String output() {
        synchronized (output) {
            return output.toString();
        }
    }

    /** Waits up to 5 s; false when the condition never held. */
    static boolean waitUntil(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); ++i) {
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }

    /**
     * The emulator paints the canvas all the time on its own thread; this draws one more frame, to
     * look at. It must not be called during play: two renders at once place the objects wrongly.
     */
    static Image paint(final GameScreen screen) {
        final Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        return image;
    }

    static void tap(final GameScreen screen, final int x, final int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    /** Car selection, then fire: level one shows ready, then play, and the first frames place it. */
    static void playLevelOne(final GameScreen screen) throws Exception {
        screen.resetGame();
        screen.keyPressed(-5);
        waitUntil(() -> GameScreen.subState == 1);
        Thread.sleep(100);
    }

    static Object field(final Object owner, final String name) throws Exception {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Sprite sprite(final Object owner, final String name) throws Exception {
        return (Sprite) field(owner, name);
    }
}
