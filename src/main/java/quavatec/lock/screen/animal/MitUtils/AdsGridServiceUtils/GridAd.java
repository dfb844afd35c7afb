/*
 * Holds one grid ad's name, package name and icon URL, each defaulting to an empty string. The
 * static list is set by whichever loader parsed a response last, and it points at that loader's
 * own list.
 */
package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class GridAd {
    public static ArrayList<GridAd> ads = new ArrayList<>();

    public static ArrayList<GridAd> getAds() {
        return ads;
    }

    public static void setAds(ArrayList<GridAd> ads) {
        GridAd.ads = ads;
    }

    String name = "", packageName = "", icon = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
