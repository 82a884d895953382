package app.callbacks;

import android.content.res.Resources;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.display.DisplayOptions;
import app.location.Hemisphere;
import app.render.HeadingListener;
import app.render.SkyViewMode;
import app.riseset.RiseSetCalculator;
import app.riseset.RiseSetLambdas;
import app.sky.AstroUtils;
import app.util.DisplayUtils;

import astro.Instant;
import astro.Topos;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import view.layout.ViewComparator;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import collections.ListsKt;

import geometry.PolarVector;

import support.Pair;

/**
 * Presenter for composing celestial info
 */
public final class CelestialInfoPresenter implements HeadingListener {

	public final MainActivity activity;
	/**
	 * Its monitor is held while the three event times are stored and while the rise/set text is
	 * rebuilt, so the worker's results and the text change together.
	 */
	public final ReentrantLock lock;
	public final Resources resources;
	public final SimpleDateFormat dateTimeFormat;
	public final SimpleDateFormat eraDateTimeFormat;
	public final SimpleDateFormat riseSetFormat;
	/**
	 * Eight compass points, clockwise from north, 45 degrees apart.
	 */
	public final String[] directionNames;
	public final String[] directionLabels;
	public final GregorianCalendar calendar;
	public final boolean isNightMode;
	public final boolean isTablet;
	public final ObservableField<String> locationLabel;
	public final ObservableField<String> timeLabel;
	public final ObservableField<String> riseSetText;
	public ObservableField<SkyViewMode> viewMode;
	public ObservableField country;
	public ObservableField city;
	public final ObservableBoolean isLoading;
	public ObservableBoolean isRealTime;
	public ObservableBoolean isGridVisible;
	public final ObservableField<String> coordinatesLabel;
	public final ObservableBoolean isNorthernHemisphere = new ObservableBoolean(true);
	public final ObservableBoolean isSkyVisible = new ObservableBoolean(true);
	/**
	 * The selection's marker, which the renderer draws, and its title texts.
	 */
	public Object marker;
	public String cachedTitle;
	public String cachedSubtitle;
	public String cachedDescription;
	/**
	 * The heading text, low-accuracy and mirrored flags that SkyRenderTask writes.
	 */
	public final ObservableField<String> dateFormatText = new ObservableField<>("");
	public final ObservableBoolean lowAccuracy = new ObservableBoolean(false);
	public final ObservableBoolean mirrored = new ObservableBoolean(false);

	public long timeMillis;
	public Long riseTime;
	public Long transitTime;
	public Long setTime;
	public double longitude;
	public double latitude;

	public Thread worker;
	public DisplayOptions preferences;
	public RiseSetCalculator calculator;
	public Topos observer;

	public CelestialInfoPresenter(MainActivity activity) {
		this.activity = activity;

		lock = new ReentrantLock();
		resources = activity.getResources();
		//noinspection SpellCheckingInspection
		dateTimeFormat = new SimpleDateFormat(resources.getString(R.string.date_time_format_string), Locale.getDefault());
		//noinspection SpellCheckingInspection
		eraDateTimeFormat = new SimpleDateFormat(resources.getString(R.string.date_time_format_string_era), Locale.getDefault());
		riseSetFormat = new SimpleDateFormat(resources.getString(R.string.rise_set_time_format_string), Locale.getDefault());
		directionNames = new String[]{
				resources.getString(R.string.direction_n),
				resources.getString(R.string.direction_ne),
				resources.getString(R.string.direction_e),
				resources.getString(R.string.direction_se),
				resources.getString(R.string.direction_s),
				resources.getString(R.string.direction_sw),
				resources.getString(R.string.direction_w),
				resources.getString(R.string.direction_nw)
		};
		directionLabels = directionNames;
		calendar = new GregorianCalendar();
		isNightMode = DisplayUtils.isNightMode(activity);
		isTablet = false;
		locationLabel = new ObservableField<>("");
		timeLabel = new ObservableField<>("");
		riseSetText = new ObservableField<>("");
		viewMode = new ObservableField<>();
		isLoading = new ObservableBoolean(false);
		isRealTime = new ObservableBoolean(false);
		coordinatesLabel = new ObservableField<>("");
		isGridVisible = new ObservableBoolean(false);
		// Every flag starts off until setDisplaySettings supplies real settings.
		preferences = new DisplayOptions(false, false, false, false, false, false, false, false, false, false,
				false, false, false, false, 32767);
		// Placeholder observer at latitude 0, longitude 0 and time 0.
		observer = new Topos(Math.toRadians(0.0), Math.toRadians(0.0), new Instant(0L));
	}

