/*
 * Collects a card number, second password, CVV2 and expiry in a full-screen dialog, asks the
 * server for the card's balance, and shows the result in a second dialog. Card digits typed into
 * the number field are kept in a separate digit list, which is the single source used to redraw
 * the field with dashes after every edit. Picking a saved card refills that list and the fields.
 * Valid input is normalised into fields, so the retry actions on failure resend the same request.
 * The reply arrives through the balance callbacks. The OK button on a success result passes the
 * card to a save-card step.
 */
package com.solmevo.apan.view.ui.balance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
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

import app.main.core.feature.item.ParcelItem;
import app.main.core.feature.item.RecordItem;
import app.ui.factor.FactorAdapter;
import app.mapper.EntityMapper;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog;
import com.solmevo.apan.view.ui.home.MainActivity;
import com.solmevo.apan.view.ui.pay.PaymentResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host is both the balance callback for SubscriberApiRequest and the listener that receives a
 * card chosen in the card picker. Both roles write into the same form fields and the same digit
 * list.
 */
public class CardBalanceDialog extends DialogFragment implements SubscriberApiRequest.BalanceCallback, InsertOrSelectCardDialog.CardSelectionListener {
    /**
     * Set once a six-digit prefix has matched a known entry in applyBankLogo. It stops the lookup
     * from running again while the text stays at seven characters. Any other length resets it.
     */
    private boolean logoShown=false;
    private static final CharSequence requiredMessage = "بدرستی وارد نشده";
    private AutoCompleteTextView cardNumberField;
    private EditText secondPasswordField, cvv2Field, monthField, yearField;
    /**
     * Filled only after validation passes in the button handler. The retry lambdas in onFailure6
     * and onError read these fields again, so a retry sends exactly the values of the last
     * attempt.
     */
    private String cardNumber, cvv2, secondPassword, month, year,maskedCardNumber;

    /**
     * Assigned when the result dialog is shown. Later button handlers dismiss it, so it is null
     * until a balance reply has arrived.
     */
    AlertDialog resultDialog = null;
    /**
     * Holds the raw card digits in entry order, one string per digit, with no dashes.
     * afterTextChanged rebuilds the visible text from this list, so the list and the field must be
     * changed together.
     */
    private ArrayList<String> cardDigits = new ArrayList<>();

    /**
     * Packs the given title into the arguments bundle under the key "title" before the fragment is
     * attached.
     */
    public static CardBalanceDialog newInstance(String title) {
        CardBalanceDialog frag = new CardBalanceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with the app theme, so the dialog is drawn by the inflated layout
        // alone.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout to use as dialog or embedded fragment
        getDialog().getWindow();
        return inflater.inflate(R.layout.balance_card_layout, container, false);
    }

