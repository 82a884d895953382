/*
 * Runs a fixed action, chosen by the code passed at construction, when a dialog button is clicked.
 * Code 0 opens the store listing, code 1 returns the time panel to the device time zone and
 * automatic time, and any other code opens this package's market page.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.activities.NoLicenseActivity;
import com.cylano.astrolapp.time.TimeFragment;

import java.util.TimeZone;

/**
 * A listener of alert dialog buttons
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {

	public final int action;

	public final Activity hostActivity;

	public DialogClickHandler(Activity activity, int action) {
		this.action = action;
		this.hostActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The host must match the action: MainActivity for 0 and 1, NoLicenseActivity otherwise,
		// or the cast throws ClassCastException.
		switch(action) {
			case 0:
				final MainActivity activity = (MainActivity) hostActivity;
				activity.openStoreListing();
				break;
			case 1:
				final MainActivity mainActivity = (MainActivity) hostActivity;
				final TimeFragment fragmentTime = mainActivity.fragmentTime;

				fragmentTime.defaultTimeZone = true;
				fragmentTime.timeZone.set(TimeZone.getDefault());
				fragmentTime.setAutomatic(true);
				fragmentTime.updateViews();
				break;
			default:
				final NoLicenseActivity context = (NoLicenseActivity) hostActivity;
				try {
					context.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())
					));
				}catch(ActivityNotFoundException e) {
					// If no app handles market URIs, startActivity throws
					// ActivityNotFoundException and a long toast is shown instead.
					Toast.makeText(
							context,
							"Store app not found on device",
							Toast.LENGTH_LONG
					).show();
				}
				break;
		}
	}
}
