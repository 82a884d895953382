/*
 * Each constructor passes its style through to K, then re-parses whatever text was set at
 * construction as HTML and replaces it with the styled result.
 */
package com.cylano.astrolapp.widgets.text;

import a.c.h.h.K;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

/**
 * Text view that renders its initial text as HTML.
 */

public class HtmlTextView extends K {

    public HtmlTextView(Context context) {
        // The two shorter constructors fall back to the platform textViewStyle attribute as the
        // default style.
        super(context, null, android.R.attr.textViewStyle);
        setHtmlText(getText());
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        setHtmlText(getText());
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHtmlText(getText());
    }


    /**
     * Uses toString first, so any spans already on the text are dropped before Html.fromHtml
     * parses the plain markup.
     */
    private void setHtmlText(CharSequence charSequence) {
        setText(Html.fromHtml(charSequence.toString()));
    }

}
