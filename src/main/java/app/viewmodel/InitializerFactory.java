/*
 * Builds view models from Initializer entries matched by class. The one-argument b always throws,
 * so callers must go through g with extras. g runs every initializer whose class equals the
 * requested type, passing it the extras, and throws IllegalArgumentException when the final
 * outcome is null.
 */
package app.viewmodel;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.n0_2;

import adapters.BindingAdapters;

/** Factory that builds a view model with the initializer registered for its class; the last matching initializer wins. */
public final class InitializerFactory implements n0_2 {
    public final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        BindingAdapters.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final m0_2 b(Class type) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final m0_2 g(Class type, MutableExtras extras) {
        m0_2 model = null;
        for (Initializer i : initializers) {
            if (BindingAdapters.areEqual(i.viewModelClass, type)) {
                Object result = i.initializerBlock.transform(extras);
                // A later match whose result is not an m0_2 resets model to null and discards an
                // earlier successful match.
                if (result instanceof m0_2) model = (m0_2) result;
                else model = null;
            }
        }
        if (model == null)
            throw new IllegalArgumentException("No initializer set for given class " + type.getName());
        return model;
    }
}
