package SuperPackage;

import javax.microedition.lcdui.Image;

/**
 * Image scaling and the exit icon that GameScreen draws in the bottom-right corner.
 */
public final class ImageUtil {

    public static Image exitImage;

    static {
        try {
            ImageUtil.exitImage = Image.createImage("/res/exit.png");
        } catch (Exception e) {
            System.out.println("Exception in load exit image" + e);
        }
    }

    /**
     * Each pixel comes from the nearest source pixel, alpha included.
     */
    public static Image resize(final Image source, final int width, final int height) {
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();
        final int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                pixels[y * width + x] = sourcePixels[y * sourceHeight / height * sourceWidth
                        + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
