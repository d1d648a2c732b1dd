/*
 * Boots the app the way a launcher would and records what appears. The HTTP backend from
 * TestSupport is started first. The launcher activity is then looked up through the package
 * manager and built. The main looper is pumped for five seconds so replies arriving on network
 * threads reach the UI. Afterwards the visible texts and the latest toast are printed, and the
 * window is rendered at 480×800 into target/screen.png before the backend stops.
 */
package com.peltenor.dailyvoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (README): the backend stand-in
 * serves, the manifest's launcher activity opens, then the texts on its screen are printed and a
 * picture of the window is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        CloseGuard.setEnabled(false); // as on a user's device, where it only reports to developers
        HttpServer backend = TestSupport.startBackend();
        // Limiting the intent to the app's own package makes the query return the manifest's
        // launcher entry; the first match is taken.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // One draw is needed so that list rows request their images.
        TestSupport.draw(activity);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        // The looper is idled every 50 ms for 5 s of wall time, because a single idle would not
        // wait for answers coming from other threads.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + ((TextView) toast.getView().findViewById(R.id.text)).getText());
        }
        // The decor view is measured and laid out at exactly 480×800, the size of the bitmap, so
        // the drawn window fills the picture.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
        // The backend stops with no delay.
        backend.stop(0);
    }

    /**
     * Walks the view tree depth first and prints each shown, non-empty TextView; buttons and edit
     * fields count too, since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
