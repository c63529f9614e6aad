/*
 * Runs a card-to-card transfer screen in two server round trips: an inquiry that returns a name
 * shown beside the destination card, then the transfer itself. The source and destination card
 * fields keep their typed digits in sourceDigits and destDigits, and their watchers rebuild the
 * dash-grouped text from those lists after every edit. Picking a stored card through
 * InsertOrSelectCardDialog fills the same lists through onCardSelected. onInquiryClick validates
 * the form, copies the field values into instance fields and starts the inquiry; onSuccess(String)
 * opens a confirm dialog whose button sends the transfer, and onSuccess(PaymentResult, List) opens
 * a result dialog that can share a screenshot or offer to store the source card. Failure callbacks
 * show a message dialog, some with a retry that resends the inquiry from the stored fields.
 */
package com.solmevo.apan.view.ui.card2card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.balance.SubscriberApiRequest;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pay.PaymentResult;
import app.mapper.EntityMapper;
import app.ui.factor.FactorAdapter;
import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for the balance inquiry, the recharge request and the card picker
 * dialog. Every server callback below dismisses the shared LoadingDialog before showing its own
 * dialog, so the loading dialog opened before a request stays up until one of them runs.
 */
public class Card2CardActivity extends AppCompatActivity implements SubscriberApiRequest.CardBalanceCallback, SubscriberApiRequest.RechargeCallback, InsertOrSelectCardDialog.CardSelectionListener {

    private EditText amountInput;
    private EditText cvv2Input;
    private EditText monthInput;
    private EditText yearInput;
    private EditText sourceCardInput;
    private AutoCompleteTextView destCardInput;
    private EditText secondPasswordInput;
    /**
     * Focus target used after a stored source card is picked, so focus leaves the source field and
     * lands on a view that has no picker listener attached.
     */
    private TextView focusView;

    /**
     * Set by applyBankLogo when a prefix matches. One flag serves both card fields, and any field
     * length other than seven resets it, so the prefix lookup runs once each time a field reaches
     * its first six digits.
     */
    private boolean bankRecognized = false;
    /**
     * Raw digit characters of the source card, one string per entry and with no dashes. The source
     * watcher rebuilds the displayed text from this list after every edit, and onCardSelected
     * clears and refills it.
     */
    ArrayList<String> sourceDigits = new ArrayList<>();
    /**
     * Raw digits of the destination card, kept and used the same way as sourceDigits by the
     * destination watcher and onCardSelected.
     */
    ArrayList<String> destDigits = new ArrayList<>();

    /**
     * Values captured by onInquiryClick and reused unchanged by the retry lambdas; card numbers
     * are stored without dashes. The confirm button re-reads the password, cvv2 and expiry before
     * sending, but keeps the card numbers from the inquiry.
     */
    private String secondPassword;
    private String cvv2;
    private String expiryMonth;
    private String expiryYear;
    private String sourceCard;
    private String destCard;
    /**
     * Amount parsed from the input when the transfer is confirmed; showTransferResult formats it,
     * so it holds 0 until the first confirm.
     */
    private long amount;

