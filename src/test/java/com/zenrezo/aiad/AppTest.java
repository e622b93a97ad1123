/*
 * Checks what the Application and the launcher do on a real start: storage and HTTP config are
 * ready, and the splash hands over to the H5 home.
 */
package com.zenrezo.aiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;
import com.zenrezo.aiad.other.AppConfig;
import com.zenrezo.aiad.ui.activity.H5HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application and the launcher from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsTheSplashAdThenOpensTheH5Home() throws Exception {
        // defaultMMKV works only after MMKV.initialize, so a non-null value shows that the
        // Application ran.
        assertNotNull(MMKV.defaultMMKV());
        assertEquals(AppConfig.getHostUrl(), EasyConfig.getInstance().getServer());

        Activity splash = Host.launcher().get();
        // Runs the posted splash callbacks so jumpMain has fired.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_logo).getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home page receives the host URL under the "url" extra.
        assertEquals(AppConfig.getHostUrl(), next.getStringExtra("url"));
        // SplashActivity finishes itself after starting the home page.
        assertTrue(splash.isFinishing());
    }
}
