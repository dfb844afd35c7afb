/*
 * Resolves the activity to start, either the app's launcher activity from the package manager or
 * the class named by the system property "screen", and runs it through Robolectric's full
 * lifecycle. It then lays out the window's decor view at 1080 by 1920 pixels, draws it into a
 * bitmap and writes that bitmap as a PNG. Native graphics mode makes the draw produce real pixels.
 */
package quavatec.lock.screen.animal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the manifest's launcher activity (or the class named by
 * -Dscreen=...) under Robolectric, and writes a PNG of its screen to target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        // An empty default means no property was given, and that case falls to the launcher
        // lookup.
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            // The intent is limited to the app's own package so that resolveActivity matches only
            // this app's launcher; if nothing matches it returns null and the next step throws.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            screen = launcher.activityInfo.name;
        } else {
            intent = new Intent();
        }
        // Class.forName fails on an unknown name and asSubclass fails when the class is not an
        // Activity, so a mistyped property ends the test here.
        Class<? extends Activity> type = Class.forName(screen).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the size whatever the content wants; measure and layout must come
        // before draw, or the views keep zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name uses the simple class name, for example screen-MainActivity.png; the target
        // directory must already exist or the stream cannot open.
        File png = new File("target", "screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen + "; its screen is in " + png.getAbsolutePath());
    }
}
