package com.lzy.safecheck.listener;

import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.TaskEvent;

/**
 * Replacement for SafeCheck: what a run of the queue reports.
 */
public interface OnTaskListener {

    void onStart();

    void onComplete();

    void onTaskEvent(ISafeCheck safeCheck, TaskEvent taskResult);
}
