package com.dorletor.palmarspotgold.ui.fragment.contentimpl.main;

import android.support.v4.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

public class HomePageFragment extends Fragment {

    private Timer timer;

    /**
     * Starts the repeating refresh, unless it already runs.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The page has no content yet to refresh.
                }
            }, 0, 5000);
        }
    }

    public void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
