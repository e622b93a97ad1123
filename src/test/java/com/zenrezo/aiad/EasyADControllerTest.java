/*
 * Exercises EasyADController on a plain Activity: spots described by an asset, spots built from a
 * type and ids, single native loads, follow-up interstitials and the helpers. Ad work is posted to
 * the main looper, so each check idles it first. Loads are read back through Host.adLoads as "type
 * appId adId number" records.
 */
package com.zenrezo.aiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;
import com.zenrezo.aiad.ad.EasyADController;
import com.zenrezo.aiad.http.api.GetNativeApi;
import com.zenrezo.aiad.http.api.JsBean;
import com.zenrezo.aiad.ui.activity.H5HomeActivity;
import com.zenrezo.basesdk.AppNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Ad spots from an asset config, from a type and ids, and the controller's helpers. */
@RunWith(RobolectricTestRunner.class)
public class EasyADControllerTest {

    private Activity mActivity;
    private EasyADController mController;
    private int mJumps;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mController = new EasyADController(mActivity);
        // Turns the ad debug flag on so logAndToast shows the toasts these tests assert on.
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout box() {
        return new FrameLayout(mActivity);
    }

    private static JsBean bean(String json) {
        return new Gson().fromJson(json, JsBean.class);
    }

    @Test
    public void assetSpotsLoadAndTheirListenersAct() {
        FrameLayout splash = box();
        FrameLayout logo = box();
        // The logo starts GONE so the test can see loadSplash make it visible.
        logo.setVisibility(View.GONE);
        mController.loadSplash("splash.json", splash, logo, true, () -> mJumps++);
        FrameLayout banner = box();
        mController.loadBanner("splash.json", banner);
        FrameLayout draw = box();
        mController.loadDraw("splash.json", draw);
        idle();
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) splash.getBackground()).getColor());
        assertEquals(1, mJumps);
        assertEquals(1, banner.getChildCount());
        assertEquals(1, draw.getChildCount());

        mController.initInterstitial("splash.json");
        mController.initReward("splash.json");
        idle();
        // Creating interstitial and reward spots without calling loadAndShow records no load.
        assertEquals(0, Host.adLoads("EasyAdInterstitial").size() + Host.adLoads("EasyAdRewardVideo").size());
        mController.initInterstitial("splash.json").loadAndShow();
        mController.initReward("splash.json").loadAndShow();
        mController.initFullVideo("splash.json").loadAndShow();
        idle();
        assertTrue(ShadowToast.showedToast("广告就绪"));
        assertTrue(ShadowToast.showedToast("激励发放"));
        assertTrue(ShadowToast.showedToast("视频播放结束"));
    }

    @Test
    public void splashFromAnAssetOrATypeJumpsOnCloseAndOnFailure() {
        // An asset that getJson reads as empty still ends in exactly one jump, so the splash never
        // holds up the app.
        mController.loadSplash("missing.json", box(), box(), true, () -> mJumps++);
        idle();
        assertEquals(1, mJumps);
        // An empty ad id fails and also jumps.
        mController.loadSplashType("csj", "5001", "", 1, box(), box(), true, () -> mJumps++);
        idle();
        assertEquals(2, mJumps);
        mController.loadSplashType("csj", "5001", "887", 1, box(), box(), true, () -> mJumps++);
        idle();
        assertEquals(3, mJumps);
        // Index 2 is the third splash load recorded, and it carries the type, ids and number that
        // were passed.
        assertEquals("csj 5001 887 1", Host.adLoads("EasyAdSplash").get(2));
    }

    @Test
    public void nativeExpressLoadsOnceAndNotWhileOneLoads() {
        FrameLayout container = box();
        // The second call comes while the first is still loading and is ignored. The third comes
        // after an ad has shown and is ignored too, so one load and one child remain.
        mController.loadNativeExpress("splash.json", container);
        mController.loadNativeExpress("splash.json", container);
        idle();
        mController.loadNativeExpress("splash.json", container);
        idle();
        assertEquals(1, Host.adLoads("EasyAdNativeExpress").size());
        assertEquals(1, container.getChildCount());

        // On a fresh controller a failed load still records a load but allows a retry, so the next
        // call loads again: 1 + 1 + 1 = 3 records, and hasNativeShow becomes true.
        EasyADController failing = new EasyADController(mActivity);
        failing.loadNativeExpress("missing.json", container);
        idle();
        failing.loadNativeExpress("splash.json", container);
        idle();
        assertEquals(3, Host.adLoads("EasyAdNativeExpress").size());
        assertTrue(failing.hasNativeShow);
    }

    @Test
    @Config(qualifiers = "w360dp-xhdpi")
    public void typeSpotsLoadWithTheirIdsAndTheBannerFitsTheScreen() {
        FrameLayout banner = box();
        mController.loadBannerType("csj", "5001", "887", 1, banner);
        GetNativeApi.Bean slot = new Gson().fromJson("{\"appid\":\"5001\",\"guanggaowei_id\":\"887\"}", GetNativeApi.Bean.class);
        FrameLayout nativeBox = box();
        // The 5 passed here appears as the last field of the native record.
        mController.loadNativeExpressType("ks", 5, slot, nativeBox);
        mController.initInterstitialType(bean("{\"interstitialType\":\"bd\",\"interstitialAppId\":\"11\",\"interstitialAdId\":\"22\"}"), 3);
        idle();
        assertEquals(0, Host.adLoads("EasyAdInterstitial").size());
        assertEquals(112, banner.getChildAt(0).getLayoutParams().height);
        assertEquals(1, nativeBox.getChildCount());
        assertEquals(Arrays.asList("ks 5001 887 5"), Host.adLoads("EasyAdNativeExpress"));
    }

    @Test
    public void rewardCloseShowsTheFollowUpInterstitialOfItsType() {
        // This is the address these tests use for a failing server, so the home page's own
        // requests fail and only the reward ads act.
        EasyConfig.getInstance().setServer("http://127.0.0.1:1/");
        H5HomeActivity home = Host.h5("http://page.test/");
        String[] types = {"csj", "ylh", "bd", "ks", "tobid", "adset", "other"};
        // Each type's reward close brings at most one follow-up interstitial. adset and other add
        // none, so seven types give five records.
        for (String type : types) {
            new EasyADController(home).initRewardType(bean("{\"type\":\"csj\",\"appId\":\"5001\",\"adId\":\"887\","
                    + "\"interstitialType\":\"" + type + "\",\"interstitialAppId\":\"11\",\"interstitialAdId\":\"22\"}"), 1, null, home).loadAndShow();
            idle();
        }
        // A blank interstitial ad id adds no record either.
        new EasyADController(home).initRewardType(bean("{\"type\":\"csj\",\"appId\":\"5001\",\"adId\":\"887\","
                + "\"interstitialType\":\"csj\",\"interstitialAppId\":\"11\",\"interstitialAdId\":\" \"}"), 1, null, home).loadAndShow();
        idle();
        assertEquals(Arrays.asList("csj 11 22 1", "ylh 11 22 2", "bd 11 22 3", "ks 11 22 5", "tobid 11 22 6"),
                Host.adLoads("EasyAdInterstitial"));
    }

    @Test
    public void helpersDoWhatTheirCommentsSay() {
        // getJson returns an empty string, not null, for an asset it cannot read.
        assertEquals("", EasyADController.getJson(mActivity, "missing.json"));
        // Pins the exact encoded output, trailing newline included.
        assertEquals("YWJjZDN3RElWc1haTQ==\n", mController.base64Encode("abc"));

        EasyADController.logAndToast(mActivity, "shown");
        // With the debug flag off, logAndToast shows no toast.
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, false);
        EasyADController.logAndToast(mActivity, "hidden");
        assertTrue(ShadowToast.showedToast("shown"));
        assertFalse(ShadowToast.showedToast("hidden"));

        FrameLayout banner = box();
        mController.loadBanner("splash.json", banner);
        // A second destroy must not throw, and destroying removes the loaded banner view.
        mController.destroy();
        mController.destroy();
        idle();
        assertEquals(0, banner.getChildCount());
    }
}
