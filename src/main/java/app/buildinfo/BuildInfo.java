package app.buildinfo;

/**
 * Build configuration constants.
 */
public final class BuildInfo {
    /**
     * The name of the application package.
     */
    public static final String packageName = "com.tds.demo";
    /**
     * The type of Android build.
     */
    public static final String buildType = "debug";
    /**
     * The version code of the app.
     */
    public static final int versionCode = 1;
    /**
     * The version name of the app.
     */
    public static final String versionName = "1.0";
    /**
     * Parsed from text: only "true" in any letter case gives true; any other text, or null, gives
     * false.
     */
    public static final boolean isDebug = Boolean.parseBoolean("true");
}
