/*
 * Callback through which a splash animator tells its host to open the next screen.
 */
package com.solmevo.apan.view.ui.splash;

public interface SplashListener {
    void openLauncher();
}
