package com.taptap.sdk;

import java.util.UUID;

/**
 * Stand-in for TapTap sign-in's token (a sign-in service, not rebuilt here): a new one at each
 * sign-in.
 */
public class AccessToken {
    public final String accessToken = UUID.randomUUID().toString();
}
