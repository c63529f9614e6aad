/*
 * Non-cancelable message dialog with a title, a message and one or two buttons. The factories put
 * the texts into the arguments and keep the Runnables in fields. onViewCreated reads the texts and
 * shows the retry button only when a retry action exists. It wires both buttons so each runs its
 * action, if it has one, and then dismisses.
 */
package com.solmevo.apan.view.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;

public class GlobalMessageDialogFragment extends DialogFragment {
    private TextView titleView;
    private TextView messageView;
    private Button returnButton;
    private Button retryButton;

    /**
     * Both are set only by the factories. A null onRetryAction is what hides the retry button.
     */
    private Runnable onRetryAction;
    private Runnable onReturnAction;
    private String title;
    private String message;
    private String returnBtnMessage;
    private String retryBtnMessage;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.global_message_dialog_layout, container,false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Back presses cannot close the dialog, so only the buttons dismiss it.
        getDialog().setCancelable(false);
    }


    /**
     * Leaves onRetryAction null, so this variant shows the return button alone.
     */
    public static GlobalMessageDialogFragment newInstance(String title, String message, String returnBtnMessage, Runnable onReturnAction) {
        GlobalMessageDialogFragment frag = new GlobalMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("returnBtnMessage", returnBtnMessage);
        frag.setArguments(args);
        frag.onReturnAction = onReturnAction;
        return frag;
    }

    /**
     * Adds a retry label and action. With a null onRetryAction, the result looks the same as
     * newInstance.
     */
    public static GlobalMessageDialogFragment newInstanceWithRetry(String title, String message, String returnBtnMessage, Runnable onReturnAction, String retryBtnMessage, Runnable onRetryAction) {
        GlobalMessageDialogFragment frag = new GlobalMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("returnBtnMessage", returnBtnMessage);
        args.putString("retryBtnMessage", retryBtnMessage);
        frag.setArguments(args);
        frag.onReturnAction = onReturnAction;
        frag.onRetryAction = onRetryAction;
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.textGlobalDialogTitle);
        messageView = (TextView) view.findViewById(R.id.text);
        returnButton = (Button) view.findViewById(R.id.addFilter);
        retryButton = (Button) view.findViewById(R.id.btnRetry);

        title = getArguments().getString("title");
        message = getArguments().getString("message");
        returnBtnMessage = getArguments().getString("returnBtnMessage");

        // A null title or return label keeps the text set in the layout, while the message is
        // always set.
        if(title!=null)
            titleView.setText(title);
        messageView.setText(message);
        if(returnBtnMessage!=null)
            returnButton.setText(returnBtnMessage);
        if (onRetryAction == null) {
            retryButton.setVisibility(View.GONE);
            returnButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_alert_warning_one_center));
        } else {
            // The retry label is read only on this path, since the button is hidden otherwise.
            retryBtnMessage = getArguments().getString("retryBtnMessage");
            if(retryBtnMessage!=null)
                retryButton.setText(retryBtnMessage);
        }

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return action runs before dismiss, so it executes while the dialog is still
                // shown.
                if (onReturnAction != null)
                    onReturnAction.run();
                dismiss();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is reset and the retry action runs before this dialog is
                // dismissed, the opposite order to ErrorDialogFragment.
                if (onRetryAction != null) {
                    DialogHelper.LoadingDialog.dismiss();
                    DialogHelper.LoadingDialog.show(getActivity(), getString(R.string.processing));
                    onRetryAction.run();
                }
                dismiss();
            }
        });
    }
}
