package com.google.android.material.datepicker;

import android.view.View;

import app.ui.listeners.ActionHandler;

/**
 * Click listener of the bindings: hands a click to its handler with the source id it was built
 * with. Kind 1 is the only kind the bindings build.
 */
public final class w_2 implements View.OnClickListener {
    public final int sourceId;
    public final int kind;
    public final ActionHandler listener;

    public w_2(int sourceId, int kind, ActionHandler listener) {
        this.sourceId = sourceId;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener._internalCallbackOnClick(sourceId);
    }
}
