package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: keeps the last server
 * response and its time in obfuscated preferences, and allows access only for a LICENSED response
 * that is still valid.
 */
public class ServerManagedPolicy implements Policy {
    private static final String PREFS_FILE = "com.google.android.vending.licensing.ServerManagedPolicy";
    private static final long VALIDITY_MILLIS = 24L * 60 * 60 * 1000;

    private final SharedPreferences mPreferences;
    private final AESObfuscator mObfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        mPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        mObfuscator = obfuscator;
    }

    @Override
    public void processServerResponse(int response) {
        mPreferences.edit()
                .putString("lastResponse", mObfuscator.obfuscate(Integer.toString(response), "lastResponse"))
                .putString("responseTime", mObfuscator.obfuscate(Long.toString(System.currentTimeMillis()), "responseTime"))
                .commit();
    }

    /**
     * Unlike the library's policy, a RETRY response never allows access, and validity is a fixed
     * day after the stored response time instead of a stored validity timestamp.
     */
    @Override
    public boolean allowAccess() {
        long age = System.currentTimeMillis() - read("responseTime", 0);
        return read("lastResponse", RETRY) == LICENSED && age >= 0 && age <= VALIDITY_MILLIS;
    }

    private long read(String key, long fallback) {
        try {
            String value = mObfuscator.unobfuscate(mPreferences.getString(key, null), key);
            return value == null ? fallback : Long.parseLong(value);
        } catch (ValidationException | NumberFormatException e) {
            Log.w("ServerManagedPolicy", "Validation error while reading preference: " + key);
            return fallback;
        }
    }
}
