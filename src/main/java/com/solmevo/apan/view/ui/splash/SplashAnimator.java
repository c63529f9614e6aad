/*
 * Lets a splash screen start its logo animations and later be told, through the listener, to move
 * on.
 */
package com.solmevo.apan.view.ui.splash;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public interface SplashAnimator {
    void startAnimations(Context context, TextView logoTextView, ImageView splashImageLogo, SplashListener listener);
}
