package unnamed;

/**
 * The four levels, 8 rows of 9 columns each. Tile codes as in LevelRenderer: 1 player, 2 run
 * object, 3 and 30 to 33 heavy objects, 4 light object, 5 baby. Every level holds each heavy code
 * once, so no heavy sprite keeps the place it had in another level.
 */
public final class LevelMaps {

    /**
     * Right collects the baby and pushes the light object against the heavy object, then up reaches
     * the run object. Up first stops under the top-left heavy object, and right from there also
     * wins.
     */
    public static int[][] levelOne = {
        { 3, 0, 0, 0, 0, 0, 0, 0, 31 },
        { 0, 0, 0, 0, 0, 0, 2, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 1, 0, 5, 0, 4, 0, 0, 0, 30 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 32, 0, 0, 0, 0, 0, 33 },
    };

    /** Up, right past the baby, up. */
    public static int[][] levelTwo = {
        { 0, 0, 33, 0, 0, 0, 2, 0, 0 },
        { 0, 30, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 5, 0, 0, 3, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 32, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 1, 0, 0, 4, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 31, 0 },
    };

    /** Down past the baby, left, down. */
    public static int[][] levelThree = {
        { 0, 0, 0, 0, 1, 0, 0, 0, 4 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 5, 0, 0, 32, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 30, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 3, 0, 0, 0, 0 },
        { 0, 2, 0, 0, 0, 0, 0, 0, 0 },
        { 33, 0, 0, 0, 0, 0, 0, 0, 31 },
    };

    /** Left pushes the light object against the heavy object, up past the baby, right. */
    public static int[][] levelFour = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 33 },
        { 0, 31, 0, 30, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 2, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 5, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 32, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 3, 0, 0, 0, 4, 0, 0, 1 },
    };
}
