package app.callbacks;

import a1.b0_2;
import a1.t_2;
import a1.x_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import app.widget.WidgetPreferences;

import com.cylano.astrolapp.R;

/**
 * Fragment configuring the app widget.
 */
public final class AppWidgetConfigFragment extends t_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Index handed to WidgetPreferences. AppWidgetPreviewFragment passes the literal 0 too, so
	 * both fragments use the same widget settings.
	 */
	public static final int DEFAULT_INDEX = 0;

	public WidgetPreferences preferences;

	@Override
	public final void F(Context context) {
		super.F(context);
		preferences = new WidgetPreferences(context, DEFAULT_INDEX);
	}

	@Override
	public final void P() {
		super.P();
		// Change callbacks arrive only between P and Q. Keep the register and unregister calls
		// paired.
		preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void Q() {
		super.Q();
		preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void g0(String rootKey) {
		// Inflate the widget preferences from XML and install them as the preference screen
		final b0_2 preferenceManager = X;
		preferenceManager.f = preferences.preferencesName;
		preferenceManager.c = null;
		if(preferenceManager == null) {
			throw new RuntimeException("This should be called after super.onCreate.");
		}
		final Context context = Z();
		// This flag stays set only while the XML is inflated and attached. It is cleared once any
		// pending editor changes are applied.
		preferenceManager.e = true;
		final x_2 inflater = new x_2(context, preferenceManager);
		final XmlResourceParser parser = context.getResources().getXml(R.xml.app_widget_preferences);
		final PreferenceGroup inflated;
		try {
			inflated = inflater.c(parser);
		} finally {
			// Closed in finally, so the XML parser is released even when inflation throws.
			parser.close();
		}
		// The root element of app_widget_preferences must be a PreferenceScreen, or this cast
		// throws ClassCastException.
		final PreferenceScreen inflatedScreen = (PreferenceScreen) inflated;
		Preference root = inflatedScreen;
		root.j(preferenceManager);
		final SharedPreferences.Editor editor = preferenceManager.d;
		if(editor != null) {
			editor.apply();
		}
		preferenceManager.e = false;
		// With a rootKey only that nested screen is shown. The key must name a PreferenceScreen,
		// otherwise IllegalArgumentException is thrown.
		if(rootKey != null) {
			root = inflatedScreen.w(rootKey);
			if(!(root instanceof PreferenceScreen)) {
				throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
			}
		}
		final PreferenceScreen preferenceScreen = (PreferenceScreen) root;
		final b0_2 manager = X;
		final PreferenceGroup oldScreen = manager.g;
		boolean changed = false;
		// The screen is swapped only when it differs. The previous one gets m() before it is
		// replaced.
		if(preferenceScreen != oldScreen) {
			if(oldScreen != null) {
				oldScreen.m();
			}
			manager.g = preferenceScreen;
			changed = true;
		}
		if(changed && preferenceScreen != null) {
			Z = true;
			if(a0) {
				final Handler handler = c0;
				// At most one message 1 is queued, so repeated screen changes do not stack
				// messages.
				if(!handler.hasMessages(1)) {
					handler.obtainMessage(1).sendToTarget();
				}
			}
		}

		// Runs after the new screen is installed, because findPreference searches only the current
		// screen and returns null before that.
		updateSwitchPreference();
	}

	public final void updateSwitchPreference() {
		// Missing azimuth values read as 0f.
		final float azimuth0 = preferences.sharedPreferences.getFloat(preferences.azimuthStartKey, 0f);
		final float azimuth1 = preferences.sharedPreferences.getFloat(preferences.azimuthEndKey, 0f);
		final Preference switchPreference = (SwitchPreferenceCompat) findPreference(preferences.restrictAzimuthKey);
		// findPreference gives null when there is no manager, no screen or no such key. The switch
		// is then left unchanged.
		if(switchPreference != null) {
			// The provider receives the two floats by value, so it goes stale and must be rebuilt
			// whenever either bound changes.
			switchPreference.K = new AzimuthSummaryProvider(this, azimuth0, azimuth1);
			switchPreference.g();
		}
	}

	/**
	 * Looks up a preference of the current preference screen by its key.
	 */
	private Preference findPreference(String key) {
		final b0_2 preferenceManager = X;
		if(preferenceManager != null) {
			final PreferenceGroup screen = preferenceManager.g;
			if(screen != null) {
				return screen.w(key);
			}
		}
		return null;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A change to either azimuth bound rebuilds the summary. A change to the restriction flag
		// hands isAzimuthRestricted() back to the switch.
		if(kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.azimuthStartKey) ||
				kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.azimuthEndKey)) {
			updateSwitchPreference();
		}else if(kotlin.jvm.internal.Intrinsics.areEqual(key, preferences.restrictAzimuthKey)) {
			final TwoStatePreference switchPreference = (SwitchPreferenceCompat) findPreference(preferences.restrictAzimuthKey);
			if(switchPreference != null) {
				switchPreference.w(preferences.isAzimuthRestricted());
			}
		}
	}
}