	public final void setDisplaySettings(DisplayOptions displaySettings) {
		final String gridLabelText;
		// When both grids are on, the az/alt label wins. With no grid the label is empty.
		if(displaySettings.azAltGrid) {
			gridLabelText = resources.getString(R.string.az_alt_grid);
		} else if(displaySettings.raDecGrid) {
			gridLabelText = resources.getString(R.string.ra_dec_grid);
		} else {
			gridLabelText = "";
		}
		coordinatesLabel.set(gridLabelText);
		this.preferences = displaySettings;
	}

	/**
	 * Restarts worker
	 */
	public final synchronized void restartWorker() {
		try {
			// The old worker is interrupted and joined before a new one starts, so two workers
			// never store rise/set results at once. If this thread is interrupted during join, the
			// InterruptedException escapes unchecked and worker still points to the old thread.
			// Synchronized, so that restarts from the main thread and from the time panel's timer
			// thread run one after the other.
			if(worker != null) {
				worker.interrupt();
				worker.join();
			}
			// A worker starts without a calculator too: it stores no times, so the previous
			// selection's text does not stay.
			final Runnable runnable = this::updateRiseTransitSet;
			final Thread thread = new Thread(runnable);
			// Daemon, so a running calculation does not keep the process alive.
			thread.setDaemon(true);
			worker = thread;
			thread.start();
		} catch (InterruptedException e) {
			throw sneakyThrow(e);
		}
	}

	public final void updateRiseSetText() {
		synchronized(lock) {
			final Pair[] events = new Pair[3];
			events[0] = new Pair("\u2191 ", riseTime);
			events[1] = new Pair("T ", transitTime);
			events[2] = new Pair("\u2193 ", setTime);
			// Only events that occur are listed
			final ArrayList<Object> knownEvents = new ArrayList<>();
			for(Object event : (Iterable) java.util.Arrays.asList(events)) {
				// Events with a null time are dropped, so the text has zero to three lines joined
				// by "\n".
				if(((Pair) event).second != null) {
					knownEvents.add(event);
				}
			}
			riseSetText.set(kotlin.collections.CollectionsKt.joinToString((Iterable) ListsKt.sortedWith(knownEvents, new ViewComparator(6)), "\n", "", "", -1, "...",
					new RiseSetLambdas(2, this)));
		}
	}

	public final void updateRiseTransitSet() {
		// Read once, so that a selection changed meanwhile cannot mix into this worker's results.
		final RiseSetCalculator calculator = this.calculator;
		if(calculator != null) {
			final double longitudeAngle = AstroUtils.toRadiansAngle(longitude).radians;
			final double latitudeAngle = AstroUtils.toRadiansAngle(latitude).radians;
			calculator.position = new PolarVector(1.0, longitudeAngle, latitudeAngle);
			// Latitude exactly 0 counts as northern hemisphere.
			calculator.hemisphere = latitudeAngle >= 0.0 ? Hemisphere.NORTH : Hemisphere.SOUTH;
		}
		// Captured once, so all three events are calculated for the same instant.
		timeMillis = calendar.getTimeInMillis();
		// Checked between calculations so that an interrupted worker stops early and the stored
		// times stay unchanged. The interrupt flag read is the worker field's, not the current
		// thread's.
		if(worker != null && worker.isInterrupted()) {
			return;
		}
		final Long north;
		if(calculator == null) {
			north = null;
		}else {
			// Result of eventType 1 is stored as riseTime, 3 as setTime, 2 as transitTime.
			calculator.eventType = 1;
			north = calculator.calculate(timeMillis);
		}
		if(worker != null && worker.isInterrupted()) {
			return;
		}
		final Long south;
		if(calculator == null) {
			south = null;
		}else {
			calculator.eventType = 3;
			south = calculator.calculate(timeMillis);
		}
		if(worker != null && worker.isInterrupted()) {
			return;
		}
		final Long transit;
		if(calculator == null) {
			transit = null;
		}else {
			calculator.eventType = 2;
			transit = calculator.calculate(timeMillis);
		}
		synchronized(lock) {
			riseTime = north;
			setTime = south;
			transitTime = transit;
			updateRiseSetText();
		}
	}

	/**
	 * Drops the selection's cached title texts, so that the next update builds them again.
	 */
	public final void clearLayout() {
		cachedTitle = null;
		cachedSubtitle = null;
		cachedDescription = null;
	}

	/**
	 * Rebuilds the date text and restarts the rise/transit/set worker for the current selection.
	 */
	public final void update() {
		updateDateText();
		restartWorker();
	}

	public final void updateDateText() {
		// In GregorianCalendar, ERA 1 is AD. Earlier dates use the era-aware format.
		final SimpleDateFormat format = (calendar.get(GregorianCalendar.ERA) == 1) ? dateTimeFormat : eraDateTimeFormat;
		final String dateString = format.format(calendar.getTime());
		timeLabel.set(dateString);
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased and unchecked, so the original throwable is thrown as is. The return
		// type exists only so callers can write "throw sneakyThrow(e)". It never returns.
		throw (T) thrown;
	}

}
