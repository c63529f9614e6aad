/*
 * Runs the splash animations: the logo image and the logo text both blink forever with a linear
 * interpolator, and a background thread calls the listener after a fixed wait of about three
 * seconds. The image blinks once per 1000 ms and the text once per 100 ms.
 */
package com.solmevo.apan.view.ui.splash;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevo.apan.R;

public class BlinkSplashAnimator implements SplashAnimator {

    @Override
    public void startAnimations(Context context, TextView logoTextView, ImageView splashImage, SplashListener listener) {
        blinkLogo(context, splashImage);
        blinkText(context, logoTextView);
        startDelayedFinish(listener);
    }

    private void blinkLogo(Context context, ImageView splashImage) {
        Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        // INFINITE repeat means the blink keeps going until the view is detached or the activity
        // closes.
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setDuration(1000);
        splashImage.startAnimation(blinkAnimation);
    }

    private void blinkText(Context context, TextView logoTextView) {
        Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // At 100 ms the text blinks ten times faster than the logo.
        blinkAnimation.setDuration(100);
        logoTextView.startAnimation(blinkAnimation);
    }

    private void startDelayedFinish(SplashListener listener) {
        Thread finisher = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForAnimation();
                // openLauncher is invoked on this worker thread, not on the main thread.
                listener.openLauncher();
            }
        });
        finisher.start();
    }

    private void waitForAnimation() {
        // five steps of 600 ms keep the splash on screen for about three seconds
        for (int i = 0; i < 100; i += 20) {
            try {
                Thread.sleep(600);
            } catch (Exception e) {
                // An interrupted sleep only cuts that one 600 ms step short; the loop carries on
                // with the remaining steps.
                e.printStackTrace();
            }
        }

    }
}
