/*
 * Shows a pre-payment screen that confirms a purchase and pays for it either from an e-wallet
 * account or with a bank card, depending on the isShetabiPayment extra. onCreate reads the
 * purchase details from the Intent and binds the layout for the chosen mode. In card mode it also
 * wires up card-number formatting, bank detection and moving focus from field to field. onPrePay
 * validates the input and routes on serviceId (0 charge, 1 bill, 2 transaction, 3 internet pack, 4
 * online service) to the PaymentScreen; in wallet mode it first asks for the wallet password,
 * which comes back as an event-bus String to onGetWalletPassword. Results return through the
 * PaymentListener callbacks, which either open ChargeBuyFactorActivity or show an error dialog.
 */
package com.solmevo.apan.view.ui.pay;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.core.event.EventBus;
import app.main.core.feature.item.ParcelItem;
import app.ewallet.adapters.AccountSelectAdapter;
import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.infrastracture.date.PersianDate;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.Account;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.adapter.transaction.finalModel.ServiceContentResult;
import com.solmevo.apan.model.bill.BillParameterModel;
import com.solmevo.apan.model.chargeModel.ChargeModel;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.model.terminal.CreditCardModel;
import com.solmevo.apan.model.terminal.TransactionModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.dialog.PasswordDialogFragment;
import com.solmevo.apan.view.ui.card2card.InsertOrSelectCardDialog;
import com.solmevo.apan.view.ui.factor.ChargeBuyFactorActivity;
import com.solmevo.apan.view.ui.otp.OtpCallback;
import com.solmevo.apan.view.ui.otp.OtpSetDialogFragment;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the PaymentListener that receives onSuccess, onError and onFailure3 from the payment
 * calls. It is also the CardSelectionListener passed to InsertOrSelectCardDialog, so a picked card
 * arrives in onCardSelected.
 */
public class PrePayActivity extends AppCompatActivity implements PaymentListener, InsertOrSelectCardDialog.CardSelectionListener {

