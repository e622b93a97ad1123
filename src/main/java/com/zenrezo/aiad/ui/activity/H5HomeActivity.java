/*
 * Hosts a web page in an AgentWeb view, loaded from the "url" extra, and lets the page's script
 * start rewarded ads through the "android" JavaScript object bound to this activity. While setting
 * up data it fetches banner and native ad configs over EasyHttp. A valid banner config starts a
 * repeating timer that reloads the banner. The native config is only stored, and is used when a
 * back press that the page cannot handle shows the exit card. The LiveEventBus channel "tag" lets
 * other code show or hide the loading dialog or show a toast, and WebView lifecycle calls are
 * forwarded from onPause, onResume and onDestroy, where the banner timer is also cancelled.
 */
package com.zenrezo.aiad.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.easyads.itf.BaseEnsureListener;
import com.easyads.utils.EAUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebViewClient;
import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.SafeCheckService;
import com.lzy.safecheck.TaskEvent;
import com.lzy.safecheck.TaskQueue;
import com.lzy.safecheck.listener.OnTaskListener;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.system.ThreadPoolManager;
import com.zenrezo.aiad.R;
import com.zenrezo.aiad.ad.EasyADController;
import com.zenrezo.aiad.app.AppActivity;
import com.zenrezo.aiad.http.api.GetBannerApi;
import com.zenrezo.aiad.http.api.GetNativeApi;
import com.zenrezo.aiad.http.api.JsBean;
import com.zenrezo.aiad.http.model.HttpData;
import com.zenrezo.aiad.other.CommonWebChromeClient;
import com.zenrezo.basesdk.ActivityManager;
import com.zenrezo.basesdk.AppNames;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class H5HomeActivity extends AppActivity {

    /**
     * Extra key that start writes the page address under and that initData reads back through
     * getString to load the page.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private static final int RESULT_CODE = 10086;
    private FrameLayout mContainer;
    private AgentWeb mAgentWeb;
    private Gson mGson;
    /**
     * Guards showAd against overlapping calls; it is set when a request starts and cleared only by
     * a ten-second timer, not by the ad's outcome.
     */
    private boolean isLoading = false;

    private FrameLayout banner_layout;

    private CardView exit_view;
    /**
     * Native ad config from initNativeAD; it stays null when the request fails or the appid or
     * slot id is blank, and then the exit card opens without an ad.
     */
    private GetNativeApi.Bean nativeAd;
    private FrameLayout native_express_container;
    private GetBannerApi.Bean bannerBean;
    private int showError;
    /**
     * Handle to the repeating banner refresh, kept so onDestroy can cancel it.
     */
    private ScheduledFuture<?> bannerTask;

    /**
     * Does nothing for a null or empty url. It adds FLAG_ACTIVITY_NEW_TASK when the context is not
     * an Activity, because Android requires a new task when an activity is started from a
     * non-activity context.
     */
    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void initOnBack() {
        // An enabled callback with an empty body consumes back presses sent through the
        // dispatcher, so back does not finish this activity; page history and the exit card are
        // handled in onKeyDown instead.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });

    }

    /**
     * Moves the task to the background first, then after 300 ms finishes every activity tracked by
     * ActivityManager, so teardown happens while the app is already off screen.
     */
    private void exitApp() {
        moveTaskToBack(false);
        postDelayed(() -> {
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_home;
    }

    @Override
    protected void initView() {
        initTask();
        // mContainer must be bound here before initData uses it as the AgentWeb parent.
        mContainer = findViewById(R.id.container);
        banner_layout = findViewById(R.id.banner_layout);
        exit_view = findViewById(R.id.exit_view);
        native_express_container = findViewById(R.id.native_express_container);
        // Cancel only hides the exit card; confirm closes the whole app through exitApp.
        findViewById(R.id.tv_ui_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_view.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.tv_ui_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });
    }

    private void initTask() {
        // Starts SafeCheckService with a new, empty TaskQueue, and the listener ignores every
        // callback.
        SafeCheckService.startCheck(new TaskQueue(), new OnTaskListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onTaskEvent(ISafeCheck safeCheck, TaskEvent taskResult) {

            }
        });
    }

    @Override
    protected void initData() {
        mGson = new Gson();
        // Strict security checks, a prompt before a link opens another app, and interception of
        // unknown URL schemes all apply to every page loaded here, not just the start page.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new WebViewClient())
                .setWebChromeClient(new CommonWebChromeClient())
                .setPermissionInterceptor(mPermissionInterceptor)
                .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getString(INTENT_KEY_IN_URL));
        // The WebView does not fetch downloads itself: the URL goes to any app that handles
        // ACTION_VIEW, and if no app can handle it the failure is only logged.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 交给外部应用处理下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Timber.e(e);
                }
            }
        });

        //初始化背景颜色为黑色
        mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.BLACK);
        //是否支持自己播放音频和视频
        mAgentWeb.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
        // Exposes this activity to page script as window.android; only methods marked
        // @JavascriptInterface, here showAd, are reachable from the page.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", this);
        initBanner();
        initNativeAD();
        initBus();
        initPermissions();
    }

    /**
     * Above Android 10, if all-files access is missing it opens this package's settings page and
     * requests nothing else on this pass; READ_PHONE_STATE is requested only once that access is
     * granted. On Android 10 and below, one combined request for phone state and both storage
     * permissions is made if any of them is missing.
     */
    private void initPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            } else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        } else {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    private void initNativeAD() {
        EasyHttp.get(this)
                .api(new GetNativeApi())
                .request(new OnHttpListener<HttpData<GetNativeApi.Bean>>() {

                    @Override
                    public void onHttpSuccess(HttpData<GetNativeApi.Bean> data) {
                        // Keeps the config only when appid and getGuanggaowei_id are non-blank
                        // after trimming; otherwise nativeAd keeps its previous value.
                        if (data != null && data.getData() != null
                                && !StringUtils.isEmptyTrim(data.getData().getAppid()) && !StringUtils.isEmptyTrim(data.getData().getGuanggaowei_id())) {
                            nativeAd = data.getData();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {

                    }
                });
    }

    private void initBus() {
        // Observes String events tied to this activity's lifecycle: "show" and "hide" toggle the
        // dialog, and any other text is toasted as it is.
        LiveEventBus.get("tag", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
                if (StringUtils.equals(event, "show")) {
                    showDialog();
                } else if (StringUtils.equals(event, "hide")) {
                    hideDialog();
                } else {
                    toast(event);
                }
            }
        });
    }

    private void initBanner() {
        EasyHttp.get(this)
                .api(new GetBannerApi())
                .request(new OnHttpListener<HttpData<GetBannerApi.Bean>>() {

                    @Override
                    public void onHttpSuccess(HttpData<GetBannerApi.Bean> data) {
                        // Uses the same check as the native config; only a valid response starts
                        // the refresh timer, so a failed or blank response means no banner at all.
                        if (data != null && data.getData() != null
                                && !StringUtils.isEmptyTrim(data.getData().getAppid()) && !StringUtils.isEmptyTrim(data.getData().getGuanggaowei_id())) {
                            bannerBean = data.getData();
                            doShowBanner();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {

                    }
                });
    }

    private void doShowBanner() {
        // First run comes 1 second after scheduling, then 600 seconds after each run ends; runs
        // happen on a pool thread, which is why showBanner posts its work to the main thread.
        bannerTask = ThreadPoolManager.get().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Timber.e("doShowBanner");
                showBanner();
            }
        }, 1, 10 * 60, TimeUnit.SECONDS);
    }

    private void showBanner() {
        post(() -> {
            // getData picks the provider: "0" csj/1, "1" ylh/2, "2" bd/3, "4" ks/4, "5" tobid/4.
            // Any other value loads nothing, and each run builds a new EasyADController that loads
            // into banner_layout.
            if (StringUtils.equals(bannerBean.getData(), "0")) {
                new EasyADController(H5HomeActivity.this).loadBannerType("csj", bannerBean.getAppid(), bannerBean.getGuanggaowei_id(), 1, banner_layout);
            } else if (StringUtils.equals(bannerBean.getData(), "1")) {
                new EasyADController(H5HomeActivity.this).loadBannerType("ylh", bannerBean.getAppid(), bannerBean.getGuanggaowei_id(), 2, banner_layout);
            } else if (StringUtils.equals(bannerBean.getData(), "2")) {
                new EasyADController(H5HomeActivity.this).loadBannerType("bd", bannerBean.getAppid(), bannerBean.getGuanggaowei_id(), 3, banner_layout);
            } else if (StringUtils.equals(bannerBean.getData(), "3")) {

            } else if (StringUtils.equals(bannerBean.getData(), "4")) {
                new EasyADController(H5HomeActivity.this).loadBannerType("ks", bannerBean.getAppid(), bannerBean.getGuanggaowei_id(), 4, banner_layout);
            } else if (StringUtils.equals(bannerBean.getData(), "5")) {
                new EasyADController(H5HomeActivity.this).loadBannerType("tobid", bannerBean.getAppid(), bannerBean.getGuanggaowei_id(), 4, banner_layout);
            }
        });
    }


    @JavascriptInterface
    public void showAd(String json) {
        if (isLoading) {
            toast("请稍后再获取");
            return;
        }
        isLoading = true;
        showDialog();
        // The reset runs ten seconds later whether or not the ad finished; for example, a second
        // call at 5 s gets the toast, while a call at 11 s goes ahead.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                isLoading = false;
            }
        }, 10 * 1000);
        Timber.e("广告加载-----------showAd------------");
        JsBean bean = mGson.fromJson(json, JsBean.class);
        MMKV.defaultMMKV().encode(AppNames.USER_ID, bean.getUserId());
        // AD_DEBUG is stored as true only when showError is exactly 1.
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, bean.getShowError() == 1);

        MMKV.defaultMMKV().encode(AppNames.USER_TOKEN, bean.getToken());
        EasyConfig.getInstance().addHeader("token", bean.getToken());
        showError = bean.getShowError();

        Timber.e("userId-----------showAd------------%s", MMKV.defaultMMKV().getString(AppNames.USER_ID, bean.getUserId()));
        post(() -> {
            // type picks the reward code: csj 1, ylh 2, bd 3, ks 5, tobid 6, lingye 7. For "adset"
            // or an unknown type nothing loads, though the dialog stays up until the ten-second
            // reset.
            if (StringUtils.equals(bean.getType(), "csj")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 1, mAgentWeb, this).loadAndShow();
            } else if (StringUtils.equals(bean.getType(), "ylh")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 2, mAgentWeb, this).loadAndShow();
            } else if (StringUtils.equals(bean.getType(), "bd")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 3, mAgentWeb, this).loadAndShow();
            } else if (StringUtils.equals(bean.getType(), "adset")) {

            } else if (StringUtils.equals(bean.getType(), "ks")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 5, mAgentWeb, this).loadAndShow();
            } else if (StringUtils.equals(bean.getType(), "tobid")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 6, mAgentWeb, this).loadAndShow();
            } else if (StringUtils.equals(bean.getType(), "lingye")) {
                new EasyADController(H5HomeActivity.this).initRewardType(bean, 7, mAgentWeb, this).loadAndShow();
            }
        });

    }

    /**
     * Returning false lets AgentWeb carry on with its own handling of every permission request a
     * page makes.
     */
    private final PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of short-circuit evaluation, mAgentWeb.back() runs only for the back key; the
        // result is true when the page went back in its own history.
        boolean wentBack = keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb.back();
        // The exit card opens only when the page had no history to go back to and the card is not
        // already visible, so a second back press while it is showing skips this block.
        if (keyCode == KeyEvent.KEYCODE_BACK && !wentBack && exit_view.getVisibility() != View.VISIBLE) {
            exit_view.setVisibility(View.VISIBLE);
            // The native ad loads only when appid, slot id and data are all present and non-blank,
            // and it is requested again every time the card opens.
            if (nativeAd != null && nativeAd.getAppid() != null && nativeAd.getGuanggaowei_id() != null && nativeAd.getData() != null
                    && !StringUtils.isEmptyTrim(nativeAd.getAppid()) && !StringUtils.isEmptyTrim(nativeAd.getData()) && !StringUtils.isEmptyTrim(nativeAd.getGuanggaowei_id())) {

                EAUtil.switchMainThread(new BaseEnsureListener() {
                    @Override
                    public void ensure() {
                        // Here "0" maps to csj/1, "1" to ylh/2, "2" to bd/3, "4" to ks/5 and "5"
                        // to tobid/6; any other value shows the card without an ad.
                        if (StringUtils.equals(nativeAd.getData(), "0")) {
                            new EasyADController(H5HomeActivity.this).loadNativeExpressType("csj", 1, nativeAd, native_express_container);
                        } else if (StringUtils.equals(nativeAd.getData(), "1")) {
                            new EasyADController(H5HomeActivity.this).loadNativeExpressType("ylh", 2, nativeAd, native_express_container);
                        } else if (StringUtils.equals(nativeAd.getData(), "2")) {
                            new EasyADController(H5HomeActivity.this).loadNativeExpressType("bd", 3, nativeAd, native_express_container);
                        } else if (StringUtils.equals(nativeAd.getData(), "3")) {

                        } else if (StringUtils.equals(nativeAd.getData(), "4")) {
                            new EasyADController(H5HomeActivity.this).loadNativeExpressType("ks", 5, nativeAd, native_express_container);
                        } else if (StringUtils.equals(nativeAd.getData(), "5")) {
                            new EasyADController(H5HomeActivity.this).loadNativeExpressType("tobid", 6, nativeAd, native_express_container);
                        }

                    }
                });
            }
        }
        // The key is consumed only when the page went back and still has more history. Otherwise,
        // including the press that opened the exit card and every non-back key, the event falls
        // through to super.onKeyDown.
        if (wentBack && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            Timber.e("KeyEvent 1");
            return true;
        }
        Timber.e("KeyEvent 2");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerTask != null) {
            // cancel(false) lets a refresh that is already running finish but stops all later
            // runs.
            bannerTask.cancel(false);
        }
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            // The WebView is paused before the activity's own pause, and on resume it is resumed
            // before the activity's own resume.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 状态栏使用浅色字体
        return super.createStatusBarConfig()
                .statusBarDarkFont(false);
    }
}
