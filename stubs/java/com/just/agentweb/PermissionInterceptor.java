package com.just.agentweb;

/**
 * Replacement for AgentWeb: asked first when the page asks for a permission; true keeps it
 * from being granted.
 */
public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
