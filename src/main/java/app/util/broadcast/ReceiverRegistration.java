/*
 * Keeps one broadcast receiver registered on the application context while registered is true or
 * callbacks is non-empty, and unregisters it once registered is false and callbacks is empty;
 * subclasses implement dispatch for received intents.
 */
package app.util.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util2.ManagedReceiver;
import app.util2.Logger;

import java.util.HashSet;

/**
 * Registers a broadcast receiver on the application context while registration is
 * requested or callbacks are present, and unregisters it otherwise.
 */
public abstract class ReceiverRegistration {
    public final IntentFilter filter;
    public final Logger manager;
    public final Context context;
    public final HashSet callbacks = new HashSet<>();

    public ManagedReceiver receiver = null;
    public volatile boolean registered = false;


    public ReceiverRegistration(Logger manager, IntentFilter filter, Context context) {
        this.manager = manager;
        this.filter = filter;
        Context applicationContext = context.getApplicationContext();
        // The application context is used so the registration is not bound to a shorter-lived
        // context; if it is null, the given context is used instead.
        this.context = applicationContext != null ? applicationContext : context;
    }

    public abstract void dispatch(Intent intent);

    public final void updateRegistration() {
        // A receiver is created only when none exists, so repeated calls never register twice;
        // e.g. setRegistered(true) with no callbacks registers, and a later setRegistered(false)
        // unregisters unless a callback was added meanwhile.
        if ((registered || !callbacks.isEmpty()) && receiver == null) {
            receiver = new ManagedReceiver(this);
            context.registerReceiver(receiver, filter);
        }
        if (!registered && callbacks.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void setRegistered(boolean registered) {
        synchronized (this) {
            this.registered = registered;
            updateRegistration();
        }
    }
}
