/*
 * Builds, configures and starts ads of each EasyAds format: splash, banner, interstitial, reward
 * video, full-screen video, native express and draw. Each loader creates an SDK ad object with a
 * listener and stores it in baseAD so destroy() can release it. It then feeds the ad either a JSON
 * config read from assets by getJson or a type, app id, slot id and count passed to setDataType.
 * Finally it either calls loadAndShow itself or returns the unstarted object to the caller.
 * Listeners log through logAndToast and post dialog states on the LiveEventBus "tag" channel, and
 * the typed reward listener reports the reward amount to the server through GetEcpmApi and to the
 * web page through the AgentWeb JS bridge.
 */
package com.zenrezo.aiad.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.easyads.core.EasyAdBaseAdspot;
import com.easyads.core.banner.EABannerListener;
import com.easyads.core.banner.EasyAdBanner;
import com.easyads.core.draw.EADrawListener;
import com.easyads.core.draw.EasyAdDraw;
import com.easyads.core.full.EAFullScreenVideoListener;
import com.easyads.core.full.EasyAdFullScreenVideo;
import com.easyads.core.inter.EAInterstitialListener;
import com.easyads.core.inter.EasyAdInterstitial;
import com.easyads.core.nati.EANativeExpressListener;
import com.easyads.core.nati.EasyAdNativeExpress;
import com.easyads.core.reward.EARewardServerCallBackInf;
import com.easyads.core.reward.EARewardVideoListener;
import com.easyads.core.reward.EasyAdRewardVideo;
import com.easyads.core.splash.EASplashListener;
import com.easyads.core.splash.EasyAdSplash;
import com.easyads.model.EasyAdError;
import com.easyads.utils.ScreenUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.AgentWeb;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xutil.common.StringUtils;
import com.zenrezo.aiad.base.action.HandlerAction;
import com.zenrezo.aiad.http.api.GetEcpmApi;
import com.zenrezo.aiad.http.api.GetNativeApi;
import com.zenrezo.aiad.http.api.JsBean;
import com.zenrezo.aiad.http.model.HttpData;
import com.zenrezo.aiad.ui.activity.H5HomeActivity;
import com.zenrezo.basesdk.AppNames;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import timber.log.Timber;

public class EasyADController {

    /**
     * Holds only the ad created by the latest load or init call on this instance. Each call
     * overwrites it, so destroy() releases that one ad and no earlier ones.
     */
    EasyAdBaseAdspot baseAD;

    /**
     * Set by loadDraw before loading, so the draw listener's onAdSucceed can call show() on the
     * same object it created.
     */
    public EasyAdDraw easyAdDraw;
    public boolean cusXiaoMi = false;
    public boolean cusHuaWei = false;

    /**
     * Becomes true on the first native exposure and is never reset in this class. After one native
     * ad has shown, later native load calls on the same instance return at once.
     */
    public boolean hasNativeShow = false;
    /**
     * Blocks overlapping native requests. It is set before a request and cleared by exposure, load
     * failure or render failure; if none of these callbacks arrives, it stays true and further
     * native loads are refused.
     */
    boolean isNativeLoading = false;


    /**
     * Host activity passed to every SDK constructor and used to open assets through getJson.
     */
    Activity mActivity;

