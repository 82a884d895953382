/*
 * Returns the id of a string resource looked up by name through Resources.getIdentifier, or 0 if
 * no such string exists.
 */
package com.huawei.android.sdk.drm;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up string resource ids by name.
 */

public final class StringResolver {
    /**
     * Both fields are filled from the first context given and reused afterwards.
     */
    private static Resources resources;
    private static String packageName;

    public static final int getStringId(Context context, String name) {
        if (resources == null) {
            resources = context.getResources();
        }
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return resources.getIdentifier(name, "string", packageName);
    }

}
