package cache;

import android.content.Context;

/**
 * Stand-in for play-services-basement's PackageManagerWrapper (its context field is
 * library-internal): holds the application context for package-manager lookups.
 */
public final class LocalCache {
    public final Context cache;

    public LocalCache(Context cache, int kind) {
        this.cache = cache;
    }
}
