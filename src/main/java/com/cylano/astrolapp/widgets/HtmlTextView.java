/*
 * Shows the text a view is created with as HTML. Each constructor hands its arguments to the
 * superclass and then parses the resulting getText() with Html.fromHtml.
 */
package com.cylano.astrolapp.widgets;

import android.content.Context;
import android.support.v7.widget.ab;
import android.text.Html;
import android.util.AttributeSet;

/**
 * TextView with automatically interpreted html-tags.
 */
public class HtmlTextView extends ab {
	
	public HtmlTextView(Context context) { 
		super(context);
		
		setHtmlText(getText());
	}
	
	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setHtmlText(getText());
	}
	
	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setHtmlText(getText());
	}
	
	/**
	 * The text is turned into a plain String before parsing, so any styling it already carried is
	 * dropped.
	 */
	private void setHtmlText(CharSequence text) {
		setText(Html.fromHtml(text.toString()));
	}
}
