/*
 * Starts the app's activities under Robolectric and drives the main looper so that work posted
 * from background threads, such as HTTP replies and ad events, actually runs. A test should check
 * results only after run() or await(), because nothing posted to the main thread executes
 * otherwise.
 */
package com.zenrezo.aiad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrezo.aiad.ui.activity.H5HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** What the tests and the start share: the launcher from the manifest, and waiting for the app's work. */
final class Host {

    /**
     * Builds the manifest's launcher activity with its own launch intent and takes it through
     * setup(); a manifest with no launcher gives a null intent and a NullPointerException.
     */
    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
    }

    /** The H5 home on a device with external storage, as initPermissions() expects of a phone. */
    static ActivityController<H5HomeActivity> h5(Intent intent) {
        // Added before setup(), so the storage already exists when the activity is created.
        ShadowEnvironment.addExternalDir("sdcard");
        return Robolectric.buildActivity(H5HomeActivity.class, intent).setup();
    }

    static H5HomeActivity h5(String url) {
        return h5(new Intent().putExtra("url", url)).get();
    }

    static WebView webView(H5HomeActivity activity) {
        ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        return (WebView) parent.getChildAt(0);
    }

    /** Plays the main looper while background work (requests, timers) goes on, for up to ms. */
    static void run(long ms, BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 20 ms, then runs whatever is due on the main looper; reaching the
        // deadline just ends the loop without failing.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        run(5000, done);
        assertTrue(done.getAsBoolean());
    }

    /** The ad spots loaded so far, as the ad stand-in logs them: "<spot> load <config>". */
    static List<String> adLoads(String spot) {
        // Strips the spot name plus the six characters of " load ": for spot EasyAdBanner,
        // "EasyAdBanner load a b c 1" gives "a b c 1", and a spot with no config gives "null".
        return ShadowLog.getLogsForTag("EasyAds").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(spot + " load ")).map(msg -> msg.substring(spot.length() + 6))
                .collect(Collectors.toList());
    }
}