    /**
     * Holds whichever of the confirm dialog or the save-card dialog was shown last; the buttons of
     * both dialogs dismiss through this field.
     */
    private AlertDialog dialog;
    /**
     * Stored cards loaded once from the application service when the screen is created.
     */
    private List<RecordItem> savedCards;
    /**
     * Transfer result dialog; the save-card flow and the result dialog's own button dismiss it
     * through this field.
     */
    private AlertDialog factorDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_2_card_layout);

        // Sets the animation for this screen's entry; the platform applies it to the transition
        // that is starting right now.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        SessionHelper.logout(this, 0);

        // Views must be bound before any listener below is attached, because each listener reads
        // these fields.
        bindViews();

        // Each stored RecordItem is copied into one ParcelItem, and that same object is added to
        // both lists, so a change made through one list shows in the other.
        final List<ParcelItem> savedCardsArrayList = new ArrayList<>();
        final List<ParcelItem> savedCardsArrayList2 = new ArrayList<>();

        savedCards = AppController.getService().getCards();
        for (RecordItem i : savedCards) {
            ParcelItem parcelItem = new ParcelItem();
            parcelItem.setCode(i.getCode());
            parcelItem.setTitle(i.getTitle());
            parcelItem.setDescription(i.getDescription());
            parcelItem.setSubtitle(i.getSubtitle());
            savedCardsArrayList.add(parcelItem);
            savedCardsArrayList2.add(parcelItem);
        }

        // Gaining focus on the source field opens the card picker in mode 0. configure runs after
        // show, and onCardSelected gets the same 0 back, which is how the answer is routed to this
        // field. Any exception while showing is swallowed, leaving the field usable.
        sourceCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gotFocus) {
                if (gotFocus) {
                    try {
                        InsertOrSelectCardDialog dialog = InsertOrSelectCardDialog.newInstance();
                        dialog.show(getFragmentManager(), "");
                        dialog.configure(0, sourceCardInput.getText().toString(), Card2CardActivity.this);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Gaining focus on the destination field opens the picker in mode 1, which onCardSelected
        // routes to the destination field and destDigits.
        destCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean gotFocus) {
                if (gotFocus) {
                    try {
                        InsertOrSelectCardDialog dialog = InsertOrSelectCardDialog.newInstance();
                        dialog.show(getFragmentManager(), "");
                        dialog.configure(1, destCardInput.getText().toString(), Card2CardActivity.this);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // A click also opens the picker, since tapping a field that already has focus fires no
        // focus change.
        sourceCardInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InsertOrSelectCardDialog dialog = InsertOrSelectCardDialog.newInstance();
                    dialog.show(getFragmentManager(), "");
                    dialog.configure(0, sourceCardInput.getText().toString(), Card2CardActivity.this);
                } catch (Exception e) {
                }
            }
        });

        // Same click handling for the destination field, again in mode 1.
        destCardInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InsertOrSelectCardDialog dialog = InsertOrSelectCardDialog.newInstance();
                    dialog.show(getFragmentManager(), "");
                    dialog.configure(1, destCardInput.getText().toString(), Card2CardActivity.this);
                } catch (Exception e) {
                }
            }
        });

        // Reformats the amount with grouping separators and Persian digits after each edit,
        // keeping the cursor near where the user typed.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while it rewrites the text; otherwise setText would call
                // afterTextChanged again and recurse. It is re-attached at the end of this method.
                amountInput.removeTextChangedListener(this);
                DecimalFormat formatter = new DecimalFormat("#,###");

                try {
                    int len = amountInput.getText().length();
                    DecimalFormat format = new DecimalFormat("0.000");

                    // Strips the locale's grouping separator and parses the rest, so "12,345"
                    // parses to 12345 and is written back as "12,345" in Persian digits. An empty
                    // field throws ParseException, which is logged and leaves the text unchanged.
                    Number n = format.parse(editable.toString().replace(String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    // Cursor position in the text as typed, read before setText replaces it.
                    int start = amountInput.getSelectionStart();
                    amountInput.setText(TextFormatter.toPersianDigits("" + formatter.format(n)));

                    // Length change caused by adding or removing separators; the cursor moves by
                    // the same amount. Typing a fourth digit into "100" gives "1000" of length 4,
                    // reformatted to "1,000" of length 5, so num is 1 and a cursor at 4 moves to
                    // 5.
                    int num = (amountInput.getText().length() - len);

                    // Falls back to one before the end when the shifted cursor would land at or
                    // before the start or past the end of the new text.
                    if ((start + num) <= 0 || start + num > amountInput.getText().length()) {
                        amountInput.setSelection(amountInput.getText().length() - 1);
                    } else
                        amountInput.setSelection(start + num);

                } catch (NumberFormatException nfe) {
                    ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener");

                } catch (ParseException nfe) {
                    ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editAmount.addTextChangedListener");
                }
                // Re-attached after a parse failure as well, because both catch blocks fall
                // through to this line.
                amountInput.addTextChangedListener(this);
            }
        });

        // Keeps sourceDigits in step with single-character edits and redraws the field as
        // dash-grouped ASCII digits, looking up the card prefix and moving focus as the number
        // grows.
        sourceCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // A single deleted character at position start is mapped to an index in
                // sourceDigits by subtracting the dashes in front of it. In "1234-5678-9012",
                // deleting position 10 removes index 8, the digit 9; deleting the dash at position
                // 9 removes index 7, the digit before it. Position 8 falls to the default and,
                // like 4 to 7, subtracts one. A single inserted character is appended to the end
                // of the list.
                if (before == 1) {
                    switch (start) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            sourceDigits.remove(start);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            sourceDigits.remove(start - 1);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            ArrayList<String> temp = new ArrayList<>();
                            sourceDigits.remove(start - 2);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            sourceDigits.remove(start - 3);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            sourceDigits.remove(start - 4);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            sourceDigits.remove(start - 5);
                            break;
                        default:
                            sourceDigits.remove(start - 1);
                    }
                } else if (count == 1)
                    sourceDigits.add(charSequence.charAt(start) + "");

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Detached during the rewrite so setText does not re-enter this watcher, whose
                    // onTextChanged would otherwise change sourceDigits a second time.
                    sourceCardInput.removeTextChangedListener(this);
                    String cardNumber = "";
                    // Rebuilds the display from the digit list, converting each digit to ASCII: a
                    // dash follows the 4th, 8th and 12th digits, giving "1234-5678-9012-3456" at
                    // 19 characters. A 17th digit gets another dash in front of it, and later
                    // digits are appended directly.
                    for (int i = 0; i < sourceDigits.size(); i++) {
                        if (cardNumber.length() != 19) {
                            cardNumber += TextFormatter.toEnglishDigits(sourceDigits.get(i));
                        } else
                            cardNumber += "-" + TextFormatter.toEnglishDigits(sourceDigits.get(i));

                        switch (cardNumber.length()) {
                            case 4:
                            case 9:
                            case 14:
                                cardNumber += "-";
                        }
                    }

                    sourceCardInput.setText(cardNumber);
                    // The cursor goes to the end because the whole text was replaced.
                    sourceCardInput.setSelection(sourceCardInput.getText().length());


                    // Seven characters is "1234-56", the first six digits plus one dash, which
                    // applyBankLogo strips before matching. Any other length clears
                    // bankRecognized, so the lookup runs again whenever the field passes back
                    // through seven characters.
                    if (editable.length() == 7) {
                        if (!bankRecognized) { //avoids recognizing the bank again and again
                            String firstNumbers = TextFormatter.normalizeDigits(editable.toString()); //first six digits
                            applyBankLogo(firstNumbers, sourceCardInput);
                        }
                    } else if (editable.length() == 0) {
                        bankRecognized = false;
                        // An empty field also drops the logo; other lengths keep whichever logo is
                        // already shown.
                        sourceCardInput.setCompoundDrawables(null, null, null, null);
                    } else
                        bankRecognized = false;


                    // A full 16-digit number moves focus to the destination field, whose focus
                    // listener then opens the card picker.
                    if (editable.length() == 19) //move focus on the next input
                        destCardInput.requestFocus();

                    sourceCardInput.addTextChangedListener(this);
                } catch (Exception nfe) {
                    ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editFirstCardNumber.addTextChangedListener_afterChanged");
                }
            }
        });

        // Destination field watcher with the same digit tracking, formatting and prefix lookup as
        // the source watcher, applied to destDigits.
        destCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Maps a one-character deletion to a destDigits index with the same dash offsets
                // as the source watcher.
                if (before == 1) {
                    switch (start) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            destDigits.remove(start);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            destDigits.remove(start - 1);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            destDigits.remove(start - 2);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            destDigits.remove(start - 3);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            destDigits.remove(start - 4);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            destDigits.remove(start - 5);
                            break;
                        default:
                            destDigits.remove(start - 1);
                    }
                } else if (count == 1)
                    destDigits.add(charSequence.charAt(start) + "");

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    destCardInput.removeTextChangedListener(this);

                    String cardNumber = "";
                    // Same grouping as the source field: dashes after the 4th, 8th and 12th
                    // digits, all digits converted to ASCII.
                    for (int i = 0; i < destDigits.size(); i++) {
                        if (cardNumber.length() != 19) {
                            cardNumber += TextFormatter.toEnglishDigits(destDigits.get(i));
                        } else
                            cardNumber += "-" + TextFormatter.toEnglishDigits(destDigits.get(i));

                        switch (cardNumber.length()) {
                            case 4:
                            case 9:
                            case 14:
                                cardNumber += "-";
                        }
                    }
                    destCardInput.setText(cardNumber);
                    destCardInput.setSelection(destCardInput.getText().length());

                    // The bankRecognized flag is shared with the source field's watcher.
                    if (editable.length() == 7) {
                        if (!bankRecognized) { //avoids recognizing the bank again and again
                            String firstNumbers = TextFormatter.normalizeDigits(editable.toString()); //first six digits
                            applyBankLogo(firstNumbers, destCardInput);
                        }
                    } else if (editable.length() == 0) {
                        bankRecognized = false;
                        destCardInput.setCompoundDrawables(null, null, null, null);
                    } else
                        bankRecognized = false;


                    // A complete destination number moves focus on to the amount field.
                    if (editable.length() == 19) //move focus on the next input
                        amountInput.requestFocus();


                    destCardInput.addTextChangedListener(this);
                } catch (Exception nfe) {
                    ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), nfe, getClass().getName(), "editFirstCardNumber.addTextChangedListener_afterChanged");
                }
            }
        });

        // Two month characters move focus to the year field.
        monthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 2) {
                    yearInput.requestFocus();
                }
            }
        });

        // Hides the soft keyboard once the year is complete, since it is the last field typed
        // before the inquiry.
        yearInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more year characters hide the keyboard from whichever view holds focus;
                // getCurrentFocus can return null, which is checked first.
                if (s.length() > 1) {

                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                }
            }
        });
    }

    /**
     * Takes the clicked View as an onClick handler does. Only a valid form starts a request;
     * otherwise validateForm has already put an error on each failing field.
     */
    public void onInquiryClick(View v) {

        try {
            if (validateForm(sourceCardInput, destCardInput, secondPasswordInput, cvv2Input, monthInput, yearInput)) {


                // Card numbers are normalized to plain digits and stripped of dashes, so
                // "1234-5678-9012-3456" is stored as 16 digits.
                sourceCard = TextFormatter.normalizeDigits(sourceCardInput.getText().toString());
                sourceCard = sourceCard.replace("-", "");
                destCard = TextFormatter.normalizeDigits(destCardInput.getText().toString());
                destCard = destCard.replace("-", "");
                cvv2 = cvv2Input.getText().toString();
                secondPassword = secondPasswordInput.getText().toString();
                expiryMonth = TextFormatter.normalizeDigits(monthInput.getText().toString());
                expiryYear = TextFormatter.normalizeDigits(yearInput.getText().toString());

                // The loading dialog stays up until one of the callbacks below dismisses it.
                LoadingDialog.show(Card2CardActivity.this, getResources().getString(R.string.processing));
                // Expiry is sent as year followed by month: year "05" and month "07" give "0507".
                SubscriberApiRequest.requestCardBalanceByModel(
                        this,
                        new CreditCardModel(sourceCard,
                                destCard, cvv2,
                                expiryYear + expiryMonth,
                                secondPassword), this);
            }
        } catch (Exception e) {
            // Exceptions, including a parse failure thrown inside validateForm, are logged here
            // rather than escaping the click.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, Card2CardActivity.class.getName(), "showBalanceBtn.setOnClickListener");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure4() {
        LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", getString(R.string.server_error), null, null));
    }

    @Override
    public void onFailure7() {
        LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getString(R.string.server_error), null, null, null, () -> {
            SubscriberApiRequest.requestCardBalanceByModel(
                    Card2CardActivity.this,
                    new CreditCardModel(sourceCard,
                            destCard, cvv2,
                            expiryYear + expiryMonth,
                            secondPassword), Card2CardActivity.this);
        }));
    }

    /**
     * Shows the destination card, the name returned by the inquiry and the amount as typed, then
     * waits for the user to confirm or cancel.
     */
    private void showConfirmDialog(String name) {

        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Card2CardActivity.this);
            LayoutInflater inflater = (LayoutInflater) Card2CardActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.dialog_accept_card2card_layout, null);

            TextView btnRetry = (TextView) dialogView.findViewById(R.id.btnRetry);
            TextView addFilterButton = (TextView) dialogView.findViewById(R.id.addFilter);

            TextView textCardNumber = (TextView) dialogView.findViewById(R.id.textCardNumber);
            TextView textName = (TextView) dialogView.findViewById(R.id.text_name);
            TextView textAmount = (TextView) dialogView.findViewById(R.id.textAmount);

            // The destination shown is the dash-free number saved at inquiry time.
            textCardNumber.setText("شماره کارت: " + TextFormatter.toEnglishDigits(destCard));
            textName.setText("نام و نام خانوادگی: " + name);
            // The amount appears as typed, with separators, converted to ASCII digits.
            textAmount.setText("مبلغ: " + TextFormatter.toEnglishDigits("" + amountInput.getText().toString()) + " ریال");

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Re-reads the secret and expiry fields so edits made after the inquiry are
                    // sent; the card numbers still come from the inquiry.
                    cvv2 = cvv2Input.getText().toString();
                    secondPassword = secondPasswordInput.getText().toString();
                    expiryMonth = TextFormatter.normalizeDigits(monthInput.getText().toString());
                    expiryYear = TextFormatter.normalizeDigits(yearInput.getText().toString());

                    // Removes ASCII commas, normalizes, then removes the Persian separator before
                    // parsing, so "1,500,000" becomes 1500000. A value that still is not numeric
                    // makes parseLong throw from this click handler.
                    amount = Long.parseLong(TextFormatter.normalizeNumber(TextFormatter.normalizeNumber(amountInput.getText().toString().replace(",", "")).replace("٬", "")));
                    // The confirm dialog closes before the loading dialog opens, so only one of
                    // them is on screen.
                    dialog.dismiss();

                    LoadingDialog.show(Card2CardActivity.this, getResources().getString(R.string.processing));

                    // Sends 1 and the parsed amount with a card model built the same way as the
                    // inquiry's, passing this activity as the callback.
                    SubscriberApiRequest.requestRecharge(Card2CardActivity.this, 1, amount,
                            new CreditCardModel(sourceCard,
                                    destCard, cvv2,
                                    expiryYear + expiryMonth,
                                    secondPassword), Card2CardActivity.this);
                }
            });

            // The second button only closes the dialog, leaving the form filled for another
            // inquiry.
            addFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialogBuilder.setView(dialogView);
            // The shown dialog is kept in the field so both buttons above can dismiss it.
            dialog = dialogBuilder.show();
        } catch (Exception e) {
            // Any failure while building the dialog is sent to the server error log.
            ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), e, Card2CardActivity.class.getName(), "showExitDialog");

        }
    }

    @Override
    public void onError3(String message, String description) {
        LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", description, null, null, null, () -> {
            SubscriberApiRequest.requestCardBalanceByModel(
                    Card2CardActivity.this,
                    new CreditCardModel(sourceCard,
                            destCard, cvv2,
                            expiryYear + expiryMonth,
                            secondPassword), Card2CardActivity.this);
        }));
    }

    @Override
    public void onSuccess(String name) {
        // Inquiry success: the returned name goes into the confirm dialog.
        LoadingDialog.dismiss();
        showConfirmDialog(name);
    }

    @Override
    public void onSuccess(PaymentResult paymentResult, List<ServiceContentResult> result) {
        LoadingDialog.dismiss();
        showTransferResult(paymentResult, (ArrayList<ServiceContentResult>) result);
    }

    @Override
    public void onError(String message, String description) {
        LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstance("خطا", getString(R.string.error_in_operation), null, () -> {
            navigateToMain();
        }));
    }

    /**
     * Starts the main screen in a new cleared task and finishes this one, so back cannot return to
     * the transfer form.
     */
    private void navigateToMain() {
        Intent returnIntent = new Intent(Card2CardActivity.this, MainActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(returnIntent);
        finish();
    }

    /**
     * Matches the first six digits against a fixed table of prefixes and returns the label for the
     * match, or a default label otherwise. Most matches set a logo as the field's left drawable
     * and set bankRecognized; two set no logo, and one of those leaves both the drawable and the
     * flag untouched. No match clears the drawable and leaves the flag as it was.
     */
    private String applyBankLogo(String firstNumbers, EditText editText) {
        String fromAutocomplete = "";

        // Input such as "1234-56" from the watchers becomes "123456" here, so watcher text and a
        // plain six-digit substring both match.
        switch (TextFormatter.normalizeDigits(firstNumbers).replace("-", "")) {
            case "627412":
                fromAutocomplete = "اقتصاد نوین";
                Drawable myDrawable = getResources().getDrawable(R.mipmap.egh_n_logo);
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // must be set first; here they are a fixed 65 by 65 pixels, not scaled for
                // density.
                myDrawable.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable, null, null, null);
                bankRecognized = true;
                break;
            case "627381":
                fromAutocomplete = "انصار";
                Drawable myDrawable4 = getResources().getDrawable(R.drawable.ic_ansar_bank);
                myDrawable4.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable4, null, null, null);
                bankRecognized = true;
                break;
            case "505785":
                fromAutocomplete = "ایران زمین";
                Drawable myDrawable2 = getResources().getDrawable(R.mipmap.iranz_logo);
                myDrawable2.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable2, null, null, null);
                bankRecognized = true;
                break;
            case "627648":
            case "207177":
                fromAutocomplete = "توسعه صادرات ایران";
                Drawable myDrawable3 = getResources().getDrawable(R.mipmap.to_saderat_logo);
                myDrawable3.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable3, null, null, null);
                bankRecognized = true;
                break;
            case "502938":
                fromAutocomplete = "دی";
                break;
            case "589210":
                fromAutocomplete = "سپه";
                Drawable myDrawable5 = getResources().getDrawable(R.mipmap.sepah_logo);
                myDrawable5.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable5, null, null, null);
                bankRecognized = true;
                break;
            case "502229":
            case "639347":
                fromAutocomplete = "پاسارگاد";
                Drawable myDrawable6 = getResources().getDrawable(R.mipmap.pasargad_logo);
                myDrawable6.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable6, null, null, null);
                bankRecognized = true;
                break;
            case "621986":
                fromAutocomplete = "سامان";
                Drawable myDrawable7 = getResources().getDrawable(R.mipmap.saman_logo);
                myDrawable7.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable7, null, null, null);
                bankRecognized = true;
                break;
            case "622106":
            case "639194":
            case "627884":
                fromAutocomplete = "پارسیان";
                Drawable myDrawable8 = getResources().getDrawable(R.mipmap.parsian_logo);
                myDrawable8.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable8, null, null, null);
                bankRecognized = true;
                break;
            case "610433":
            case "991975":
                fromAutocomplete = "ملت";
                Drawable myDrawable9 = getResources().getDrawable(R.mipmap.melat_logo);
                myDrawable9.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable9, null, null, null);
                bankRecognized = true;
                break;
            case "628157":
                fromAutocomplete = "موسسه اعتباری توسعه";
                editText.setCompoundDrawables(null, null, null, null);
                bankRecognized = true;
                break;
            case "639599":
                fromAutocomplete = "قوامین";
                Drawable myDrawable11 = getResources().getDrawable(R.mipmap.qavamin_logo);
                myDrawable11.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable11, null, null, null);
                bankRecognized = true;
                break;
            case "505801":
                fromAutocomplete = "موسسه اعتباری کوثر";
                Drawable myDrawable12 = getResources().getDrawable(R.mipmap.m_kosar_logo);
                myDrawable12.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable12, null, null, null);
                bankRecognized = true;
                break;
            case "628023":
                fromAutocomplete = "مسکن";
                Drawable myDrawable13 = getResources().getDrawable(R.mipmap.maskan_logo);
                myDrawable13.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable13, null, null, null);
                bankRecognized = true;
                break;
            case "627961":
                fromAutocomplete = "صنعت و معدن";
                Drawable myDrawable14 = getResources().getDrawable(R.mipmap.sanat_m_logo);
                myDrawable14.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable14, null, null, null);
                bankRecognized = true;
                break;
            case "603770":
            case "639217":
                fromAutocomplete = "کشاورزی";
                Drawable myDrawable15 = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                myDrawable15.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable15, null, null, null);
                bankRecognized = true;
                break;
            case "606373":
                fromAutocomplete = "قرض الحسنه مهر ایران";
                Drawable myDrawable17 = getResources().getDrawable(R.mipmap.mehr_q_logo);
                myDrawable17.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable17, null, null, null);
                bankRecognized = true;
                break;
            case "589463":
                fromAutocomplete = "رفاه کارگران";
                Drawable myDrawable18 = getResources().getDrawable(R.mipmap.refah_logo);
                myDrawable18.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable18, null, null, null);
                bankRecognized = true;
                break;
            case "627353":
                fromAutocomplete = "تجارت";
                Drawable myDrawable19 = getResources().getDrawable(R.mipmap.tejarat_logo);
                myDrawable19.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable19, null, null, null);
                bankRecognized = true;
                break;
            case "603769":
                fromAutocomplete = "صادرات ایران";
                Drawable myDrawable20 = getResources().getDrawable(R.mipmap.saderat_logo);
                myDrawable20.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable20, null, null, null);
                bankRecognized = true;
                break;
            case "627760":
                fromAutocomplete = "پست بانک ایران";
                Drawable myDrawable21 = getResources().getDrawable(R.mipmap.postbank_logo);
                myDrawable21.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable21, null, null, null);
                bankRecognized = true;
                break;
            case "636214":
                fromAutocomplete = "آینده";
                Drawable myDrawable22 = getResources().getDrawable(R.mipmap.ayande_logo);
                myDrawable22.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable22, null, null, null);
                bankRecognized = true;
                break;
            case "636949":
                fromAutocomplete = "حکمت ایرانیان";
                Drawable myDrawable23 = getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                myDrawable23.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable23, null, null, null);
                bankRecognized = true;
                break;
            case "636795":
                fromAutocomplete = "مرکزی";
                Drawable myDrawable24 = getResources().getDrawable(R.mipmap.markazi_logo);
                myDrawable24.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable24, null, null, null);
                bankRecognized = true;
                break;
            case "639607":
                fromAutocomplete = "سرمایه";
                Drawable myDrawable26 = getResources().getDrawable(R.mipmap.sarmaye_logo);
                myDrawable26.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable26, null, null, null);
                bankRecognized = true;
                break;
            case "502806":
            case "504706":
                fromAutocomplete = "شهر";
                Drawable myDrawable27 = getResources().getDrawable(R.mipmap.shahr_logo);
                myDrawable27.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable27, null, null, null);
                bankRecognized = true;
                break;
            case "505416":
                fromAutocomplete = "گردشگری";
                Drawable myDrawable28 = getResources().getDrawable(R.mipmap.gardeshgari_logo);
                myDrawable28.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable28, null, null, null);
                bankRecognized = true;
                break;
            case "639346":
                fromAutocomplete = "سینا";
                Drawable myDrawable29 = getResources().getDrawable(R.mipmap.sina_logo);
                myDrawable29.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable29, null, null, null);
                bankRecognized = true;
                break;
            case "639370":
                fromAutocomplete = "مهر اقتصاد";
                Drawable myDrawable32 = getResources().getDrawable(R.mipmap.mehr_eghtsad);
                myDrawable32.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable32, null, null, null);
                bankRecognized = true;
                break;
            case "502908":
                fromAutocomplete = "توسعه تعاون";
                Drawable myDrawable33 = getResources().getDrawable(R.mipmap.totavon_logo);
                myDrawable33.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable33, null, null, null);
                bankRecognized = true;
                break;
            case "603799":
                fromAutocomplete = "ملی ایران";
                Drawable myDrawable35 = getResources().getDrawable(R.mipmap.b_meli_logo);
                myDrawable35.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable35, null, null, null);
                bankRecognized = true;
                break;
            case "627488":
            case "502910":
                fromAutocomplete = "کارآفرین";
                Drawable myDrawable36 = getResources().getDrawable(R.mipmap.karafrin_logo);
                myDrawable36.setBounds(0, 0, 65, 65);
                editText.setCompoundDrawables(myDrawable36, null, null, null);
                bankRecognized = true;
                break;
            default:
                fromAutocomplete = "بانک نامشخص";
                editText.setCompoundDrawables(null, null, null, null);
                break;
        }
        return fromAutocomplete;
    }

    // Returns true when every field is valid
    private boolean validateForm(EditText editFirstCardNumber, AutoCompleteTextView editSecondCardNumber, EditText editSecondPassword, EditText editCvv2, EditText editMonth, EditText editYear) {
        // Each check sets or clears its own field's error, so every failing field is marked in one
        // pass rather than stopping at the first.
        boolean valid = true;

        String cardNumber = TextFormatter.normalizeDigits(editFirstCardNumber.getText().toString());
        String cardNumber2 = TextFormatter.normalizeDigits(editSecondCardNumber.getText().toString());

        // Dashes are removed, so a fully formatted card counts as 16 digits.
        cardNumber = cardNumber.replace("-", "");
        cardNumber2 = cardNumber2.replace("-", "");

        String cvv2Value = editCvv2.getText().toString();
        String secondPasswordValue = editSecondPassword.getText().toString();
        String monthValue = editMonth.getText().toString();
        // Same amount normalization as the confirm button, so both see the same number.
        String amountValue = TextFormatter.normalizeNumber(TextFormatter.normalizeDigits(amountInput.getText().toString().replace(",", "")).replace("٬", ""));

        // A card passes with 16 or 19 digits.
        if (cardNumber.equals("") || (cardNumber.length() != 16 && cardNumber.length() != 19)) {
            editFirstCardNumber.setError("شماره کارت باید 16 رقم باشد");
            valid = false;
        } else
            editFirstCardNumber.setError(null);

        if (cardNumber2.equals("") || (cardNumber2.length() != 16 && cardNumber2.length() != 19)) {
            editSecondCardNumber.setError("شماره کارت باید 16 رقم باشد");
            valid = false;
        } else
            editSecondCardNumber.setError(null);

        // Runs after the length checks, so its setError calls replace the ones made above for
        // either card field.
        if (!cardNumber.equals("") && !cardNumber2.equals("")) {
            if (cardNumber.equals(cardNumber2)) {
                editFirstCardNumber.setError("مبدا و مقصد نمی تواند با هم برابر باشد");
                editSecondCardNumber.setError("مبدا و مقصد نمی تواند با هم برابر باشد");
                valid = false;
            } else {
                editFirstCardNumber.setError(null);
                editSecondCardNumber.setError(null);
            }
        }

        // The amount must be between 1000 and 30,000,000 inclusive: 999 fails and 1000 passes. A
        // non-numeric value makes parseLong throw, which onInquiryClick catches.
        if (amountValue.equals("") || Long.parseLong(amountValue) == 0 || Long.parseLong(amountValue) < 1000 || Long.parseLong(amountValue) > 30000000) {
            amountInput.setError("حداقل مبلغ شارژ 1,000 و حداکثر 30,000,000 ریال باشد");
            valid = false;
        } else
            amountInput.setError(null);

        // cvv2 must be 3 or 4 characters long; its characters are not checked to be digits here.
        if (cvv2Value.equals("") || cvv2Value.length() < 3 || cvv2Value.length() > 4) {
            editCvv2.setError("cvv2 باید 3 یا 4 رقمی باید");
            valid = false;
        } else
            editCvv2.setError(null);

        // The second password needs at least 5 characters and must not be only spaces.
        if (secondPasswordValue.trim().equals("") || secondPasswordValue.length() < 5) {
            editSecondPassword.setError("رمز دوم نباید کمتر از 5 رقم باشد");
            valid = false;
        } else
            editSecondPassword.setError(null);

        // The year must have at least two characters.
        if (editYear.getText().equals("") || editYear.getText().length() < 2) {
            editYear.setError("سال باید دو رقمی باشد");
            valid = false;
        } else
            editYear.setError(null);

        // The month must be two characters and between 1 and 12: "07" passes, "00" and "13" fail.
        // The length check runs first, so an empty value never reaches parseInt.
        if (monthValue.equals("") || monthValue.length() < 2 || Integer.parseInt(monthValue) > 12 || Integer.parseInt(monthValue) == 0) {
            editMonth.setError("سال باید دو رقمی و بین 01 تا 12 باشد");
            valid = false;
        } else
            editMonth.setError(null);

        return valid;
    }

    /**
     * Looks up every input used by the listeners and handlers; it has to run after setContentView.
     */
    private void bindViews() {
        sourceCardInput = (EditText) findViewById(R.id.editSourceCardNumber);
        destCardInput = (AutoCompleteTextView) findViewById(R.id.editDestCardNumber);
        secondPasswordInput = (EditText) findViewById(R.id.editSecondPassword);
        focusView = (TextView) findViewById(R.id.textView22);
        amountInput = (EditText) findViewById(R.id.editAmount);
        cvv2Input = (EditText) findViewById(R.id.editCvv2);
        monthInput = (EditText) findViewById(R.id.editMonth);
        yearInput = (EditText) findViewById(R.id.editYear);
        Button recharge = (Button) findViewById(R.id.btnLogin);
    }

    /**
     * Builds the non-cancelable result dialog: masked source, full destination, amount, status
     * title, an outcome image and the visible result rows, plus a share button and an OK button.
     */
    private void showTransferResult(PaymentResult paymentResult, ArrayList<ServiceContentResult> result) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Card2CardActivity.this);
        LayoutInflater inflater = (LayoutInflater) Card2CardActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.transfer_card2card_result_layout, null);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.factorRecyclerView);
        ImageView img_final_factor = (ImageView) dialogView.findViewById(R.id.img_final_factor);
        ConstraintLayout constraintLayoutRoot = (ConstraintLayout) dialogView.findViewById(R.id.constraintLayoutRoot);
        ImageView imgShareFactor = (ImageView) dialogView.findViewById(R.id.imgShareFactor);
        imgShareFactor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a picture of the dialog's root layout, so everything shown in the dialog
                // is in the image.
                shareFactor(constraintLayoutRoot);
            }
        });
        ImageView img_final_factor_success = (ImageView) dialogView.findViewById(R.id.img_final_factor_success);
        TextView factor_result_text = (TextView) dialogView.findViewById(R.id.factor_result_text);

        TextView textSource = (TextView) dialogView.findViewById(R.id.textSource);
        TextView textDest = (TextView) dialogView.findViewById(R.id.textDest);
        // Masks the source as the first six digits, six stars and digits 12 to 15:
        // "1111222233334444" shows as "111122******4444". A non-null value needs at least 16
        // characters; null shows "---".
        textSource.setText(TextFormatter.toEnglishDigits(sourceCard != null ? sourceCard.substring(0, 6) + "******" + sourceCard.substring(12, 16) : "---"));
        textDest.setText(TextFormatter.toEnglishDigits(destCard));
        TextView textAmount = (TextView) dialogView.findViewById(R.id.textAmount);
        // amount is the value parsed when the transfer was confirmed.
        textAmount.setText(TextFormatter.formatAmount(amount) + " ریال ");
        TextView textStatus = (TextView) dialogView.findViewById(R.id.textStatus);
        textStatus.setText(paymentResult.getTitle());

        Button btnRetry = (Button) dialogView.findViewById(R.id.btn_factor_ok);
        // The OK button branches on the result code: one code opens the save-card offer, the other
        // only closes this dialog, and any other code does nothing.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (paymentResult.getCode()) {

                    case "موفق":
                        // Passes the source field's text, still dash-grouped, as the title, and
                        // the saved month and year as description and subtitle.
                        showSaveCardDialog(Card2CardActivity.this, sourceCardInput.getText().toString(), expiryMonth, expiryYear);

                        break;
                    case "ناموفق":
                        factorDialog.dismiss();
                        break;
                }
            }
        });
        factor_result_text.setText(paymentResult.getCode());
        // Shows the image matching the code; for any other code both images keep the visibility
        // set by the layout.
        switch (paymentResult.getCode()) {
            case "ناموفق":
                img_final_factor.setVisibility(View.VISIBLE);
                img_final_factor_success.setVisibility(View.INVISIBLE);
                break;
            case "موفق":
                img_final_factor_success.setVisibility(View.VISIBLE);
                img_final_factor.setVisibility(View.INVISIBLE);
                break;
        }

        ArrayList<ServiceContentResult> temp = new ArrayList<>();

        try {
            // Keeps only visible rows, reformatting the content of type 2 rows as an amount. An
            // exception ends the loop, so rows after the failing one are left out, and the error
            // is logged.
            for (ServiceContentResult serviceContentResult : result) {
                if (serviceContentResult.getVisible()) {
                    if (serviceContentResult.getType() == 2) {
                        if (serviceContentResult.getContent() != null) {
                            // Content is normalized and parsed as a long before formatting, so a
                            // plain "1500000" comes back as formatted amount text.
                            serviceContentResult.setContent(TextFormatter.formatAmount(Long.parseLong(TextFormatter.normalizeNumber(serviceContentResult.getContent()))));
                        }
                    }
                    temp.add(serviceContentResult);
                }
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(Card2CardActivity.this, AppController.getPreferences().getTokenId(), e, Card2CardActivity.class.getName(), "showCardBalanceResult");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(Card2CardActivity.this));
        recyclerView.setAdapter(new FactorAdapter(temp));

        dialogBuilder.setView(dialogView);
        // Not cancelable, so it closes only through its buttons or the save-card flow.
        dialogBuilder.setCancelable(false);
        factorDialog = dialogBuilder.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int aHeight = dm.heightPixels;
        float density = dm.density;
        int aWidth = dm.widthPixels;
        // Integer arithmetic gives 80 percent of the screen width, e.g. a 1080 px screen gives 864
        // px; the window height below stays WRAP_CONTENT.
        float height = Math.round(aHeight * 90 / 100);
        float width = Math.round(dm.widthPixels * 80 / 100);

        factorDialog.getWindow().setLayout((int) width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background and corners show.
        factorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Captures the given layout as a bitmap from its drawing cache, writes it to a file through
     * saveBitmapToUri and opens the system share chooser with the resulting content URI.
     */
    private void shareFactor(ConstraintLayout bigCard) {
        //Here is the code to share image.
        bigCard.buildDrawingCache(true);
        bigCard.buildDrawingCache();
        Bitmap bitmap = bigCard.getDrawingCache();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri u = saveBitmapToUri(bitmap);
        // The drawing cache is turned off once the file has been written, since the bitmap belongs
        // to that cache.
        bigCard.setDrawingCacheEnabled(false);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // EXTRA_STREAM carries the content URI, which the receiving app reads through the
        // FileProvider.
        intent.putExtra(Intent.EXTRA_STREAM, u);
        startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * Writes the bitmap as PNG to the app's external Pictures folder under a name with the current
     * time in milliseconds, then returns a FileProvider content URI. Returns null when the file
     * cannot be opened; the authority string must match the provider declared for the app.
     */
    private Uri saveBitmapToUri(Bitmap finalBitmap) {

        Uri contentUri = null;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Apan" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return contentUri;
        }
        try {
            // A close failure is printed, and the URI is still built and returned.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        contentUri = FileProvider.getUriForFile(
                this,
                "com.solmevo.apan.provider",
                file);

        return contentUri;
    }

    /**
     * Offers to store the card just used. If a card with the same title is already stored, no
     * dialog appears and the main screen starts instead. Yes saves the card when it is still
     * absent, shows a toast and returns to the main screen; no closes this dialog and the result
     * dialog.
     */
    private void showSaveCardDialog(Context mContext, String title, String description, String subtitle) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.dialog_yes_no_layout, null);

            TextView dialog_yes_no_title = dialogView.findViewById(R.id.dialog_yes_no_title);
            dialog_yes_no_title.setText("ذخیره کارت استفاده شده");

            TextView btnRetry = (TextView) dialogView.findViewById(R.id.btnRetry);
            TextView addFilterButton = (TextView) dialogView.findViewById(R.id.addFilter);

            TextView textTitle = (TextView) dialogView.findViewById(R.id.text);
            textTitle.setText("ایا مایل به ذخیره کردن کارت استفاده شده در کارت های من هستید؟");

            ParcelItem parcelItem = new ParcelItem();
            // The title keeps the card in Persian digits, while month and year are stored in ASCII
            // digits.
            parcelItem.setTitle(TextFormatter.toPersianDigits(title));
            parcelItem.setDescription(TextFormatter.toEnglishDigits(description));
            parcelItem.setSubtitle(TextFormatter.toEnglishDigits(subtitle));

            // Mapping and lookup run before showing, to decide whether to show the dialog at all.
            RecordItem temp = EntityMapper.toSavedDestination(parcelItem);
            RecordItem recordItem = AppController.getService().findCardByNumber(temp.getTitle());

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the card up again on click, so a card saved in the meantime is
                    // reported as present instead of stored twice.
                    RecordItem temp = EntityMapper.toSavedDestination(parcelItem);
                    RecordItem recordItem = AppController.getService().findCardByNumber(temp.getTitle());

                    if (recordItem == null) {
                        AppController.getService().saveCard(temp);
                        Toast.makeText(mContext, "با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                        // CLEAR_TOP only, so an existing main screen in the task is reused and the
                        // screens above it are closed.
                        Intent returnIntent = new Intent(Card2CardActivity.this, MainActivity.class);
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(returnIntent);
                        factorDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "کارتی با این شماره قبلا ثبت شده است", Toast.LENGTH_SHORT).show();

                        Intent returnIntent = new Intent(Card2CardActivity.this, MainActivity.class);
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(returnIntent);
                        factorDialog.dismiss();
                    }


                }
            });

            addFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    factorDialog.dismiss();
                    // dialog holds this yes/no dialog here, because show below assigned it to the
                    // field.
                    dialog.dismiss();
                }
            });

            // A card that is already stored skips the question and goes straight to the main
            // screen.
            if (recordItem == null) {
                dialogBuilder.setView(dialogView);
                dialog = dialogBuilder.show();
            } else {
                Intent returnIntent = new Intent(Card2CardActivity.this, MainActivity.class);
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(returnIntent);
            }

        } catch (Exception e) {
            // Failures while building the dialog are logged with the given context.
            ServerRequests.sendErrorLog(mContext, AppController.getPreferences().getTokenId(), e, Card2CardActivity.class.getName(), "showSaveCardInMyCardsDialog");

        }
    }

    /**
     * Receives the picker's result; selectionType is the mode the field passed to configure: 0
     * fills the source card and expiry, 1 fills the destination card.
     */
    @Override
    public void onCardSelected(ParcelItem card, int selectionType) {
        switch (selectionType) {
            case 0:
                // Digits go into the list before setText, because the watcher's afterTextChanged
                // rebuilds the text from the list. A whole-text replacement reports a removed and
                // inserted length of more than one, so onTextChanged leaves the prepared list
                // alone.
                String card1 = card.getTitle().replaceAll("-", "");

                sourceDigits.clear();
                for (int i = 0; i < card1.length(); i++) {
                    sourceDigits.add("" + card1.charAt(i));
                }

                // Expiry month and year come from the stored description and subtitle.
                monthInput.setText(card.getDescription());
                yearInput.setText(card.getSubtitle());

                sourceCardInput.setText(card.getTitle());
                // The first six digits pick the logo; a title with fewer than six digits makes
                // substring throw.
                applyBankLogo(card1.substring(0, 6), sourceCardInput);
                // Focus moves off the source field to a view with no picker listener.
                focusView.requestFocus();

                break;
            case 1:
                String card2 = card.getTitle().replaceAll("-", "");

                // Clearing first means the stored number replaces whatever was typed in the
                // destination field.
                destDigits.clear();
                for (int i = 0; i < card2.length(); i++) {
                    destDigits.add("" + card2.charAt(i));
                }

                destCardInput.setText(card.getTitle());
                applyBankLogo(card2.substring(0, 6), destCardInput);
                // Focus goes to the amount field, the next entry after the destination.
                amountInput.requestFocus();

                break;
            default:
        }
    }

    /**
     * Shows the fragment with an empty tag through the same fragment manager the card picker uses.
     */
    private void showMessageDialog(GlobalMessageDialogFragment globalMessageDialogFragment) {
        globalMessageDialogFragment.show(getFragmentManager(), "");
    }
}
