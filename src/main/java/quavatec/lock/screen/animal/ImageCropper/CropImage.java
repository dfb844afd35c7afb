package quavatec.lock.screen.animal.ImageCropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 * Entry point of the app's own image cropper: activity(uri) builds the request that opens
 * CropImageActivity, and getActivityResult(data) reads back what that screen returned.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_FIXED_ASPECT = "crop_fixed_aspect";
    static final String EXTRA_MULTI_TOUCH = "crop_multi_touch";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    /** Starts a crop request for the image at source. */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The result that the crop screen put in data, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getSerializableExtra(EXTRA_RESULT);
    }

    /** Collects the crop screen's options in the Intent that start() sends. */
    public static final class ActivityBuilder {

        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra(EXTRA_SOURCE, source);
        }

        /** Whether the 3x3 guidelines are drawn inside the crop window. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /** Multi-touch: when true a two-finger pinch resizes the crop window. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouch) {
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouch);
            return this;
        }

        /** The aspect ratio x:y that the crop window keeps while the ratio is fixed. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        /** Fixed aspect ratio: when true the crop window keeps the ratio given to setAspectRatio. */
        public ActivityBuilder setFixAspectRatio(boolean fixedAspectRatio) {
            intent.putExtra(EXTRA_FIXED_ASPECT, fixedAspectRatio);
            return this;
        }

        /** Opens the crop screen; its result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the crop screen returns: the cropped file's Uri, or the error that stopped it. */
    public static final class ActivityResult implements Serializable {

        private final String uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri == null ? null : uri.toString();
            this.error = error;
        }

        /** The Uri of the cropped image file, or null when cropping failed. */
        public Uri getUri() {
            return uri == null ? null : Uri.parse(uri);
        }

        /** The error that stopped cropping, or null. */
        public Exception getError() {
            return error;
        }
    }
}
