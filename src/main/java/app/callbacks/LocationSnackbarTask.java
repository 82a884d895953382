package app.callbacks;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

/**
 * Task that shows a snackbar telling the user that the last location is unavailable (task 0),
 * or otherwise calls {@link MainActivity#showFragment}.
 */
public final class LocationSnackbarTask implements Runnable {

	public final MainActivity activity;

	public final int task;

	public LocationSnackbarTask(MainActivity activity, int task) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch(task) {
			case 0: {
				final Fragment fragment = activity.fragmentLocation;
				// An indefinite snackbar with an OK action; make() finds the CoordinatorLayout or the
				// content frame above the fragment's view, and the action dismisses it.
				Snackbar.make(fragment.requireView(), R.string.last_location_unavailable,
						Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.button_ok, view -> { })
						.setActionTextColor(ResourcesCompat.getColor(activity.getResources(),
								R.color.textColor, null))
						.show();
				return;
			}
			default: {
				// Every task other than 0 lands here.
				try {
					// IllegalStateException is swallowed, so the task finishes quietly when the
					// fragment cannot be shown.
					// 4099 is FragmentTransaction.TRANSIT_FRAGMENT_FADE.
					activity.showPanel(4099, "object");
				} catch(IllegalStateException ignored) { }
				return;
			}
		}
	}
}
