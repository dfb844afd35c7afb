/*
 * Static, process-wide tables: a shared bitmap list, share text built from the package id, ordered
 * frame icon drawables and font asset paths, and six pairs of index-aligned coordinate arrays.
 * Nothing here computes anything; other code indexes into these arrays, so the order of entries is
 * part of the contract.
 */
package quavatec.lock.screen.animal.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;

import quavatec.lock.screen.animal.R;

public class AppConstants
{
    /**
     * Mutable static list held for the life of the process; any bitmap added stays in memory until
     * code removes it.
     */
    public static ArrayList<Bitmap> cachedBitmaps = new ArrayList<>();

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static final String PACKAGE_NAME = "quavatec.lock.screen.animal";

    public static String CREATED_VIA_TEXT = "Created via - https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

    /**
     * Twenty-two drawable ids in index order; a stored index picks one, so inserting an entry
     * shifts the meaning of every later index.
     */
    public static Integer[] FRAME_ICON_IDS = new Integer[]{

            R.drawable.icon_frame1,
            R.drawable.icon_frame2,
            R.drawable.icon_frame3,
            R.drawable.icon_frame4,
            R.drawable.icon_frame5,
            R.drawable.icon_frame6,
            R.drawable.icon_frame7,
            R.drawable.icon_frame8,
            R.drawable.icon_frame9,
            R.drawable.icon_frame10,
            R.drawable.icon_frame11,
            R.drawable.icon_frame12,
            R.drawable.icon_frame13,
            R.drawable.icon_frame14,
            R.drawable.icon_frame15,
            R.drawable.icon_frame16,
            R.drawable.icon_frame17,
            R.drawable.icon_frame18,
            R.drawable.icon_frame19,
            R.drawable.icon_frame20,
            R.drawable.icon_frame21,
            R.drawable.icon_frame22,

    };

    /**
     * Twenty asset-relative paths; several contain spaces and mixed case, and asset lookup needs
     * the exact file names.
     */
    public static String[] FONT_PATHS = new String[]{

            "fonts/Typo_Round_Light_Demo.otf",
            "fonts/Baumans-Regular.ttf",
            "fonts/Attic.ttf",
            "fonts/Background noise.ttf",
            "fonts/Coffee Written.otf",
            "fonts/Delicious Choice.ttf",
            "fonts/downtown.ttf",
            "fonts/Existence-Light.otf",
            "fonts/journal.ttf",
            "fonts/Julee-Regular.ttf",
            "fonts/Karmakooma.ttf",
            "fonts/Megapolitan Jakarta-thin.ttf",
            "fonts/miama.otf",
            "fonts/Pacifico.ttf",
            "fonts/Prida01.otf",
            "fonts/RomanUncialModern.ttf",
            "fonts/Ruler Stencil Regular.ttf",
            "fonts/Synonym Blank.ttf",
            "fonts/Thempo New St.ttf",
            "fonts/Windsong.ttf",
    };

    /**
     * Each x/y pair gives ten points matched by index. Sets 1 to 3 place the same ten-point ring
     * shape at three sizes, e.g. point 0 is (129,383), (110,308) and (197,564).
     */
    public static int[] xPositions1 = {129, 292, 457, 554, 552, 457, 292, 129, 32, 34};
    public static int[] yPositions1 = {383, 333, 383, 521, 692, 828, 876, 828, 692, 521};

    public static int[] xPositions2 = {110, 234, 356, 429, 427, 356, 234, 110, 37, 39};
    public static int[] yPositions2 = {308, 268, 308, 412, 540, 642, 678, 642, 540, 412};

    public static int[] xPositions3 = {197, 444, 688, 834, 831, 688, 444, 197, 51, 54};
    public static int[] yPositions3 = {564, 484, 564, 771, 1028, 1232, 1304, 1232, 1028, 771};

    /**
     * Sets 4 to 6 put point 0 alone below the rest, then points 1-4, 5-7 and 8-9 in rows sharing
     * one y value, e.g. 339, 510 and 681 in set 4.
     */
    public static int[] xPositions4 = {287, 27, 204, 375, 547, 110, 287, 458, 197, 373};
    public static int[] yPositions4 = {863, 339, 339, 339, 339, 510, 510, 510, 681, 681};

    public static int[] xPositions5 = {257, 32, 185, 333, 482, 104, 257, 405, 179, 332};
    public static int[] yPositions5 = {669, 262, 262, 262, 262, 390, 390, 390, 518, 518};

    public static int[] xPositions6 = {431, 52, 310, 560, 811, 173, 431, 681, 300, 558};
    public static int[] yPositions6 = {1257, 516, 516, 516, 516, 756, 756, 756, 1016, 1016};
}
