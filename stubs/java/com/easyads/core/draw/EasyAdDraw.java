package com.easyads.core.draw;

import android.app.Activity;
import android.view.ViewGroup;

import com.easyads.core.EasyAdBaseAdspot;

/**
 * Stand-in for the EasyAds ad SDK (an ad service, not rebuilt): a draw video ad that loads, and shows in its container on show().
 */
public class EasyAdDraw extends EasyAdBaseAdspot {

    public EasyAdDraw(Activity activity, EADrawListener listener) {
        super(null, listener, false);
    }

    public void setAdContainer(ViewGroup container) {
        mContainer = container;
    }

    @Override
    protected boolean showsOnLoad() {
        return false;
    }

    @Override
    public void show() {
        super.show();
    }
}
