package com.taptap.sdk;

/**
 * Stand-in for TapTap sign-in's error (a sign-in service, not rebuilt here).
 */
public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AccountGlobalError{" + message + "}";
    }
}
