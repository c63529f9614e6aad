/*
 * Lets the user buy mobile airtime by choosing one of four operators, a charge amount and a phone
 * number, then a payment method, and finally opens PrePayActivity. Operator choice is held in
 * three boolean flags plus the static providerId. The chosen amount item is held in
 * selectedCharge, which provider switches, the spinner and the scroll list all overwrite. Typing a
 * number converts it to Persian digits, and its first three digits switch the operator
 * automatically; the contact picker fills the same field. onPayClick validates the input and asks
 * the presenter for payment methods. showList then opens the payment dialog, whose callbacks build
 * the PrePayActivity intent from the shared fields.
 */
package com.solmevo.apan.view.ui.charge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;
import app.charge.adapter.ChargeTypeAdapter;
import app.charge.adapter.PayTypeAdapter;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.DialogHelper.LoadingDialog;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.ErrorStatus;
import com.solmevo.apan.model.chargeModel.FailureStatus;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.chargeModel.ResponseStatus;
import com.solmevo.apan.model.chargeModel.SuccessStatus;
import com.solmevo.apan.model.chargeModel.WarningStatus;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.pay.PrePayActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the callback target of the payment-type dialog. Each of
 * showList, onError, hideLoading and showLoading first dismisses the loading dialog that
 * requestPaymentMethods opened.
 */
