/*
 * Keeps a static reference to the running Application so other code can reach it through
 * getInstance. On startup it also deletes three files from the app's files directory, repeating
 * this on each launch until a flag is saved in a dedicated preferences file.
 */
package com.cylano.astrolapp;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

public final class Astrolapp extends Application {
    private static Astrolapp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Astrolapp getInstance() {
        return instance;
    }

    @Override public final void onCreate() {
        super.onCreate();
        instance = this;
        // Deletes these cached files once, then records in the preferences that this was done.
        try {
            final SharedPreferences prefs = getSharedPreferences("google_bug_154855417", 0);
            if (!prefs.contains("fixed")) {
                new File(getFilesDir(), "ZoomTables.data").delete();
                new File(getFilesDir(), "SavedClientParameters.data.cs").delete();
                new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getPackageName()).delete();
                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception e) {}
    }
}
