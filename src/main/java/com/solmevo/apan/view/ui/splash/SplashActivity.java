/*
 * Shows the splash layout with a version label and starts the blink animations in onStart, with
 * the activity as the animator's listener. Permissions are checked on every resume, and the result
 * is kept in ready. When the animator calls openLauncher, ActivityLauncher is started and the
 * splash finishes. An atomic flag makes only the first such call take effect.
 */
package com.solmevo.apan.view.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.view.ActivityLauncher;

import lib.helper.runtime.permission.PermissionResultListener;
import lib.helper.runtime.permission.check.PermissionChecker;

public class SplashActivity extends AppCompatActivity
        implements SplashListener, PermissionResultListener {

    private TextView logoTextView;
    private ImageView logoImageView;
    private TextView versionTextView;

    private boolean ready;

    /**
     * Each onStart starts another delayed finisher thread. compareAndSet lets only the first
     * openLauncher call launch the next screen; later calls return without starting a second one.
     */
    private final AtomicBoolean launched = new AtomicBoolean(false);

    private SplashAnimator animator;

    private void checkPermissions() {
        PermissionChecker.check(this, this);
    }

    private void initViews() {
        logoTextView = findViewById(R.id.activity_splash_logoTextView);
        versionTextView = findViewById(R.id.splash_text_version);
        // The version label joins the version_text string with a fixed version number before
        // TextFormatter.format is applied.
        versionTextView.setText(TextFormatter.format(getString(R.string.version_text) + "1.0.10"));
        logoImageView = findViewById(R.id.imgLogo);
    }

    @Override
    public void openLauncher() {
        if (!launched.compareAndSet(false, true))
            return;
        startActivity(new Intent(SplashActivity.this, ActivityLauncher.class));
        finish();
    }

    @Override
    public void onPermissionResult(boolean arePermissionGranted, String grantedText) {
        ready = arePermissionGranted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the enter animation means no enter animation; the outgoing activity slides
        // out to the left.
        overridePendingTransition(0, R.anim.slide_out_left);
        setContentView(R.layout.activity_splash);

        // A new BlinkSplashAnimator is created only when none is set yet.
        if (animator == null)
            animator = new BlinkSplashAnimator();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, not only on first launch.
        checkPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity passes itself as listener, so the animator's timer ends up in openLauncher.
        animator.startAnimations(this, logoTextView, logoImageView, this);
    }
}
