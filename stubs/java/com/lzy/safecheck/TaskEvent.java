package com.lzy.safecheck;

/**
 * Replacement for SafeCheck: the outcome of one check.
 */
public enum TaskEvent {
    PASSED,
    FAILED
}
