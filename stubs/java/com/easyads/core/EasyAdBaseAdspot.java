package com.easyads.core;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easyads.itf.EABaseListener;
import com.easyads.model.EasyAdError;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt). A spot without a config fails; otherwise it reports
 * what a shown ad reports, each event posted to the main looper: succeed, then (where the spot
 * shows on load) a placeholder in its container and exposure, the spot's own events, and close
 * where the ad closes by itself. destroy() stops the reports and removes the placeholder.
 */
public abstract class EasyAdBaseAdspot {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EABaseListener mListener;
    private final boolean mCloses;
    protected ViewGroup mContainer;
    protected int mPlaceholderHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String mConfig;
    private TextView mPlaceholder;
    private boolean mDestroyed;

    protected EasyAdBaseAdspot(ViewGroup container, EABaseListener listener, boolean closes) {
        mContainer = container;
        mListener = listener;
        mCloses = closes;
    }

    public void setData(String json) {
        mConfig = json;
    }

    public void setDataType(String type, String appId, String adId, int n) {
        mConfig = isBlank(type) || isBlank(appId) || isBlank(adId) ? null : type + " " + appId + " " + adId + " " + n;
    }

    public void loadAndShow() {
        Log.i("EasyAds", getClass().getSimpleName() + " load " + mConfig);
        if (isBlank(mConfig)) {
            post(() -> mListener.onAdFailed(new EasyAdError("-1", "no ad config")));
            return;
        }
        post(mListener::onAdSucceed);
        if (showsOnLoad()) {
            show();
        }
    }

    protected boolean showsOnLoad() {
        return true;
    }

    protected void show() {
        post(() -> {
            if (mContainer != null) {
                mPlaceholder = new TextView(mContainer.getContext());
                mPlaceholder.setText("广告");
                mPlaceholder.setGravity(Gravity.CENTER);
                mPlaceholder.setBackgroundColor(Color.rgb(255, 224, 130));
                mPlaceholder.setTextColor(Color.rgb(51, 51, 51));
                mPlaceholder.setPadding(24, 24, 24, 24);
                mContainer.addView(mPlaceholder, new ViewGroup.LayoutParams(-1, mPlaceholderHeight));
            }
            mListener.onAdExposure();
        });
        afterExposure();
        if (mCloses) {
            post(mListener::onAdClose);
        }
    }

    protected void afterExposure() {
    }

    protected final void post(Runnable event) {
        MAIN.post(() -> {
            if (!mDestroyed) {
                event.run();
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        if (mPlaceholder != null && mContainer != null) {
            mContainer.removeView(mPlaceholder);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
