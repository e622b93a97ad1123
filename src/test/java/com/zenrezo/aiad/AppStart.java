/*
 * Drives the app from the launcher to a banner on the H5 home. Each main-looper idle or Host.run
 * call gives posted ad callbacks and server answers the chance to arrive, and the server is
 * stopped at the end to free its port.
 */
package com.zenrezo.aiad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.hjq.http.EasyConfig;
import com.zenrezo.aiad.ui.activity.H5HomeActivity;
import com.zenrezo.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, doing the host's part of running the app as Android would: the server
 * replacement on a free loopback port with a banner and a native setting, the app's server pointed
 * at it, the reward amount the ad stand-in reports, then the Application and the launcher from the
 * manifest, and the H5 home that the splash starts, with the app's log lines on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The banner setting has data "0" for slot 887 and the native setting has data "4" for
        // slot 888, both for app 5001.
        AppServer server = new AppServer("{\"appid\":\"5001\",\"guanggaowei_id\":\"887\",\"data\":\"0\"}",
                "{\"appid\":\"5001\",\"guanggaowei_id\":\"888\",\"data\":\"4\"}");
        // Replaces the host URL that the Application already set, so the H5 home's requests reach
        // this server.
        EasyConfig.getInstance().setServer(server.getUrl());
        System.setProperty("easyads.reward", "1.5");
        Activity splash = Host.launcher().get();
        // Idling runs the splash ad callbacks, so jumpMain has started the H5 home before the next
        // line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        H5HomeActivity home = Host.h5(shadowOf(splash).getNextStartedActivity()).get();
        Host.run(3000, () -> ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildCount() > 0);
        server.stop();
    }
}
