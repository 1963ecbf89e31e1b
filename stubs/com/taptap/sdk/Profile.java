package com.taptap.sdk;

/**
 * Stand-in for TapTap sign-in's player profile (a sign-in service, not rebuilt here).
 */
public class Profile {
    private final String openid;
    private final String name;

    public Profile(String openid, String name) {
        this.openid = openid;
        this.name = name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{openid=" + openid + ", name=" + name + "}";
    }
}
