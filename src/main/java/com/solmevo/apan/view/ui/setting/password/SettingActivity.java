/*
 * Shows the password settings fragment inside settingContainer.
 */
package com.solmevo.apan.view.ui.setting.password;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmevo.apan.R;

/**
 * Settings screen: hosts PasswordSettingFragment, where the app password is set, changed or
 * turned off.
 */
public class SettingActivity extends AppCompatActivity implements PasswordSettingFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and replacing it again would drop the restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settingContainer, PasswordSettingFragment.newInstance("", ""))
                    .commit();
        }
    }
}
