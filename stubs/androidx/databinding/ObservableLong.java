// Stand-in for the androidx.databinding runtime (databinding-runtime), which no registry serves:
// a long that notifies its callbacks when set to another value.
package androidx.databinding;

public class ObservableLong extends BaseObservable {
    private long value;

    public ObservableLong() {
    }

    public ObservableLong(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
