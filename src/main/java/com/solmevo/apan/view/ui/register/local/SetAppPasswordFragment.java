/*
 * Lets the user set a local app password. Two fields must hold the same non-empty text after
 * trimming; that text is then stored through AppController's preferences, and MainActivity is
 * started as a fresh task. The layout is inflated in onCreateView, while the fields and buttons
 * are looked up and wired in onStart, once the layout is part of the activity. Cancelling returns
 * to MainActivity without saving.
 */
package com.solmevo.apan.view.ui.register.local;

import android.support.v4.app.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.home.MainActivity;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SetAppPasswordFragment.OnFragmentInteractionListener} interface.
 * Use the {@link SetAppPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class SetAppPasswordFragment extends Fragment {
    /**
     * Bound in onStart, so they are null before the first onStart.
     */
    private EditText passwordField;
    private EditText repeatPasswordField;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SetAppPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SetAppPasswordFragment.
     */
    public static SetAppPasswordFragment newInstance(String param1, String param2) {
        // Fragments are recreated by the framework through the empty constructor, so arguments go
        // in a Bundle rather than constructor parameters, and they survive recreation.
        SetAppPasswordFragment fragment = new SetAppPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_set_app_password, container, false);
        return inflater.inflate(R.layout.fragment_set_app_password, container, false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Views are found through the activity rather than the fragment's own view. This works
        // because onStart runs after the fragment's view is attached to the activity hierarchy,
        // and it returns the first view with each id.
        passwordField = (EditText)getActivity().findViewById(R.id.editPassword);
        repeatPasswordField = (EditText)getActivity().findViewById(R.id.editRepeatPassword);
        TextInputLayout textInputLayoutPassword = (TextInputLayout) getActivity().findViewById(R.id.textInputLayoutPassword);
        TextInputLayout textInputLayoutRepeatPassword = (TextInputLayout) getActivity().findViewById(R.id.textInputLayoutRepeatPassword);
        // The typeface is loaded from assets on each onStart and applied to both input layouts.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        textInputLayoutPassword.setTypeface(font);
        textInputLayoutRepeatPassword.setTypeface(font);

        confirmButton = (Button)getActivity().findViewById(R.id.btn_password_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordField.getText().toString().trim();
                String repeatPassword = repeatPasswordField.getText().toString().trim();
                // Example: "  abc " and "abc" both trim to "abc" and pass. An empty or
                // whitespace-only field, or "abc" with "abd", sets the error on the password field
                // only.
                if(password.equals("") || repeatPassword.equals("") || !repeatPassword.equals(password)){
                    passwordField.setError("رمز عبور خالی و یا برابر نیست");
                }else {
                    if (repeatPassword.equals(password)) {
                        // Stores the trimmed text, so leading and trailing spaces typed by the
                        // user are not part of the password.
                        AppController.getPreferences().setLocalPassword(password);
                        Toast.makeText(SetAppPasswordFragment.this.getActivity(), "عملیات با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SetAppPasswordFragment.this.getActivity(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the current task before
                        // MainActivity starts, so Back cannot return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SetAppPasswordFragment.this.startActivity(intent);
                        SetAppPasswordFragment.this.getActivity().finish();
                    }
                }
            }
        });

        // Cancel uses the same navigation as a successful save but stores nothing.
        cancelButton = (Button)getActivity().findViewById(R.id.btn_password_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAppPasswordFragment.this.getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SetAppPasswordFragment.this.startActivity(intent);
                SetAppPasswordFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when attached to a host that does not implement OnFragmentInteractionListener, so
        // a wrong host fails at attach time.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Declares no methods; it serves only as the type checked in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
