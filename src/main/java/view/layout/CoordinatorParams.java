/*
 * Layout parameters for children of a CoordinatorLayout. Besides margins, they carry gravity,
 * anchor, keyline and inset settings and an optional LayoutBehavior. The XML constructor reads
 * these attributes. When a behavior class name is given, it expands it to a full name, builds it
 * reflectively through a per-thread constructor cache and attaches it. setBehavior swaps behaviors
 * later, detaching the old one before attaching the new one.
 */
package view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import styleable.CoordinatorStyleable;

public final class CoordinatorParams extends ViewGroup.MarginLayoutParams {

    public LayoutBehavior behavior;
    public boolean behaviorResolved;
    public int gravity;
    public int insetEdge;
    public int keyline;
    public int anchorId;

    public View anchorView;
    public View dodgeView;
    public boolean didChangeAfterNestedScroll;
    public boolean dodgeBackup;
    public int insetLeft;
    public int insetTop;
    public int dodgeInsetEdges;
    public int anchorGravity;
    public boolean acceptedTouch;
    public boolean acceptedNonTouch;
    public final Rect boundsRect = new Rect();

    {
        // These defaults apply to every constructor: -1 marks keyline and anchorId as unset, and 0
        // means no gravity, inset edge or dodge edges.
        this.behaviorResolved = false;
        this.gravity = 0;
        this.insetEdge = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.dodgeInsetEdges = 0;
        this.anchorGravity = 0;
    }

    public CoordinatorParams() {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
    }

    public CoordinatorParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, CoordinatorStyleable.layoutParams);

        this.gravity = obtainStyledAttributes.getInteger(0, 0);
        this.anchorId = obtainStyledAttributes.getResourceId(1, -1);
        this.insetEdge = obtainStyledAttributes.getInteger(2, 0);
        this.keyline = obtainStyledAttributes.getInteger(6, -1);
        this.dodgeInsetEdges = obtainStyledAttributes.getInt(5, 0);
        this.anchorGravity = obtainStyledAttributes.getInt(4, 0);

        // behaviorResolved records that the attribute exists even when its text is empty; in that
        // case behavior stays null.
        boolean resolved = obtainStyledAttributes.hasValue(3);
        this.behaviorResolved = resolved;

        if (resolved) {
            String string = obtainStyledAttributes.getString(3);
            LayoutBehavior created = null;
            if (!TextUtils.isEmpty(string)) {
                // Relative names resolve against the app package, bare names against the widget package
                if (string.startsWith(".")) {
                    // For example, package pkg.app and value .Sheet give pkg.app.Sheet.
                    string = context.getPackageName() + string;
                } else if (string.indexOf('.') < 0) {
                    String str = CoordinatorLayout.t;
                    if (!TextUtils.isEmpty(str)) {
                        string = str + '.' + string;
                    }
                }
                try {
                    ThreadLocal threadLocal2 = CoordinatorLayout.v_3;
                    // The constructor cache lives in a ThreadLocal, so each thread builds its own
                    // map on first use and threads never share it.
                    Map map = (Map) threadLocal2.get();
                    if (map == null) {
                        map = new HashMap();
                        threadLocal2.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(string);
                    if (constructor == null) {
                        // Passing false keeps Class.forName from running static initializers here.
                        // The found constructor is made accessible and cached by full name, so
                        // later inflations of the same class skip the lookup.
                        constructor = Class.forName(string, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.u_3);
                        constructor.setAccessible(true);
                        map.put(string, constructor);
                    }
                    created = (LayoutBehavior) constructor.newInstance(context, attributeSet);
                } catch (Exception e) {
                    // Any failure becomes an unchecked exception naming the class: a missing
                    // class, no matching constructor, or an exception thrown by the constructor.
                    throw new RuntimeException("Could not inflate Behavior subclass " + string, e);
                }
            }
            this.behavior = created;
        }

        // The TypedArray is recycled before onAttached runs. Only this XML path attaches on
        // construction; the other constructors leave behavior null.
        obtainStyledAttributes.recycle();
        LayoutBehavior current = this.behavior;
        if (current != null) {
            current.onAttached(this);
        }
    }

    public CoordinatorParams(CoordinatorParams coordinatorParams) {
        // Only the superclass size and margins come from the argument; the behavior, anchor and
        // gravity fields keep the initializer defaults.
        super((ViewGroup.MarginLayoutParams) coordinatorParams);
    }

    public CoordinatorParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CoordinatorParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    /**
     * Type 0 reads acceptedTouch, type 1 reads acceptedNonTouch, and any other type returns false.
     */
    public final boolean acceptsNestedScroll(int i) {
        if (i == 0) {
            return this.acceptedTouch;
        }
        if (i != 1) {
            return false;
        }
        return this.acceptedNonTouch;
    }

    // Handle behavior reset

    public final void setBehavior(LayoutBehavior newBehavior) {
        LayoutBehavior current = this.behavior;
        // Passing the instance already set does nothing, so it is neither detached nor reattached.
        // A null argument detaches the current behavior and still marks the behavior as resolved.
        if (current != newBehavior) {
            if (current != null) {
                current.onDetached();
            }
            this.behavior = newBehavior;
            this.behaviorResolved = true;
            if (newBehavior != null) {
                newBehavior.onAttached(this);
            }
        }
    }

}