public class ChargeActivity
        extends AppCompatActivity
        implements ChargeView, PayTypeAdapter.PayTypeClickListener, ChargeMarker,
        SubscriberApiRequest.AccountCallback, PaymentTypeDialog.PaymentTypeCallback {
    /**
     * Static and public, so the value is shared by every instance and outlives the activity.
     * initChargeAdapter sets it to "1" for Irancell, "2" for Hamrah Avval, "3" for Rightel and "4"
     * for Taliya. getChargeCode, onSuccess and onServiceConfirmed branch on it. The initial "2"
     * agrees with the Hamrah Avval default that onCreate sets up.
     */
    public static String providerId = "2";
    private Button hamrahAvvalButton;
    private Button rightelButton;
    private Button irancellButton;
    private Button taliyaButton;
    private DiscreteScrollView chargeRecycler;
    private EditText phoneInput;
    private ImageView ownNumberButton;
    /**
     * Created in onCreate only when still null. requestPaymentMethods and the retry dialogs call
     * into it.
     */
    private ChargeScreen presenter;
    /**
     * Assigned only in showList, while onSuccess and onServiceConfirmed dismiss it. Those two
     * callbacks therefore rely on showList having run first.
     */
    private PaymentTypeDialog eWalletDialog;
    /**
     * Read from the intent extra "destServiceId" in onCreate, with 0 when it is absent. Passed to
     * the payment dialog and to the onProgress retry.
     */
    private long destServiceId;
    /**
     * Copied from the input field in onPayClick and in the default branch of onPrefixEntered. It
     * is sent to PrePayActivity converted to English digits.
     */
    private String phoneNumber;
    /**
     * Reference id received in showList and forwarded as the "gatewayRefId" extra by both payment
     * callbacks.
     */
    private String gatewayRefId;
    /**
     * Current amount item; its code times 10000 is the amount in rials. initChargeAdapter resets
     * it to the list's first item. After that, a spinner selection or a recycler scroll end
     * replaces it, whichever happens last.
     */
    private ResponseStatus selectedCharge;
    /**
     * Kept as a field so onResume can detach the previous watcher before attaching a new one.
     */
    private TextWatcher phoneWatcher;
    /**
     * Kept across initChargeAdapter calls so the previous listener can be detached.
     */
    private DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> chargeScrollListener;

    private Spinner chargeSpinner;
    private RadioButton straightRadio;
    private RadioButton normalRadio;
    private RadioButton receiveCodeRadio;
    private ImageView contactsButton;
    private RadioButton wonderfulRadio;
    private TextView wonderfulText;

    /**
     * Each code is the rial amount divided by 10000, so code 5 gives 50000, matching the "50,000"
     * label. Each operator's list uses its own ResponseStatus subclass, and the list is handed to
     * both adapters.
     */
    private final List<ResponseStatus> hamrahAvvalCharges = new ArrayList<ResponseStatus>() {
        {
            add(new SuccessStatus(1, TextFormatter.toPersianLabel("10,000 ریال")));
            add(new SuccessStatus(2, TextFormatter.toPersianLabel("20,000 ریال")));
            add(new SuccessStatus(5, TextFormatter.toPersianLabel("50,000 ریال")));
            add(new SuccessStatus(10, TextFormatter.toPersianLabel("100,000 ریال")));
            add(new SuccessStatus(20, TextFormatter.toPersianLabel("200,000 ریال")));
        }
    };
    private final List<ResponseStatus> taliyaCharges = new ArrayList<ResponseStatus>() {
        {
            add(new WarningStatus(1, TextFormatter.toPersianLabel("10,000 ریال")));
            add(new WarningStatus(2, TextFormatter.toPersianLabel("20,000 ریال")));
            add(new WarningStatus(5, TextFormatter.toPersianLabel("50,000 ریال")));
            add(new WarningStatus(10, TextFormatter.toPersianLabel("100,000 ریال")));
            add(new WarningStatus(20, TextFormatter.toPersianLabel("200,000 ریال")));
        }
    };
    private final List<ResponseStatus> irancellCharges = new ArrayList<ResponseStatus>() {
        {
            add(new FailureStatus(1, TextFormatter.toPersianLabel("10,000 ریال")));
            add(new FailureStatus(2, TextFormatter.toPersianLabel("20,000 ریال")));
            add(new FailureStatus(5, TextFormatter.toPersianLabel("50,000 ریال")));
            add(new FailureStatus(10, TextFormatter.toPersianLabel("100,000 ریال")));
            add(new FailureStatus(20, TextFormatter.toPersianLabel("200,000 ریال")));
        }
    };
    /**
     * Runs from code 2 up to 100 (1,000,000 rials). Times 10000, these are exactly the six amounts
     * getChargeCode maps for wonderful Rightel charges.
     */
    private final List<ResponseStatus> rightelCharges = new ArrayList<ResponseStatus>() {
        {
            add(new ErrorStatus(2, TextFormatter.toPersianLabel("20,000 ریال")));
            add(new ErrorStatus(5, TextFormatter.toPersianLabel("50,000 ریال")));
            add(new ErrorStatus(10, TextFormatter.toPersianLabel("100,000 ریال")));
            add(new ErrorStatus(20, TextFormatter.toPersianLabel("200,000 ریال")));
            add(new ErrorStatus(50, TextFormatter.toPersianLabel("500,000 ریال")));
            add(new ErrorStatus(100, TextFormatter.toPersianLabel("1,000,000 ریال")));
        }
    };
    /**
     * After any select method, at most one flag is true; selectTaliya clears all three.
     * onPrefixEntered and checkPrefixMatchesProvider read these flags.
     */
    private boolean hamrahAvvalSelected = false;
    private boolean irancellSelected = false;
    private boolean rightelSelected = false;

    /**
     * Set by validateInput from getChargeCode. A value of 0 means the provider and type pair has
     * no product, which fails validation. It is sent as a string extra to PrePayActivity.
     */
    private int productId = 0;

    /**
     * The same code tags both the permission request and the contact pick, so
     * onRequestPermissionsResult and onActivityResult both compare against it.
     */
    private int contactsRequestCode = 12012;

    /**
     * The loading dialog is shown before the presenter call, because each view callback dismisses
     * it. Exceptions are logged with the session token and the activity class name.
     */
    private void requestPaymentMethods() {
        try {
            DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
            presenter.onStart(this);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences()
                            .getTokenId(),
                    e, ChargeActivity.class.getName(),
                    "  callPaymentMethodsApi"
            );
        }
    }

    /**
     * Disables the wonderful radio and checks the normal one, so getChargeCode sees "mostaghim".
     * That is the only type with a nonzero product for provider "2". The chosen button gets alpha
     * 255 and the others 100.
     */
    private void selectHamrahAvval() {
        hamrahAvvalSelected = true;
        irancellSelected = false;
        rightelSelected = false;
        rightelButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(100);
        taliyaButton.getBackground().setAlpha(100);
        hamrahAvvalButton.getBackground().setAlpha(255);
        wonderfulRadio.setEnabled(false);
        normalRadio.setChecked(true);
        normalRadio.setEnabled(true);
        wonderfulText.setText(getResources().getString(R.string.wonderful_hamrah_aval));
        initChargeAdapter("hamrahavaal", hamrahAvvalCharges);
    }

    /**
     * Sets the selected state and alpha for the Hamrah Avval default without building adapters or
     * touching the radios. onCreate calls initChargeAdapter separately afterwards.
     */
    private void resetProviderButtons() {
        hamrahAvvalButton.setSelected(true);
        hamrahAvvalSelected = true;
        irancellSelected = false;
        rightelSelected = false;
        rightelButton.setSelected(false);
        irancellButton.setSelected(false);
        taliyaButton.setSelected(false);
        rightelButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(100);
        taliyaButton.getBackground().setAlpha(100);
        hamrahAvvalButton.getBackground().setAlpha(255);
    }

    private void initViews() {
        // Loads the font from assets once and applies it to the four radio buttons bound below.
        final Typeface irsans = Typeface.createFromAsset(getAssets(), "irsans.ttf");
        hamrahAvvalButton =  findViewById(R.id.charge_activity_hamrah_aval_btn);
        rightelButton =  findViewById(R.id.charge_activity_rightel_btn);
        irancellButton =  findViewById(R.id.charge_activity_irancell_btn);
        taliyaButton =  findViewById(R.id.charge_activity_taliya_btn);
        chargeRecycler =  findViewById(R.id.activity_charge_recyclerview);
        phoneInput =  findViewById(R.id.editPhoneNumber);
        ownNumberButton =  findViewById(R.id.imageView6);
        straightRadio = findViewById(R.id.charge_rb_straght);
        straightRadio.setTypeface(irsans);
        normalRadio = findViewById(R.id.charge_rb_normal);
        normalRadio.setTypeface(irsans);
        receiveCodeRadio = findViewById(R.id.charge_rb_recieve_code);
        receiveCodeRadio.setTypeface(irsans);
        wonderfulRadio = findViewById(R.id.charge_rd_wonderful);
        wonderfulRadio.setTypeface(irsans);
        wonderfulText = findViewById(R.id.charge_txt_wonderful);
        contactsButton = findViewById(R.id.textViewSelectFromContacts);
        TextInputLayout textInputLayoutPersonName = findViewById(R.id.textInputLayoutPersonName);
        chargeSpinner = findViewById(R.id.chargeSpinner);

        // The two listeners clear each other, so wonderful and normal are never checked together.
        // getChargeCode reads only the wonderful radio.
        wonderfulRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    normalRadio.setChecked(false);
                }
            }
        });
        normalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wonderfulRadio.setChecked(false);
                }
            }
        });
        // On API 23 and up without READ_CONTACTS, this asks for the permission, and
        // onRequestPermissionsResult opens the picker if it is granted. Otherwise the contact
        // picker opens directly, and its result comes back to onActivityResult.
        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission(
                        Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED) {
                    ChargeActivity.this.requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_CONTACTS
                            },
                            contactsRequestCode
                    );
                } else {
                    Intent phoneContact = new Intent(
                            Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI
                    );
                    startActivityForResult(phoneContact, contactsRequestCode);
                }
            }
        });
    }

    /**
     * Enables the wonderful option and checks normal by default. getChargeCode then yields product
     * 3 for normal and 40 for wonderful under provider "1".
     */
    private void selectIrancell() {
        irancellSelected = true;
        hamrahAvvalSelected = false;
        rightelSelected = false;
        hamrahAvvalButton.getBackground().setAlpha(100);
        taliyaButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(255);
        wonderfulRadio.setEnabled(true);
        normalRadio.setChecked(true);
        normalRadio.setEnabled(true);
        wonderfulText.setText(getResources().getString(R.string.wonderful));
        initChargeAdapter("irancell", irancellCharges);
    }

    /**
     * productId is computed first from the radio and selectedCharge. The phone check then sets an
     * error but keeps going. A productId of 0 replaces that error with the charge-type message and
     * returns false. Example: Rightel, wonderful, code 5 gives amount 50000 and product 49. On an
     * exception it logs and returns the result so far.
     */
    private boolean validateInput() {
        boolean result = true;
        try {
            productId = getChargeCode(
                    providerId,
                    selectedCharge.getCode() * 10000
            );
            // The field holds Persian digits, so they are converted to English before
            // isValidMobile sees them.
            if (phoneNumber.equals("") ||
                    !InputValidators.isValidMobile(TextFormatter.toEnglishDigits(phoneNumber))) {
                result = false;
                phoneInput.setError(getResources().getString(R.string.blank_phoneNumber));
            }
            if (productId == 0) {
                phoneInput.setError(getResources().getString(R.string.charge_type_invalid));
                return false;
            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences()
                            .getTokenId(),
                    e, ChargeActivity.class.getName(),
                    "  numberValidation"
            );
        }
        return result;
    }

    /**
     * Takes the prefix in Persian digits, as the watcher writes it. 091 and 099 need Hamrah Avval,
     * 092 needs Rightel, and 093 and 090 need Irancell. A mismatch sets an error and returns
     * false. An unlisted prefix returns false with no error. With Taliya chosen no flag is true,
     * so every listed prefix counts as a mismatch.
     */
    private boolean checkPrefixMatchesProvider(String prefix) {
        boolean result = false;
        switch (prefix) {
            case "۰۹۱":
            case "۰۹۹":
                if (hamrahAvvalSelected) {
                    result = true;
                } else {
                    phoneInput.setError("شماره همراه با نوع اپراتور انتخاب شده مطابقت ندارد");
                }
                break;
            case "۰۹۲":
                if (rightelSelected) {
                    result = true;
                } else {
                    phoneInput.setError("شماره همراه با نوع اپراتور انتخاب شده مطابقت ندارد");
                }
                break;
            case "۰۹۳":
            case "۰۹۰":
                if (irancellSelected) {
                    result = true;
                } else {
                    phoneInput.setError("شماره همراه با نوع اپراتور انتخاب شده مطابقت ندارد");
                }
        }
        return result;
    }

    /**
     * Enables the wonderful option and checks normal. Under provider "3", a wonderful product also
     * depends on the amount.
     */
    private void selectRightel() {
        rightelSelected = true;
        hamrahAvvalSelected = false;
        irancellSelected = false;
        hamrahAvvalButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(100);
        taliyaButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(255);
        wonderfulRadio.setEnabled(true);
        normalRadio.setChecked(true);
        normalRadio.setEnabled(true);
        wonderfulText.setText(getResources().getString(R.string.wonderful_rightel));
        initChargeAdapter("rightel", rightelCharges);
    }

    /**
     * Called by the watcher with the first three characters. It switches operator only when a
     * different one is active, so further typing does not rebuild the adapters or reset
     * selectedCharge. An unlisted prefix instead reads the field and runs validateInput, which
     * shows errors as the user types.
     */
    private void onPrefixEntered(String prefix) {
        switch (prefix) {
            case "۰۹۱":
            case "۰۹۹":
                if (!hamrahAvvalSelected) {
                    selectHamrahAvval();
                }
                break;
            case "۰۹۲":
                if (!rightelSelected) {
                    selectRightel();
                }
                break;
            case "۰۹۳":
            case "۰۹۰":
                if (!irancellSelected) {
                    selectIrancell();
                }
                break;
            default:
                phoneNumber = phoneInput.getText().toString();
                validateInput();
        }
    }

    /**
     * Clears all three flags, leaves the normal radio's checked state unchanged, and sets no
     * spinner background.
     */
    private void selectTaliya() {
        hamrahAvvalSelected = false;
        irancellSelected = false;
        rightelSelected = false;
        hamrahAvvalButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(100);
        taliyaButton.getBackground().setAlpha(255);
        wonderfulRadio.setEnabled(true);
        initChargeAdapter("taliya", taliyaCharges);
    }

    /**
     * Payment-dialog callback that sets isShetabiPayment to true. It dismisses both dialogs, then
     * passes the amount as a long (code 10 gives 100000L), a description chosen by providerId, the
     * mobile number in English digits, the provider, productId as a string and the gateway
     * reference. Exceptions are logged.
     */
    @Override
    public void onServiceConfirmed() {
        try {
            LoadingDialog.dismiss();
            eWalletDialog.dismiss();
            Intent payIntent = new Intent(this, PrePayActivity.class);
            payIntent.putExtra("amount", selectedCharge.getCode() * 10000L);
            payIntent.putExtra("title", " خرید شارژ ");
            switch (providerId) {
                case "1":
                    payIntent.putExtra(
                            "description",
                            "خرید شارژ ایرانسل"
                    );
                    break;
                case "2":
                    payIntent.putExtra(
                            "description",
                            "خرید شارژ همراه اول"
                    );
                    break;
                case "3":
                    payIntent.putExtra(
                            "description",
                            "خرید شارژ رایتل"
                    );
                    break;
                case "4":
                    payIntent.putExtra(
                            "description",
                            "خرید شارژ تالیا"
                    );
                    break;
                // Any other providerId leaves the description extra unset.
                default:
                    break;
            }
            payIntent.putExtra("mobile", TextFormatter.toEnglishDigits(phoneNumber));
            payIntent.putExtra("provider", providerId);
            payIntent.putExtra("productId", String.valueOf(productId));
            payIntent.putExtra("service_id", 0);
            payIntent.putExtra("gatewayRefId", gatewayRefId);
            payIntent.putExtra("isShetabiPayment", true);
            payIntent.putExtra("useSourceForTransaction", false);
            startActivity(payIntent);
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences()
                            .getTokenId(),
                    e, ChargeActivity.class.getName(),
                    "onShetabi"
            );
        }
    }

    /**
     * The retry lambda recomputes the amount from selectedCharge when it is tapped. It calls
     * presenter.onProgress with destServiceId and that amount.
     */
    @Override
    public void onFailure2() {
        LoadingDialog.dismiss();
        showDialog(
                GlobalMessageDialogFragment.newInstanceWithRetry(
                        "خطا",
                        "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                        null,
                        null,
                        null,
                        () -> presenter.onProgress(getApplicationContext(), Long.valueOf(destServiceId),
                                Long.valueOf(selectedCharge.getCode() * 10000L))
                )
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the contact-pick request with RESULT_OK. It reads the contact's
        // HAS_PHONE_NUMBER and _ID from the first row of the returned contact.
        if (requestCode == contactsRequestCode && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(
                    contactData,
                    null,
                    null,
                    null,
                    null
            );
            c.moveToFirst();
            String number =
                    c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            // "1" means the contact has numbers, which are then fetched from the phone table by
            // CONTACT_ID.
            if (number.equals("1")) {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                        null,
                        null
                );

                String mNumber = "";
                // Each phone row overwrites the field, so the last number wins. Example: "+98
                // 912-345-6789" is stripped to "+989123456789" and becomes "09123456789". Setting
                // the text fires the watcher, which converts the digits and picks the operator.
                while (phones.moveToNext()) {
                    mNumber = phones.getString(
                            phones.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                            )
                    )
                            .replaceAll("[-() ]", "");
                    mNumber = TextFormatter.toEnglishDigits(mNumber).replace("+98", "0");
                    phoneInput.setText(mNumber);
                }
                phones.close();
            } else {
                Toast.makeText(getApplicationContext(),
                        "برای این مخاطب شماره تلفنی ثبت نشده است",
                        Toast.LENGTH_LONG
                ).show();
            }
            c.close();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before resetProviderButtons and initChargeAdapter, because both use
        // the bound views. The Hamrah Avval list becomes the starting spinner and scroll content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
        if (presenter == null) {
            presenter = new ChargeScreenImpl(this);
        }
        initViews();
        destServiceId = getIntent().getLongExtra("destServiceId", 0L);
        resetProviderButtons();
        initChargeAdapter("hamrahavaal", hamrahAvvalCharges);
    }

    /**
     * Sets the flags, then calls selectHamrahAvval, which sets the same flags again and refreshes
     * the buttons, radios and lists.
     */
    public void onHamrahAvvalClick(View view) {
        hamrahAvvalSelected = true;
        irancellSelected = false;
        rightelSelected = false;
        selectHamrahAvval();
    }

    /**
     * Same pattern for Irancell: flags first, then selectIrancell refreshes the screen.
     */
    public void onIrancellClick(View view) {
        irancellSelected = true;
        hamrahAvvalSelected = false;
        rightelSelected = false;
        selectIrancell();
    }

    /**
     * Undoes the EventBus registration made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Takes a snapshot of the field into phoneNumber. Because of the short-circuit, the prefix
     * check and its error run only when validateInput passed. The first three characters are
     * Persian digits.
     */
    public void onPayClick(View view) {
        phoneNumber = phoneInput.getText().toString();
        if (validateInput() && checkPrefixMatchesProvider(phoneNumber.substring(0, 3))) {
            requestPaymentMethods();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request is handled. A grant opens the picker with the same request
        // code, and a denial shows a toast.
        if (requestCode == contactsRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent phoneContact = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI
                );
                startActivityForResult(phoneContact, contactsRequestCode);
            } else {
                Toast.makeText(this,
                        "تا زمانی که دسترسی به مخاطبین داده نشود از این امکان نمیتونید استفاده کنید",
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    /**
     * Registers with EventBus, to be undone in onPause. It also binds the own-number button to
     * fill the field with the profile's mobile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        ownNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the profile value into a String. The resulting text
                // change goes through the watcher.
                phoneInput.setText("" + AppController.getService().getProfile().getMobile());
            }
        });
        // Detaches the previous watcher so that repeated resumes do not stack watchers on the
        // field.
        phoneInput.removeTextChangedListener(phoneWatcher);
        phoneWatcher = new TextWatcher() {
            // Remembers the last converted text so that a pass over identical text is skipped.
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable phoneNumber) {
                try {
                    phoneInput.removeTextChangedListener(this);
                    if (
                            !phoneInput.getText()
                                    .toString()
                                    .trim()
                                    .equals("")
                                    &&
                                    !phoneNumber.toString()
                                            .equals(lastText)
                    ) {
                        String text = TextFormatter.toPersianDigits(phoneNumber.toString());
                        lastText = text;
                        phoneInput.setText(text);
                        // setText moves the cursor, so it is placed back at the end of the
                        // converted text.
                        phoneInput.setSelection(text.length());
                        int textLength = text.length();
                        if (textLength >= 3) {
                            onPrefixEntered(text.substring(0, 3));
                        }
                        if (textLength == 11) {
                            View currentFocus = ChargeActivity.this.getCurrentFocus();
                            if (currentFocus != null) {
                                ((InputMethodManager)
                                        ChargeActivity.this.getSystemService(
                                                INPUT_METHOD_SERVICE
                                        )
                                )
                                        .hideSoftInputFromWindow(
                                                currentFocus.getWindowToken(),
                                                0
                                        );
                            }
                        }
                    }
                    phoneInput.addTextChangedListener(this);
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(ChargeActivity.this, AppController.getPreferences()
                                    .getTokenId(),
                            e, getClass().getName(),
                            " mPhoneNumber.addTextChangedListener_afterChanged"
                    );
                }
            }
        };
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    /**
     * Same pattern for Rightel: flags first, then selectRightel refreshes the screen.
     */
    public void onRightelClick(View view) {
        rightelSelected = true;
        hamrahAvvalSelected = false;
        irancellSelected = false;
        selectRightel();
    }

    /**
     * Clears every flag, then selectTaliya refreshes the screen.
     */
    public void onTaliyaClick(View view) {
        hamrahAvvalSelected = false;
        irancellSelected = false;
        rightelSelected = false;
        selectTaliya();
    }

    /**
     * Uses the framework fragment manager, while showList uses the support manager for the payment
     * dialog.
     */
    private void showDialog(GlobalMessageDialogFragment dialog) {
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The type comes from the wonderful radio alone. Provider "1" gives 3 or 40. Provider "2"
     * gives 350 only for normal. Provider "3" gives 25 for normal, and for wonderful maps the
     * amount: 20000 gives 48 up to 1000000 giving 53. Provider "4", any other provider and any
     * unlisted amount give 0. Only the Rightel wonderful branch reads amount.
     */
    private int getChargeCode(String providerId, int amount) {
        String chargeType;
        if (wonderfulRadio.isChecked()) {
            chargeType = "shegeftAngiz";
        } else {
            chargeType = "mostaghim";
        }
        switch (providerId) {
            case "1"://irancell
                switch (chargeType) {
                    case "mostaghim":
                        return 3;
                    case "shegeftAngiz":
                        return 40;
                    default:
                        return 0;
                }
            case "2"://hamrah aval
                switch (chargeType) {
                    case "mostaghim":
                        return 350;
                    default:
                        return 0;
                }
            case "3"://rightel
                switch (chargeType) {
                    case "mostaghim":
                        return 25;
                    case "shegeftAngiz":
                        switch (amount) {
                            case 20000:
                                return 48;
                            case 50000:
                                return 49;
                            case 100000:
                                return 50;
                            case 200000:
                                return 51;
                            case 500000:
                                return 52;
                            case 1000000:
                                return 53;
                            default:
                                return 0;
                        }
                    default:
                        return 0;
                }
            case "4"://taliya
                break;
        }
        return 0;
    }

    /**
     * Dismisses the loading dialog, then shows an operation-error dialog whose retry calls
     * presenter.onStart again.
     */
    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
        showDialog(
                GlobalMessageDialogFragment.newInstanceWithRetry(
                        "خطا",
                        getResources().getString(R.string.error_in_operation),
                        null,
                        null,
                        null,
                        () -> presenter.onStart(this)
                )
        );
    }

    /**
     * Rebuilds the spinner and scroll list over the given charges and resets selectedCharge to the
     * first item. It also sets providerId and, except for Taliya, the spinner background. Both
     * widgets write selectedCharge. Exceptions are logged.
     */
    private void initChargeAdapter(
            String provider, final List<ResponseStatus> charges
    ) {
        try {
            // A provider string not listed below keeps this first item and leaves providerId as it
            // was.
            selectedCharge = charges.get(0);
            switch (provider) {
                case "hamrahavaal":
                    providerId = "2";
                    selectedCharge = hamrahAvvalCharges.get(0);
                    chargeSpinner.setBackground(
                            getResources().getDrawable(
                                    R.drawable.bg_spinner_hamrah_aval
                            )
                    );
                    break;
                case "rightel":
                    providerId = "3";
                    selectedCharge = rightelCharges.get(0);
                    chargeSpinner.setBackground(
                            getResources().getDrawable(
                                    R.drawable.bg_spinner_rightel
                            )
                    );
                    wonderfulRadio.isChecked();
                    break;
                case "irancell":
                    chargeSpinner.setBackground(
                            getResources().getDrawable(
                                    R.drawable.bg_spinner_irancell
                            )
                    );
                    wonderfulRadio.isChecked();
                    providerId = "1";
                    selectedCharge = irancellCharges.get(0);
                    break;
                case "taliya":
                    providerId = "4";
                    selectedCharge = taliyaCharges.get(0);
                    break;
            }
            // Both the spinner adapter and the scroll adapter get the same list, so selection
            // positions index into charges.
            ChargeItemAdapter chargeSpinnerAdapter = new ChargeItemAdapter(
                    this,
                    charges,
                    0
            );
            chargeSpinner.setAdapter(chargeSpinnerAdapter);
            chargeSpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                            selectedCharge = charges.get(i);
                            if (provider.equals("rightel")) {
                                ((TextView) adapterView.getChildAt(0)).setTextColor(
                                        getResources().getColor(R.color.colorWhite)
                                );
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    }
            );

            // Also receives the provider string and this activity as its listener.
            ChargeTypeAdapter chargeAdapter = new ChargeTypeAdapter(this,
                            charges,
                            provider,
                            this
                    );
            chargeRecycler.setAdapter(chargeAdapter);
            // The listener from an earlier call is removed before the new one is added.
            if (chargeScrollListener != null) {
                chargeRecycler.removeScrollStateChangeListener(chargeScrollListener);
            }
            chargeScrollListener =
                    new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
                        @Override
                        public void onScroll(float currentPos, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
                        }

                        @Override
                        public void onScrollStart(RecyclerView.ViewHolder holder, int adapterPosition) {
                        }

                        @Override
                        public void onScrollEnd(RecyclerView.ViewHolder holder, int adapterPosition) {
                            try {
                                selectedCharge = charges.get(adapterPosition);
                            } catch (Exception e) {
                                ServerRequests.sendErrorLog(
                                        ChargeActivity.this, AppController.getPreferences()
                                                        .getTokenId(),
                                        e, getClass().getName(),
                                        "  mChargeRecyclerView.addScrollStateChangeListener_onScrollEnd"
                                );
                            }
                        }
                    };
            chargeRecycler.addScrollStateChangeListener(chargeScrollListener);
            // Re-notifies the newly set adapter after the listeners are in place.
            chargeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences()
                            .getTokenId(),
                    e, ChargeActivity.class.getName(),
                    "  initChargeAdapter"
            );
        }
    }

    /**
     * Payment-dialog callback for the wallet path. It sends the same extras as onServiceConfirmed,
     * except that the DataModel goes under "listOfEWallets" and no isShetabiPayment extra is set.
     * Unlike onServiceConfirmed, exceptions here are not caught.
     */
    @Override
    public void onSuccess(DataModel dataModel) {
        LoadingDialog.dismiss();
        eWalletDialog.dismiss();
        Intent payIntent = new Intent(this, PrePayActivity.class);
        payIntent.putExtra("amount", selectedCharge.getCode() * 10000L);
        payIntent.putExtra("title", " خرید شارژ ");
        switch (providerId) {
            case "1":
                payIntent.putExtra("description", "خرید شارژ ایرانسل");
                break;
            case "2":
                payIntent.putExtra("description", "خرید شارژ همراه اول");
                break;
            case "3":
                payIntent.putExtra("description", "خرید شارژ رایتل");
                break;
            case "4":
                payIntent.putExtra("description", "خرید شارژ تالیا");
                break;
            default:
                break;
        }
        payIntent.putExtra("mobile", TextFormatter.toEnglishDigits(phoneNumber));
        payIntent.putExtra("provider", providerId);
        payIntent.putExtra("productId", String.valueOf(productId));
        payIntent.putExtra("service_id", 0);
        payIntent.putExtra("gatewayRefId", gatewayRefId);
        payIntent.putExtra("listOfEWallets", dataModel);
        payIntent.putExtra("useSourceForTransaction", false);
        startActivity(payIntent);
    }

    /**
     * Shows the message in a plain dialog with no retry.
     */
    @Override
    public void onError(String message) {
        LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", message, null, null));
    }

    /**
     * A pay-type item click triggers no action here.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Stores refId before building the dialog, so the later payment callbacks forward it. The
     * amount is fixed from selectedCharge at this moment. The list is passed as a raw ArrayList,
     * and this activity is registered for both dialog listeners.
     */
    @Override
    public void showList(List<PaymentMethodModel> paymentMethods, String refId) {
        LoadingDialog.dismiss();
        gatewayRefId = refId;
        final List<PaymentMethodModel> finalList = paymentMethods;
        FragmentManager fragmentManager = getSupportFragmentManager();
        eWalletDialog = PaymentTypeDialog.newInstance(
                Long.valueOf(destServiceId),
                Long.valueOf(selectedCharge.getCode() * 10000L),
                (ArrayList) finalList,
                this
        );
        eWalletDialog.setListeners(this, this);
        eWalletDialog.show(fragmentManager, "");
    }

    /**
     * Same as hideLoading, but with the server-error text; its retry calls presenter.onStart
     * again.
     */
    @Override
    public void showLoading() {
        LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry(
                "خطا",
                getResources().getString(R.string.server_error),
                null,
                null,
                null,
                () -> presenter.onStart(this)
        ));
    }

    /**
     * No action when the presenter reports an empty result.
     */
    @Override
    public void onEmpty() {
    }
}
