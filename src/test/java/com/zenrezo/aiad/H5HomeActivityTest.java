/*
 * Tests H5HomeActivity against a local AppServer whose banner and native setting answers each test
 * chooses. The reward amount the ad library reports is set through the easyads.reward property.
 * idle(seconds) moves the main looper's clock, which is how the ten-second showAd gate and the
 * delayed exit are reached, while Host.await and Host.run give the server's answers time to
 * arrive. Host.adLoads records, toasts, dialogs and evaluated JavaScript show what the page did.
 */
package com.zenrezo.aiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hjq.http.EasyConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.SafeCheckService;
import com.lzy.safecheck.TaskEvent;
import com.lzy.safecheck.TaskQueue;
import com.lzy.safecheck.listener.OnTaskListener;
import com.tencent.mmkv.MMKV;
import com.zenrezo.aiad.ui.activity.H5HomeActivity;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The H5 page, its reward ads, banner, exit card, events and safety check. */
@RunWith(RobolectricTestRunner.class)
public class H5HomeActivityTest {

    /**
     * Slot setting for app 5001 and slot 887, with the ad type index filled in by String.format.
     */
    private static final String SLOT = "{\"appid\":\"5001\",\"guanggaowei_id\":\"887\",\"data\":\"%s\"}";

    private AppServer mServer;

    @After
    public void tearDown() {
        // Stops the server from the last open call so its port is freed between tests.
        if (mServer != null) {
            mServer.stop();
        }
        // Clears the reward amount so a value set in one test does not reach the next.
        System.clearProperty("easyads.reward");
    }

    private H5HomeActivity open(String banner, String nativeSetting) throws IOException {
        // A second open in the same test replaces the running server rather than leaving it
        // listening.
        if (mServer != null) {
            mServer.stop();
        }
        mServer = new AppServer(banner, nativeSetting);
        EasyConfig.getInstance().setServer(mServer.getUrl());
        return Host.h5("http://page.test/");
    }

    /**
     * Builds the showAd JSON with user u1, token t1, showError 1 and follow-up interstitial app 11
     * and ad 22. Records such as "ylh 11 22 2" come from these values.
     */
    private static String bean(String type, String adId, String interstitialType) {
        return "{\"type\":\"" + type + "\",\"appId\":\"5001\",\"adId\":\"" + adId + "\",\"userId\":\"u1\",\"token\":\"t1\","
                + "\"showError\":1,\"interstitialType\":\"" + interstitialType + "\",\"interstitialAppId\":\"11\",\"interstitialAdId\":\"22\"}";
    }

