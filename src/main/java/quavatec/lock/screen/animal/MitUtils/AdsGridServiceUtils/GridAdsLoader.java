/*
 * Fetches a list of apps, each with a name, package and icon URL, from a remote server and hands
 * it to a listener. The constructor gets the server base URL from native code and takes the
 * activity as listener if it implements GridAdsListener. It then calls start() when connected.
 * start() reports a new install once, then POSTs a request for ads of type 1. The Volley response
 * goes to parseAds, which appends each entry to this loader's list, publishes that list in
 * GridAd.ads and calls notifyListener. reportClick sends a separate click count at any time.
 */
package quavatec.lock.screen.animal.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quavatec.lock.screen.animal.MitUtils.LoadMakSekure;
import quavatec.lock.screen.animal.utils.ConnectivityReceiver;

public class GridAdsLoader {

    /**
     * Public, so callers may also assign it directly. It must be non-null by the time a
     * successful, non-empty ads response arrives.
     */
    public GridAdsListener listener;
    Activity activity;
    private LoadMakSekure secureLoader;
    /**
     * Never cleared, so each successful response adds to the same list. Calling start() a second
     * time appends the entries again after the first set.
     */
    private ArrayList<GridAd> ads;
    /**
     * Holds the last parsed value of the response's "success" field. It stays 0 until a response
     * carrying that field is read.
     */
    private int successCode = 0;
    private String lastResponse = "";
    /**
     * GridAdsLoaderAlt uses the same key in the same preferences file, so whichever loader runs
     * first on a device marks the install for both.
     */
    private static String installPrefKey = "install_pref";
    private String clickedPackage = "", serverUrl = "";

    public GridAdsLoader(Activity activity) {
        this.activity = activity;
        secureLoader=new LoadMakSekure(this.activity);
        serverUrl= secureLoader.QuavatecAdsService();
        ads = new ArrayList<>();
        setListener(listener);
        // If the activity does not implement the interface, setListener must be called before the
        // ads response arrives. Volley delivers responses on the main thread, so calling it right
        // after construction from main-thread code is in time.
        if (this.activity instanceof GridAdsListener) {
            listener = (GridAdsListener) this.activity;
        }
        // When offline nothing is sent, and the caller can call start() later.
        if (ConnectivityReceiver.isConnected()) {
            start();
        }
    }

    public void setListener(GridAdsListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Returns the flag as it was before this call, so it is false only the first time on a
        // device, counting both loaders.
        boolean alreadyInstalled = checkFirstInstall();
        if (!alreadyInstalled) {
            updateDownloadCount();
        }
        fetchAds();
    }

    private boolean checkFirstInstall() {
        // The preferences file is named after the package; RewardPrefs uses the same file with its
        // own keys.
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = preferences.getBoolean(installPrefKey, false);
        if (!installed) {
            preferences.edit().putBoolean(installPrefKey, true).apply();
        }
        return installed;
    }

    private void notifyListener() {
        // Notifies only for a success code of 1 with at least one ad. A failed request, a
        // "success" value other than 1, or an empty "data" array leaves the listener uncalled.
        boolean notify = successCode == 1 && ads.size() > 0;
        if (notify && ads != null) {
            listener.onGridAdsLoaded(ads);
        }
    }

    private void fetchAds() {
        try {
            // The base URL is joined with no separator, so it must already end in one.
            String adsUrl = serverUrl + ApiConstants.GET_AD_PATH;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, adsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    parseAds(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("Error Grid Ads",   "==>" + volleyError.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // The body is form-encoded, and for POST requests Volley builds it from
                    // getParams().
                    return ApiConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(ApiConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    // Type 1 is the only difference from GridAdsLoaderAlt's request, which asks
                    // for type 4.
                    params.put(ApiConstants.PARAM_AD_TYPE, ApiConstants.AD_TYPE_1);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects an object with an int "success" and, when that is 1, a "data" array of objects with
     * "app_name", "package_name" and "app_icon" strings.
     */
    private void parseAds(String json) {
        try {
            JSONObject mainObject = new JSONObject(json);

            // If "success" is missing or not a number, getInt throws. successCode then keeps its
            // previous value, which is 0 at first, so no listener call follows.
            this.successCode = mainObject.getInt("success");
            if (this.successCode == 1) {
                JSONArray dataArray = mainObject.getJSONArray("data");

                // An entry missing any of the three fields throws and ends the loop, but entries
                // already added stay. For example, with five entries where the third lacks
                // "app_icon", two ads are kept and still delivered.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    String name = object.getString("app_name");
                    String packageName = object.getString("package_name");
                    String icon = object.getString("app_icon");
                    GridAd ad = new GridAd();
                    ad.setName(name);
                    ad.setPackageName(packageName);
                    ad.setIcon(icon);
                    ads.add(ad);
                    // Publishes this loader's list object itself, so later appends by this loader
                    // show up in GridAd.ads too.
                    GridAd.setAds(ads);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both a good parse and a JSON error; notifyListener's own check decides
        // whether the listener is called.
        notifyListener();
    }

    /**
     * Sent only from the first start() on a device. The install flag is saved before this request
     * goes out and errors are ignored, so a failed report is never retried.
     */
    private void updateDownloadCount() {
        try {
            String adsUrl = serverUrl + "updatedownloadcount.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, adsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The response is stored but never read.
                    lastResponse = s;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return ApiConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(ApiConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a click to updatecount.php, sending this app's package as the source and the given
     * package as the clicked one. Failures are ignored.
     */
    public void reportClick(String packageName) {
        // getParams() reads the argument, not this field, so each queued request keeps its own
        // package.
        clickedPackage = packageName;

        try {
            String adsUrl = serverUrl + "updatecount.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, adsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    lastResponse = s;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return ApiConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(ApiConstants.PARAM_FROM_PACKAGE, activity.getPackageName());
                    params.put(ApiConstants.PARAM_CLICKED_PACKAGE, packageName);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface GridAdsListener {
        void onGridAdsLoaded(ArrayList<GridAd> ads);
    }
}
