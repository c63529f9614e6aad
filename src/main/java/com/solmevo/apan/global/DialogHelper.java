/*
 * Shows app-wide modal dialogs through static helpers. MessageDialog builds a non-cancelable
 * message box, and LoadingDialog shows or hides a progress dialog. Their state sits in static
 * fields shared by every caller. The message box reports clicks through EventBus: one button posts
 * 10, the other posts the caller's state.
 */
package com.solmevo.apan.global;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmevo.apan.R;
import app.main.core.event.EventBus;

public class DialogHelper {
    static app.ui.progress.LoadingDialog progressDialog;
    static AlertDialog.Builder alertBuilder;
    /**
     * Holds the most recently shown message box; showMessageDialog dismisses it before building a
     * new one, and both button handlers read this field at click time.
     */
    private static AlertDialog messageDialog;

    public static class MessageDialog {

        public static void showMessageDialog(Context activity, String message, int type, int state) {

            try {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
            } catch (Exception ex) {

            }

            alertBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.global_message_dialog_layout, null, false);
            TextView txtMessage = (TextView) v.findViewById(R.id.text);
            TextView btnAddFilter = (TextView) v.findViewById(R.id.addFilter);
            TextView btnRetry = (TextView) v.findViewById(R.id.btnRetry);

            txtMessage.setText(message);
            // States 0 and 100 hide Retry, leaving addFilter as the only button; any other state,
            // for example 5, keeps Retry visible, and Retry then posts 5.
            if (state == 0 || state == 100) {
                btnRetry.setVisibility(View.GONE);
            }

            // Closes any loading dialog first, then posts 10, then dismisses the message box, and
            // ignores any exception from the dismissal.
            btnAddFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog.dismiss();
                    EventBus.getInstance().post(10);
                    try {
                        if (messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }
                }
            });


            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getInstance().post(state);
                    try {
                        if (messageDialog.isShowing()) {
                            messageDialog.dismiss();
                        }
                    } catch (Exception ex) {

                    }

                }
            });

            // Any exception while showing or sizing is swallowed, so a failure leaves no dialog
            // and gives the caller no error.
            try {
                alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setView(v);
                alertBuilder.create();
                // Back presses and outside taps do not close it; only a button or a later
                // showMessageDialog call does.
                alertBuilder.setCancelable(false);
                messageDialog = alertBuilder.show();

                DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
                float height = displaymetrics.heightPixels / displaymetrics.density;
                float width = displaymetrics.widthPixels / displaymetrics.density;

                // Integer pixel arithmetic: a 1080×1920 screen gives 1080*70/100 = 756 wide and
                // the full 1920 high.
                float dialogHeightTmp = Math.round(displaymetrics.heightPixels * 100 / 100);
                float dialogWidthTmp = Math.round(displaymetrics.widthPixels * 70 / 100);

                messageDialog.getWindow().setLayout((int) dialogWidthTmp, (int) dialogHeightTmp);
                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            } catch (Exception ex) {

            }
        }
    }

    public static class LoadingDialog {
        public static void show(Context activity, String message) {
            // Each call overwrites progressDialog, so dismiss() reaches only the dialog from the
            // latest show.
            progressDialog = new app.ui.progress.LoadingDialog(activity);
            progressDialog.show();
            progressDialog.showMessage(message);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public static void dismiss() {
            // Does nothing when no loading dialog was shown or it is already hidden.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
