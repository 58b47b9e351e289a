/*
 * The activity checks for network access when it is created and again on each retry tap. Each
 * check hides the message, then sends a single true through InternetAccessMapper. The subscriber
 * either opens the dashboard or shows the message again.
 */
package com.melranor.reference.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melranor.reference.R;

import rx.Observable;

/**
 * Launcher screen: goes on to the dashboard when the device is online, otherwise shows a
 * no-connection message with a retry button.
 */
public class SplashScreenActivity extends AppCompatActivity {
    private View noConnectionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        noConnectionView = findViewById(R.id.splash_no_connection);
        findViewById(R.id.splash_retry).setOnClickListener(v -> checkAccess());
        checkAccess();
    }

    private void checkAccess() {
        // Hiding the message first means it stays hidden during a retry and reappears only if that
        // retry also finds no access.
        noConnectionView.setVisibility(View.GONE);
        Observable.just(true)
                .flatMap(new InternetAccessMapper(this))
                .subscribe(hasAccess -> {
                    if (hasAccess) {
                        startActivity(new Intent(this, MainDashboardActivity.class));
                        // Finishing takes the splash off the back stack, so pressing back on the
                        // dashboard does not return to it.
                        finish();
                    } else {
                        noConnectionView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