    /**
     * The one payment backend for this screen. onCreate creates it only when it is still null, and
     * every payment call in onPrePay and onGetWalletPassword goes through it.
     */
    private PaymentScreen paymentScreen;
    private String mobile;
    private String provider;
    private String title;
    private String description;
    private String productId;
    /**
     * model and mobileServiceUrl are only used by serviceId 4, where the URL is passed on with
     * "api" prefixed.
     */
    private String model;
    private String mobileServiceUrl;
    /**
     * Purchase amount from the Intent, defaulting to 0. It is shown with a currency suffix, and in
     * card mode any value below 1000 is rejected before any input checks run.
     */
    private long amount;
    /**
     * The amount with grouping separators, set in populateDetails and shown in priceText.
     */
    private String formattedAmount;
    /**
     * Milliseconds captured once in populateDetails. Its seconds value (timestamp / 1000) is both
     * the tracking number shown on screen and the time put into every TransactionModel, so the two
     * always match.
     */
    private long timestamp;
    /**
     * Stays null until onGetWalletPassword stores an event string here. Card-mode payments pass
     * along whatever it holds at that moment.
     */
    private String walletPassword = null;
    /**
     * Decides which wallet-capability check applies when serviceId is 2, and is forwarded to
     * payTransaction.
     */
    private boolean isPaymentService = false;
    private boolean useShopDiscount;
    /**
     * Chooses the payment call in onPrePay and onGetWalletPassword and the branch in the error
     * callbacks. Values 0 to 4 are handled, and a missing extra gives 0, the charge path.
     */
    private int serviceId;
    /**
     * Only assigned from the selected wallet in onPrePay's wallet branch, so in card mode it keeps
     * its default of 0 in every payment call.
     */
    private long accountNumber;
    private TextView titleText;
    private TextView priceText;
    private TextView descriptionText;
    private TextView trackingNumberText;
    private DiscreteScrollView serviceCarousel;
    /**
     * Loaded only in wallet mode; in card mode it stays null, and the carousel that indexes it is
     * never set up.
     */
    private List<Account> eWalletAccounts;
    /**
     * chargeModel, billParameterModel and transactionModel are built in onPrePay and read later by
     * onGetWalletPassword. They must be prepared before the password event arrives.
     */
    private ChargeModel chargeModel;
    private BillParameterModel billParameterModel;
    private TransactionModel transactionModel;
    private String billingId;
    private boolean useSourceForTransaction;
    private String paymentId;
    private Long merchantId;
    private String terminalCode;
    private InternetPackModel internetPackModel;
    /**
     * Adapter position of the carousel item where the last scroll settled. It starts at 0, and
     * onPrePay uses it to pick the wallet.
     */
    private int selectedAccountIndex;
    /**
     * Fixed for the life of the activity. It selects the layout, the views bindViews looks up and
     * the branch onPrePay takes.
     */
    private boolean isShetabiPayment;
    /**
     * Filled by validateCardInputs. The card number has its dashes removed, and the month and year
     * have their digits normalized.
     */
    private String cardNumber, cvv2, secondPassword, expiryYear, expiryMonth;
    private AutoCompleteTextView cardNumberField;
    private EditText secondPasswordField;
    private EditText cvv2Field;
    private EditText expiryMonthField;
    private EditText expiryYearField;
    private CreditCardModel creditCardModel;
    private ImageView otpImage;
    private TextView descriptionLabel;
    /**
     * Raw card digits, one string per element, kept in step with edits by the card-number
     * TextWatcher. The visible dashed text is always rebuilt from this list, never parsed back
     * from the field.
     */
    ArrayList<String> cardDigits = new ArrayList<>();
    /**
     * Set once a known prefix has matched, so bank detection does not repeat while the text stays
     * at seven characters. Any other length resets it.
     */
    private boolean isBankRecognized = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation for entering this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, Integer.valueOf(0));

        Intent intent = getIntent();
        // Read first because it decides both which layout is inflated and which views bindViews
        // looks up.
        isShetabiPayment = intent.getBooleanExtra("isShetabiPayment", false);
        billParameterModel = intent.getParcelableExtra("billParameterModel");
        PaymentRequest prePayDetailModel = intent.getParcelableExtra("prePayDetailModel");
        if (isShetabiPayment)
            setContentView(R.layout.shetabi_pre_pay_layout);
        else {
            setContentView(R.layout.activity_pre_pay);
            // The "listOfEWallets" Parcelable is read only in wallet mode, and there it must be
            // present. setupServiceCarousel and onPrePay both index into its account list.
            eWalletAccounts = ((DataModel) intent.getParcelableExtra("listOfEWallets")).getAccounts();
        }

        LoadingDialog.dismiss();

        SessionHelper.logout(this, Integer.valueOf(0));

        // Creates the backend once; a PaymentFacade built with this activity.
        if(paymentScreen == null)
            paymentScreen = new PaymentFacade(this);

        // The extras are read before bindViews and populateDetails because populateDetails shows
        // the title, amount, description, provider and mobile. Numeric extras that are missing
        // become 0.
        mobile = intent.getStringExtra("mobile");
        productId = intent.getStringExtra("productId");
        provider = intent.getStringExtra("provider");
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        amount = intent.getLongExtra("amount", 0);
        serviceId = intent.getIntExtra("service_id", 0);
        billingId = intent.getStringExtra("billingId");
        paymentId = intent.getStringExtra("paymentId");
        // The long extra is boxed into the Long field; a missing extra gives 0.
        merchantId = intent.getLongExtra("merchantId", 0);
        terminalCode = intent.getStringExtra("terminalCode");
        useShopDiscount = intent.getBooleanExtra("useShopDiscount", false);
        model = intent.getStringExtra("model");
        mobileServiceUrl = intent.getStringExtra("MobileServiceUrl");
        internetPackModel = intent.getParcelableExtra("internetPackParameterModel");
        useSourceForTransaction = intent.getBooleanExtra("useSourceForTransaction", false);
        isPaymentService = intent.getBooleanExtra("isPaymentService", false);
        // bindViews must run before populateDetails and before the listeners below, since both
        // read the view fields it assigns.
        bindViews();

        populateDetails();
        // The wallet carousel exists only in the wallet layout, so it is skipped in card mode.
        if (!isShetabiPayment)
            setupServiceCarousel();

        if (isShetabiPayment) {
            // Focus is requested before the focus listener is attached, so this first focus does
            // not open the card dialog.
            cardNumberField.requestFocus();
            // Gaining focus opens the card picker; any exception while showing it is swallowed.
            cardNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if (hasFocus) {
                            InsertOrSelectCardDialog insertOrSelectCardDialog = InsertOrSelectCardDialog.newInstance();
                            insertOrSelectCardDialog.show(getFragmentManager(), "");
                            // configure is called after show, passing 0, the current field text
                            // and this activity, so a pick reaches onCardSelected.
                            insertOrSelectCardDialog.configure(0, cardNumberField.getText().toString(), PrePayActivity.this);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // A click opens the picker again when the field already has focus, since no focus
            // change fires in that case.
            cardNumberField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        InsertOrSelectCardDialog insertOrSelectCardDialog = InsertOrSelectCardDialog.newInstance();
                        insertOrSelectCardDialog.show(getFragmentManager(), "");
                        insertOrSelectCardDialog.configure(0, cardNumberField.getText().toString(), PrePayActivity.this);
                    } catch (Exception ignored) {
                    }
                }
            });

            // onTextChanged mirrors single-character edits into cardDigits. afterTextChanged then
            // rewrites the field from that list in dashed groups of four and triggers bank
            // detection.
            cardNumberField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // before == 1 means exactly one character was removed at index start of the
                    // dashed text.
                    if (before == 1) {
                        // Map the deleted position in the dashed text back to an index in cardDigits
                        switch (start) {
                            // The dashed layout is "dddd-dddd-dddd-dddd-dddd": digits at 0-3, a
                            // dash at 4, digits at 5-8, a dash at 9, digits at 10-13, a dash at
                            // 14, digits at 15-18, a dash at 19 and digits at 20-23. Each case
                            // subtracts the number of dashes before start, so deleting a dash
                            // removes the digit just before it. For example, deleting index 10
                            // removes cardDigits[8], and deleting the dash at 9 removes
                            // cardDigits[7].
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                cardDigits.remove(start);
                                break;
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                cardDigits.remove(start - 1);
                                break;
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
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
                            case 23:
                                cardDigits.remove(start - 4);
                                break;
                            case 24:
                            case 25:
                            case 26:
                                cardDigits.remove(start - 5);
                                break;
                            // Index 8, the last digit of the second group, falls here: start - 1
                            // gives cardDigits[7]. Any unlisted index takes the same mapping.
                            default:
                                cardDigits.remove(start - 1);
                                break;
                        }

                    } else if (count == 1) {
                        cardDigits.add(s.charAt(start) + "");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The watcher is detached so the setText below does not re-enter it
                        // recursively. It is re-attached once the field holds the rebuilt text.
                        cardNumberField.removeTextChangedListener(this);
                        String cardNumber = "";
                        for (int i = 0; i < cardDigits.size(); i++) {
                            // After 16 digits the text has four groups and three dashes, 19
                            // characters, so the 17th digit gets a leading dash:
                            // "dddd-dddd-dddd-dddd-d". This counting assumes each formatted digit
                            // takes one character.
                            if (cardNumber.length() != 19)
                                cardNumber = cardNumber + TextFormatter.formatDigit(cardDigits.get(i));
                            else
                                cardNumber = cardNumber + "-" + TextFormatter.formatDigit(cardDigits.get(i));

                            // A dash is appended as soon as a group of four completes within the
                            // first three groups. For example, four digits become "1234-".
                            switch (cardNumber.length()) {
                                case 4:
                                case 9:
                                case 14:
                                    cardNumber += "-";
                                    break;
                            }
                        }

                        cardNumberField.setText(cardNumber);
                        // Moves the cursor to the end, which the append-only handling in
                        // onTextChanged relies on.
                        cardNumberField.setSelection(cardNumberField.getText().length());

                        // Seven characters means four digits, a dash and two more digits, so the
                        // first six digits are known. Detection receives this text and strips the
                        // dash itself.
                        if (s.length() == 7) {
                            if (!isBankRecognized)
                                onCardBankDetected(TextFormatter.normalizeDigits(s.toString()), cardNumberField);
                        } else if (s.length() == 0) {
                            isBankRecognized = false;
                            cardNumberField.setCompoundDrawables(null, null, null, null);
                        } else {
                            // Any other length clears the flag, so deleting back to seven
                            // characters runs detection again.
                            isBankRecognized = false;
                        }
                        cardNumberField.addTextChangedListener(this);

                    } catch (Exception ex) {
                        // Failures are reported to the server error log with the session token and
                        // a label for this listener.
                        ServerRequests.sendErrorLog(PrePayActivity.this, AppController.getPreferences().getTokenId(), ex, getClass().getName(),
                                "editFirstCardNumber.addTextChangedListener_afterChanged");
                    }
                }
            });

            cardNumberField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A touch on the right edge (the clear icon) resets the card fields
                        if (event.getX() >= (cardNumberField.getWidth() - cardNumberField.getTotalPaddingRight())) {
                            // The digit list is cleared first, so the watcher rebuilds an empty
                            // string when setText("") fires.
                            cardDigits.clear();
                            cardNumberField.setText("");
                            cvv2Field.setText("");
                            expiryMonthField.setText("");
                            cardNumberField.setError(null);
                            expiryYearField.setText("");
                            // Returning true consumes the touch, so the field does not also handle
                            // it.
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Focus moves to the month only when the CVV2 reaches four characters; a three-digit
            // CVV2 leaves focus where it is.
            cvv2Field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 4)
                        expiryMonthField.requestFocus();
                }
            });

            expiryMonthField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A two-character month moves focus to the year field.
                    if (s.length() == 2) {
                        expiryYearField.requestFocus();
                    }
                }
            });
            expiryYearField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Once the year has two or more characters, the keyboard is hidden using the
                    // window token of whichever view has focus.
                    if (s.length() > 1) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        // The event bus is registered here and unregistered in onPause, so wallet-password strings
        // only reach onGetWalletPassword while the screen is resumed.
        super.onResume();
        EventBus.getInstance().register(this);
        LoadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Its single View parameter matches an onClick handler. In card mode it validates the input
     * and pays at once; in wallet mode it checks the selected account and opens the password
     * dialog.
     */
    public void onPrePay(View view) {
        Account selectedCard;
        if (isShetabiPayment) {
            // Card mode enforces a minimum of 1000 before any card field is checked.
            if (amount < 1000) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        TextFormatter.formatDigit("حداقل مبلغ پرداخت شتابی 1,000 ریال می باشد"),
                        "باشه",
                        null));
                return;
            }
            // Besides flagging errors, validateCardInputs stores cardNumber, cvv2, secondPassword,
            // expiryYear and expiryMonth, which the next line needs.
            if (!validateCardInputs(cardNumberField, secondPasswordField, cvv2Field, expiryMonthField, expiryYearField))
                return;
            // The expiry is passed year first, then month. For example, year "03" and month "07"
            // give "0307".
            creditCardModel = new CreditCardModel(TextFormatter.normalizeDigits(cardNumber), null, cvv2, expiryYear + expiryMonth, secondPassword);


            // Each case shows the loading dialog and then starts one payment. A serviceId outside
            // 0 to 4 does nothing, with no dialog.
            switch (serviceId) {
                case 0:
                    // A fresh model is built from the normalized mobile number, amount and
                    // productId.
                    chargeModel = new ChargeModel(TextFormatter.normalizeMobile(mobile), amount, productId, null);
                    LoadingDialog.show(this, getResources().getString(R.string.processing));
                    paymentScreen.payCharge(this, chargeModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                    break;
                case 1:
                    // This overwrites the billParameterModel read from the Intent with one built
                    // from amount, billingId and paymentId.
                    billParameterModel = new BillParameterModel("", amount, billingId, paymentId);
                    LoadingDialog.show(this, getResources().getString(R.string.processing));
                    paymentScreen.payBill(this, billParameterModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                    break;
                case 2:
                    // Uses the merchant and terminal from the Intent and the timestamp in seconds,
                    // the same value shown as the tracking number.
                    transactionModel = new TransactionModel(null, timestamp / 1000, merchantId, terminalCode, null, accountNumber, "", amount);
                    LoadingDialog.show(this, getResources().getString(R.string.processing));
                    paymentScreen.payTransaction(this, transactionModel, creditCardModel, accountNumber, walletPassword, isPaymentService, useShopDiscount);
                    break;
                case 3:
                    LoadingDialog.show(this, getResources().getString(R.string.processing));
                    // The internet-pack model is passed exactly as received from the Intent.
                    paymentScreen.payInternetPack(this, internetPackModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                    break;
                case 4:
                    // The online-service transaction carries both the seconds value and a Date
                    // built from the same timestamp.
                    TransactionModel onlineTransaction = new TransactionModel(null, timestamp / 1000, new Long(10), null, new Date(timestamp), accountNumber, walletPassword, amount);
                    LoadingDialog.show(this, getResources().getString(R.string.processing));
                    paymentScreen.payOnlineService(this, onlineTransaction, creditCardModel, walletPassword, model, "api" + mobileServiceUrl);
                    break;
            }

        } else {
            // Wallet mode pays from the account settled in the carousel. Its account number is
            // stored so onGetWalletPassword and fillTransactionExtras can use it later.
            selectedCard = eWalletAccounts.get(selectedAccountIndex);
            Integer isActivePin = selectedCard.getIsActivePin();
            accountNumber = eWalletAccounts.get(selectedAccountIndex).getAccountNumber();
            // The checks run in order and the first failure shows a message and stops. A null or
            // false account-active flag fails. A null IsActiveService passes the service checks,
            // and only an explicit 0 rejects.
            if (selectedCard.getAccountIsActive() == null || !selectedCard.getAccountIsActive()) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        "کاربر گرامی کیف پول انتخاب شده غیر فعال می باشد. لطفا کیف پول دیگری را انتخاب نمایید.",
                        "باشه",
                        null));
                return;
            } else if (serviceId == 2 && !isPaymentService && (selectedCard.getActivePaymentWithQR() == null || (!selectedCard.getActivePaymentWithQR()))) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        "کاربر گرامی سرویس بارکد دوبعدی با کیف پول انتخابی نمیتواند پرداخت شود. لطفا کیف پول دیگری را انتخاب نمایید.",
                        "باشه",
                        null));
                return;
            } else if (serviceId == 2 && isPaymentService && selectedCard.getIsActiveService() != null && selectedCard.getIsActiveService() == 0) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        "کاربر گرامی سرویس انتخاب شده با کیف پول انتخابی نمیتواند پرداخت شود. لطفا کیف پول دیگری را انتخاب نمایید.",
                        "باشه",
                        null));
                return;
            } else if (serviceId != 2 && selectedCard.getIsActiveService() != null && selectedCard.getIsActiveService() == 0) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        "کاربر گرامی این سرویس با کیف پول انتخابی نمیتواند پرداخت شود. لطفا کیف پول دیگری را انتخاب نمایید.",
                        "باشه",
                        null));
                return;
            } else if (useShopDiscount && !selectedCard.getCanGetDiscount()) {
                showDialog(GlobalMessageDialogFragment.newInstance(
                        "پیغام",
                        "امکان گرفتن تخفیف از این کیف پول وجود ندارد",
                        "باشه",
                        null));
                return;
            } else {
                // The PIN must equal 1. Models for serviceIds 0 to 2 are prepared now because
                // onGetWalletPassword reads these fields; 3 uses the Intent model and 4 builds its
                // model when the password arrives.
                if (isActivePin == 1) {
                    switch (serviceId) {
                        case 0:
                            chargeModel = new ChargeModel(TextFormatter.normalizeMobile(mobile), amount, productId, null);
                            break;
                        case 1:
                            billParameterModel = new BillParameterModel("", amount, billingId, paymentId);
                            break;
                        case 2:
                            transactionModel = new TransactionModel(null, timestamp / 1000, merchantId, terminalCode, null, accountNumber, "", amount);
                            break;
                    }
                    // Payment continues only when the dialog's result reaches onGetWalletPassword
                    // as a String on the event bus.
                    showPasswordDialog();
                } else {
                    // Without an active PIN, a message about setting the wallet password is shown
                    // and no payment starts.
                    showDialog(GlobalMessageDialogFragment.newInstance(
                            "پیغام",
                            getString(R.string.set_password_for_ewallet),
                            "باشه",
                            null));
                    return;
                }
            }
        }
    }

    /**
     * Called only from the detection case that routes here. If fetching the secret key throws, the
     * key stays "" and the else branch runs, giving the same result as showCardPaymentOption.
     */
    private void showSecondPasswordOption() {
        String sharedKey = "";
        try {
            sharedKey = AppController.getService().getSecretKey().getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!sharedKey.equals("")) {
            // With a non-empty key, the OTP icon is shown and made clickable.
            otpImage.setVisibility(View.VISIBLE);
            otpImage.setEnabled(true);
            otpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OTP dialog is created with a fixed argument and its callbacks do nothing
                    // here.
                    OtpSetDialogFragment otpSetDialogFragment = OtpSetDialogFragment.newInstance(8);
                    android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
                    otpSetDialogFragment.onDialogEvent(supportFragmentManager);
                    otpSetDialogFragment.setResultListener(new OtpCallback() {
                        @Override
                        public void onOtpStep(int step) {

                        }

                        @Override
                        public void onOtpResult(Boolean state) {

                        }
                    });
                    otpSetDialogFragment.show(supportFragmentManager, "");
                }
            });
            // Fills the info panel through the same two view IDs that showCardPaymentOption uses,
            // adding the password icon on the right of the label.
            TextView padOptionInfo = (TextView) findViewById(R.id.textView19);
            TextView padOptionText = (TextView) findViewById(R.id.textView70);
            padOptionText.setText("کاربر گرامی شما میتوانید جهت استفاده از رمز دوم پویا بانک انصار بدون خارج شدن از این صفحه آیکن مورد نظر را انتخاب نمایید");
            padOptionInfo.setText("استفاده از رمز پویا");
            padOptionInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, android.support.v7.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_password), null);
        } else {
            TextView padOptionInfo = (TextView) findViewById(R.id.textView19);
            TextView padOptionText = (TextView) findViewById(R.id.textView70);
            padOptionText.setText("کاربر گرامی شما میتوانید با استفاده از تمامی کارت های عضو شتاب پرداخت های خود را انجام دهید.");
            padOptionInfo.setText("پرداخت با کارت");
            padOptionInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            otpImage.setVisibility(View.GONE);
            otpImage.setEnabled(false);
        }
    }

    /**
     * Resets the info panel to the card-payment text with no icon and hides the OTP image. Every
     * prefix other than the OTP one, including unknown prefixes, ends here.
     */
    private void showCardPaymentOption() {
        TextView padOptionInfo = (TextView) findViewById(R.id.textView19);
        TextView padOptionText = (TextView) findViewById(R.id.textView70);
        padOptionText.setText("کاربر گرامی شما میتوانید با استفاده از تمامی کارت های عضو شتاب پرداخت های خود را انجام دهید.");
        padOptionInfo.setText("پرداخت با کارت");
        padOptionInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        otpImage.setVisibility(View.GONE);
        otpImage.setEnabled(false);
    }

    /**
     * Used as the dismiss action of the error dialogs in onFailure3 and onError.
     */
    private void closeScreen() {
        finish();
    }

    /**
     * As an Otto subscriber it receives any String posted on the bus while the activity is
     * registered between onResume and onPause.
     */
    @com.squareup.otto.Subscribe
    public void onGetWalletPassword(String event) {
        // An event of the form "x;password" only fills in the second password field
        String[] stringSplit = event.split(";");
        // Only the part after the first ';' is used, and any later parts are ignored. For example,
        // "x;12345" puts "12345" in the field and starts no payment.
        if (stringSplit.length > 1) {
            secondPasswordField.setText(stringSplit[1]);
            return;
        }

        // A string without ';' becomes the wallet password. The dispatch mirrors card mode but
        // uses the models onPrePay prepared, and creditCardModel is still null in wallet mode.
        walletPassword = event;
        switch (serviceId) {
            case 0:
                LoadingDialog.show(this, getResources().getString(R.string.processing));
                paymentScreen.payCharge(this, chargeModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                break;
            case 1:
                LoadingDialog.show(this, getResources().getString(R.string.processing));
                paymentScreen.payBill(this, billParameterModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                break;
            case 2:
                LoadingDialog.show(this, getResources().getString(R.string.processing));
                paymentScreen.payTransaction(this, transactionModel, creditCardModel, accountNumber, walletPassword, isPaymentService, useShopDiscount);
                break;
            case 3:
                LoadingDialog.show(this, getResources().getString(R.string.processing));
                paymentScreen.payInternetPack(this, internetPackModel, creditCardModel, accountNumber, walletPassword, useSourceForTransaction);
                break;
            case 4:
                // The online transaction is built here, after the password is known, and includes
                // it.
                TransactionModel onlineTransaction = new TransactionModel(null, timestamp / 1000, new Long(10), null, new Date(timestamp), accountNumber, walletPassword, amount);
                LoadingDialog.show(this, getResources().getString(R.string.processing));
                paymentScreen.payOnlineService(this, onlineTransaction, creditCardModel, walletPassword, model, "api" + mobileServiceUrl);
                break;
        }
    }

    /**
     * Dismisses any loading dialog before prompting. The activity then waits for the password
     * String in onGetWalletPassword.
     */
    private void showPasswordDialog() {
        LoadingDialog.dismiss();
        FragmentManager mFragmentManager = getFragmentManager();
        PasswordDialogFragment mPasswordDialogFragment = PasswordDialogFragment.newInstance("");
        mPasswordDialogFragment.show(mFragmentManager, "");
    }

    @Override
    public void onFailure3() {
        LoadingDialog.dismiss();

        switch (serviceId) {
            case 0:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error), null, this::closeScreen));
                break;
            case 1:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error),null, this::closeScreen));
                break;
            case 2:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error), null, this::closeScreen));
                break;
            case 3:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error), null, this::closeScreen));
                break;
            case 4:
                new TransactionModel(null, timestamp / 1000, new Long(10), null, new Date(timestamp), accountNumber, walletPassword, amount);
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error), null, this::closeScreen));
                break;
        }
    }

    @Override
    public void onError(String code, String message) {
        LoadingDialog.dismiss();

        switch (serviceId) {
            case 0:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        message, null, this::closeScreen));
                break;
            case 1:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        message, null, this::closeScreen));
                break;
            case 2:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        message, null, this::closeScreen));
                break;
            case 3:
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        message, null, this::closeScreen));
                break;
            case 4:
                new TransactionModel(null, timestamp / 1000, new Long(10), null, new Date(timestamp), accountNumber, walletPassword, amount);
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        message, null, this::closeScreen));
                break;
        }
    }

    /**
     * In card mode the card number is parsed as a long. A 20-digit number exceeds Long.MAX_VALUE,
     * which has 19 digits, so its fee stays null.
     */
    private void fillTransactionExtras(PaymentResult result) {
        // The card number here is the dash-free string stored by validateCardInputs.
        if (isShetabiPayment) {
            result.setFee(cardNumber.length() < 20 ? Long.parseLong(cardNumber) : null);
        } else {
            // Wallet mode records the paying account number in the fee slot.
            result.setFee(accountNumber);
        }

        result.setAmount(amount);
        result.setDescription(description);
        // A message from the result is reformatted by DateFormatter with the given pattern. A null
        // message is replaced with the current date-time from PersianDate, reversed character by
        // character.
        if (result.getMessage() != null) {
            result.setMessage(DateFormatter.formatWithPattern(result.getMessage(), "yyyy-MM-dd'T'HH:mm:ss"));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String formattedDate = PersianDate.formatPersianDateTime(calendar.getTime());
            result.setMessage(new StringBuilder(formattedDate).reverse().toString());
        }
    }

    @Override
    public void onSuccess(PaymentResult result, List<ServiceContentResult> content) {
        LoadingDialog.dismiss();

        try {
            Intent intent = new Intent(PrePayActivity.this, ChargeBuyFactorActivity.class);
            // The result is enriched before it is attached as the "resultForShow" extra.
            fillTransactionExtras(result);
            intent.putExtra("resultForShow", result);
            intent.putExtra("operator", provider);
            intent.putExtra("service_id", serviceId);
            // Card mode passes the formatted card number, month and year as a ParcelItem title,
            // subtitle and description, the same layout onCardSelected reads back.
            if (isShetabiPayment) {
                ParcelItem shetabiCard = new ParcelItem();
                shetabiCard.setTitle(cardNumberField.getText().toString());
                shetabiCard.setSubtitle(expiryMonth);
                shetabiCard.setDescription(expiryYear);
                intent.putExtra("saveCardModel", shetabiCard);
                intent.putExtra("isShetabiPayment", true);
            }

            // A content list takes priority and is attached under "result". Without one, a null
            // result shows an error instead of starting the receipt screen.
            if (content != null) {
                ArrayList<ServiceContentResult> results = (ArrayList) content;
                intent.putParcelableArrayListExtra("result", results);
                startActivity(intent);
            } else if (result == null) {
                LoadingDialog.dismiss();
                showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                        getResources().getString(R.string.server_error),  "باشه", null));
            } else
                startActivity(intent);
        } catch (Exception e) {
            // Unlike onError, this dialog has a button and no close action, so the user stays on
            // this screen.
            LoadingDialog.dismiss();
            showDialog(GlobalMessageDialogFragment.newInstance("خطا",
                    getResources().getString(R.string.server_error), "باشه", null));
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, PrePayActivity.class.getName(), "onRechargeSuccessed");
        }
    }

    private void showDialog(GlobalMessageDialogFragment dialog) {
        // All dialogs go through the framework FragmentManager with an empty tag.
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The view lookups depend on the inflated layout: wallet mode needs only the carousel, card
     * mode the five input fields and the OTP image.
     */
    private void bindViews() {
        titleText = findViewById(R.id.serviceTitle_value);
        priceText = findViewById(R.id.transaction_price_value);
        descriptionText = findViewById(R.id.description_value);
        descriptionLabel = findViewById(R.id.description);
        trackingNumberText = findViewById(R.id.tracking_number_value);
        if (!isShetabiPayment)
            serviceCarousel = findViewById(R.id.activity_Precharge_recyclerview);
        else {
            cardNumberField = findViewById(R.id.editCardNumber);
            secondPasswordField = findViewById(R.id.editSecondPassword);
            cvv2Field = findViewById(R.id.editCvv2);
            expiryMonthField = findViewById(R.id.editMonth);
            expiryYearField = findViewById(R.id.editYear);
            otpImage = findViewById(R.id.imageViewOtp);
            // The OTP image starts hidden until bank detection routes to showSecondPasswordOption.
            otpImage.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the timestamp and fills the summary views. It must run after the Intent extras are
     * read and after bindViews.
     */
    private void populateDetails() {
        timestamp = System.currentTimeMillis();
        // The tracking number is the capture time in whole seconds, the same value later sent in
        // transaction models.
        trackingNumberText.setText(TextFormatter.formatDisplay((String.valueOf(timestamp / 1000))));
        titleText.setText(title);
        try {
            // Formats with grouping separators of the default locale. For example, 25000 becomes
            // "25,000" where the separator is a comma.
            formattedAmount = String.format("%,d", amount);
            descriptionText.setText(TextFormatter.formatDisplay(description + ""));
            // Provider values "1" to "4" replace the description with the mobile number and set an
            // operator-specific title. Any other value, or null, keeps the title and description
            // from the Intent.
            if (provider != null) {
                switch (provider) {
                    case "1":
                        descriptionText.setText(TextFormatter.formatDisplay(mobile + ""));
                        descriptionLabel.setText(TextFormatter.formatDisplay("شماره موبایل"));
                        titleText.setText("خرید شارژ ایرانسل");
                        break;
                    case "2":
                        titleText.setText("خرید شارژ همراه اول");
                        descriptionText.setText(TextFormatter.formatDisplay(mobile + ""));
                        descriptionLabel.setText(TextFormatter.formatDisplay("شماره موبایل"));
                        break;
                    case "3":
                        descriptionText.setText(TextFormatter.formatDisplay(mobile + ""));
                        descriptionLabel.setText(TextFormatter.formatDisplay("شماره موبایل"));
                        titleText.setText("خرید شارژ رایتل");
                        break;
                    case "4":
                        descriptionText.setText(TextFormatter.formatDisplay(mobile + ""));
                        descriptionLabel.setText(TextFormatter.formatDisplay("شماره موبایل"));
                        titleText.setText("خرید شارژ تالیا");
                        break;
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException is reported to the server log and not shown to the user.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, PrePayActivity.class.getName(), "setValues");
        }
        // The price is set outside the try, so it is written even when the block above failed.
        priceText.setText(TextFormatter.formatDisplay(formattedAmount) + " ریال");
    }

    private void setupServiceCarousel() {
        // The adapter shows the wallet accounts. The selected index resets to 0 to match the first
        // item displayed.
        AccountSelectAdapter adapter = new AccountSelectAdapter(this, eWalletAccounts);
        selectedAccountIndex = 0;
        serviceCarousel.setAdapter(adapter);
        // While scrolling, the leading item gets blue text on white; at scroll start and end it
        // returns to black text on the item background colour.
        serviceCarousel.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder currentItem, int adapterPosition) {
                AccountSelectAdapter.AccountViewHolder item = (AccountSelectAdapter.AccountViewHolder) currentItem;
                item.payType.setTextColor(0xff000000);
                item.container.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder currentItem, int adapterPosition) {
                AccountSelectAdapter.AccountViewHolder item = (AccountSelectAdapter.AccountViewHolder) currentItem;

                item.payType.setTextColor(0xff000000);
                item.container.setBackgroundColor(getResources().getColor(R.color.colorBackItemDiscrit));

                // Only a finished scroll changes the selection that onPrePay reads.
                selectedAccountIndex = adapterPosition;
            }

            @Override
            public void onScroll(float current, int previous, int next, RecyclerView.ViewHolder holder1, RecyclerView.ViewHolder holder2) {
                AccountSelectAdapter.AccountViewHolder item = (AccountSelectAdapter.AccountViewHolder) holder1;

                item.payType.setTextColor(0xff0000ff);
                item.container.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
    }

    // Shows the bank logo for the card prefix and returns the bank name
    private String onCardBankDetected(String cardNumber, AutoCompleteTextView cardNum) {
        // Digits are normalized and dashes stripped, so "1234-56" becomes "123456", the
        // six-character form every case compares against.
        cardNumber = TextFormatter.normalizeDigits(cardNumber);
        String bankName;
        // A 20x20 clear icon for the right side; the field's touch listener treats that right
        // padding area as the clear button.
        Drawable x = getResources().getDrawable(R.drawable.ic_help_close);
        x.setBounds(0, 0, 20, 20);
        cardNumber = cardNumber.replace("-", "");
        // Most cases set a 65x65 logo on the left with the clear icon on the right, mark the bank
        // recognized and reset the info panel. The one case that calls showSecondPasswordOption
        // shows the OTP option instead.
        switch (cardNumber) {
            case "627412":
                bankName = "اقتصاد نوین";
                Drawable drawablEghtsadLogo = getResources().getDrawable(R.mipmap.egh_n_logo);
                drawablEghtsadLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablEghtsadLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627381":
                bankName = "انصار";
                Drawable drawablAnsarLogo = getResources().getDrawable(R.drawable.ic_ansar_bank);
                drawablAnsarLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablAnsarLogo, null, x, null);
                isBankRecognized = true;
                showSecondPasswordOption();
                break;
            case "505785":
                bankName = "ایران زمین";
                Drawable drawablIran_zaminLogo = getResources().getDrawable(R.mipmap.iranz_logo);
                drawablIran_zaminLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablIran_zaminLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "622106":
            case "639194":
            case "627884":
                bankName = "پارسیان";
                Drawable drawablParsianLogo = getResources().getDrawable(R.mipmap.parsian_logo);
                drawablParsianLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablParsianLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "639347":
            case "502229":
                bankName = "پاسارگاد";
                Drawable drawablPasargadLogo = getResources().getDrawable(R.mipmap.pasargad_logo);
                drawablPasargadLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablPasargadLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "636214":
                bankName = "آینده";
                Drawable drawablAyandehLogo = getResources().getDrawable(R.mipmap.ayande_logo);
                drawablAyandehLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablAyandehLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627353":
                bankName = "تجارت";
                Drawable drawablTejaratLogo = getResources().getDrawable(R.mipmap.tejarat_logo);
                drawablTejaratLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablTejaratLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "502908":
                bankName = "توسعه تعاون";
                Drawable drawablTotavonLogo = getResources().getDrawable(R.mipmap.totavon_logo);
                drawablTotavonLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablTotavonLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627648":
            case "207177":
                bankName = "توسعه صادرات ایران";
                Drawable drawablExportBLogo = getResources().getDrawable(R.mipmap.to_saderat_logo);
                drawablExportBLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablExportBLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "636949":
                bankName = "حکمت ایرانیان";
                Drawable drawablHekmatLogo = getResources().getDrawable(R.mipmap.hekmat_ir_logo);
                drawablHekmatLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablHekmatLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            // This case sets no drawables and leaves isBankRecognized false, so detection runs
            // again each time the text returns to seven characters.
            case "502938":
                bankName = "دی";
                showCardPaymentOption();
                break;
            case "589463":
                bankName = "رفاه کارگران";
                Drawable drawablRefahLogo = getResources().getDrawable(R.mipmap.refah_logo);
                drawablRefahLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablRefahLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "621986":
                bankName = "سامان";
                Drawable drawablSamanLogo = getResources().getDrawable(R.mipmap.saman_logo);
                drawablSamanLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSamanLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "589210":
                bankName = "سپه";
                Drawable drawablSepahLogo = getResources().getDrawable(R.mipmap.sepah_logo);
                drawablSepahLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSepahLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "639607":
                bankName = "سرمایه";
                Drawable drawablSarmayeLogo = getResources().getDrawable(R.mipmap.sarmaye_logo);
                drawablSarmayeLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSarmayeLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "639346":
                bankName = "سینا";
                Drawable drawablSinaLogo = getResources().getDrawable(R.mipmap.sina_logo);
                drawablSinaLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSinaLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "504706":
            case "502806":
                bankName = "شهر";
                Drawable drawablShahrLogo = getResources().getDrawable(R.mipmap.shahr_logo);
                drawablShahrLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablShahrLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "603769":
                bankName = "صادرات ایران";
                Drawable drawablSadaratLogo = getResources().getDrawable(R.mipmap.saderat_logo);
                drawablSadaratLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSadaratLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627961":
                bankName = "صنعت و معدن";
                Drawable drawablSanatLogo = getResources().getDrawable(R.mipmap.sanat_m_logo);
                drawablSanatLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablSanatLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "606373":
                bankName = "قرض الحسنه مهر ایران";
                Drawable drawablrMehsLogo = getResources().getDrawable(R.mipmap.mehr_q_logo);
                drawablrMehsLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablrMehsLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "639599":
                bankName = "قوامین";
                Drawable drawablQavaminLogo = getResources().getDrawable(R.mipmap.qavamin_logo);
                drawablQavaminLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablQavaminLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627488":
            case "502910":
                bankName = "کارآفرین";
                Drawable drawablKarAfarinLogo = getResources().getDrawable(R.mipmap.karafrin_logo);
                drawablKarAfarinLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablKarAfarinLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "603770":
            case "639217":
                bankName = "کشاورزی";
                Drawable drawablKeshLogo = getResources().getDrawable(R.mipmap.keshavarzi_logo);
                drawablKeshLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablKeshLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "505416":
                bankName = "گردشگری";
                Drawable drawablTourismLogo = getResources().getDrawable(R.mipmap.gardeshgari_logo);
                drawablTourismLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablTourismLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "636795":
                bankName = "مرکزی";
                Drawable drawablMarkaziLogo = getResources().getDrawable(R.mipmap.markazi_logo);
                drawablMarkaziLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablMarkaziLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "628023":
                bankName = "مسکن";
                Drawable drawablMaskanLogo = getResources().getDrawable(R.mipmap.maskan_logo);
                drawablMaskanLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablMaskanLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "610433":
            case "991975":
                bankName = "ملت";
                Drawable drawablMellatLogo = getResources().getDrawable(R.mipmap.melat_logo);
                drawablMellatLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablMellatLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "603799":
                bankName = "ملی ایران";
                Drawable drawablIran_Logo = getResources().getDrawable(R.mipmap.b_meli_logo);
                drawablIran_Logo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablIran_Logo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "639370":
                bankName = "مهر اقتصاد";
                Drawable drawablMehrEghtesadLogo = getResources().getDrawable(R.mipmap.mehr_eghtsad);
                drawablMehrEghtesadLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablMehrEghtesadLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "627760":
                bankName = "پست بانک ایران";
                Drawable drawablPBLogo = getResources().getDrawable(R.mipmap.postbank_logo);
                drawablPBLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablPBLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "628157":
                bankName = "موسسه اعتباری توسعه";
                // A known prefix with only the clear icon and no logo, but still marked
                // recognized.
                cardNum.setCompoundDrawables(null, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            case "505801":
                bankName = "موسسه اعتباری کوثر";
                Drawable drawablKausarLogo = getResources().getDrawable(R.mipmap.m_kosar_logo);
                drawablKausarLogo.setBounds(0, 0, 65, 65);
                cardNum.setCompoundDrawables(drawablKausarLogo, null, x, null);
                isBankRecognized = true;
                showCardPaymentOption();
                break;
            default:
                // An unmatched prefix gets only the clear icon. The flag stays false, so a later
                // edit back to seven characters retries detection.
                bankName = "بانک نامشخص";
                cardNum.setCompoundDrawables(null, null, x, null);
                showCardPaymentOption();
                break;
        }
        // The name is returned, though neither caller here uses it.
        return bankName;
    }

    /**
     * Checks every field and sets or clears each error, rather than stopping at the first failure,
     * so the user sees all problems at once. It also stores the read values in the activity fields
     * that onPrePay uses next.
     */
    private boolean validateCardInputs(EditText cardNumber, EditText secondPassword, EditText cvv2Field, EditText expiryMonthField, EditText expiryYearField) {
        boolean isValid = true;
        EditText cardNumberEdit = cardNumber;
        EditText secondPasswordEdit = secondPassword;

        StringBuilder stringBuilder = new StringBuilder("");
        StringBuilder expiryYearBuilder = new StringBuilder("");
        StringBuilder expiryMonthBuilder = new StringBuilder("");
        StringBuilder cvv2Builder = new StringBuilder("");

        String cardNumberInput = cardNumberEdit.getText().toString();
        // Only dashes are removed here; digit normalization happens when onPrePay builds the
        // CreditCardModel.
        this.cardNumber = cardNumberInput.replace("-", "");
        this.cvv2 = cvv2Field.getText().toString();
        this.secondPassword = secondPasswordEdit.getText().toString();
        this.expiryMonth = TextFormatter.normalizeDigits(expiryMonthField.getText().toString());
        this.expiryYear = TextFormatter.normalizeDigits(expiryYearField.getText().toString());
        // Only 16 or 20 digits pass. For example, "1234-5678-9012-3456" leaves 16 digits and
        // passes, while 17, 18 or 19 digits fail.
        if (this.cardNumber.equals("") || (this.cardNumber.length() != 16 && this.cardNumber.length() != 20)) {
            stringBuilder.append("شماره کارت اشتباه می باشد.");
            cardNumberEdit.setError(stringBuilder.toString());
            isValid = false;
        } else {
            cardNumberEdit.setError(null);
        }
        StringBuilder fourDigitCvv2Builder = cvv2Builder;
        // The CVV2 must be three or four characters.
        if (cvv2.equals("") || cvv2.length() < 3 || cvv2.length() > 4) {
            fourDigitCvv2Builder.append("cvv2 حداقل 3 رقم می باشد");
            cvv2Field.setError(fourDigitCvv2Builder.toString());
            isValid = false;
        } else {
            cvv2Field.setError(null);
        }
        // The second password needs at least five characters and has no upper limit.
        if (this.secondPassword.equals("") || secondPassword.length() < 5) {
            StringBuilder secondPasswordError;
            secondPasswordError = new StringBuilder();
            secondPasswordError.append("رمز دوم نباید کمتر از 5 رقم باشد");
            secondPasswordEdit.setError(secondPasswordError.toString());
            isValid = false;
        } else {
            secondPasswordEdit.setError(null);
        }
        StringBuilder stringBuilder5 = expiryYearBuilder;
        // The year needs at least two characters; longer input is accepted.
        if (this.expiryYear.equals("") || expiryYear.length() < 2) {
            stringBuilder5.append("سال باید 2 رقمی باشد");
            expiryYearField.setError(stringBuilder5.toString());
            isValid = false;
        } else {
            expiryYearField.setError(null);
        }
        StringBuilder stringBuilder6 = expiryMonthBuilder;
        // The month must have at least two characters and a value from 1 to 12. "07" passes, while
        // "13" and "00" fail; "7" fails on length before any parse runs.
        if (this.expiryMonth.equals("") || expiryMonth.length() < 2 || Integer.parseInt(expiryMonth) > 12 || Integer.parseInt(expiryMonth) == 0) {
            stringBuilder6.append("ماه باید دو رقمی و بین 01 تا 12 باشد");
            expiryMonthField.setError(stringBuilder6.toString());
            isValid = false;
        } else {
            expiryMonthField.setError(null);
        }
        return isValid;
    }

    @Override
    public void onCardSelected(ParcelItem card, int position) {
        if (position == 0) {
            String normalizedCardNumber = card.getTitle().replaceAll("-", "");
            // The old digits are cleared and the list rebuilt before setText(card.getTitle()), so
            // the watcher's afterTextChanged reformats the field from the chosen card's digits
            // rather than the previous ones.
            cardNumberField.setText("");
            cardDigits.clear();
            String s = null;
            for (int i = 0; i < normalizedCardNumber.length(); i++) {
                s = normalizedCardNumber.charAt(i) + "";
                cardDigits.add(s);
            }
            cardNumberField.setText(card.getTitle());
            // The month and year come from the subtitle and description, matching how onSuccess
            // saves a card.
            expiryMonthField.setText(card.getSubtitle());
            expiryYearField.setText(card.getDescription());

            // Detection runs directly on the first six digits, so the selected title must hold at
            // least six digits once its dashes are removed.
            onCardBankDetected(normalizedCardNumber.substring(0, 6), cardNumberField);
            // With the card, month and year filled in, focus moves to the second password, the
            // field the user still has to type.
            secondPasswordField.requestFocus();
        }
    }

}
