package services;

import android.content.Context;

import androidx.core.content.ContextCompat;

import resources.AttributeResolver;

public abstract class ServiceLookup {
    /**
     * Resolves the given resource identifier to an int value for the context.
     *
     * @param context The context to resolve against.
     * @param attrResId The resource identifier to resolve.
     * @return the resolved value.
     */
    public static int resolveInt(final Context context, final int attrResId) {
        // Delegates to AttributeResolver; the mapping of attrResId to a value is defined there.
        return AttributeResolver.resolveInt(context, attrResId);
    }
    /**
     * Returns the system service of the given class.
     *
     * @param serviceClass The service class.
     */
    public static <T> T getService(final Context context, final Class<T> serviceClass) {
        // The cast is unchecked. A mismatch between T and the returned object fails only where the
        // result is used.
        return (T) ContextCompat.getSystemService(context, serviceClass);
    }

    // Returns the name by which a system service of serviceClass can be retrieved.
    public static String getServiceName(final Context context, final Class<?> serviceClass) {
        // Returns null when serviceClass is not a system service class.
        return context.getSystemServiceName(serviceClass);
    }
}