    @Override
    public void onStart() {

        super.onStart();

        // safety check
        Dialog dialog = getDialog();

        if (dialog != null)

        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Stretches the dialog window to the whole screen once it exists. The null check
            // covers the fragment being used without a dialog.
            dialog.getWindow().setLayout(width, height);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        cardNumberField = (AutoCompleteTextView) view.findViewById(R.id.editCardNumber);
        secondPasswordField = (EditText) view.findViewById(R.id.editSecondPassword);
        cardNumberField.requestFocus();
        cvv2Field = (EditText) view.findViewById(R.id.editCvv2);
        cvv2Field.setTypeface(typeface);
        monthField = (EditText) view.findViewById(R.id.editMonth);
        yearField = (EditText) view.findViewById(R.id.editYear);

        monthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly two month characters move focus on to the year field, so the user can
                // type the expiry without tapping between fields.
                if (s.length() == 2)
                    yearField.requestFocus();
            }
        });

        yearField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the year has two or more characters, the soft keyboard is hidden for
                // whichever view holds focus. If nothing is focused, the keyboard is left alone.
                if (s.length()>1){

                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                }
            }
        });

        // Gaining focus opens the card picker, so tabbing into the field offers saved cards. Any
        // failure while showing the picker is swallowed, and the field keeps its text.
        cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){

                    try {

                        com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog cardSelectionDialog= com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog.newInstance();
                        cardSelectionDialog.show(getFragmentManager(), "");
                        // configure runs after show, with mode 0 and the current text. Mode 0 is
                        // the value onCardSelected checks before it fills this form.
                        cardSelectionDialog.configure(0, cardNumberField.getText().toString(),CardBalanceDialog.this);

                    }catch (Exception e){
                        // the card picker could not be shown; keep the field as it is
                    }

                }

            }
        });

        // A tap opens the same picker as focus does. A field that already has focus gets no new
        // focus event, so this covers repeated taps.
        cardNumberField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                        com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog cardSelectionDialog= com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog.newInstance();
                        cardSelectionDialog.show(getFragmentManager(), "");
                        cardSelectionDialog.configure(0, cardNumberField.getText().toString(),CardBalanceDialog.this);

                }catch (Exception e){
                    // the card picker could not be shown; keep the field as it is
                }

            }
        });

        final Button showBalanceBtn = (Button) view.findViewById(R.id.btnLogin);
        // Forces left-to-right layout so the digits and dashes read in order, whatever the app's
        // text direction is.
        ViewCompat.setLayoutDirection(view.findViewById(R.id.editCardNumber), 0);
        cardNumberField.setCompoundDrawables(null, null, null, null);
        /**** Card Number Format ****/
        cardNumberField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            ;

            // Keeps cardDigits in step with single-character edits. A one-character deletion is
            // mapped from its display position back to a digit index. A one-character insertion is
            // appended as a new digit.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Display positions are grouped as 0-3, dash, 5-8, dash, 10-13, dash, 15-18, dash,
                // 20-22. Subtracting the number of dashes before the position gives the digit
                // index. For example, deleting at position 11 removes index 9. Deleting the dash
                // at position 4 removes index 3, the last digit of the first group.
                if (before == 1) {
                    switch (start) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // In the first group no dash comes earlier, so the display position
                            // equals the digit index.
                            cardDigits.remove(start);
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // One dash lies before positions 5-7. Position 4 is the first dash
                            // itself, which maps to the digit just before it.
                            cardDigits.remove(start - 1);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            // Two dashes lie before positions 10-13. Position 9 is the second
                            // dash, mapping to index 7.
                            cardDigits.remove(start - 2);
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            cardDigits.remove(start - 3);
                            break;

                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            cardDigits.remove(start - 4);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            cardDigits.remove(start - 5);
                            break;
                        // Position 8, the last digit of the second group, falls through to here.
                        // One dash precedes it, so start - 1 is its digit index.
                        default:
                            cardDigits.remove(start - 1);

                    }
                } else {
                    // Only single-character insertions are recorded, and the character is always
                    // appended at the end of the list. Multi-character changes, such as setText
                    // from onCardSelected, add nothing here. That is why onCardSelected fills
                    // cardDigits before setting the text.
                    if (count == 1) {
                        cardDigits.add("" + s.charAt(start));
                    }
                }
            }


            // Redraws the field from cardDigits after every change. The listener is removed first
            // because setText would otherwise call it again without end.
            public void afterTextChanged(Editable s) {
                // remove this listener, as it will change the text on EditText
                cardNumberField.removeTextChangedListener(this);


                // Builds groups of four with a dash after characters 4, 9 and 14. When the text is
                // already 19 characters long, a further digit is preceded by a dash. Sixteen
                // digits give "dddd-dddd-dddd-dddd" (19 characters). Nineteen digits add "-ddd",
                // for 23 characters.
                String card = "";
                for (int i = 0; i < cardDigits.size(); i++) {
                    if (card.length() != 19)
                        card += TextFormatter.toDisplayDigits(cardDigits.get(i));
                    else
                        card += "-" + TextFormatter.toDisplayDigits(cardDigits.get(i));
                    // The length check follows each digit, so a dash is appended only right after
                    // a group fills. Deleting the last digit of a group therefore also removes its
                    // trailing dash on the next redraw.
                    int len = card.length();
                    if (len == 4 || len == 9 || len == 14)
                        card += "-";
                }

                // Moving the cursor to the end keeps typing in append order, which matches how the
                // insertion branch appends digits.
                cardNumberField.setText(card);
                // set the cursor at the last character
                cardNumberField.setSelection(cardNumberField.getText().length());



                // Seven characters are four digits, a dash and two more, which is the six-digit
                // prefix that applyBankLogo matches. The logoShown flag keeps the lookup from
                // repeating while the length holds.
                if (s.length() == 7) {
                    if (!logoShown)
                     applyBankLogo(TextFormatter.normalizeDigits(s.toString()), cardNumberField);
                } else if(s.length()==0){
                    logoShown=false;
                    cardNumberField.setCompoundDrawables(null, null, null, null);
                }else
                    logoShown=false;

                // At 19 characters a 16-digit number is complete, so focus moves to the second
                // password. A 19-digit number passes this length before its last group is typed.
                if (s.length() == 19)
                    secondPasswordField.requestFocus();

                // Re-registers the listener that was removed at the start of this method, so later
                // edits are tracked again.
                cardNumberField.addTextChangedListener(this);
            }
        });


        // Runs the check, then normalises and stores every value in the retry fields, and sends
        // the balance request. Any exception, including one from parsing the month, is logged to
        // the server instead of crashing the screen.
        showBalanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (validateInputs(cardNumberField, secondPasswordField, cvv2Field, monthField, yearField)) {
                        // Keep the displayed card number for the result screen
                        maskedCardNumber = TextFormatter.toDisplayDigits(cardNumberField.getText().toString());
                        cardNumber = TextFormatter.normalizeDigits(cardNumberField.getText().toString());
                        cardNumber = cardNumber.replace("-", "");

                        if (validateInputs(cardNumberField, secondPasswordField, cvv2Field, monthField, yearField)) {
                            cardNumber = TextFormatter.normalizeDigits(cardNumberField.getText().toString());
                            cardNumber = cardNumber.replace("-", "");
                            cvv2 = cvv2Field.getText().toString();
                            secondPassword = secondPasswordField.getText().toString();
                            month = TextFormatter.normalizeDigits(monthField.getText().toString());
                            year = TextFormatter.normalizeDigits(yearField.getText().toString());
                            DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                            // The expiry is sent as year followed by month, so two-digit values
                            // give a four-character string. The loading dialog shown just before
                            // is dismissed by whichever callback answers.
                            SubscriberApiRequest.requestCardBalance(getActivity().getApplicationContext(), cvv2, year + month, secondPassword, cardNumber, CardBalanceDialog.this);


                        } else
                            cardNumberField.setError(requiredMessage);
                    }
                }catch (Exception e){
                    ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, getClass().getName(), "showBalanceBtn.setOnClickListener");


                }

            }
        });
    }

    /**
     * Checks every field, not stopping at the first failure, so all errors appear at once and the
     * result is false if any check fails. The empty-month test comes first, so parseInt never sees
     * an empty string. Non-digit month text makes parseInt throw, and the caller's catch handles
     * that. A one-digit month such as "5" parses but fails the length rule.
     */
    private boolean validateInputs(EditText cardNumber, EditText secondPassword, EditText cvv2, EditText month, EditText year) {
        boolean res = true;
        String cardNumberStr = TextFormatter.normalizeDigits(cardNumber.getText().toString());
        cardNumberStr = cardNumberStr.replace("-", "");
        String secondPasswordStr = secondPassword.getText().toString();
        String cvv2Str = cvv2.getText().toString();
        String monthStr = TextFormatter.normalizeDigits(month.getText().toString());

        // Validate card Number
        if (cardNumberStr.equals("") || (cardNumberStr.length() != 16 && cardNumberStr.length() != 19)) {
            // After normalising and removing dashes, only 16 or 19 digits pass. This also
            // guarantees the display text has at least 19 characters for the masking in
            // showCardBalanceResult.
            cardNumber.setError("شماره کارت باید 16 رقم باشد");
            res = false;

        } else cardNumber.setError(null);

        // Validate cvv2

        if (cvv2Str.equals("") || cvv2Str.length() < 3 || cvv2Str.length() > 4) {
            res = false;
            cvv2.setError("cvv2 باید 3 یا 4 رقمی باشد");
        } else cvv2.setError(null);

        // Validate second password

        if (secondPasswordStr.equals("") || secondPasswordStr.length() < 5) {
            res = false;
            secondPassword.setError("رمز دوم نباید کمتر از 5 رقم باشد");
        } else secondPassword.setError(null);

        // Validate year

        if (year.getText().equals("") || year.getText().length() < 2) {
            res = false;
            year.setError("سال باید دو رقمی باشد");
        } else year.setError(null);

        // Validate month

        if (monthStr.equals("") || Integer.parseInt(monthStr) > 12 || Integer.parseInt(monthStr) == 0 || monthStr.length() < 2) {
            res = false;
            month.setError("ماه باید دو رقمی و بین 01 تا 12 باشد");
        } else month.setError(null);

        return res;

    }

    /**
     * Strips dashes and normalises digits, then matches the six-digit prefix. A match sets a
     * 65-pixel logo as the field's left drawable, marks logoShown and returns a Persian label. The
     * callers here use only the drawable and the flag, and ignore the label.
     */
    private String applyBankLogo(String prefix, EditText card) {
        String res = "";
        Drawable d;
        prefix = TextFormatter.normalizeDigits(prefix);
        prefix = prefix.replace("-", "");
        switch (prefix) {

            case "603799":
                d = getActivity().getResources().getDrawable(R.mipmap.b_meli_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "ملی ایران";
                logoShown=true;
                break;

            case "589210":
                d = getActivity().getResources().getDrawable(R.mipmap.sepah_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "سپه";
                logoShown=true;
                break;

            case "627648":
            case "207177":
                d = getActivity().getResources().getDrawable(R.mipmap.to_saderat_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "توسعه صادرات ایران";
                logoShown=true;
                break;

            case "610433":
            case "991975":
                d = getActivity().getResources().getDrawable(R.mipmap.melat_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "ملت";
                logoShown=true;
                break;

            case "603769":
                d = getActivity().getResources().getDrawable(R.mipmap.saderat_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "صادرات ایران";
                logoShown=true;
                break;

            case "603770":
            case "639217":
                d = getActivity().getResources().getDrawable(R.mipmap.keshavarzi_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "کشاورزی";
                logoShown=true;
                break;

            case "628023":
                d = getActivity().getResources().getDrawable(R.mipmap.maskan_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "مسکن";
                logoShown=true;
                break;

            case "627961":
                d = getActivity().getResources().getDrawable(R.mipmap.sanat_m_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "صنعت و معدن";
                logoShown=true;
                break;

            // This prefix gets a label and sets logoShown but clears the drawable, because no logo
            // is assigned to it.
            case "628157":
                card.setCompoundDrawables(null, null, null, null);
                res = "موسسه اعتباری توسعه";
                logoShown=true;
                break;

            case "639599":
                d = getActivity().getResources().getDrawable(R.mipmap.qavamin_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "قوامین";
                logoShown=true;
                break;

            case "639607":
                d = getActivity().getResources().getDrawable(R.mipmap.sarmaye_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "سرمایه";
                logoShown=true;
                break;

            case "639194":
            case "627884":
                d = getActivity().getResources().getDrawable(R.mipmap.parsian_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "پارسیان";
                logoShown=true;
                break;

            // This prefix only sets the label. The drawable stays as it was and logoShown stays
            // false, so it is looked up again at the next seven-character state.
            case "502938":
                res = "دی";
                break;

            case "639347":
            case "502229":
                d = getActivity().getResources().getDrawable(R.mipmap.pasargad_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "پاسارگاد";
                logoShown=true;
                break;

            case "627488":
            case "502910":
                d = getActivity().getResources().getDrawable(R.mipmap.karafrin_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "کارآفرین";
                logoShown=true;
                break;

            case "621986":
                d = getActivity().getResources().getDrawable(R.mipmap.saman_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "سامان";
                logoShown=true;
                break;

            case "639346":
                d = getActivity().getResources().getDrawable(R.mipmap.sina_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "سینا";
                logoShown=true;
                break;

            case "505416":
                d = getActivity().getResources().getDrawable(R.mipmap.gardeshgari_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "گردشگری";
                logoShown=true;
                break;

            case "589463":
                d = getActivity().getResources().getDrawable(R.mipmap.refah_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "رفاه کارگران";
                logoShown=true;
                break;

            case "622106":
                d = getActivity().getResources().getDrawable(R.mipmap.parsian_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "پارسیان";
                logoShown=true;
                break;

            case "627381":
                d = getActivity().getResources().getDrawable(R.drawable.ic_ansar_bank);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "انصار";
                logoShown=true;
                break;

            case "639370":
                d = getActivity().getResources().getDrawable(R.mipmap.mehr_eghtsad);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "مهر اقتصاد";
                logoShown=true;
                break;

            case "627412":
                d = getActivity().getResources().getDrawable(R.mipmap.egh_n_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "اقتصاد نوین";
                logoShown=true;
                break;

            case "636949":
                d = getActivity().getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "حکمت ایرانیان";
                logoShown=true;
                break;

            case "606373":
                d = getActivity().getResources().getDrawable(R.mipmap.mehr_q_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "قرض الحسنه مهر ایران";
                logoShown=true;
                break;

            case "505801":
                d = getActivity().getResources().getDrawable(R.mipmap.m_kosar_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "موسسه اعتباری کوثر";
                logoShown=true;
                break;

            case "505785":
                d = getActivity().getResources().getDrawable(R.mipmap.iranz_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "ایران زمین";
                logoShown=true;
                break;

            case "636214":
                d = getActivity().getResources().getDrawable(R.mipmap.ayande_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "آینده";
                logoShown=true;
                break;

            case "502908":
                d = getActivity().getResources().getDrawable(R.mipmap.totavon_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "توسعه تعاون";
                logoShown=true;
                break;

            case "502806":
            case "504706":
                d = getActivity().getResources().getDrawable(R.mipmap.shahr_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "شهر";
                logoShown=true;
                break;

            case "627353":
                d = getActivity().getResources().getDrawable(R.mipmap.tejarat_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "تجارت";
                logoShown=true;
                break;

            case "636795":
                d = getActivity().getResources().getDrawable(R.mipmap.markazi_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "مرکزی";
                logoShown=true;
                break;

            case "627760":
                d = getActivity().getResources().getDrawable(R.mipmap.postbank_logo);
                d.setBounds(0, 0, 65, 65);
                card.setCompoundDrawables(d, null, null, null);
                res = "پست بانک ایران";
                logoShown=true;
                break;

            // Any unknown prefix clears the drawable and returns a generic label. logoShown stays
            // false.
            default:
                card.setCompoundDrawables(null, null, null, null);
                res = "بانک نامشخص";
                break;
        }
        return res;
    }


    /**
     * Called when the server could not be reached. The retry action resends the stored fields
     * unchanged, so the user does not need to re-enter anything.
     */
    @Override
    public void onFailure6() {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                "خطا", "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null, null, null, () -> {
                    SubscriberApiRequest.requestCardBalance(getActivity().getApplicationContext(), cvv2, year + month, secondPassword, cardNumber, CardBalanceDialog.this);
                }));
    }

    /**
     * Hands the reply to the result dialog. The list is cast to ArrayList, so the callback must
     * deliver an ArrayList or the cast throws.
     */
    @Override
    public void onSuccess(PaymentResult result, List<ServiceContentResult> list) {
        DialogHelper.LoadingDialog.dismiss();
        showCardBalanceResult(result, (ArrayList<ServiceContentResult>) list);
    }

    /**
     * Shows the server's own message, with a retry that resends the same stored request.
     */
    @Override
    public void onError(String code, String message) {
        DialogHelper.LoadingDialog.dismiss();
        showMessageDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                "خطا", message,
                null, null, null, () -> {
                    SubscriberApiRequest.requestCardBalance(getActivity().getApplicationContext(), cvv2, year + month, secondPassword, cardNumber, CardBalanceDialog.this);
                }));
    }


    /**
     * Builds and shows a non-cancelable result dialog. The dialog shows the result code, a masked
     * card number, a success or failure image, and the visible service rows, with amounts
     * reformatted. It also offers a share button that captures the root view as an image.
     */
    private void showCardBalanceResult(PaymentResult res, ArrayList<ServiceContentResult> serviceContentResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.card_balance_result_layout, null);
        final RecyclerView factorRecyclerView = (RecyclerView) view.findViewById(R.id.factorRecyclerView);
        final ImageView factorImage = (ImageView) view.findViewById(R.id.img_final_factor);
        final ImageView share = (ImageView) view.findViewById(R.id.imgShare);
        final View ss = view.findViewById(R.id.viewRoot);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareView(ss);
            }
        });
        final ImageView successImage = (ImageView) view.findViewById(R.id.img_final_factor_success);
        final TextView factorResultText = (TextView) view.findViewById(R.id.factor_result_text);
        // The code string is shown directly as the result text. Later switches compare it against
        // the two literal result strings.
        factorResultText.setText(res.getCode() + "");
        Button okBtn = (Button) view.findViewById(R.id.btn_factor_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the success code, OK moves to the save-card step. On the failure code it just
                // dismisses the result dialog. Any other code makes OK do nothing, and because the
                // dialog is non-cancelable, it stays open.
                switch (res.getCode()) {
                    case "موفق":
                        showSaveCardDialog(getActivity(), cardNumberField.getText().toString(), month, year);
                        break;
                    case "ناموفق":
                        resultDialog.dismiss();
                        break;
                }
            }
        });
        // Show cardNumber
        TextView cardNumberTxt = (TextView) view.findViewById(R.id.advantage_value);
        if (maskedCardNumber != null) {
            // Takes characters 0-3 and 5-6 of the dashed display number, then six asterisks, then
            // characters 15-18. For example, "1234-5678-9012-3456" becomes "123456-******-3456",
            // keeping the six-digit prefix and the last four digits.
            String cardOutput = "" +
                    maskedCardNumber.substring(0, 4) +
                    maskedCardNumber.substring(5, 7) +
                    "-" + "******" + "-" +
                    maskedCardNumber.substring(15, 19);
            cardNumberTxt.setText(TextFormatter.formatCardNumber(cardOutput));
        } else cardNumberTxt.setText(TextFormatter.formatCardNumber("---"));


        // The two images swap visibility by the result code. For any other code, both keep their
        // layout defaults.
        switch (res.getCode()) {
            case "موفق":
                successImage.setVisibility(View.VISIBLE);
                factorImage.setVisibility(View.INVISIBLE);
                break;
            case "ناموفق":
                factorImage.setVisibility(View.VISIBLE);
                successImage.setVisibility(View.INVISIBLE);
                break;
        }

        // Only rows marked visible reach the adapter, in their original order.
        ArrayList<ServiceContentResult> res2 = new ArrayList<>();

        try {
for (ServiceContentResult serviceContentResult2 : serviceContentResult) {
    if (serviceContentResult2.getVisible()) {
        // Type 2 rows hold amounts. Their content is stripped of formatting, parsed as a long and
        // reformatted. A value that does not parse throws, which ends the loop. Rows added before
        // that point are still shown, and the rest are dropped.
        if (serviceContentResult2.getType() == 2) {
            if (serviceContentResult2.getContent() != null) {
                serviceContentResult2.setContent(TextFormatter.formatAmount(Long.parseLong(TextFormatter.stripFormatting(serviceContentResult2.getContent()))));
            }
        }
        res2.add(serviceContentResult2);
    }
}
        }catch (Exception e){
            ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e, CardBalanceDialog.class.getName(), "showCardBalanceResult");
        }


        FactorAdapter adapter = new FactorAdapter(res2);

        factorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        factorRecyclerView.setAdapter(adapter);

        builder.setView(view);

        builder.setCancelable(false);
        // show both builds and displays the dialog. The returned instance is kept so the OK
        // handlers can dismiss it later.
        resultDialog = builder.show();
        DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();

        int heightPixels = displaymetrics.heightPixels;
        float density = displaymetrics.density;
        int widthPixels = displaymetrics.widthPixels;
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * Snapshots the given view from its drawing cache, writes the bitmap to a file, and offers it
     * through a share chooser as an image stream. Drawing cache is switched off again after the
     * file is written.
     */
    private void shareView(View v) {
        v.buildDrawingCache(true);
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = saveBitmapAndGetUri(b);
        v.setDrawingCacheEnabled(false);

        // The stream extra is the FileProvider URI from saveBitmapAndGetUri. If that returned
        // null, the chooser opens with a null stream.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(share, "Share with"));


    }

    /**
     * Writes the bitmap as a PNG at quality 90 into the app's external pictures directory, naming
     * the file from the current time in milliseconds so repeated shares do not overwrite each
     * other. Returns a content URI under the app's provider authority. If the file cannot be
     * opened, it returns null.
     */
    private Uri saveBitmapAndGetUri(Bitmap btmap){
        File bitmapFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Apan" + System.currentTimeMillis() + ".png");
        try{
            FileOutputStream out = new FileOutputStream(bitmapFile);
            btmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return FileProvider.getUriForFile(getActivity(), "com.solmevo.apan.provider", bitmapFile);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only mode 0, the value this dialog passes to configure, fills this form. Other modes are
     * ignored.
     */
    @Override
    public void onCardSelected(ParcelItem cardModel, int fragmentManager) {
        if (fragmentManager==0)
        {

            // The picked card's title is its dashed number. The dashes are removed so each
            // remaining character becomes one entry in cardDigits.
            String cardNumber = cardModel.getTitle() ;
            cardNumber = cardNumber.replaceAll("-", "");
            // The digit list is rebuilt before setText. The text watcher ignores multi-character
            // changes and redraws the field from this list.
            cardDigits.clear();
            for (int a=0;a<cardNumber.length();a++){
                cardDigits.add(cardNumber.charAt(a)+"");
            }


            // The title goes back in as shown. The watcher then redraws it from cardDigits with
            // its own dash layout. Description and subtitle carry the month and year, matching how
            // they are stored in showSaveCardDialog.
            cardNumberField.setText(cardModel.getTitle());
            monthField.setText(cardModel.getDescription());
            yearField.setText(cardModel.getSubtitle());
            // The logo is applied directly from the first six digits, because a pasted full number
            // never passes the seven-character state that triggers the lookup.
            applyBankLogo(cardNumber.substring(0,6),cardNumberField);
            secondPasswordField.requestFocus();
        }
    }


    private void showSaveCardDialog(final Context context, String cardNumber, String month, String year){
        try {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_yes_no_layout, null);
            final TextView title = view.findViewById(R.id.dialog_yes_no_title);
            title.setText("ذخیره کارت استفاده شده");
            final TextView yes = view.findViewById(R.id.btnRetry);
            final TextView no = view.findViewById(R.id.addFilter);
            final TextView message = view.findViewById(R.id.text);
            message.setText("ایا مایل به ذخیره کردن کارت استفاده شده در کارت های من هستید؟");


            final ParcelItem parcelItem = new ParcelItem();
            parcelItem.setTitle(TextFormatter.formatCardNumber(cardNumber));
            parcelItem.setDescription(TextFormatter.toDisplayDigits(month));
            parcelItem.setSubtitle(TextFormatter.toDisplayDigits(year));

            EntityMapper entityMapper = null;
            RecordItem recordItem = entityMapper.toSavedDestination(parcelItem);

            final RecordItem existingRecord = AppController.getService().findCardByNumber(recordItem.getTitle());
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    EntityMapper entityMapper2 = null;
                     RecordItem con2 = entityMapper2.toSavedDestination(parcelItem);

                    RecordItem existingRecord2 = AppController.getService().findCardByNumber(con2.getTitle());
                    if (existingRecord2 == null) {


                        AppController.getService().saveCard(con2);

                        Toast.makeText(context, "با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        resultDialog.dismiss();
                    } else {
                        Toast.makeText(context, "کارتی با این شماره قبلا ثبت شده است", Toast.LENGTH_SHORT).show();


                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        resultDialog.dismiss();
                    }
                }
            });
            // Declining returns to the main activity, finishes the current activity and dismisses
            // the balance result dialog.
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    resultDialog.dismiss();

                }
            });


            if (existingRecord == null) {
                builder.setView(view);


                builder.show();

            } else {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        }catch (Exception e){

            ServerRequests.sendErrorLog(context, AppController.getPreferences().getTokenId(), e, CardBalanceDialog.class.getName(), "showSaveCardInMyCardsDialog");

        }


    }
    /**
     * Shows the message dialog on the activity's fragment manager, so it is not tied to this
     * dialog fragment's own child manager.
     */
    private void showMessageDialog(GlobalMessageDialogFragment globalMessageDialog){
        globalMessageDialog.show(getActivity().getFragmentManager(),"");
    }
}
