package com.lzy.safecheck;

import java.util.ArrayList;

/**
 * Replacement for SafeCheck: the checks to run, in order.
 */
public class TaskQueue extends ArrayList<ISafeCheck> {
}
