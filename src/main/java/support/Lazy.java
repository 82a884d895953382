/*
 * Caches the result of a Provider. getValue reads the volatile field without locking and
 * synchronizes only while it still holds the AstroUtils.UNINITIALIZED sentinel. It checks again
 * inside the lock, so concurrent first callers run the provider once.
 */
package support;

import app.sky.AstroUtils;

import app.util.functional.Provider;

import java.io.Serializable;

public final class Lazy implements Serializable {

    public Provider initializer;
    public volatile Object value;
    public final Object lock;

    public Lazy(Provider initializer) {
        this.initializer = initializer;
        this.value = AstroUtils.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue() {
        Object current = this.value;
        final Object uninitialized = AstroUtils.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }

        Object value;
        synchronized (this.lock) {
            value = this.value;
            if (value == uninitialized) {
                Provider provider = this.initializer;
                value = provider.invoke();
                this.value = value;
                // Dropping the provider lets it, and whatever it captures, be collected. If invoke
                // throws, this line is skipped and the next call tries again.
                this.initializer = null;
            }
        }

        return value;
    }

    @Override
    public String toString() {
        // Checks the sentinel first, so printing never triggers the provider.
        return this.value != AstroUtils.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
