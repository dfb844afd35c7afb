/*
 * Static typed wrappers over the app's default SharedPreferences, plus the key strings used with
 * them. Each put method opens the default preferences, edits one key and calls apply; each get
 * method returns the stored value, or the caller's default when the key is absent.
 * BackgroundBuilder reads the background and blur keys here to decide what to draw.
 */
package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper
{
    //region Preference Keys

    public static final String PRF_SEL_NORMAL_PIN_IMG_SHAPE_POSITION = "prf_sel_normal_pin_img_shape_position";
    /**
     * These strings are the stored key names: renaming one makes values saved under the old string
     * unreadable, and reading a key with a getter of another type than it was written with throws
     * ClassCastException.
     */
    public static final String PRF_SEL_PRESSED_PIN_IMG_SHAPE_POSITION = "prf_sel_pressed_pin_img_shape_position";

    public static final String PRF_IS_SET_DATETIME = "prf_is_set_datetime";
    public static final String PRF_SET_DATE_FONT_NAME = "prf_set_date_font_name";
    public static final String PRF_SET_COLOR_CODE = "prf_set_color_code";
    /**
     * Stored as an int and read with getInt. The default is position 0.
     */
    public static final String PRF_BACKGROUND_IMG_POSITION = "prf_background_img_position";
    /**
     * Read with getInt and passed to eraseColor, so it holds a packed ARGB int.
     */
    public static final String PRF_BACKGROUND_IMG_COLOR = "prf_background_img_color";
    public static final String PRF_IS_SET_BACKGROUND = "prf_is_set_background";
    /**
     * Background source flags; BackgroundBuilder checks gallery first, then color, then
     * background, and uses the bundled image when none is true.
     */
    public static final String PRF_IS_SET_GALLERY = "prf_is_set_gallery";
    public static final String PRF_IS_SET_BGCOLOR = "prf_is_set_bgcolor";
    /**
     * Kept as a string and turned back into a Uri with Uri.parse.
     */
    public static final String PRF_SELECTED_GALLERY_IMG_URI = "prf_selected_gallery_img_uri";
    public static final String PRF_SET_DIS_LOCK_NAME = "prf_set_dis_lock_name";
    public static final String PRF_SET_NAME_FONT_STYLE = "prf_set_name_font_style";
    public static final String PRF_SET_NAME_COLOR = "prf_set_name_color";
    public static final String PRF_PHOTO_PATTERN_STYLE = "prf_photo_pattern_style";
    public static final String PRF_BUTTON_PATTERN_STYLE = "prf_button_pattern_style";
    public static final String PRF_SHAPE_PATTERN_STYLE = "prf_shape_pattern_style";
    public static final String PRF_PATTERN_LOCK_SHAPE = "prf_pattern_lock_shape";
    public static final String PRF_PATTERN_LOCK_BUTTON = "prf_pattern_lock_button";
    public static final String PRF_SELECTED_URI_NORMAL = "prf_selected_uri_normal";
    public static final String PRF_SELECTED_URI_PRESSED = "prf_selected_uri_pressed";
    public static final String PRF_SELECTED_PATTERNLOCK_SHAPE_POSITION = "prf_selected_patternlock_shape_position";
    public static final String PRF_SELECTED_PATTERNLOCK_BUTTON_POSITION = "prf_selected_patternlock_button_position";

    public static final String PRF_SEL_PATTERN_NORMAL_IMG_SHAPE_POSITION = "prf_sel_pattern_normal_img_shape_position";
    public static final String PRF_SEL_PATTERN_PRESSED_IMG_SHAPE_POSITION = "prf_sel_pattern_pressed_img_shape_position";

    public static final String PRF_SET_SHAPE_PATTERN_LOCK = "prf_set_shape_pattern_lock";
    public static final String PRF_SELECTED_FRAME_POSITION = "prf_selected_frame_position";
    public static final String PRF_SET_BUTTON_PATTERN_LOCK = "prf_set_button_pattern_lock";
    public static final String PRF_SET_PHOTO_PATTERN_LOCK = "prf_set_photo_pattern_lock";
    public static final String PRF_SET_FORGET_PASSWORD = "prf_set_forget_password";
    /**
     * Read as an int with default 0; 0 leaves images unblurred and a positive value becomes the
     * blur radius, which the blur intrinsic limits to 25.
     */
    public static final String PRF_SET_FRAME_BLUR_RADIUS = "prf_set_frame_blur_radius";
    public static final String PRF_SELECTED_URI = "prf_selected_uri";
    public static final String PRF_IS_SET_URI = "prf_is_set_uri";
    public static final String PRF_IS_SET_FRAME_LOCK = "prf_is_set_frame_lock";
    public static final String PRF_IS_SET_SLIDE_LOCK = "prf_is_set_slide_lock";
    public static final String PRF_IS_SET_LOCK = "prf_is_set_lock";
    public static final String PRF_IS_POLYGON_IMAGE_SELECTED = "prf_is_polygon_image_selected";
    public static final String PRF_IS_ROUND_IMAGE_SELECTED = "prf_is_round_image_selected";

    public static final String PRF_SET_PIN = "prf_set_pin";
    public static final String PRF_IS_SET_SHAPE_PIN_LOCK = "prf_is_set_shape_pin_lock";
    public static final String PRF_IS_SET_BUTTON_PIN_LOCK = "prf_is_set_button_pin_lock";
    public static final String PRF_SET_REGULAR_PIN_LOCK = "prf_set_regular_pin_lock";
    public static final String PRF_SET_PIN_CODE = "prf_set_pin_code";
    public static final String PRF_SELECTED_PINLOCK_SHAPE_POSITION = "prf_selected_pinlock_shape_position";
    public static final String PRF_SELECTED_PINLOCK_BUTTON_POSITION = "prf_selected_pinlock_button_position";

    public static final String PRF_SET_ROUND_SHAPE_PIN_LOCK = "prf_set_round_shape_pin_lock";
    public static final String PRF_SELECTED_ROUNDPINLOCK_SHAPE_POSITION = "prf_selected_roundpinlock_shape_position";
    public static final String PRF_SET_ROUND_PIN_CODE = "prf_set_round_pin_code";

    public static final String PRF_SET_POLYGON_SHAPE_PIN_LOCK = "prf_set_polygon_shape_pin_lock";
    public static final String PRF_SELECTED_POLYGONPINLOCK_SHAPE_POSITION = "prf_selected_polygonpinlock_shape_position";
    public static final String PRF_SET_POLYGON_PIN_CODE = "prf_set_polygon_pin_code";

    public static final String PRF_PIN_LOCK_PHOTO = "prf_pin_lock_photo";
    public static final String PRF_SET_PHOTO_PIN_CODE = "prf_set_photo_pin_code";
    public static final String PRF_SELECTED_URI_NORMAL_PIN = "prf_selected_uri_normal_pin";
    public static final String PRF_SELECTED_URI_PRESSED_PIN = "prf_selected_uri_pressed_pin";

    //endregion

    public static boolean preferencesLoaded = false;

    /**
     * apply makes the value visible to a later getString at once, while the disk write happens in
     * the background and can be lost if the process dies first.
     */
    public static void putString(Context context, String key, String value)
    {
        // Looked up on each call; the platform caches the instance, so repeated lookups are cheap.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * defaultValue is returned only when the key is absent, not when it holds an empty string.
     */
    public static String getString(Context context, String key, String defaultValue)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Same queued apply write as putString.
     */
    public static void putInt(Context context, String key, int value)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Callers here pass 0 as the default, which means a transparent color or no blur.
     */
    public static int getInt(Context context, String key, int defaultValue)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * BackgroundBuilder passes false, so unset source flags fall through to the bundled image.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getBoolean(key, defaultValue);
    }

}
