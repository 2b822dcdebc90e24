/*
 * Looks up resource ids by name and type in the application's own package at run time. Utils.init
 * must have run first, because every lookup goes through getApp().
 */
package com.galtenix.sdk.util;

/**
 * 资源工具类：按名称在应用自身的包中查找资源 id，找不到时为 0
 */
public final class ResourceUtils {

    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getIdByName(final String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutIdByName(final String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStringIdByName(final String name) {
        return getIdentifier(name, "string");
    }

    public static int getStyleIdByName(final String name) {
        return getIdentifier(name, "style");
    }

    public static int getDimenIdByName(final String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getDrawableIdByName(final String name) {
        return getIdentifier(name, "drawable");
    }

    private static int getIdentifier(final String name, final String type) {
        // Resources.getIdentifier returns 0 when nothing matches, and that 0 is passed on to the
        // caller unchanged.
        return Utils.getApp().getResources().getIdentifier(name, type, Utils.getApp().getPackageName());
    }
}
