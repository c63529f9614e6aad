package com.solmevo.apan.view.ui.login.local;

import a.b.d.a.i;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.login.LoginActivity;

public class LocalLoginFragment extends i {
    private EditText passwordEditText;
    private Button loginButton;

    @Override
    public void O() {
        super.O();

    }

    @Override
    public void R() {
        super.R();
        loginButton = d().findViewById(R.id.btnLogin);
        Typeface tf = Typeface.createFromAsset(d().getAssets(), "irsans.ttf");
        TextInputLayout textInputLayoutPass = d().findViewById(R.id.textInputLayoutPassword);
        textInputLayoutPass.setTypeface(tf);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEditText.getText().toString();
                if (password.equals("") || !password.equals(AppController.getPreferences().getLocalPassword())) {
                    Toast.makeText(d(), "رمز عبور اشتباه می باشد", Toast.LENGTH_SHORT).show();
                } else {
                    if (!AppController.getPreferences().isLoggedIn()) {
                        Intent intent = new Intent(d(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a(intent);
                        d().finish();
                    }else{
                        Intent intent = new Intent(d(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a(intent);
                        d().finish();
                    }
                }
            }
        });
        passwordEditText = d().findViewById(R.id.editPassword);

    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (k() != null) {
            String mParam1 = k().getString("param1");
            String mParam2 = k().getString("param2");
        }
        d().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static LocalLoginFragment newInstance(String param1, String param2) {
        LocalLoginFragment fragment = new LocalLoginFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.m(args);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_login, container, false);
    }


    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
    }
}
