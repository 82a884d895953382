/*
 * Renders a live preview of widget slot 0 inside a fragment, using the widget's own layout and the
 * AppWidget drawing code. onAttach creates the preferences and the AppWidget, and onCreateView
 * finds the views. The chart view's first layout supplies the size AppWidget renders at. After
 * that, updateAppWidget redraws the location text, background and chart whenever a stored
 * preference other than previewIgnoredKey changes while the fragment is started.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.widget.AppWidget;
import app.widget.WidgetPreferences;

import com.cylano.astrolapp.R;

/**
 * The app widget preview.
 */
public final class AppWidgetPreviewFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnLayoutChangeListener {

	public WidgetPreferences preferences;
	public AppWidget appWidget;
	public ImageView backgroundImageView;
	public ImageView imageView;
	public TextView locationTextView;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		preferences = new WidgetPreferences(context, 0);
		// AppWidget is given this same WidgetPreferences, so both work on slot 0's keys and store.
		appWidget = new AppWidget(context, preferences);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.app_widget, container, false);
		backgroundImageView = view.findViewById(R.id.app_widget_background);
		locationTextView = view.findViewById(R.id.location_text);
		imageView = view.findViewById(R.id.star_chart_image);
		// The chart size is known only after layout, so onLayoutChange supplies it and triggers
		// the first render.
		imageView.addOnLayoutChangeListener(this);
		return view;
	}

	@Override
	public final void onStart() {
		super.onStart();
		preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	public final void updateAppWidget() {
		{
			locationTextView.setVisibility(appWidget.getLocationVisibility());
			// The text colour follows night mode, matching the background chosen below.
			locationTextView.setTextColor(ResourcesCompat.getColor(appWidget.context.getResources(),
					appWidget.preferences.isNightMode() ? R.color.textColorHeadupDisplay_night : R.color.textColorHeadupDisplay_day, null));
			locationTextView.setText(appWidget.getLocationText());
		}
		{
			backgroundImageView.setImageResource(appWidget.preferences.isNightMode() ?
					R.drawable.window_background_night : R.drawable.window_background_day);
		}
		{
			final Bitmap bitmap = appWidget.renderChart(preferences.getChartSettings());
			// A null bitmap leaves the image view showing its previous image.
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
									 int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The listener is dropped once the view is laid out with no layout pending, so later
		// layout passes no longer trigger full redraws. This call still uses the size measured
		// now.
		if(imageView.isLaidOut() && !imageView.isLayoutRequested()) {
			imageView.removeOnLayoutChangeListener(this);
		}
		// The size is copied before updateAppWidget so that the redraw below uses the view's
		// current size.
		appWidget.width = imageView.getWidth();
		appWidget.height = imageView.getHeight();
		updateAppWidget();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A change to previewIgnoredKey causes no redraw. Every other key, a null one included,
		// redraws the whole preview.
		if(!kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.previewIgnoredKey)) {
			updateAppWidget();
		}
	}

}
