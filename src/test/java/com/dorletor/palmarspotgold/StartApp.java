/*
 * launch builds the named activity through Robolectric's full setup. find walks the view tree
 * depth first for the first view of a type, and shot draws a view into a PNG. The steps depend on
 * each other in order: the main screen exists only if the tap started it, and its dialog only if
 * it showed one. The class's native graphics mode is what lets drawing produce real pixels.
 */
package com.dorletor.palmarspotgold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric, the app's host, launches the manifest's launcher, types the
 * account (system property "account"), taps 登录, launches the activity the app asked for and writes
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity login = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An unset property types the empty string.
        find(login.getWindow().getDecorView(), EditText.class).setText(System.getProperty("account", ""));
        shot(login.getWindow().getDecorView(), "1-login");
        find(login.getWindow().getDecorView(), Button.class).performClick();
        // getNextStartedActivity gives null if the tap started nothing, and launch then throws.
        Activity main = launch(shadowOf(login).getNextStartedActivity());
        shot(main.getWindow().getDecorView(), "2-main");
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3-dialog");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the screen is resumed and
        // visible before the shot.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the condition ends the loop at once for leaf views; a ViewGroup
        // itself can also match above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void shot(View view, String name) throws Exception {
        // A view with zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless and ignores the quality of 100; the stream closes even if compress
            // fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
