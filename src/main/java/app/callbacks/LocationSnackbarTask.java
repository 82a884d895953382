package app.callbacks;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.t_2;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

import h0.c2_2;

import h3.n_2;
import h3.q_2;

import z.p;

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
				final t_2 fragment = activity.fragmentLocation;
				View view = fragment.a0();
				final String message = activity.getString(R.string.last_location_unavailable);

				// Find the view to attach the snackbar to
				ViewGroup parentGroup = null;
				// Walks up from the fragment's view. It stops at the first CoordinatorLayout or
				// the android.R.id.content FrameLayout. Otherwise every FrameLayout passed
				// overwrites parentGroup, so the outermost one found is used.
				while(true) {
					if(view instanceof CoordinatorLayout
							|| (view instanceof FrameLayout && view.getId() == android.R.id.content)) {
						parentGroup = (ViewGroup) view;
						break;
					}
					if(view instanceof FrameLayout) {
						parentGroup = (ViewGroup) view;
					}
					final ViewParent parent = view.getParent();
					view = parent instanceof View ? (View) parent : null;
					if(view == null) {
						break;
					}
				}
				// Reached when the walk hit the root without finding any FrameLayout or
				// CoordinatorLayout.
				if(parentGroup == null) {
					throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
				}

				// Build an indefinite snackbar with an OK action
				final Context context = parentGroup.getContext();
				final LayoutInflater inflater = LayoutInflater.from(context);
				final TypedArray attributes = context.obtainStyledAttributes(n_2.C);
				final int firstResourceId = attributes.getResourceId(0, -1);
				final int secondResourceId = attributes.getResourceId(1, -1);
				attributes.recycle();
				// -1 is the default for an unresolved attribute. The material layout is used only
				// when both attributes resolve.
				final boolean useMaterialLayout = firstResourceId != -1 && secondResourceId != -1;
				final SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(useMaterialLayout
						? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, parentGroup,
						false);
				final n_2 snackbar = new n_2(context, parentGroup, content, content);
				((SnackbarContentLayout) snackbar.i.getChildAt(0)).getMessageView().setText(message);
				// -2 is Snackbar.LENGTH_INDEFINITE. The snackbar stays until the OK action or
				// another snackbar dismisses it.
				int duration = -2;
				snackbar.k = -2;
				final com.google.android.material.datepicker.l_2 actionListener =
						new com.google.android.material.datepicker.l_2(4, activity);
				final CharSequence actionText = context.getText(R.string.button_ok);
				final Button actionView = ((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView();
				// Empty action text hides the button and removes its listener, so no dead button
				// is shown.
				if(!TextUtils.isEmpty(actionText)) {
					snackbar.B = true;
					actionView.setVisibility(View.VISIBLE);
					actionView.setText(actionText);
					actionView.setOnClickListener(new h3.m_2(snackbar, 0, actionListener));
				} else {
					actionView.setVisibility(View.GONE);
					actionView.setOnClickListener(null);
					snackbar.B = false;
				}
				final int actionColor = p.b(activity.getResources(), R.color.textColor);
				((SnackbarContentLayout) snackbar.i.getChildAt(0)).getActionView().setTextColor(actionColor);

				// Show the snackbar
				final q_2 manager = q_2.b();
				final int requestedDuration = snackbar.k;
				if(requestedDuration != -2) {
					final AccessibilityManager accessibilityManager = snackbar.A;
					final boolean hasAction = snackbar.B;
					if(Build.VERSION.SDK_INT >= 29) {
						duration = c2_2.a(accessibilityManager, requestedDuration, (hasAction ? 4 : 0) | 1 | 2);
					} else if(!hasAction || !accessibilityManager.isTouchExplorationEnabled()) {
						duration = requestedDuration;
					}
				}
				final h3.h_2 callback = snackbar.t;
				// Under the manager's lock. If this snackbar is already current, its duration is
				// updated and its timeout rescheduled. Otherwise it becomes the next entry,
				// reusing an entry that already holds the same callback.
				synchronized(manager.a) {
					if(manager.c(callback)) {
						final h3.p current = manager.c;
						current.b = duration;
						manager.b.removeCallbacksAndMessages(current);
						manager.f(manager.c);
					} else {
						final h3.p next = manager.d;
						if(next != null && callback != null && next.a.get() == callback) {
							manager.d.b = duration;
						} else {
							manager.d = new h3.p(duration, callback);
						}
						final h3.p current = manager.c;
						if(current == null || !manager.a(current, 4)) {
							manager.c = null;
							manager.g();
						}
					}
				}
				return;
			}
			default: {
				// Every task other than 0 lands here.
				try {
					// IllegalStateException is swallowed, so the task finishes quietly when the
					// fragment cannot be shown.
					activity.showFragment(4099, "object");
				} catch(IllegalStateException ignored) { }
				return;
			}
		}
	}
}
