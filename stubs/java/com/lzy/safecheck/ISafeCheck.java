package com.lzy.safecheck;

/**
 * Replacement for SafeCheck: one check of the queue.
 */
public interface ISafeCheck {

    TaskEvent check();
}
