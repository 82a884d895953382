package com.cylano.astrolapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

/**
 * The activities a test starts, destroyed after it: red light's change of night mode makes
 * AppCompat recreate every live activity, and one left by an earlier test breaks that.
 */
public final class StartedActivities extends ExternalResource {
    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> ActivityController<T> add(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    @Override protected void after() {
        for (ActivityController<?> controller : started) controller.destroy();
    }
}
