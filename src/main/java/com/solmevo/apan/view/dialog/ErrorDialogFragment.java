/*
 * Non-cancelable error dialog whose buttons depend on an integer code. newInstance puts the
 * message and the code in the arguments and keeps the retry Runnable in a field. onViewCreated
 * reads them back, hides the retry button for certain codes and wires both buttons, and onStart
 * then shows the message and sizes the window. The return button dismisses, finishes the host
 * activity or opens another screen, chosen from the code and whether a retry action exists.
 */
package com.solmevo.apan.view.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.Ewallet.EWalletListActivity;
import com.solmevo.apan.view.ui.home.MainActivity;
import app.main.core.event.EventBus;

public class ErrorDialogFragment extends DialogFragment {
    private TextView messageView;
    private Button returnButton;
    private Button retryButton;


    /**
     * Set only by newInstance. When it is null, the retry button does nothing and the return
     * button follows different routes.
     */
    private Runnable onRetryAction;
    private String message;
    private int errorCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must be called before content is set on the window, so it happens
            // here, ahead of inflating.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.global_message_dialog_layout, container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // messageView and message are assigned in onViewCreated, which runs before onStart.
        messageView.setText(message);
        // Back presses cannot close the dialog; only the two buttons do.
        getDialog().setCancelable(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float dpi = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        int heightPercent = Math.round((height * 40) / 100); // percentage
        // The integer division truncates before Math.round, so a screen 1080 px wide gives 864,
        // and 1081 px also gives 864.
        float widthPercent = Math.round((displayMetrics.widthPixels * 80) / 100); // percentage
        getDialog().getWindow().setLayout((int) widthPercent, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The arguments use the keys "message" and "whereRetryAgain", which onViewCreated reads back.
     */
    public static ErrorDialogFragment newInstance(String message, int whereRetryAgain, Runnable onRetryAction) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("whereRetryAgain",whereRetryAgain);
        frag.setArguments(args);
        frag.onRetryAction = onRetryAction;
        return frag;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.text);
        returnButton = (Button) view.findViewById(R.id.addFilter);
        retryButton = (Button) view.findViewById(R.id.btnRetry);
        message = getArguments().getString("message");
        errorCode = getArguments().getInt("whereRetryAgain");

        // Codes 0, 85 to 90 and 100 to 102 show only the return button, restyled as a single
        // centred button. All other codes keep both buttons.
        switch (errorCode) {
            case 0:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 100:
            case 101:
            case 102:
                retryButton.setVisibility(View.GONE);
                returnButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_alert_warning_one_center));
        }
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a retry action, return only dismisses for any code except 80 and 200. With an
                // action and code 200, it falls through to the last else and finishes the
                // activity.
                if (onRetryAction != null && errorCode != 200 && errorCode != 80) {
                    dismiss();
                } else if (errorCode == 85 && onRetryAction == null) {
                    // Code 85 without an action sets the new account info flag to 1 and reopens
                    // MainActivity, clearing the activities above it.
                    AppController.getPreferences().setNewInfoAccount(1);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    getActivity().finish();
                } else if (errorCode == 86 && onRetryAction == null) {
                    // Codes 86 and 88 without an action open EWalletListActivity and close the
                    // current screen.
                    Intent intent = new Intent(getActivity(), EWalletListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else if (errorCode == 88 && onRetryAction == null) {
                    Intent intent = new Intent(getActivity(), EWalletListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                } else if (errorCode == 87 && onRetryAction == null) {
                    // Code 87 posts the integer 110 on the app EventBus instead of navigating.
                    EventBus.getInstance().post(110);
                    dismiss();
                } else if (onRetryAction == null && errorCode == 101) {
                    // Codes 101, 89 and 90 without an action finish the host activity.
                    getActivity().finish();
                } else if (onRetryAction == null && errorCode == 89) {
                    getActivity().finish();
                } else if (onRetryAction != null && errorCode == 80) {
                    // Code 80 with an action returns to MainActivity. For example, code 86 with an
                    // action is caught by the first branch and only dismisses.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }else if (onRetryAction == null && errorCode == 90) {
                    getActivity().finish();
                }   else if (onRetryAction == null) {
                    // Any other code without an action just dismisses.
                    dismiss();
                } else {
                    getActivity().finish();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old loading dialog is dismissed before a new one is shown, so only one stays
                // on screen. The action then runs after this dialog is gone.
                if (onRetryAction != null) {
                    dismiss();
                    DialogHelper.LoadingDialog.dismiss();
                    DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
                    onRetryAction.run();
                }
            }
        });
    }
}
