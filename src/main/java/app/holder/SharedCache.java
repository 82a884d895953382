/*
 * Creates one LocalCache the first time getCache is called and returns that same object on every
 * later call; locking on INSTANCE keeps two threads making their first call together from building
 * two caches.
 */
package app.holder;

import android.content.Context;

import cache.LocalCache;

/**
 * Singleton holding exactly one lazily created LocalCache instance.
 */
public final class SharedCache {
    public static final SharedCache INSTANCE = new SharedCache();

    public LocalCache cache = null;

    public static LocalCache getCache(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.cache == null) {
                // Prefers the application context so the cached object is tied to the application
                // rather than to the caller's context, and falls back to the given context when
                // getApplicationContext returns null.
                Context applicationContext = context.getApplicationContext() != null
                        ? context.getApplicationContext()
                        : context;

                INSTANCE.cache = new LocalCache(applicationContext, 2);
            }

            return INSTANCE.cache;
        }
    }
}
