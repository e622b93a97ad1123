package com.lzy.safecheck;

import com.lzy.safecheck.listener.OnTaskListener;

/**
 * Replacement for SafeCheck: runs each check of the queue and reports start, every result and
 * completion.
 */
public final class SafeCheckService {

    public static void startCheck(TaskQueue queue, OnTaskListener listener) {
        listener.onStart();
        for (ISafeCheck check : queue) {
            listener.onTaskEvent(check, check.check());
        }
        listener.onComplete();
    }
}