    public EasyADController(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 开屏广告
     *
     * @param asset 资源文件名
     */
    public void loadSplash(String asset, ViewGroup adContainer, ViewGroup logoContainer, boolean showInSingleActivity, SplashCallBack callBack) {
        // Both onAdClose and onAdFailed call jumpMain, so the caller leaves the splash whether the
        // ad finished or never loaded. callBack may be null, and then only logging happens.
        EASplashListener splashListener = new EASplashListener() {
            @Override
            public void onAdClose() {
                if (callBack != null) {
                    callBack.jumpMain();
                }
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
                // The logo area is made visible only after a successful load; on failure it keeps
                // whatever visibility it had.
                if (logoContainer != null) logoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdExposure() {
                // The background becomes white only at exposure, so the container keeps its
                // earlier background while the request is pending.
                if (adContainer != null) adContainer.setBackgroundColor(Color.WHITE);
                logAndToast(mActivity, "广告展示成功");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                if (callBack != null) {
                    callBack.jumpMain();
                }
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };
        // The SDK receives the container to render into; nothing is requested until loadAndShow
        // below.
        EasyAdSplash splash = new EasyAdSplash(mActivity, adContainer, splashListener);
        baseAD = splash;
        splash.setShowInSingleActivity(showInSingleActivity);// 开屏是否独占一个Activity
        // getJson returns an empty string when the asset can't be read, and that empty config is
        // passed to the SDK unchanged.
        splash.setData(getJson(mActivity, asset));
        splash.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * 开屏广告
     */
    public void loadSplashType(String type, String appId, String adId, int actionId, ViewGroup adContainer, ViewGroup logoContainer, boolean showInSingleActivity, SplashCallBack callBack) {
        EASplashListener splashListener = new EASplashListener() {
            @Override
            public void onAdClose() {
                if (callBack != null) {
                    callBack.jumpMain();
                }
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
                if (logoContainer != null) logoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdExposure() {
                if (adContainer != null) adContainer.setBackgroundColor(Color.WHITE);
                logAndToast(mActivity, "广告展示成功");
            }

            // As in loadSplash, a failure also calls jumpMain, so the callback runs on both close
            // and failure.
            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                if (callBack != null) {
                    callBack.jumpMain();
                }
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };

        EasyAdSplash splash = new EasyAdSplash(mActivity, adContainer, splashListener);
        baseAD = splash;
        splash.setShowInSingleActivity(showInSingleActivity);// 开屏是否独占一个Activity
        // Instead of an asset config, the SDK receives the network type, app id, slot id and
        // actionId directly. actionId takes the fourth position, where the other typed loaders
        // pass a count or page.
        splash.setDataType(type, appId, adId, actionId);
        splash.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * banner广告
     *
     * @param asset     资源文件名
     * @param container 容器
     */
    public void loadBanner(String asset, ViewGroup container) {
        // Banner callbacks only log; no field of this controller changes, so banner loads never
        // affect the native or draw state.
        EABannerListener eabListener = new EABannerListener() {
            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展现");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
            }
        };
        EasyAdBanner banner = new EasyAdBanner(mActivity, container, eabListener);
        baseAD = banner;
        int widthPx = ScreenUtil.getScreenWidth(mActivity);
        int widthDp = ScreenUtil.px2dip(mActivity, widthPx);
        // For example, a 360dp-wide screen gives (int)(360 / 640.0 * 100) = 56dp, with the cast
        // truncating 56.25.
        int heightDp = (int) (widthDp / 640.0 * 100);
        // 设置头条banner模板自渲的宽高(单位dp)，以屏幕宽为宽，宽高比例 640:100=6.4:1
        banner.setCsjExpressSize(widthDp, heightDp);
        banner.setData(getJson(mActivity, asset));
        banner.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * banner广告
     */
    public void loadBannerType(String type, String appId, String adId, int page, ViewGroup container) {
        EABannerListener eabListener = new EABannerListener() {
            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展现");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
            }
        };
        EasyAdBanner banner = new EasyAdBanner(mActivity, container, eabListener);
        baseAD = banner;
        int widthPx = ScreenUtil.getScreenWidth(mActivity);
        int widthDp = ScreenUtil.px2dip(mActivity, widthPx);
        // For example, a 411dp-wide screen gives 411 / 640.0 * 100 = 64.2, which truncates to
        // 64dp.
        int heightDp = (int) (widthDp / 640.0 * 100);
        // 设置头条banner模板自渲的宽高(单位dp)，以屏幕宽为宽，宽高比例 640:100=6.4:1
        banner.setCsjExpressSize(widthDp, heightDp);
        // page is forwarded unchanged in the fourth setDataType position.
        banner.setDataType(type, appId, adId, page);
        banner.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * 插屏广告
     *
     * @param asset 资源文件名
     */
    public EasyAdInterstitial initInterstitial(String asset) {
        // Loading is not started here; the caller must start the returned object. Success and
        // failure both post "hide", so a waiting state opened through the "tag" channel ends
        // either way.
        EAInterstitialListener interstitialListener = new EAInterstitialListener() {
            @Override
            public void onAdSucceed() {
                sendDialogState("hide");
                logAndToast(mActivity, "广告就绪");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                sendDialogState("hide");
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };
        EasyAdInterstitial interstitial = new EasyAdInterstitial(mActivity, interstitialListener);
        baseAD = interstitial;
        interstitial.setData(getJson(mActivity, asset));
        return interstitial;
    }

    /**
     * 插屏广告
     */
    public EasyAdInterstitial initInterstitialType(JsBean jsBean, int count) {
        // The listener matches initInterstitial; only the data source differs: the interstitial
        // fields of jsBean plus count.
        EAInterstitialListener interstitialListener = new EAInterstitialListener() {
            @Override
            public void onAdSucceed() {
                sendDialogState("hide");
                logAndToast(mActivity, "广告就绪");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                sendDialogState("hide");
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };
        EasyAdInterstitial interstitial = new EasyAdInterstitial(mActivity, interstitialListener);
        baseAD = interstitial;
        // The reward close handler passes count 1, 2, 3, 5 or 6 depending on the interstitial
        // type.
        interstitial.setDataType(jsBean.getInterstitialType(), jsBean.getInterstitialAppId(), jsBean.getInterstitialAdId(), count);
        return interstitial;
    }

    /**
     * Sends the amount through GetEcpmApi with activity as the request owner. The outcome is only
     * toasted: the server message on success, the exception message on failure. Nothing else waits
     * on this request.
     */
    private void getEcpm(String ecpm, H5HomeActivity activity) {
        EasyHttp.get(activity).api(new GetEcpmApi().setEcpm(ecpm))
                .request(new OnHttpListener<HttpData<GetEcpmApi.Bean>>() {
                    @Override
                    public void onHttpSuccess(HttpData<GetEcpmApi.Bean> result) {
                        activity.toast(result.getMessage());
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        activity.toast(e.getMessage());
                    }
                });

    }


    /**
     * 激励视频广告
     *
     * @param asset 资源文件名
     */
    public EasyAdRewardVideo initReward(String asset) {
        // Unlike initRewardType, this listener only logs; no reward is reported to the server or
        // the page, and no dialog state is posted.
        EARewardVideoListener listener = new EARewardVideoListener() {
            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onVideoCached() {
                logAndToast(mActivity, "广告缓存成功");
            }

            @Override
            public void onVideoComplete() {
                logAndToast(mActivity, "视频播放完毕");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdReward() {
                logAndToast(mActivity, "激励发放");
            }

            @Override
            public void onVideoSkip() {

            }

            /**
             * 获取激励实际发放的信息
             */
            @Override
            public void onRewardServerInf(EARewardServerCallBackInf inf) {
                logAndToast(mActivity, "onRewardServerInf" + inf);
            }
        };
        // Returned without loading; the caller decides when to start it.
        EasyAdRewardVideo video = new EasyAdRewardVideo(mActivity, listener);
        baseAD = video;
        video.setData(getJson(mActivity, asset));
        return video;
    }

    /**
     * 激励视频广告
     */
    public EasyAdRewardVideo initRewardType(JsBean jsBean, int count, AgentWeb mAgentWeb, H5HomeActivity activity) {
        EARewardVideoListener listener = new EARewardVideoListener() {
            // Holds the latest reward details from onRewardServerInf so onAdClose can read them.
            // It stays null if the SDK delivers no reward info before the ad closes.
            private EARewardServerCallBackInf infAll;

            @Override
            public void onAdSucceed() {
                sendDialogState("hide");
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                sendDialogState("hide");
                // Two messages go out in order: "hide" first, then the error text with the code
                // prefixed. For code 3 the text is "3加载失败，请稍后重试".
                sendDialogState(errorMsg.code + "加载失败，请稍后重试");
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onVideoCached() {
                logAndToast(mActivity, "广告缓存成功");
            }

            @Override
            public void onVideoComplete() {
                logAndToast(mActivity, "视频播放完毕");
            }

            @Override
            public void onAdClose() {
                // Reports the reward stored by onRewardServerInf. When no reward info has arrived
                // (or it holds no ylh map or tobid info), csj, ylh and tobid report nothing, while
                // lingye always reports an empty value. Types not listed here report nothing.
                switch (jsBean.getType()) {
                    case "csj":
                        // 未收到发放信息时没有可上报的数据
                        if (infAll == null) break;
                        // The server gets "" when the csj amount is blank, while the page receives
                        // the raw amount turned into a string.
                        getEcpm(StringUtils.isEmptyTrim(infAll.csjInf.rewardAmount) ? "" : infAll.csjInf.rewardAmount, activity);
                        callback("" + infAll.csjInf.rewardAmount, jsBean.getUserId(), mAgentWeb);
                        break;
                    case "ylh":
                        if (infAll == null || infAll.ylhRewardMap == null) break;
                        // A missing getECPM entry becomes "" for the server. The page gets the map
                        // value joined with "", so an Integer 120 becomes "120".
                        getEcpm(infAll.ylhRewardMap.get("getECPM") == null ? "" : infAll.ylhRewardMap.get("getECPM") + "", activity);
                        callback(infAll.ylhRewardMap.get("getECPM") + "", jsBean.getUserId(), mAgentWeb);
                        break;
                    case "lingye":
                        getEcpm("", activity);
                        callback("", jsBean.getUserId(), mAgentWeb);
                        break;
                    case "tobid":
                        if (infAll == null || infAll.toBidInf == null) break;
                        getEcpm(StringUtils.isEmptyTrim(infAll.toBidInf.rewardAmount) ? "" : infAll.toBidInf.rewardAmount, activity);
                        callback("" + infAll.toBidInf.rewardAmount, jsBean.getUserId(), mAgentWeb);
                        break;
                }

                // The follow-up interstitial runs only when its type, slot id and app id are all
                // non-null and non-blank. Otherwise the close handling ends here and no dialog
                // state is posted.
                if (jsBean.getInterstitialType() != null && jsBean.getInterstitialAdId() != null && jsBean.getInterstitialAppId() != null) {
                    if (!StringUtils.isEmptyTrim(jsBean.getInterstitialType()) && !StringUtils.isEmptyTrim(jsBean.getInterstitialAdId()) && !StringUtils.isEmptyTrim(jsBean.getInterstitialAppId())) {
                        // "show" is posted before the interstitial is built. The interstitial
                        // listener's success or failure posts "hide", and an unknown type posts
                        // "hide" in the runnable below.
                        sendDialogState("show");
                        // Queued on HandlerAction.HANDLER instead of running inside the close
                        // callback.
                        HandlerAction.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each interstitial type maps to a fixed count for setDataType:
                                // csj 1, ylh 2, bd 3, ks 5, tobid 6. "adset" and any other type
                                // load nothing and hide the dialog posted as "show".
                                if (StringUtils.equals(jsBean.getInterstitialType(), "csj")) {
                                    // A fresh controller is used, so this controller's baseAD
                                    // still points at the reward video. The new controller is not
                                    // kept, so nothing here holds a reference for a later
                                    // destroy().
                                    new EasyADController(mActivity).initInterstitialType(jsBean, 1).loadAndShow();
                                } else if (StringUtils.equals(jsBean.getInterstitialType(), "ylh")) {
                                    new EasyADController(mActivity).initInterstitialType(jsBean, 2).loadAndShow();
                                } else if (StringUtils.equals(jsBean.getInterstitialType(), "bd")) {
                                    new EasyADController(mActivity).initInterstitialType(jsBean, 3).loadAndShow();
                                } else if (!StringUtils.equals(jsBean.getInterstitialType(), "adset")) {
                                    if (StringUtils.equals(jsBean.getInterstitialType(), "ks")) {
                                        new EasyADController(mActivity).initInterstitialType(jsBean, 5).loadAndShow();
                                    } else if (StringUtils.equals(jsBean.getInterstitialType(), "tobid")) {
                                        new EasyADController(mActivity).initInterstitialType(jsBean, 6).loadAndShow();
                                    } else {
                                        sendDialogState("hide");
                                    }
                                } else {
                                    sendDialogState("hide");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onAdReward() {
                logAndToast(mActivity, "激励发放");
            }

            @Override
            public void onVideoSkip() {

            }

            @Override
            public void onRewardServerInf(EARewardServerCallBackInf inf) {
                // Stored before any check, so onAdClose sees the same data even when it is
                // reported as invalid below.
                infAll = inf;
                switch (jsBean.getType()) {
                    case "csj":
                        // Reports only when a csj amount exists. Otherwise the invalid message is
                        // logged, and it is toasted only when the AD_DEBUG flag is on.
                        if (infAll != null && infAll.csjInf.rewardAmount != null) {
                            getEcpm(StringUtils.isEmptyTrim(infAll.csjInf.rewardAmount) ? "" : infAll.csjInf.rewardAmount, activity);
                            callback("" + infAll.csjInf.rewardAmount, jsBean.getUserId(), mAgentWeb);
                        } else {
                            logAndToast(mActivity, "奖励无效-1");
                        }
                        break;
                    case "ylh":
                        // ylh counts as valid only when the reward map contains a non-null getECPM
                        // entry.
                        if (infAll != null && infAll.ylhRewardMap != null && infAll.ylhRewardMap.get("getECPM") != null) {
                            getEcpm(StringUtils.isEmptyTrim(infAll.ylhRewardMap.get("getECPM") + "") ? "" : infAll.ylhRewardMap.get("getECPM") + "", activity);
                            callback(infAll.ylhRewardMap.get("getECPM") + "", jsBean.getUserId(), mAgentWeb);
                        } else {
                            logAndToast(mActivity, "奖励无效-2");
                        }
                        break;
                    case "lingye":
                        // Unlike the other branches, lingye reports here without reading inf, so
                        // even a null inf leads to an empty report.
                        getEcpm("", activity);
                        callback("", jsBean.getUserId(), mAgentWeb);
                        break;
                    case "tobid":
                        // A non-blank amount is required to enter this branch, so the ternary
                        // inside always picks the amount itself.
                        if (infAll != null && infAll.toBidInf != null && !StringUtils.isEmptyTrim(infAll.toBidInf.rewardAmount)) {
                            getEcpm(StringUtils.isEmptyTrim(infAll.toBidInf.rewardAmount) ? "" : infAll.toBidInf.rewardAmount, activity);
                            callback("" + infAll.toBidInf.rewardAmount, jsBean.getUserId(), mAgentWeb);
                        } else {
                            logAndToast(mActivity, "奖励无效-3");
                        }
                        break;
                }
            }
        };
        EasyAdRewardVideo video = new EasyAdRewardVideo(mActivity, listener);
        baseAD = video;
        // The reward slot comes from jsBean's main fields; its interstitial fields are used only
        // after close. count is forwarded unchanged.
        video.setDataType(jsBean.getType(), jsBean.getAppId(), jsBean.getAdId(), count);
        return video;
    }

    /**
     * 全屏视频广告
     *
     * @param asset 资源文件名
     */
    public EasyAdFullScreenVideo initFullVideo(String asset) {
        // Posts dialog states like the typed reward listener but reports no reward, and its config
        // comes from an asset file.
        EAFullScreenVideoListener listener = new EAFullScreenVideoListener() {
            @Override
            public void onAdSucceed() {
                sendDialogState("hide");
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                sendDialogState("hide");
                sendDialogState(errorMsg.code + "加载失败，请稍后重试");
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onVideoCached() {
                logAndToast(mActivity, "广告缓存成功");
            }

            @Override
            public void onVideoComplete() {
                logAndToast(mActivity, "视频播放结束");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onVideoSkipped() {
                logAndToast(mActivity, "跳过视频");
            }

        };
        // Returned without loading; the caller starts it.
        EasyAdFullScreenVideo video = new EasyAdFullScreenVideo(mActivity, listener);
        baseAD = video;
        video.setData(getJson(mActivity, asset));
        return video;
    }

    /**
     * 信息流广告
     *
     * @param asset     资源文件名
     * @param container 容器
     */
    public void loadNativeExpress(String asset, ViewGroup container) {
        // Returns early once any native ad has shown on this controller, or while one is in
        // flight. Both checks only log, so the caller gets no sign that the request was skipped.
        if (hasNativeShow) {
            Timber.e("loadNativeExpress hasNativeShow");
            return;
        }
        if (isNativeLoading) {
            Timber.e("loadNativeExpress isNativeLoading");
            return;
        }
        // Set before the container is cleared and the ad is built, so a second call made during
        // this one is refused.
        isNativeLoading = true;
        if (container.getChildCount() > 0) {// 移除已经渲染好的自渲染广告view
            container.removeAllViews();
        }
        EANativeExpressListener listener = new EANativeExpressListener() {
            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdRenderSuccess() {
                logAndToast(mActivity, "广告渲染成功");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdExposure() {
                // Exposure marks native as shown for this controller's lifetime and ends the
                // loading state.
                hasNativeShow = true;
                isNativeLoading = false;
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                // Failure clears only the loading flag, so another load attempt is allowed
                // afterwards.
                isNativeLoading = false;
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdRenderFailed() {
                // A render failure also reopens loading, same as a load failure.
                isNativeLoading = false;
                logAndToast(mActivity, "广告渲染失败");
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };

        EasyAdNativeExpress express = new EasyAdNativeExpress(mActivity, listener);
        baseAD = express;
        // The container, emptied above, is handed to the SDK before the config is set and the
        // request starts.
        express.setAdContainer(container);
        express.setData(getJson(mActivity, asset));
        express.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * 信息流广告
     */
    public void loadNativeExpressType(String type, int count, GetNativeApi.Bean nativeAd, ViewGroup container) {
        // Shares hasNativeShow and isNativeLoading with loadNativeExpress, so either method blocks
        // the other on the same controller.
        if (hasNativeShow) {
            Timber.e("loadNativeExpress hasNativeShow");
            return;
        }
        if (isNativeLoading) {
            Timber.e("loadNativeExpress isNativeLoading");
            return;
        }
        isNativeLoading = true;
        if (container.getChildCount() > 0) {// 移除已经渲染好的自渲染广告view
            container.removeAllViews();
        }
        EANativeExpressListener listener = new EANativeExpressListener() {
            @Override
            public void onAdSucceed() {
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdRenderSuccess() {
                logAndToast(mActivity, "广告渲染成功");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdExposure() {
                hasNativeShow = true;
                isNativeLoading = false;
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                isNativeLoading = false;
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }

            @Override
            public void onAdRenderFailed() {
                isNativeLoading = false;
                logAndToast(mActivity, "广告渲染失败");
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }
        };

        EasyAdNativeExpress express = new EasyAdNativeExpress(mActivity, listener);
        baseAD = express;
        express.setAdContainer(container);
        // The app id and slot id come from nativeAd; type and count go straight through to
        // setDataType.
        express.setDataType(type, nativeAd.getAppid(), nativeAd.getGuanggaowei_id(), count);
        express.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }

    /**
     * 信息流视频广告
     *
     * @param asset     资源文件名
     * @param container 容器
     */
    public void loadDraw(String asset, ViewGroup container) {
        EADrawListener listener = new EADrawListener() {
            @Override
            public void onAdSucceed() {
                // The field is assigned in loadDraw before loadAndShow, so on a normal load it
                // refers to the draw created there; the null check covers outside code clearing
                // the public field.
                if (easyAdDraw != null) {
                    easyAdDraw.show();
                }
                logAndToast(mActivity, "广告加载成功");
            }

            @Override
            public void onAdExposure() {
                logAndToast(mActivity, "广告展示");
            }

            @Override
            public void onAdClicked() {
                logAndToast(mActivity, "广告点击");
            }

            @Override
            public void onAdClose() {
                logAndToast(mActivity, "广告关闭");
            }

            @Override
            public void onAdFailed(EasyAdError errorMsg) {
                logAndToast(mActivity, "广告加载失败 code=" + errorMsg.code + " msg=" + errorMsg.msg);
            }
        };

        EasyAdDraw draw = new EasyAdDraw(mActivity, listener);
        this.easyAdDraw = draw;
        baseAD = draw;
        draw.setAdContainer(container);
        // easyAdDraw and draw are the same object at this point.
        easyAdDraw.setData(getJson(mActivity, asset));
        easyAdDraw.loadAndShow();
        logAndToast(mActivity, "广告请求中");
    }


    /**
     * Destroys only the object in baseAD and then nulls it, so a second call does nothing. Ads
     * created by the fresh controllers in the reward close handler are not reached from here.
     */
    public void destroy() {
        if (baseAD != null) {
            baseAD.destroy();
            baseAD = null;
        }
    }

    /**
     * Always logs through Timber. A toast is shown only when MMKV's default store has AD_DEBUG set
     * to true; a missing key counts as false.
     */
    public static void logAndToast(Context context, String msg) {
        Timber.d("[DemoUtil][logAndToast]%s", msg);
        if (MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Reads the asset line by line and joins the lines without separators, so newlines are
     * dropped. Any failure, such as a missing file or a read error, is printed, and whatever was
     * read so far is returned, possibly an empty string. The reader decodes with the default
     * charset.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Calls the page's adFinish JavaScript function with the amount as its only argument.
     */
    private void callback(String ecpm, String userId, AgentWeb mAgentWeb) {
        mAgentWeb.getJsAccessEntrace().quickCallJs("adFinish", ecpm);
    }

    /**
     * Appends a fixed suffix, then Base64-encodes the bytes in the default charset. Base64.DEFAULT
     * wraps the output every 76 characters and ends it with a newline.
     */
    public String base64Encode(String str) {
        str = str + "d3wDIVsXZM";
        byte[] encodeByte = str.getBytes();
        return Base64.encodeToString(encodeByte, Base64.DEFAULT);
    }

    /**
     * Every state, whether "show", "hide" or an error text, goes on the single LiveEventBus
     * channel "tag" as a String, so receivers tell them apart by value.
     */
    private void sendDialogState(String state) {
        LiveEventBus.get("tag").post(state);
    }

    /**
     * Implemented by callers of the splash loaders; jumpMain is invoked on splash close and on
     * load failure.
     */
    public interface SplashCallBack {
        public void jumpMain();
    }

}
