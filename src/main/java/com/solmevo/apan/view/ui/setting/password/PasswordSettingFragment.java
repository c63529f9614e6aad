/*
 * Manages a password kept in the app preferences through three text fields and a switch. When a
 * password is stored, a checked switch changes it and an unchecked switch removes it, and both
 * need the current password to be confirmed; when none is stored, a new one is set. onStart finds
 * the views in the host activity, applies a bundled font and attaches the listeners, and onResume,
 * which runs after it, sets the switch and field states from whether a non-empty password is
 * stored. A successful save shows a toast and finishes the host activity, and cancel finishes it
 * without saving.
 */
package com.solmevo.apan.view.ui.setting.password;

import android.support.v4.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.view.AppController;

/**
 * A simple Fragment subclass.
 * Activities that contain this fragment must implement the
 * {@link PasswordSettingFragment.OnFragmentInteractionListener} interface.
 */
public class PasswordSettingFragment extends Fragment {
    /**
     * The view fields stay null until onStart runs, so onResume and the listeners depend on
     * onStart having run first.
     */
    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatNewPassword;
    private TextInputLayout passwordLayout;
    private TextInputLayout newRepeatPasswordLayout;
    private TextInputLayout repeatPasswordLayout;
    private Button okButton;
    private Button cancelButton;
    private Switch passwordSwitch;
    private TextView switchText;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a non-null, non-empty value counts as a stored password here.
        String password = AppController.getPreferences().getLocalPassword();
        if (password != null && !password.equals("")) {
            // Starts in the checked state, which means change mode; unchecking the switch selects
            // removal.
            passwordSwitch.setChecked(true);
            passwordSwitch.setEnabled(true);
            switchText.setText("رمز عبور غیر فعال شود؟");
            passwordLayout.setEnabled(true);
            currentPassword.setEnabled(true);
            repeatPasswordLayout.setEnabled(true);
            newRepeatPasswordLayout.setEnabled(true);
            newPassword.setEnabled(true);
            repeatNewPassword.setEnabled(true);
            currentPassword.requestFocus();
        } else {
            // With nothing stored, the switch is locked off and the current-password field is
            // disabled because there is nothing to confirm, so input starts at the new password.
            passwordSwitch.setEnabled(false);
            passwordSwitch.setChecked(false);
            passwordLayout.setEnabled(false);
            currentPassword.setEnabled(false);
            newPassword.requestFocus();
            passwordLayout.setEnabled(false);
            currentPassword.setEnabled(false);
            switchText.setText("رمز عبور فعال شود؟");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The font is loaded from the app's assets on every start; createFromAsset throws if the
        // file is missing there.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        // Views are found through the activity rather than the fragment's own view, which works
        // because the inflated layout is attached to the activity's hierarchy by onStart.
        currentPassword = getActivity().findViewById(R.id.editCurrentPassword);
        newPassword = getActivity().findViewById(R.id.editNewPassword);
        repeatNewPassword = getActivity().findViewById(R.id.editRepeatNewPassword);
        passwordLayout = getActivity().findViewById(R.id.textInputLayoutPassword);
        passwordLayout.setTypeface(typeface);
        repeatPasswordLayout = getActivity().findViewById(R.id.textInputLayoutRepeatPassword);
        repeatPasswordLayout.setTypeface(typeface);
        newRepeatPasswordLayout = getActivity().findViewById(R.id.textInputLayoutNewRepeatPassword);
        newRepeatPasswordLayout.setTypeface(typeface);
        switchText = getActivity().findViewById(R.id.text_switch);
        switchText.setTypeface(typeface);

        passwordSwitch = getActivity().findViewById(R.id.passwordSwitch);
        String password = AppController.getPreferences().getLocalPassword();
        // The same empty-password check as onResume, so the switch is already disabled before
        // onResume runs.
        if (password == null || password.equals("")) {
            passwordSwitch.setEnabled(false);
        }

        // Fires when the checked state changes. Unchecking disables the new-password fields but
        // leaves the current-password field enabled, since removal still needs it.
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    passwordLayout.setEnabled(false);
                    currentPassword.setEnabled(true);
                    repeatPasswordLayout.setEnabled(false);
                    newRepeatPasswordLayout.setEnabled(false);
                    newPassword.setEnabled(false);
                    repeatNewPassword.setEnabled(false);
                    switchText.setEnabled(false);
                } else {
                    passwordLayout.setEnabled(true);
                    currentPassword.setEnabled(true);
                    repeatPasswordLayout.setEnabled(true);
                    newRepeatPasswordLayout.setEnabled(true);
                    newPassword.setEnabled(true);
                    repeatNewPassword.setEnabled(true);
                    switchText.setEnabled(true);
                }
            }
        });

        // A tap first toggles the switch, which fires the change listener, and then calls this
        // listener. For an unchecked switch it also turns the current-password layout back on, so
        // that layout ends up enabled. It does nothing when no password is stored.
        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.getPreferences().getLocalPassword() != null) {
                    if (!passwordSwitch.isChecked()) {
                        passwordLayout.setEnabled(true);
                        currentPassword.setEnabled(true);
                        repeatPasswordLayout.setEnabled(false);
                        newRepeatPasswordLayout.setEnabled(false);
                        newPassword.setEnabled(false);
                        repeatNewPassword.setEnabled(false);
                        switchText.setEnabled(false);
                    } else {
                        passwordLayout.setEnabled(true);
                        currentPassword.setEnabled(true);
                        repeatPasswordLayout.setEnabled(true);
                        newRepeatPasswordLayout.setEnabled(true);
                        newPassword.setEnabled(true);
                        repeatNewPassword.setEnabled(true);
                        switchText.setEnabled(true);
                    }
                }
            }
        });

        okButton = getActivity().findViewById(R.id.btn_password_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Entries are trimmed, so "  abc " and "abc" count as the same password.
                String pass = AppController.getPreferences().getLocalPassword();
                String curPass = currentPassword.getText().toString().trim();
                String newPass = newPassword.getText().toString().trim();
                String repeatNewPass = repeatNewPassword.getText().toString().trim();

                // Change mode. The checks run in order: empty current, then empty or mismatched
                // new entries, then a wrong current password. So a wrong current password combined
                // with mismatched new entries shows only the new-password errors first.
                if (pass != null && passwordSwitch.isChecked()) {
                    if (curPass.trim().equals("")) {
                        currentPassword.setError("رمز فعلی خالی می باشد");
                        return;
                    } else if (newPass.equals("") || repeatNewPass.equals("") || !newPass.equals(repeatNewPass)) {
                        newPassword.setError("رمز عبور جدید خالی و یا بدرستی تکرار نشده است");
                        repeatNewPassword.setError("رمز عبور جدید خالی و یا بدرستی تکرار نشده است");
                        return;
                    } else if (!pass.equals(curPass)) {
                        currentPassword.setError("رمز عبور فعلی اشتباه می باشد");
                        return;
                    } else if (pass.equals(curPass) && !newPass.equals("") &&
                            !repeatNewPass.equals("") && newPass.equals(repeatNewPass)) {
                        // Reached only after every earlier check has passed, and the new value
                        // replaces the stored one.
                        AppController.getPreferences().setLocalPassword(newPass);
                        Toast.makeText(getActivity(), "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        ((Activity) getContext()).finish();
                        getActivity().finish();
                    }
                } else if (pass != null && !passwordSwitch.isChecked()) {
                    // Removal needs only a matching current password; anything in the new-password
                    // fields is ignored.
                    if (!pass.equals(curPass)) {
                        currentPassword.setError("رمز عبور فعلی اشتباه می باشد");
                        return;
                    } else {
                        // Storing null clears the password, so the next onResume treats the app as
                        // having none.
                        AppController.getPreferences().setLocalPassword(null);
                        Toast.makeText(getActivity(), "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        ((Activity) getContext()).finish();
                        getActivity().finish();
                    }
                } else {
                    // No password is stored, so only the two new entries are checked.
                    if (newPass.equals("") || repeatNewPass.equals("") || !newPass.equals(repeatNewPass)) {

                        newPassword.setError("رمز عبور جدید خالی و یا بدرستی تکرار نشده است");
                        repeatNewPassword.setError("رمز عبور جدید خالی و یا بدرستی تکرار نشده است");
                        return;
                    }
                    // After the guard above, both entries are equal here, so this branch always
                    // saves.
                    if (newPass.equals(repeatNewPass)) {
                        AppController.getPreferences().setLocalPassword(newPass);
                        Toast.makeText(getActivity(), "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        ((Activity) getContext()).finish();
                        getActivity().finish();
                    }
                }
            }
        });

        cancelButton = getActivity().findViewById(R.id.btn_password_cancel);
        // Cancel finishes the host activity without touching the stored password.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PasswordSettingFragment.
     */
    public static PasswordSettingFragment newInstance(String param1, String param2) {
        // Stores the two strings under the same keys as ARG_PARAM1 and ARG_PARAM2, which onCreate
        // reads back.
        PasswordSettingFragment fragment = new PasswordSettingFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public PasswordSettingFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_password_setting, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface; any other context makes
        // attaching fail with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
