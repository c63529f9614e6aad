package com.solmevo.apan.view.ui.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ActivityLauncher;
import com.solmevo.apan.view.AppController;

/**
 * Introduction shown on the first launch. Leaving it records that it was seen (the
 * firstTimeLaunch flag ActivityLauncher reads) and goes back to ActivityLauncher for routing.
 */
public class IntroductionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.btnIntroductionStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getPreferences().setFirstTimeLaunch(true);
                startActivity(new Intent(IntroductionActivity.this, ActivityLauncher.class));
                finish();
            }
        });
    }
}
