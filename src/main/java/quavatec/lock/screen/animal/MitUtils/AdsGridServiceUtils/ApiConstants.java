/*
 * Shared strings for the grid ad loaders: the ad request path, form parameter names, ad type codes
 * and the form-encoded content type. The loaders POST to a base URL that comes from native code.
 */
package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

public class ApiConstants {

    /**
     * Not read anywhere in the app.
     */
    public  static final String APP_ID = "YOUR_APP_ID";
    public static final String GET_AD_PATH = "getad.php";
    public static final String PARAM_PACKAGE_NAME = "packagename";
    public static final String PARAM_AD_TYPE = "adtype";
    /**
     * GridAdsLoader asks for type 1 and GridAdsLoaderAlt for type 4. The loaders here send neither
     * 2 nor 3.
     */
    public static final String AD_TYPE_1 = "1";
    public static final String AD_TYPE_2 = "2";
    public static final String AD_TYPE_3 = "3";
    public static final String AD_TYPE_4 = "4";
    public static final String PARAM_FROM_PACKAGE = "frompackagename";
    public static final String PARAM_CLICKED_PACKAGE = "clickedpackagename";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";

}
