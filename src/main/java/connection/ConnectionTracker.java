/*
 * Binds and unbinds services through a Context. Each connection that is not a
 * ManagedServiceConnection is recorded in boundConnections while it is bound, so unbind can look
 * up the stored connection and drop the record. bind refuses packages whose flags mark them
 * stopped, warns when an equal but distinct connection object is already recorded, and removes the
 * record when binding fails or throws. unbind ignores IllegalArgumentException,
 * IllegalStateException and NoSuchElementException from unbindService.
 */
package connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import service.ManagedServiceConnection;

import app.holder.SharedCache;

/**
 * Tracks bound {@link ServiceConnection}s.
 */
public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself; keys match by equals, and the value keeps the stored
     * object.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> boundConnections =
        new ConcurrentHashMap<>();

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof ManagedServiceConnection)) {
            ConcurrentHashMap<ServiceConnection, ServiceConnection> concurrentHashMap = this.boundConnections;
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    ServiceConnection serviceConnection2 = concurrentHashMap.get(serviceConnection);
                    try {
                        context.unbindService(serviceConnection2);
                    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException runtimeException) {
                        RuntimeException runtimeException1 = runtimeException;
                    }
                } finally {
                    // The record is dropped in finally, so it goes even when unbindService throws
                    // an exception that is not caught here.
                    concurrentHashMap.remove(serviceConnection);
                }
                return;
            }
        }
        try {
            // Managed and untracked connections are unbound directly.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException runtimeException) {
        }
    }

    public final boolean bind(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i) {
        boolean z;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // Bit 2097152 (1 << 21) of the application flags is the one the warning calls
                // stopped; an unknown package name skips this check.
                if ((SharedCache.getCache(context).cache.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if (serviceConnection instanceof ManagedServiceConnection) {
            z = context.bindService(intent, serviceConnection, i);
        } else {
            ConcurrentHashMap<ServiceConnection, ServiceConnection> concurrentHashMap = this.boundConnections;
            ServiceConnection putIfAbsent = concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            // putIfAbsent returns the stored value: rebinding the same object gets itself back and
            // logs nothing, and only an equal but distinct object triggers the warning.
            if (putIfAbsent != null && serviceConnection != putIfAbsent) {
                Object[] objArr = {serviceConnection, str, intent.getAction()};
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", objArr));
            }
            try {
                z = context.bindService(intent, serviceConnection, i);
                if (!z) {
                    // remove(key, value) drops the entry only if it still maps to an equal
                    // connection, so a failed bind also clears a record left by an earlier bind of
                    // the same connection.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
            } catch (Throwable th) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        return z;
    }
}
