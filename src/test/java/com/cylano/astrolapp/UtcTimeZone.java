package com.cylano.astrolapp;

import java.util.TimeZone;

import org.junit.rules.ExternalResource;

/** UTC as the default time zone during a test, and the machine's zone back after it. */
public final class UtcTimeZone extends ExternalResource {
    private TimeZone zone;

    @Override protected void before() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Override protected void after() {
        TimeZone.setDefault(zone);
    }
}
