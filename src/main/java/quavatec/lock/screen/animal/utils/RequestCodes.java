/*
 * Fixed integers: three distinct request codes so one result handler can tell its sources apart,
 * and two size values of 13.
 */
package quavatec.lock.screen.animal.utils;

public class RequestCodes
{
    public static final int REQUEST_CODE_PERMISSION = 1001;
    public static final int REQUEST_CODE_PICK_IMAGE = 1002;
    public static final int REQUEST_CODE_CROP = 1003;

    public static final int PATTERN_SIZE = 13;
    public static final int PIN_SIZE = 13;
}
