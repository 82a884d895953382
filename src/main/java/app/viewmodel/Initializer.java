/*
 * Pairs a view-model class with the Transformer that builds it; the constructor stores the class
 * and always uses i0_2.b as that block.
 */
package app.viewmodel;

import androidx.lifecycle.i0_2;

import app.util.functional.Transformer;

public final class Initializer {
    public final Class viewModelClass;
    public final Transformer initializerBlock;

    public Initializer(Class type) {
        i0_2 initializer = i0_2.b;
        viewModelClass = type;
        initializerBlock = initializer;
    }
}
