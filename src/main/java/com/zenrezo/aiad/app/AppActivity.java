/*
 * Base for the app's activities. onCreate sets the subclass layout, applies the status bar setup,
 * then calls initView, initData and initOnBack in that order, and each subclass supplies those
 * steps. One ProgressDialog is made on first use and shared by showDialog and hideDialog. Both may
 * be called from any thread, because off the main thread they re-post themselves through
 * HandlerAction's shared main-thread handler.
 */
package com.zenrezo.aiad.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zenrezo.aiad.base.action.HandlerAction;

/**
 * Activity 业务基类
 */
public abstract class AppActivity extends ComponentActivity implements HandlerAction {

    /** 加载对话框 */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, so that its findViewById calls find the views.
        setContentView(getLayoutId());
        createStatusBarConfig().init();
        initView();
        initData();
        initOnBack();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initOnBack();

    /**
     * 状态栏沉浸
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public void toast(CharSequence text) {
        ToastUtils.showShort(text);
    }

    /**
     * 显示加载对话框，可在任意线程调用（H5 页面在 JS 线程调用）
     */
    public void showDialog() {
        // Off the main thread the call is queued and then runs again on the main thread, the only
        // thread allowed to touch the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::showDialog);
            return;
        }
        // Showing a dialog on the window of a finishing or destroyed activity would fail, so the
        // request is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot close it and only hideDialog does.
            mDialog.setCancelable(false);
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(this::hideDialog);
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 获取 Intent 中的字符串参数
     */
    public String getString(String name) {
        // Returns null when the Intent carries no extra under that name.
        return getIntent().getStringExtra(name);
    }
}
