/*
 * Screen shown while the subscriber's menu and profile are refreshed from the server. Each resume
 * starts SubscriberInfoRequest with this activity as the callback. On success it clears Glide's
 * image caches, resets the update counter, waits a fixed three seconds and then opens
 * MainActivity. On failure it shows a toast, marks the update unsuccessful and opens MainActivity
 * at once. Back presses are ignored while the screen is open.
 */
package com.solmevo.apan.view.ui.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;

public class MenuUpdateActivity extends AppCompatActivity implements SubscriberInfoRequest.SubscriberInfoCallback {


    @Override
    public void onUpdateFailed() {
        Toast.makeText(this, "خطا در بروز رسانی منو", Toast.LENGTH_SHORT).show();
        AppController.getPreferences().setUpdateSuccessful(false);
        Intent intent = new Intent(MenuUpdateActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void startMenuUpdate() {
        // Glide requires clearDiskCache to run off the main thread and clearMemory to run on it,
        // hence the worker thread and the runOnUiThread call.
        new Thread(new Runnable() {
            public void run() {
                Glide.get(getApplication().getApplicationContext()).clearDiskCache();
                AppController.getPreferences().setUpdateCounter(0);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Glide.get(getApplication().getApplicationContext()).clearMemory();
                    }
                });
            }
        }).start();
        // Reset here on the calling thread as well, so the counter is already 0 before the worker
        // thread runs.
        AppController.getPreferences().setUpdateCounter(0);
        (new WaitingForUpdateMenu()).start();
    }


    /**
     * The three-second sleep doesn't wait for the cache clearing to finish. If the sleep is
     * interrupted, the error is logged and no navigation happens.
     */
    class WaitingForUpdateMenu extends Thread {
        public void run() {
            try {
                Thread.sleep(3000L);

                Intent intent = new Intent(MenuUpdateActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
                ServerRequests.sendErrorLog(MenuUpdateActivity.this, AppController.getPreferences().getTokenId(), e, WaitingForUpdateMenu.class.getName(), "WaitingForUpdateMenu.run");
            }

        }
    }

    /**
     * Left empty, so the back button does nothing while the update runs.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Resets the new-info-account value to 0, then applies the transition and calls
     * SessionHelper.logout with code 0.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_update);
        AppController.getPreferences().setNewInfoAccount(0);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SubscriberInfoRequest.request(this, this);
    }


}
