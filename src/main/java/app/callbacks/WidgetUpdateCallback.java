/*
 * A success listener that passes the task result unchanged to a Transformer. The type only chooses
 * which class is loaded first: the location picker for 0, the widget provider for any other value.
 * Both branches forward the same value.
 */
package app.callbacks;

import app.util.functional.Transformer;

import com.cylano.astrolapp.appwidget.PlanisphericAppWidgetProvider;

import com.google.android.gms.tasks.OnSuccessListener;

public final class WidgetUpdateCallback implements OnSuccessListener {

    public final int type;
    public final Transformer target;

    /**
     * Arguments come as target then type, the reverse of the field order.
     */
    public WidgetUpdateCallback(Transformer target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onSuccess(Object value) {
        switch (type) {
            case 0:
                {
                    // Reading the static field makes sure the owning class is initialised.
                    int mode = LocationPickerFragment.MODE_DEFAULT;
                    target.transform(value);
                    return;
                }
            default:
                {
                    int state = PlanisphericAppWidgetProvider.INIT_STATE;
                    target.transform(value);
                    return;
                }
        }
    }
}
