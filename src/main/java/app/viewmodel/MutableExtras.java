/*
 * Copies every entry of the given extras' map into the map inherited from Extras, after a null
 * check on the argument.
 */
package app.viewmodel;

import androidx.annotation.NonNull;

import adapters.BindingAdapters;

public final class MutableExtras extends Extras {
    public MutableExtras(@NonNull Extras initialExtras) {
        super();
        BindingAdapters.checkNotNullParameter(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
