/*
 * Pre-draw callback whose kind picks the action. Kind 0 calls q(0) on a CoordinatorLayout target;
 * any other kind checks a ButtonViewHelper's view rotation. Both paths return true, so the pending
 * draw goes ahead.
 */
package view.layout;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import button.ButtonViewHelper;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;
    public final Object target;

    public PreDrawListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (kind) {
            case 0: {
                CoordinatorLayout parent = (CoordinatorLayout) target;
                parent.q(0);
                return true;
            }
            default: {
                ButtonViewHelper owner = (ButtonViewHelper) target;
                float rotation = owner.view.getRotation();

                // The cached rotation is updated before the callback, so onRotationChanged fires
                // once per actual change rather than on every frame.
                if (owner.rotation != rotation) {
                    owner.rotation = rotation;
                    owner.onRotationChanged();
                }
                return true;
            }
        }
    }

}
