/*
 * Shows an error screen in portrait and closes it by itself two seconds later, logging a
 * screen-view event on each resume.
 */
package com.brivonix.brivonix.controladores;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonix.brivonix.R;
import com.brivonix.brivonix.comun.analyticsFirebase;
import com.brivonix.brivonix.comun.clsAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class ErrorActivity extends AppCompatActivity {

    private clsAnalytics mApplication;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The timer calls finish() on its own background thread after 2000 ms, so the screen
        // closes without any user action.
        TimerTask mTimerTask = new TimerTask() {
            public void run() {
                finish();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 2000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Analytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void Analytics() {
        // The application object is fetched on every resume, so mApplication is always set before
        // the events are logged.
        mApplication = (clsAnalytics) getApplication();
        analyticsFirebase.setEvent(mApplication.mFirebase, "pantallavista", "", "");
        analyticsFirebase.setEvent(mApplication.mFirebase, "PV_error", "", "");
    }

}
