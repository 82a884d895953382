/*
 * Shows the widget's preference screen, backed by the SharedPreferences store of widget slot
 * DEFAULT_INDEX, and keeps the location switch in step with that store. onAttach builds the
 * WidgetPreferences that every other method reads, so it has to run first. Between onStart and
 * onStop the fragment listens to the store. A coordinate change rebuilds the switch's summary, and
 * a use-device-location change resets the switch's checked state.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import app.widget.WidgetPreferences;

import com.cylano.astrolapp.R;

/**
 * Fragment configuring the app widget.
 */
public final class AppWidgetConfigFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final int DEFAULT_INDEX = 0;

	public WidgetPreferences preferences;

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Slot DEFAULT_INDEX (0) selects the store name and keys used here; the preview fragment
		// also opens slot 0.
		preferences = new WidgetPreferences(context, DEFAULT_INDEX);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The listener is registered only while started and removed in onStop, so a stopped
		// fragment gets no change callbacks.
		preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Inflate the widget preferences from XML into this widget's store and install them as
		// the preference screen. With a rootKey only that nested screen is shown.
		getPreferenceManager().setSharedPreferencesName(preferences.storageName);
		setPreferencesFromResource(R.xml.app_widget_preferences, rootKey);

		// This runs after inflation because the switch must already be on the screen before its
		// summary can be set.
		updateSwitchPreference();
	}

	public final void updateSwitchPreference() {
		// A missing coordinate reads as 0f, so a store with neither key gives a summary built from
		// 0 and 0.
		final float azimuth0 = preferences.sharedPreferences.getFloat(preferences.keyLongitude, 0f);
		final float azimuth1 = preferences.sharedPreferences.getFloat(preferences.keyLatitude, 0f);
		// The preference under this key must be a SwitchPreferenceCompat, or the cast throws
		// ClassCastException. Before a screen is installed, the lookup returns null and nothing is
		// set.
		final Preference switchPreference = (SwitchPreferenceCompat) findPreference(preferences.keyUseDeviceLocation);
		if(switchPreference != null) {
			switchPreference.setSummaryProvider(new CoordinateSummaryProvider(this, azimuth0, azimuth1));
		}
	}

	/**
	 * Looks up a preference of the current preference screen by its key.
	 */
	private Preference findPreference(String key) {
		final PreferenceManager preferenceManager = getPreferenceManager();
		if(preferenceManager != null) {
			final PreferenceScreen screen = preferenceManager.getPreferenceScreen();
			if(screen != null) {
				return screen.findPreference(key);
			}
		}
		return null;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// areEqual is a null-safe equals, so a null key matches no branch and nothing is updated.
		if(kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.keyLongitude) ||
				kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.keyLatitude)) {
			updateSwitchPreference();
		}else if(kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.keyUseDeviceLocation)) {
			final TwoStatePreference switchPreference = (SwitchPreferenceCompat) findPreference(preferences.keyUseDeviceLocation);
			if(switchPreference != null) {
				switchPreference.setChecked(preferences.useDeviceLocation());
			}
		}
	}
}
