/*
 * Reads the crop options from the starting Intent, applies them to the CropImageView, and decodes
 * the source image into it. The Crop button then writes the window's part as a JPEG into a new
 * file in the app's files dir. Every way out passes through finishWith, which puts a
 * CropImage.ActivityResult under EXTRA_RESULT so the caller can read it with
 * CropImage.getActivityResult. The view's ratio and fixed-ratio options are set before the bitmap
 * because setImageBitmap places the starting window from them.
 */
package quavatec.lock.screen.animal.ImageCropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import quavatec.lock.screen.animal.R;

/**
 * The crop screen that CropImage.ActivityBuilder starts. It shows the picked image under the crop
 * window, and the Crop button saves the window's part as a JPEG in the app's files dir.
 */
public class CropImageActivity extends AppCompatActivity {

    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        // When an extra is missing, the defaults are guidelines OFF, ratio 1:1, ratio not fixed
        // and multi-touch on, which match the view's own field defaults.
        Intent intent = getIntent();
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        cropImageView.setGuidelines(guidelines == null ? CropImageView.Guidelines.OFF : guidelines);
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        cropImageView.setFixedAspectRatio(intent.getBooleanExtra(CropImage.EXTRA_FIXED_ASPECT, false));
        cropImageView.setMultiTouchEnabled(intent.getBooleanExtra(CropImage.EXTRA_MULTI_TOUCH, true));

        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                // A stream that cannot be decoded gives a null bitmap, not an exception, so the
                // next check turns it into an IOException and it takes the same error path as a
                // failed open.
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + source);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // finishWith ends the activity, and the return keeps the Crop button from being wired
            // for an image that never loaded.
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndFinish();
            }
        });
    }

    /** Writes the cropped part to a new file and returns its Uri, or the error with code 204. */
    private void cropAndFinish() {
        // Each crop gets a file named by the current time in milliseconds, so earlier crops stay
        // on disk.
        File file = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream before RESULT_OK is sent, so the file is
            // complete when the caller opens the Uri.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        finishWith(RESULT_OK, Uri.fromFile(file), null);
    }

    /**
     * The result is always wrapped, even on success with a null error, so getActivityResult finds
     * an ActivityResult for every code sent from here.
     */
    private void finishWith(int resultCode, Uri uri, Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(uri, error));
        setResult(resultCode, data);
        finish();
    }
}
