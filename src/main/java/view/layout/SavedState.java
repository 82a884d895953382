/*
 * Parcelable state that chains a parent state with a sparse array of child Parcelables keyed by
 * int id. writeToParcel flattens the array into a count, an id array and a parcelable array. The
 * Parcel constructor reads these back in the same order, so the two must change together.
 */
package view.layout;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.appcompat.widget.v3_2;

import state.ChainedSavedState;

public final class SavedState extends ChainedSavedState {

    public static final Creator<SavedState> CREATOR = new v3_2(2);

    public SparseArray childStates;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);

        int size = parcel.readInt();
        int[] ids = new int[size];
        parcel.readIntArray(ids);

        // The id and parcelable arrays are paired by position. For example, ids [5, 9] with states
        // [a, b] rebuild entries 5→a and 9→b.
        Parcelable[] parcelables = parcel.readParcelableArray(loader);
        childStates = new SparseArray(size);

        for (int i = 0; i < size; ++i) {
            childStates.append(ids[i], parcelables[i]);
        }
    }

    public SavedState(Parcelable adsorbable) {
        super(adsorbable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(superState, i);

        // A null childStates is written as size 0 with empty arrays, so reading it back yields an
        // empty SparseArray rather than null.
        int size = childStates != null ? childStates.size() : 0;
        parcel.writeInt(size);

        int[] ids = new int[size];
        Parcelable[] parcelables = new Parcelable[size];

        for (int k = 0; k < size; ++k) {
            ids[k] = childStates.keyAt(k);
            parcelables[k] = (Parcelable) childStates.valueAt(k);
        }

        parcel.writeIntArray(ids);
        parcel.writeParcelableArray(parcelables, i);
    }

}
