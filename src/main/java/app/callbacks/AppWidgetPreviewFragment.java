package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.t_2;

import app.widget.AppWidget;
import app.widget.WidgetPreferences;

import com.cylano.astrolapp.R;

import z.p;

/**
 * The app widget preview.
 */
public final class AppWidgetPreviewFragment extends t_2 implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnLayoutChangeListener {

	public WidgetPreferences preferences;
	public AppWidget appWidget;
	public ImageView backgroundImageView;
	public ImageView imageView;
	public TextView locationTextView;

	@Override
	public final void F(Context context) {
		super.F(context);
		// Index 0 equals AppWidgetConfigFragment.DEFAULT_INDEX, so the preview shows the settings
		// being edited.
		preferences = new WidgetPreferences(context, 0);
		appWidget = new AppWidget(context, preferences);
	}

	@Override
	public final View H(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.app_widget, container, false);
		backgroundImageView = view.findViewById(R.id.app_widget_background);
		locationTextView = view.findViewById(R.id.location_text);
		imageView = view.findViewById(R.id.star_chart_image);
		// The image size is only known after layout, so the first render happens in
		// onLayoutChange.
		imageView.addOnLayoutChangeListener(this);
		return view;
	}

	@Override
	public final void P() {
		super.P();
		preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void Q() {
		super.Q();
		preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	public final void updateAppWidget() {
		{
			locationTextView.setVisibility(appWidget.getLocationVisibility());
			locationTextView.setTextColor(p.b(appWidget.context.getResources(),
					appWidget.preferences.isNightMode() ? R.color.textColorHeadupDisplay_night : R.color.textColorHeadupDisplay_day));
			locationTextView.setText(appWidget.getLocationText());
		}
		{
			backgroundImageView.setImageResource(appWidget.preferences.isNightMode() ?
					R.drawable.window_background_night : R.drawable.window_background_day);
		}
		{
			final Bitmap bitmap = appWidget.renderChart(preferences.getChartSettings());
			// A null bitmap leaves the previously shown image in place.
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
									 int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// The listener stays attached until the view is laid out with no pending layout request.
		// Until then every layout pass re-renders, and this pass still renders.
		if(imageView.isLaidOut() && !imageView.isLayoutRequested()) {
			imageView.removeOnLayoutChangeListener(this);
		}
		// Copied before updateAppWidget, so this render uses the image view's current size.
		appWidget.width = imageView.getWidth();
		appWidget.height = imageView.getHeight();
		updateAppWidget();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to previewIgnoredKey do not re-render. Every other key does.
		if(!kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.previewIgnoredKey)) {
			updateAppWidget();
		}
	}

}
