/*
 * Parses the text given in layout attributes as HTML once, at construction, using Html.fromHtml.
 */
package com.cylano.astrolapp.custom.text;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHtmlText(getText());
    }

    private void setHtmlText(CharSequence html) {
        setText(Html.fromHtml(html.toString()));
    }
}
