/*
 * Hosts one of three password screens, chosen by the "type" extra of the launching Intent: setting
 * an app password, password settings, or local login. On each onCreate, the chosen fragment
 * replaces whatever is in containerItems.
 */
package com.solmevo.apan.view.ui.register.local;

import android.support.v4.app.FragmentTransaction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ui.login.local.LocalLoginFragment;
import com.solmevo.apan.view.ui.setting.password.PasswordSettingFragment;

/**
 * Implements each fragment's listener interface because SetAppPasswordFragment's onAttach throws
 * when its host does not implement OnFragmentInteractionListener.
 */
public class LocalPasswordOperationsActivity extends AppCompatActivity implements
        SetAppPasswordFragment.OnFragmentInteractionListener,
        PasswordSettingFragment.OnFragmentInteractionListener,
        LocalLoginFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_password_operations);
        showFragment(getIntent().getStringExtra("type"));
    }

    private void showFragment(String str){
        // A missing extra makes str null, and switching on a null String throws
        // NullPointerException. An unknown value matches no case and leaves the container empty.
        switch (str){
            case "set_app_password":
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                SetAppPasswordFragment setAppPasswordFragment = SetAppPasswordFragment.newInstance("","");
                // replace removes any fragment already in the container, so recreating the
                // activity does not stack a second copy.
                fragmentTransaction.replace(R.id.containerItems,setAppPasswordFragment);
                fragmentTransaction.commit();
                break;
            case "password_setting":
                FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
                PasswordSettingFragment passwordSettingFragment = PasswordSettingFragment.newInstance("","");
                fragmentTransaction2.replace(R.id.containerItems,passwordSettingFragment);
                fragmentTransaction2.commit();
                break;
            case "local_login":
                FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
                LocalLoginFragment localLoginFragment = LocalLoginFragment.newInstance("","");
                fragmentTransaction3.replace(R.id.containerItems,localLoginFragment);
                fragmentTransaction3.commit();
                break;
        }
    }
}
