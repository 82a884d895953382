package service;

import android.content.ServiceConnection;

/**
 * Stand-in for play-services-basement's internal marker of service connections that their owner
 * binds and unbinds itself.
 */
public interface ManagedServiceConnection extends ServiceConnection {
}
