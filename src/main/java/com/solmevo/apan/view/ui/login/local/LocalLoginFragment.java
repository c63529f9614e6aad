/*
 * Unlocks the app with a locally stored password. The login button in the host activity checks the
 * typed text against the saved local password. On a match it opens the main screen if the user is
 * logged in, or the login screen if not, then finishes the current activity. The host must
 * implement OnFragmentInteractionListener.
 */
package com.solmevo.apan.view.ui.login.local;

import android.support.v4.app.Fragment;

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

public class LocalLoginFragment extends Fragment {
    private EditText passwordEditText;
    private Button loginButton;

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the host activity rather than through this fragment's root
        // view.
        loginButton = getActivity().findViewById(R.id.btnLogin);
        // The typeface is loaded from assets on each onStart and applied to the password input
        // layout.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        TextInputLayout textInputLayoutPass = getActivity().findViewById(R.id.textInputLayoutPassword);
        textInputLayoutPass.setTypeface(tf);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEditText.getText().toString();
                // Empty input or any mismatch with the stored local password shows a toast and
                // stays on this screen.
                if (password.equals("") || !password.equals(AppController.getPreferences().getLocalPassword())) {
                    Toast.makeText(getActivity(), "رمز عبور اشتباه می باشد", Toast.LENGTH_SHORT).show();
                } else {
                    // Both branches clear activities above the target and finish this one, so Back
                    // does not return here.
                    if (!AppController.getPreferences().isLoggedIn()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }else{
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
        });
        // The edit text is bound after the click listener is set; this works because it is read
        // only on a click, after onStart has run.
        passwordEditText = getActivity().findViewById(R.id.editPassword);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // Pan mode shifts the window to keep the focused field visible when the keyboard opens,
        // instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Creates the fragment with two strings in its arguments, under param1 and param2.
     */
    public static LocalLoginFragment newInstance(String param1, String param2) {
        LocalLoginFragment fragment = new LocalLoginFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_login, container, false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Has no methods; hosts implement it only to pass the check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
