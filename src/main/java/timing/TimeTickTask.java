package timing;

import com.cylano.astrolapp.time.TimeFragment;

import java.util.TimerTask;

/**
 * The automatic clock: each run sets the fragment's time to the wall clock.
 */
public final class TimeTickTask extends TimerTask {
    public final TimeFragment fragment;

    public TimeTickTask(TimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.setTime(System.currentTimeMillis());
    }
}
