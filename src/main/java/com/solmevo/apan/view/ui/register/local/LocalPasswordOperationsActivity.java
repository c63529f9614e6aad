package com.solmevo.apan.view.ui.register.local;

import a.b.d.a.s;

import android.os.Bundle;
import android.support.v7.app.e_2;

import com.solmevo.apan.R;
import com.solmevo.apan.view.ui.login.local.LocalLoginFragment;
import com.solmevo.apan.view.ui.setting.password.PasswordSettingFragment;

public class LocalPasswordOperationsActivity extends e_2 implements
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
        switch (str){
            case "set_app_password":
                s fragmentTransaction = T().a();
                SetAppPasswordFragment setAppPasswordFragment = SetAppPasswordFragment.newInstance("","");
                fragmentTransaction.a(R.id.containerItems,setAppPasswordFragment);
                fragmentTransaction.a();
                break;
            case "password_setting":
                s fragmentTransaction2 = T().a();
                PasswordSettingFragment passwordSettingFragment = PasswordSettingFragment.newInstance("","");
                fragmentTransaction2.a(R.id.containerItems,passwordSettingFragment);
                fragmentTransaction2.a();
                break;
            case "local_login":
                s fragmentTransaction3 = T().a();
                LocalLoginFragment localLoginFragment = LocalLoginFragment.newInstance("","");
                fragmentTransaction3.a(R.id.containerItems,localLoginFragment);
                fragmentTransaction3.a();
                break;
        }
    }
}