    private static void idle(long seconds) {
        // idleFor advances the looper clock and runs every task due by then, so delayed posts fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startOpensThePageWithItsJsObjectAndLifeCycle() {
        EasyConfig.getInstance().setServer("http://127.0.0.1:1/");
        Application app = RuntimeEnvironment.getApplication();
        // An empty URL starts nothing.
        H5HomeActivity.start(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        H5HomeActivity.start(app, "http://page.test/");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Started from the Application context, the intent carries FLAG_ACTIVITY_NEW_TASK, which
        // Android needs outside an activity. Started from an activity, the flags stay 0.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        ActivityController<H5HomeActivity> controller = Host.h5(intent);
        H5HomeActivity activity = controller.get();
        WebView web = Host.webView(activity);
        ShadowWebView page = shadowOf(web);
        assertEquals("http://page.test/", page.getLastLoadedUrl());
        // The page's JavaScript object named android is the activity itself, which is how the page
        // reaches showAd.
        assertSame(activity, page.getJavascriptInterface("android"));
        // Opening the page requests READ_PHONE_STATE, and the request also starts the system
        // permission activity.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        H5HomeActivity.start(activity, "http://page.test/");
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getFlags());

        // A download opens the link with ACTION_VIEW.
        page.getDownloadListener().onDownloadStart("http://page.test/a.apk", "", "", "", 1);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://page.test/a.apk", download.getDataString());
        // With activity resolution checked and nothing able to handle the link, the download
        // starts nothing and does not throw.
        shadowOf(app).checkActivities(true);
        page.getDownloadListener().onDownloadStart("http://page.test/a.apk", "", "", "", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).checkActivities(false);
        page.getWebChromeClient().onProgressChanged(web, 50);
        // Progress changes are logged under the CommonWebChromeClient tag.
        assertTrue(ShadowLog.getLogsForTag("CommonWebChromeClient").get(0).msg.startsWith("onProgressChanged:50"));

        // The activity's lifecycle calls reach the WebView's pause, resume and destroy.
        controller.pause().resume().destroy();
        assertTrue(page.wasOnPauseCalled() && page.wasOnResumeCalled() && page.wasDestroyCalled());

        // At SDK 29 the storage write and read permissions are requested too, after
        // READ_PHONE_STATE.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        H5HomeActivity old = Host.h5("http://page.test/");
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(shadowOf(old).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void showAdRewardsThePageAndReportsToTheServer() throws Exception {
        // With no banner or native setting, only the reward path runs.
        H5HomeActivity activity = open(null, null);
        System.setProperty("easyads.reward", "1.5");

        activity.showAd(bean("csj", "9001", "ylh"));
        // The loading dialog shows at once and stays up until the reward flow ends.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("u1", MMKV.defaultMMKV().getString(AppNames.USER_ID, null));
        assertEquals("t1", MMKV.defaultMMKV().getString(AppNames.USER_TOKEN, null));
        // showAd stores the session from the bean and turns the ad debug flag on; every bean here
        // passes showError 1.
        assertTrue(MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false));

        // Two reports of the 1.5 ecpm sum to 3.0, and the toast for the first report, with sum
        // 1.5, must already have shown.
        Host.await(() -> ShadowToast.showedToast("recorded ecpm 1.5: 2 reports, sum 3.0"));
        assertTrue(ShadowToast.showedToast("recorded ecpm 1.5: 1 reports, sum 1.5"));
        // The page is told about the reward through adFinish, with the ecpm as a string.
        assertEquals("adFinish('1.5')", shadowOf(Host.webView(activity)).getLastEvaluatedJavascript());
        assertEquals(Arrays.asList("csj 5001 9001 1"), Host.adLoads("EasyAdRewardVideo"));
        // Closing the csj reward shows the ylh interstitial named in the bean, recorded with
        // number 2.
        assertEquals(Arrays.asList("ylh 11 22 2"), Host.adLoads("EasyAdInterstitial"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showAdWaitsTenSecondsBetweenCallsAndToastsAFailure() throws Exception {
        H5HomeActivity activity = open(null, null);
        // Calling from another thread, as the page's JS thread does, exercises the re-post to the
        // main thread.
        Thread page = new Thread(() -> activity.showAd(bean("adset", "9001", "")));
        page.start();
        page.join();
        // A second call within ten seconds is refused with a toast and loads nothing.
        activity.showAd(bean("csj", "9001", ""));
        assertEquals("请稍后再获取", ShadowToast.getTextOfLatestToast());
        // The dialog from the first call stays up for nine seconds and is gone at ten, and the
        // adset call records no reward load.
        idle(9);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, Host.adLoads("EasyAdRewardVideo").size());

        // After the ten seconds a new call is accepted. Its empty ad id fails the load, which
        // toasts the -1 failure text and hides the dialog.
        activity.showAd(bean("csj", "", ""));
        idle(0);
        assertTrue(ShadowToast.showedToast("-1加载失败，请稍后重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void beanTypePicksTheRewardSpot() throws Exception {
        H5HomeActivity activity = open(null, null);
        for (String type : new String[]{"csj", "ylh", "bd", "adset", "ks", "tobid", "lingye"}) {
            activity.showAd(bean(type, "9001", ""));
            // Ten seconds between calls keeps each call past the gate.
            idle(10);
        }
        // adset records no reward load, so seven types give six records, each with its own number.
        assertEquals(Arrays.asList("csj 5001 9001 1", "ylh 5001 9001 2", "bd 5001 9001 3", "ks 5001 9001 5",
                "tobid 5001 9001 6", "lingye 5001 9001 7"), Host.adLoads("EasyAdRewardVideo"));
    }

    @Test
    public void rewardWithoutInfoReportsNothingButLingyeReportsEmpty() throws Exception {
        H5HomeActivity activity = open(null, null);
        // With no reward amount set, these three types get a reward without an ecpm.
        String[] types = {"csj", "ylh", "tobid"};
        for (int i = 0; i < types.length; i++) {
            activity.showAd(bean(types[i], "9001", ""));
            idle(10);
            // Expects suffix 1 for csj, 2 for ylh and 3 for tobid.
            assertTrue(ShadowToast.showedToast("奖励无效-" + (i + 1)));
        }
        ShadowWebView page = shadowOf(Host.webView(activity));
        // Half a second more shows that none of these rewards reached the page.
        Host.run(500, () -> false);
        assertNull(page.getLastEvaluatedJavascript());

        activity.showAd(bean("lingye", "9001", ""));
        // lingye still reports twice with an empty ecpm, for a sum of 0.0, and calls adFinish with
        // an empty string.
        Host.await(() -> ShadowToast.showedToast("recorded ecpm : 2 reports, sum 0.0"));
        assertEquals("adFinish('')", page.getLastEvaluatedJavascript());
    }

    @Test
    public void fullBannerAnswerLoadsTheBannerOfItsTypeUntilDestroyed() throws Exception {
        // Banner data "5" loads a tobid banner whose record ends in 4.
        H5HomeActivity activity = open(String.format(SLOT, "5"), null);
        ViewGroup banner = activity.findViewById(R.id.banner_layout);
        Host.await(() -> banner.getChildCount() == 1);
        assertEquals(Arrays.asList("tobid 5001 887 4"), Host.adLoads("EasyAdBanner"));

        // A second page destroyed 500 ms after opening adds no banner load in the following 1500
        // ms, so the count stays 1.
        ActivityController<H5HomeActivity> second = Host.h5(new Intent().putExtra("url", "http://page.test/"));
        Host.run(500, () -> false);
        second.destroy();
        Host.run(1500, () -> false);
        assertEquals(1, Host.adLoads("EasyAdBanner").size());
    }

    @Test
    public void incompleteBannerAnswerFailedRequestOrTypeThreeLoadNothing() throws Exception {
        List<ViewGroup> banners = new ArrayList<>();
        // One answer lacks guanggaowei_id and one has type index 3; neither loads a banner.
        for (String setting : new String[]{"{\"appid\":\"5001\",\"data\":\"0\"}", String.format(SLOT, "3")}) {
            banners.add(open(setting, null).findViewById(R.id.banner_layout));
        }
        // The third page's banner request goes to the failing address and loads nothing.
        EasyConfig.getInstance().setServer("http://127.0.0.1:1/");
        banners.add(Host.h5("http://page.test/").findViewById(R.id.banner_layout));
        Host.run(2000, () -> false);
        for (ViewGroup banner : banners) {
            assertEquals(0, banner.getChildCount());
        }
        assertEquals(0, Host.adLoads("EasyAdBanner").size());
    }

    @Test
    public void backKeyShowsTheExitCardWithItsNativeAdAndItsButtonsWork() throws Exception {
        H5HomeActivity activity = open(String.format(SLOT, "0"), String.format(SLOT, "4"));
        // A second open page shows that exit finishes every tracked activity, not only this one.
        H5HomeActivity other = Host.h5("http://other.test/");
        Host.await(() -> ((ViewGroup) activity.findViewById(R.id.banner_layout)).getChildCount() == 1);
        View exit = activity.findViewById(R.id.exit_view);
        ViewGroup nativeBox = activity.findViewById(R.id.native_express_container);

        // Back with no web history shows the exit card. The native setting with data "4" then
        // loads a ks native ad, recorded with 5.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, exit.getVisibility());
        idle(0);
        assertEquals(1, nativeBox.getChildCount());
        assertEquals(Arrays.asList("ks 5001 887 5"), Host.adLoads("EasyAdNativeExpress"));

        // Cancel hides the exit card.
        activity.findViewById(R.id.tv_ui_cancel).performClick();
        assertEquals(View.GONE, exit.getVisibility());
        activity.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirm does not finish at once; after 300 ms both pages are finishing.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing() && other.isFinishing());
    }

    @Test
    public void exitCardOnlyWherePageCannotGoBackAndNativeOnlyWhenComplete() throws Exception {
        // The native answer has no data, so the exit card later shows without a native ad.
        H5HomeActivity activity = open(String.format(SLOT, "0"), "{\"appid\":\"5001\",\"guanggaowei_id\":\"887\"}");
        Host.await(() -> ((ViewGroup) activity.findViewById(R.id.banner_layout)).getChildCount() == 1);
        View exit = activity.findViewById(R.id.exit_view);
        ShadowWebView page = shadowOf(Host.webView(activity));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        page.setCanGoBack(true);
        // Keys other than back do nothing, both while the page can go back and while it cannot.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, page.getGoBackInvocations());
        // While the page has history, back navigates the WebView and the card stays hidden.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(1, page.getGoBackInvocations());

        page.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(View.GONE, exit.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(0);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_express_container)).getChildCount());
    }

    @Test
    public void tagEventsDriveTheDialogAndToasts() throws Exception {
        open(null, null);
        // Events on the "tag" channel: "show" and "hide" drive the loading dialog, and any other
        // text is shown as a toast.
        LiveEventBus.get("tag").post("show");
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LiveEventBus.get("tag").post("hide");
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        LiveEventBus.get("tag").post("网络错误");
        idle(0);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void safeCheckRunsEveryCheckOfTheQueue() {
        // A queue with one check that fails. The listener must see start, the failure and complete
        // in that order by the time startCheck returns.
        TaskQueue queue = new TaskQueue();
        queue.add(() -> TaskEvent.FAILED);
        List<Object> seen = new ArrayList<>();
        SafeCheckService.startCheck(queue, new OnTaskListener() {
            @Override
            public void onStart() {
                seen.add("start");
            }

            @Override
            public void onComplete() {
                seen.add("complete");
            }

            @Override
            public void onTaskEvent(ISafeCheck safeCheck, TaskEvent taskResult) {
                seen.add(taskResult);
            }
        });
        assertEquals(Arrays.asList("start", TaskEvent.FAILED, "complete"), seen);
    }
}
