package com.easyads.core.nati;

import android.app.Activity;
import android.view.ViewGroup;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a native express ad rendered into its container.
 */
public class EasyAdNativeExpress extends EasyAdBaseAdspot {

    private final EANativeExpressListener mListener;

    public EasyAdNativeExpress(Activity activity, EANativeExpressListener listener) {
        super(null, listener, false);
        mListener = listener;
    }

    public void setAdContainer(ViewGroup container) {
        mContainer = container;
    }

    @Override
    protected void show() {
        post(mListener::onAdRenderSuccess);
        super.show();
    }
}
