/*
 * Builds a long-duration snackbar with an exit action that runs the caller's Runnable, and shows
 * it 300 ms after showDelayed is called.
 */
package com.solmevo.apan.global.snackbar;

import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;

public class ExitSnackbar {

    Snackbar snackbar;

    /**
     * The message and action label are fixed; the snackbar is only built here and stays hidden
     * until showDelayed runs.
     */
    public ExitSnackbar(final Runnable onExit, View view) {

        Snackbar snackBar = Snackbar.make(view, "برای  خروج مجددا لمس نمایید!", Snackbar.LENGTH_LONG);

        snackBar.setActionTextColor(Color.parseColor("#fc5c64"));
        snackBar.setAction("خروج", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExit.run();
            }
        });

        this.snackbar = snackBar;
    }

    public void showDelayed() {

        // new Handler() binds to the calling thread's Looper, so showDelayed must be called on a
        // thread that has one, typically the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                snackbar.show();
            }
        }, 300);
    }
}
