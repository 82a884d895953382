/*
 * Checks that Application.onCreate deletes three named files from the files directory on a first
 * start and records this with the preference "fixed". On a later start the files are left alone.
 */
package com.cylano.astrolapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AstrolappTest {
    @Test public void firstStartDeletesTheCachedFilesOnceAndRecordsIt() throws IOException {
        final Astrolapp app = (Astrolapp) RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = app.getSharedPreferences("google_bug_154855417", 0);
        // Clearing the preference file makes this run a first start, whatever earlier tests wrote.
        prefs.edit().clear().commit();
        final File[] files = {
                new File(app.getFilesDir(), "ZoomTables.data"),
                new File(app.getFilesDir(), "SavedClientParameters.data.cs"),
                new File(app.getFilesDir(), "DATA_ServerControlledParametersManager.data.v1.com.cylano.astrolapp")};
        // createNewFile returns true only when the file did not exist, so each file starts out
        // absent.
        for (File file : files) assertTrue(file.createNewFile());

        app.onCreate();
        for (File file : files) assertFalse(file.exists());
        assertTrue(prefs.getBoolean("fixed", false));

        // With the flag now set, the recreated files must survive the second onCreate, so the
        // deletion happens once.
        for (File file : files) assertTrue(file.createNewFile());
        app.onCreate();
        for (File file : files) assertTrue(file.exists());
    }
}
