package quavatec.lock.screen.animal.MitUtils.buttons;

/**
 * These extensions include the leading dot and are added to every theme asset name. They are
 * static and not final, so changing them affects every later lookup.
 */
public class ImageFormats {

    /*Current theme file extension*/
    public static String jpgExtension = ".jpg";
    public static String pngExtension = ".png";
}
