/*
 * Collects a suggestion title and description, normalizes them with TextFormatter, rejects blank
 * ones, and hands them to SuggestionSubmitter while a loading dialog shows. readSuggestionTexts
 * stores the texts in two fields, so it must run before validation and sending. Every later resend
 * reuses those stored values instead of reading the inputs again. SuggestionSubmitter reports back
 * through the three callback methods here, and each of them dismisses the loading dialog and shows
 * a message dialog. Retry events reach retryReturnDialogCallBack only while the activity is
 * registered on the event bus, which is from onResume to onPause.
 */
package com.solmevo.apan.view.ui.suggestion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.otto.Subscribe;
import app.main.core.event.EventBus;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

public class SuggestionActivity extends AppCompatActivity implements SuggestionSubmitter.SuggestionCallback {
    private EditText suggestionTitleInput, suggestionDescriptionInput;
    private String titleText, descriptionText;

    private void showDialog(GlobalMessageDialogFragment dialog) {
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Stores the normalized texts of both inputs in titleText and descriptionText. An exception is
     * sent to the server error log under the name getSuggestionTexts instead of being thrown, and
     * any field not yet assigned keeps its earlier value.
     */
    private void readSuggestionTexts() {
        try {
            titleText = String.valueOf(suggestionTitleInput.getText());
            titleText = TextFormatter.normalize(titleText);
            descriptionText = String.valueOf(suggestionDescriptionInput.getText());
            descriptionText = TextFormatter.normalize(descriptionText);

        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, SuggestionActivity.class.getName(), "getSuggestionTexts");
        }
    }

    /**
     * Looks up the two inputs that readSuggestionTexts and validateSuggestion use. It runs after
     * setContentView in onCreate, because findViewById searches the current layout.
     */
    private void bindViews() {
        Button btnInsertSuggestion = findViewById(R.id.btnInsertSuggestion);
        suggestionTitleInput = findViewById(R.id.suggestionTitle);
        suggestionDescriptionInput = findViewById(R.id.suggestionDescription);
    }


    /**
     * Passes this activity both as the Context and as the callback that receives the outcome.
     * Retry dialogs and retry events call this method directly, so a resend uses the texts stored
     * at the last click.
     */
    private void insertSuggestion() {
        try {
            String tokenId = AppController.getPreferences().getTokenId();
            SuggestionSubmitter.sendSuggestion(this, titleText, descriptionText, this);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, SuggestionActivity.class.getName(), "insertSuggestion");
        }
    }

    /**
     * Puts an error message from resources on each blank field and returns false if either field
     * is blank. For example, title "" and description "x" set the error only on the title input
     * and return false. If an exception occurs, it is logged and the value of valid reached so far
     * is returned.
     */
    private boolean validateSuggestion() {
        boolean valid = true;
        try {
            if (titleText.equals("") || suggestionTitleInput == null) {
                valid = false;
                suggestionTitleInput.setError(getResources().getString(R.string.blank_title));
            }
            if (descriptionText.equals("")) {
                valid = false;
                suggestionDescriptionInput.setError(getResources().getString(R.string.blank_description));
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, SuggestionActivity.class.getName(), "suggestionValidation");
        }


        return valid;
    }

    /**
     * Called for a non-200 reply or a failed connection. The dialog's retry action calls
     * insertSuggestion again with the stored texts.
     */
    @Override
    public void onError() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید", null, null, null, this::insertSuggestion));
    }

    /**
     * Called when the server returns a code other than success or the reply can't be processed.
     * Its retry also resends the stored texts.
     */
    @Override
    public void onInsertFailed() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.failed_insert), null, null, null, this::insertSuggestion));
    }

    /**
     * The confirmation dialog's action finishes the activity.
     */
    @Override
    public void onInsertSuccess() {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("پیغام", "با موفقیت ثبت شد", null, this::finish));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Applies the slide transition and calls SessionHelper.logout with code 0 before the views are
     * looked up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
        bindViews();
    }

    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Registering here and unregistering in onPause limits event delivery to the time the activity
     * is in the foreground.
     */
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }


    /**
     * Takes a View so it can act as a click handler. Nothing is sent when validation fails; the
     * inputs then show their error messages instead.
     */
    public void onSuggestionClicked(View v) {

        readSuggestionTexts();

        if (validateSuggestion()) {
            DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
            try {
                insertSuggestion();
            } catch (Exception e) {
                ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, SuggestionActivity.class.getName(), "onSuggestionClicked");
            }
        }

    }


    /**
     * Otto subscriber for Integer events. Only state 1 shows the loading dialog again and resends;
     * any other value just closes the loading dialog.
     */
    @Subscribe
    public void retryReturnDialogCallBack(Integer state) {
        DialogHelper.LoadingDialog.dismiss();
        if (state == 1) {
            DialogHelper.LoadingDialog.dismiss();
            DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
            insertSuggestion();
        }


    }

}
