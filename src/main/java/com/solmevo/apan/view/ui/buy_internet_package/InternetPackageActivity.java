/*
 * Lets the user pick a mobile internet package under one of three operator tabs, enter a phone
 * number, and hand the purchase to PrePayActivity. On create it fetches all packages through the
 * presenter, and showPackages stores them in allPackages. Each tab or radio change then narrows
 * allPackages into filteredPackages through loadPackagesForOperator and filterPackagesByType,
 * using an operator code and a sim-type code. The package dialog copies filteredPackages into
 * displayedPackages and can filter it by duration; a String index arriving on the EventBus then
 * picks selectedPackage out of displayedPackages. Paying checks the number against the selected
 * tab, asks the presenter for payment methods and shows PaymentTypeDialog, whose callbacks build
 * the PrePayActivity intent.
 */
package com.solmevo.apan.view.ui.buy_internet_package;

import android.support.v4.app.FragmentManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.event.EventBus;
import app.ewallet.request.PaymentTypeDialog;
import app.ewallet.request.SubscriberApiRequest;
import app.charge.adapter.PayTypeAdapter;
import app.ui.internetpackage.InternetPackageAdapter;
import com.squareup.otto.Subscribe;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.model.EWalletModels.apiResponseModel.DataModel;
import com.solmevo.apan.model.chargeModel.PaymentMethodModel;
import com.solmevo.apan.model.internet_package_model.InternetPack;
import com.solmevo.apan.model.internet_package_model.InternetPackModel;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.pay.PrePayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the callback target for the payment dialog and account
 * request. The callbacks read the mutable fields below, so selectedPackage, phoneNumber and
 * operatorType must already be set when the matching request goes out.
 */
public class InternetPackageActivity extends AppCompatActivity implements PayTypeAdapter.PayTypeClickListener, BuyInternetPackageView,
        SubscriberApiRequest.AccountCallback, PaymentTypeDialog.PaymentTypeCallback {

    //constants
    private static final int REQUEST_SELECT_CONTACT = 12020;
    //vars

    private BuyInternetPackagePresenter presenter;


    //list of filtered packages
    private List<InternetPack> filteredPackages;
    //list of displayed packages
    private List<InternetPack> displayedPackages;
    //list of all packages
    private List<InternetPack> allPackages =null;
    /**
     * The three package-kind radios. Their click listeners keep one of them checked, and each
     * checked-change listener maps the current operatorType to a sim-type code.
     */
    private RadioButton daemiRadio,creditRadio, ltdeRadio;
    private TextView priceTitle;
    private TextView ltdeLabel;
    private TextView creditLabel;
    private TextView daemiLabel;
    private TextView packagePrice;
    private TextView displayListText;
    private EditText  phoneNumberEdit;
    /**
     * Copied from the chosen package's id in showSelectedPackege. It is sent as a string extra and
     * inside InternetPackModel.
     */
    private int productId;
    private ConstraintLayout packageLayout;
    /**
     * Holds the last package dialog shown, so the close button and showSelectedPackege can dismiss
     * it. It stays null until showPackagesDialog has run once.
     */
    private AlertDialog packageDialog;
    private ImageView selectContactButton;
    private ImageButton irancellButton,hamrahAvvalButton,rightelButton;
    /**
     * Reset to null on every tab or radio change, so a package chosen under another operator or
     * kind can't be paid for. onPayClick refuses to go on while it is null.
     */
    private InternetPack selectedPackage;
    private InternetPackageAdapter packageAdapter;
    /**
     * Read from the launching intent, with a default of 0. It is passed to PaymentTypeDialog and
     * to the onFailure2 retry.
     */
    private long destServiceId;
    /**
     * Stored by showList and forwarded unchanged in both PrePayActivity intents.
     */
    private String gatewayRefId;
    /**
     * Set in onPayClick in English digits. Both payment callbacks then use it for the model, the
     * description and the mobile extra.
     */
    private String phoneNumber;
    private ImageView ownNumberIcon;
    private String paymentTitle;
    /**
     * Created in showList. onSuccess and onServiceConfirmed dismiss it, so those callbacks assume
     * showList has already run.
     */
    private PaymentTypeDialog eWalletSelector;

    /**
     * Every tab switch sets exactly one of these three flags and clears the other two.
     * checkOperatorPrefix reads them to skip reselecting the active tab, and the payment callbacks
     * use them to choose the title extra.
     */
    private boolean hamrahAvvalSelected = false;
    private boolean irancellSelected = false;

    private boolean rightelSelected = false;

    /**
     * Operator code used by loadPackagesForOperator: 1 for the irancell tab, 3 for hamrahAvval and
     * 4 for rightel. setupListeners starts it at 3.
     */
    private int operatorType;

    /**
     * Written by the phone watcher after each prefix check.
     */
    private boolean phoneValid;

    /**
     * onResume runs on every return to the activity, so this flag keeps the phone TextWatcher from
     * being added more than once.
     */
    private boolean phoneWatcherAdded = false;

    /**
     * Hour count for the duration filter, set in the spinner listener. For example, position 2
     * gives 6 * 30 * 24 = 4320.
     */
    private int filterHours = 0;

    /**
     * Switches to the hamrahAvval tab without a click; checkOperatorPrefix calls it when a typed
     * prefix belongs to that tab. It repeats the hamrahAvvalButton click listener, except that
     * paymentTitle is left unchanged.
     */
    private void selectHamrahAvvalTab() {
        // This tab offers only the daemi kind, so the credit and ltde controls are hidden here and
        // disabled below.
        ltdeLabel.setVisibility(View.INVISIBLE);
        creditLabel.setVisibility(View.INVISIBLE);
        creditRadio.setVisibility(View.INVISIBLE);
        ltdeRadio.setVisibility(View.INVISIBLE);
        if (allPackages != null)
            allPackages.size();
        rightelButton.setSelected(false);
        irancellButton.setSelected(false);
        hamrahAvvalButton.setSelected(true);
        operatorType = 3;
        ltdeLabel.setText("TD-LTE");
        daemiLabel.setText("دائمی/اعتباری");
        // Clearing the selection and the filtered list makes the user choose again for the new
        // operator.
        selectedPackage = null;
        filteredPackages = null;
        displayListText.setText(getResources().getString(R.string.display_packages));
        packagePrice.setVisibility(View.INVISIBLE);
        priceTitle.setVisibility(View.INVISIBLE);
        // Alpha 100 dims the inactive tab backgrounds, while the active one is drawn at 255.
        irancellButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(100);
        ltdeRadio.setEnabled(false);
        creditRadio.setEnabled(false);
        // Checking daemiRadio may fire its checked-change listener, which loads packages for
        // operatorType 3. The explicit load below covers the case where it was already checked and
        // no change fires.
        daemiRadio.setChecked(true);
        creditRadio.setChecked(false);
        ltdeRadio.setChecked(false);
        hamrahAvvalButton.getBackground().setAlpha(255);
        // 3 + 2 = 5, which loadPackagesForOperator maps under operator 3 to
        // filterPackagesByType(1001).
        loadPackagesForOperator(operatorType, 3 + 2);
        hamrahAvvalSelected = true;
        irancellSelected = false;
        rightelSelected = false;
    }

    /**
     * Puts the screen into its starting hamrahAvval state, wires the radios, tabs and package row,
     * and starts the package fetch. The answer arrives later in showPackages, showLoadError or
     * showMessage, each of which closes the loading dialog shown here.
     */
    private void setupListeners() {

        irancellButton.setSelected(false);
        rightelButton.setSelected(false);

        irancellButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(100);

        // This start state matches hamrahAvvalSelected, set further down. operatorType must
        // already be 3 when showPackages runs, so that the first load picks the hamrahAvval
        // packages.
        operatorType = 3;
        ltdeLabel.setVisibility(View.INVISIBLE);
        creditLabel.setVisibility(View.INVISIBLE);
        creditRadio.setVisibility(View.INVISIBLE);
        ltdeRadio.setVisibility(View.INVISIBLE);
        daemiLabel.setText("دائمی/اعتباری");
        creditRadio.setEnabled(false);

        // Clicking any one radio unchecks the other two, so only one of the three stays checked.
        daemiRadio.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                daemiRadio.setChecked(true);
                creditRadio.setChecked(false);
                ltdeRadio.setChecked(false);
            }
        });

        creditRadio.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                creditRadio.setChecked(true);
                daemiRadio.setChecked(false);
                ltdeRadio.setChecked(false);
            }
        });

        ltdeRadio.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ltdeRadio.setChecked(true);
                daemiRadio.setChecked(false);
                creditRadio.setChecked(false);
            }
        });

        // The loading dialog stays up until one of the presenter callbacks dismisses it.
        DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));

        presenter.fetchPackages(this);

        hamrahAvvalSelected = true;


        // Same steps as selectIrancellTab, plus setting paymentTitle, so a change to one should be
        // repeated in the other.
        irancellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ltdeLabel.setVisibility(View.VISIBLE);
                creditLabel.setVisibility(View.VISIBLE);
                creditRadio.setVisibility(View.VISIBLE);
                ltdeRadio.setVisibility(View.VISIBLE);
                if (allPackages != null)
                    allPackages.size();
                hamrahAvvalButton.setSelected(false);
                rightelButton.setSelected(false);
                irancellButton.setSelected(true);
                displayListText.setText(getResources().getString(R.string.display_packages));
                filteredPackages = null;
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                selectedPackage = null;
                operatorType = 1;
                ltdeLabel.setText("Td-LTE");
                daemiLabel.setText("دائمی");
                ltdeRadio.setEnabled(true);
                creditRadio.setEnabled(true);
                daemiRadio.setChecked(true);
                creditRadio.setChecked(false);
                ltdeRadio.setChecked(false);
                irancellButton.getBackground().setAlpha(255);
                hamrahAvvalButton.getBackground().setAlpha(100);
                rightelButton.getBackground().setAlpha(100);
                // 1 + 1 = 2, which operator 1 passes on as filterPackagesByType(2).
                loadPackagesForOperator(operatorType, 1 + 1);
                irancellSelected = true;
                hamrahAvvalSelected = false;
                rightelSelected = false;
                paymentTitle = "خرید بسته ایرانسل";
            }
        });

        // The hamrahAvval tab starts selected and fully opaque, in line with operatorType 3 set
        // above.
        hamrahAvvalButton.setSelected(true);
        hamrahAvvalButton.getBackground().setAlpha(255);
        // Same steps as selectHamrahAvvalTab, plus setting paymentTitle.
        hamrahAvvalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ltdeLabel.setVisibility(View.INVISIBLE);
                creditLabel.setVisibility(View.INVISIBLE);
                creditRadio.setVisibility(View.INVISIBLE);
                ltdeRadio.setVisibility(View.INVISIBLE);
                if (allPackages != null)
                    allPackages.size();
                rightelButton.setSelected(false);
                irancellButton.setSelected(false);
                hamrahAvvalButton.setSelected(true);
                operatorType = 3;
                ltdeLabel.setText("TD-LTE");
                daemiLabel.setText("دائمی/اعتباری");
                selectedPackage = null;
                filteredPackages = null;
                displayListText.setText(getResources().getString(R.string.display_packages));
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                irancellButton.getBackground().setAlpha(100);
                rightelButton.getBackground().setAlpha(100);
                ltdeRadio.setEnabled(false);
                creditRadio.setEnabled(false);
                daemiRadio.setChecked(true);
                creditRadio.setChecked(false);
                ltdeRadio.setChecked(false);
                hamrahAvvalButton.getBackground().setAlpha(255);
                loadPackagesForOperator(operatorType, 3 + 2);
                hamrahAvvalSelected = true;
                irancellSelected = false;
                rightelSelected = false;
                paymentTitle = "خرید بسته همراه اول";
            }
        });

        // Same steps as selectRightelTab, plus setting paymentTitle. On this tab ltdeLabel gets a
        // different text than on the irancell tab.
        rightelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ltdeLabel.setVisibility(View.VISIBLE);
                creditLabel.setVisibility(View.VISIBLE);
                creditRadio.setVisibility(View.VISIBLE);
                ltdeRadio.setVisibility(View.VISIBLE);
                if (allPackages != null)
                    allPackages.size();
                hamrahAvvalButton.setSelected(false);
                irancellButton.setSelected(false);
                rightelButton.setSelected(true);
                displayListText.setText(getResources().getString(R.string.display_packages));
                filteredPackages = null;
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                daemiLabel.setText("دائمی");
                ltdeLabel.setText("داده");
                selectedPackage = null;
                operatorType = 4;
                ltdeRadio.setEnabled(true);
                creditRadio.setEnabled(true);
                daemiRadio.setChecked(true);
                creditRadio.setChecked(false);
                ltdeRadio.setChecked(false);
                rightelButton.getBackground().setAlpha(255);
                hamrahAvvalButton.getBackground().setAlpha(100);
                irancellButton.getBackground().setAlpha(100);
                // 4 + 5 = 9, which operator 4 passes on as filterPackagesByType(9).
                loadPackagesForOperator(operatorType, 4 + 5);
                rightelSelected = true;
                hamrahAvvalSelected = false;
                irancellSelected = false;
                paymentTitle = "خرید بسته رایتل";
            }


        });

        // Fires both when daemiRadio becomes checked and when it becomes unchecked. Only the
        // checked case loads packages, but both cases clear the selection and hide the price.
        daemiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Daemi kind codes: operator 1 gives 2, operator 3 gives 5 (mapped to 1001) and
                // operator 4 gives 9.
                if (daemiRadio.isChecked() && operatorType == 1) {
                    loadPackagesForOperator(operatorType, 1 + 1);
                } else if (daemiRadio.isChecked() && operatorType == 3) {
                    loadPackagesForOperator(operatorType, 3 + 2);
                }  else if (daemiRadio.isChecked() && operatorType == 4) {
                    loadPackagesForOperator(operatorType, 4 + 5);
                }
                displayListText.setText(getResources().getString(R.string.display_packages));
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                selectedPackage = null;
            }
        });

        creditRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Credit kind codes: 1 for operator 1, 4 for operator 3 (mapped to 1001) and 8 for
                // operator 4.
                if (creditRadio.isChecked() && operatorType == 1) {
                    loadPackagesForOperator(operatorType, 1);
                } else if (creditRadio.isChecked() && operatorType == 3) {
                    loadPackagesForOperator(operatorType, 3+1);
                } else if (creditRadio.isChecked() && operatorType == 4) {
                    loadPackagesForOperator(operatorType, 4+4);
                }

                displayListText.setText(getResources().getString(R.string.display_packages));
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                selectedPackage = null;

            }
        });

        ltdeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ltde kind codes: 3 for operator 1, 4 for operator 3 (mapped to 1001) and 10 for
                // operator 4.
                if (ltdeRadio.isChecked() && operatorType == 1) {
                    loadPackagesForOperator(operatorType, 1 + 2);
                } else if (ltdeRadio.isChecked() && operatorType == 3) {
                    loadPackagesForOperator(operatorType, 3+1);
                } else if (ltdeRadio.isChecked() && operatorType == 4) {
                    loadPackagesForOperator(operatorType, 4+6);
                }
                displayListText.setText(getResources().getString(R.string.display_packages));
                packagePrice.setVisibility(View.INVISIBLE);
                priceTitle.setVisibility(View.INVISIBLE);
                selectedPackage = null;

            }
        });



        // Tapping the package row opens the list only when the current filter left at least one
        // package. A null or empty list shows a message instead.
        packageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filteredPackages != null && filteredPackages.size() > 0) {
                    showPackagesDialog();
                } else {
                    showDialog(GlobalMessageDialogFragment.newInstance(null, getString(R.string.no_package_found), "باشه", null));
                }
            }
        });


    }

    /**
     * Hides the price until a package is chosen and lets the package text open the same dialog as
     * the package row. Unlike the row, it also blocks touches on the window; showPackagesDialog
     * clears that block once the dialog is up.
     */
    private void setupDisplayListText() {
        packagePrice.setVisibility(View.INVISIBLE);
        priceTitle.setVisibility(View.INVISIBLE);
        displayListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (filteredPackages != null && filteredPackages.size() > 0) {
                        // FLAG_NOT_TOUCHABLE stops the screen from taking more taps while the
                        // dialog is built. showPackagesDialog clears it after builder.show().
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        showPackagesDialog();
                    } else {
                        showDialog(GlobalMessageDialogFragment.newInstance(null, getString(R.string.no_package_found), "باشه", null));
                    }
                } catch (Exception e) {
                    // Errors here are reported through ServerRequests with the session token and
                    // are not shown to the user.
                    ServerRequests.sendErrorLog(InternetPackageActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), " display_list_text.setOnClickListener");
                }
            }

        });
    }

    /**
     * Looks up the views once and applies the bundled irsans.ttf typeface to the radios and their
     * labels. Every other method assumes these fields are non-null, so this must run before
     * setupListeners.
     */
    private void bindViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "irsans.ttf");
        irancellButton = findViewById(R.id.irancellBtn);
        hamrahAvvalButton = findViewById(R.id.hamrahAvvalBtn);
        rightelButton = findViewById(R.id.rightelBtn);
        priceTitle = findViewById(R.id.price_title);
        packagePrice = findViewById(R.id.package_price);
        displayListText = findViewById(R.id.display_list_text);
        phoneNumberEdit = (EditText) findViewById(R.id.editPhoneNumber);
        daemiRadio = (RadioButton) findViewById(R.id.rdBtnDaemi);
        daemiRadio.setTypeface(typeface);
        creditRadio = (RadioButton) findViewById(R.id.rdBtnCredit);
        creditRadio.setTypeface(typeface);
        ltdeRadio = (RadioButton) findViewById(R.id.rdBtnLTDE);
        ltdeRadio.setTypeface(typeface);
        ltdeLabel = (TextView) findViewById(R.id.txtLTDE);
        ltdeLabel.setTypeface(typeface);
        daemiLabel = (TextView) findViewById(R.id.txtDaemi);
        daemiLabel.setTypeface(typeface);
        creditLabel = (TextView) findViewById(R.id.txtCredit);
        creditLabel.setTypeface(typeface);
        selectContactButton = (ImageView) findViewById(R.id.textViewSelectFromContacts);
        packageLayout = findViewById(R.id.package_relativeLayout);
        ownNumberIcon = findViewById(R.id.imageView6);


        selectContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 the picker opens straight away. On newer versions a missing
                // READ_CONTACTS permission is requested first, and onRequestPermissionsResult
                // opens the picker if it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_SELECT_CONTACT);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // The picked contact comes back in onActivityResult under the same request
                    // code.
                    startActivityForResult(intent, REQUEST_SELECT_CONTACT);
                }
            }
        });

    }

    /**
     * Switches to the irancell tab without a click, for checkOperatorPrefix. It repeats the
     * irancellButton click listener, minus setting paymentTitle.
     */
    private void selectIrancellTab() {
        ltdeLabel.setVisibility(View.VISIBLE);
        creditLabel.setVisibility(View.VISIBLE);
        creditRadio.setVisibility(View.VISIBLE);
        ltdeRadio.setVisibility(View.VISIBLE);
        if (allPackages != null)
            allPackages.size();
        hamrahAvvalButton.setSelected(false);
        rightelButton.setSelected(false);
        irancellButton.setSelected(true);
        displayListText.setText(getResources().getString(R.string.display_packages));
        filteredPackages = null;
        packagePrice.setVisibility(View.INVISIBLE);
        priceTitle.setVisibility(View.INVISIBLE);
        selectedPackage = null;
        operatorType = 1;
        ltdeLabel.setText("Td-LTE");
        daemiLabel.setText("دائمی");
        ltdeRadio.setEnabled(true);
        creditRadio.setEnabled(true);
        daemiRadio.setChecked(true);
        creditRadio.setChecked(false);
        ltdeRadio.setChecked(false);
        irancellButton.getBackground().setAlpha(255);
        hamrahAvvalButton.getBackground().setAlpha(100);
        rightelButton.getBackground().setAlpha(100);
        // Loads the daemi packages (sim type 2), matching daemiRadio being checked just above.
        loadPackagesForOperator(operatorType, 1 + 1);
        irancellSelected = true;
        hamrahAvvalSelected = false;
        rightelSelected = false;
    }

    /**
     * Switches to the rightel tab without a click, for checkOperatorPrefix. It repeats the
     * rightelButton click listener, minus setting paymentTitle.
     */
    private void selectRightelTab() {
        ltdeLabel.setVisibility(View.VISIBLE);
        creditLabel.setVisibility(View.VISIBLE);
        creditRadio.setVisibility(View.VISIBLE);
        ltdeRadio.setVisibility(View.VISIBLE);
        if (allPackages != null)
            allPackages.size();
        hamrahAvvalButton.setSelected(false);
        irancellButton.setSelected(false);
        rightelButton.setSelected(true);
        displayListText.setText(getResources().getString(R.string.display_packages));
        filteredPackages = null;
        packagePrice.setVisibility(View.INVISIBLE);
        priceTitle.setVisibility(View.INVISIBLE);
        daemiLabel.setText("دائمی");
        ltdeLabel.setText("داده");
        selectedPackage = null;
        operatorType = 4;
        ltdeRadio.setEnabled(true);
        creditRadio.setEnabled(true);
        daemiRadio.setChecked(true);
        creditRadio.setChecked(false);
        ltdeRadio.setChecked(false);
        rightelButton.getBackground().setAlpha(255);
        hamrahAvvalButton.getBackground().setAlpha(100);
        irancellButton.getBackground().setAlpha(100);
        // 4 + 5 = 9, so the daemi packages of sim type 9 are loaded.
        loadPackagesForOperator(operatorType, 4 + 5);
        rightelSelected = true;
        hamrahAvvalSelected = false;
        irancellSelected = false;
    }

    /**
     * Builds a dialog listing the current operator's packages, with a duration filter.
     * displayedPackages starts as a copy of filteredPackages and is what the adapter shows after
     * any filter. showSelectedPackege indexes into displayedPackages, so each adapter set here
     * must be built from that same list. Callers check first that filteredPackages is non-empty.
     */
    private void showPackagesDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_internet_package_dialog_layout, null);
            RecyclerView recyclerView = view.findViewById(R.id.selectInternetPackagerecyclerView);
            ImageView closeButton = view.findViewById(R.id.closeBtn);
            Spinner spinner = (Spinner) view.findViewById(R.id.filterSpinner);
            // The first adapter wraps filteredPackages directly. Because displayedPackages holds
            // the same items in the same order, an index still points to the right package.
            packageAdapter = new InternetPackageAdapter(filteredPackages);
            displayedPackages = new ArrayList<>();
            displayedPackages.addAll(filteredPackages);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.filter_types, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);

            // Maps each spinner position to an hour count and then rebuilds displayedPackages.
            // Positions not listed below leave filterHours as it was.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    switch (i) {
                        case 0: {
                            filterHours = 0;
                            break;
                        }
                        case 1: {
                            // 365 * 24 = 8760 hours.
                            filterHours = 365 * 24;
                            break;
                        }
                        case 2: {
                            // 6 * 30 * 24 = 4320 hours, counting a month as 30 days.
                            filterHours = 6 * 30 * 24;
                            break;
                        }
                        case 3: {
                            filterHours = 3 * 30 * 24;
                            break;
                        }
                        case 4: {
                            filterHours = 2 * 30 * 24;
                            break;
                        }
                        case 5: {
                            // 30 * 24 = 720 hours.
                            filterHours = 30 * 24;
                            break;
                        }

                        case 6: {
                            filterHours = 7 * 24;
                            break;
                        }

                        case 7: {
                            // Also 720 hours, but position 7 uses it as an upper bound below
                            // instead of an exact match.
                            filterHours = 30 * 24;
                            break;
                        }
                        case 8: {
                            filterHours = 3 * 24;
                            break;
                        }

                        case 9: {
                            // Position 9 uses 24 hours as an exact match, while position 10 uses
                            // it as an upper bound.
                            filterHours = 24;
                            break;

                        }
                        case 10: {
                            filterHours = 24;
                            break;

                        }

                    }


                    // Position 0 shows every package. Position 10 keeps durations under 24 hours.
                    // Position 7 keeps durations from 24 to 719 hours (more than 23 and under
                    // 720). Any other position keeps only exact matches; for example, position 6
                    // keeps packages of exactly 168 hours.
                    if (i == 0) {
                        //all
                        displayedPackages.clear();
                        displayedPackages.addAll(filteredPackages);
                    } else if (i == 10) {
                        //less than 1 day
                        displayedPackages.clear();
                        for (InternetPack internetPack : filteredPackages) {
                            if (internetPack.getDurationInHours() < filterHours) {
                                displayedPackages.add(internetPack);
                            }
                        }
                    } else if (i == 7) {
                        //at least 1 day and less than 1 month
                        displayedPackages.clear();
                        for (InternetPack internetPack : filteredPackages) {
                            if (internetPack.getDurationInHours() < filterHours && internetPack.getDurationInHours() > 23) {
                                displayedPackages.add(internetPack);
                            }
                        }
                    } else {

                        displayedPackages.clear();
                        for (InternetPack internetPack : filteredPackages) {
                            if (internetPack.getDurationInHours() == filterHours) {
                                displayedPackages.add(internetPack);
                            }
                        }
                    }


                    // A new adapter over the refilled list replaces the old one, so the
                    // RecyclerView shows the filter result.
                    packageAdapter = new InternetPackageAdapter(displayedPackages);
                    recyclerView.setAdapter(packageAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // packageDialog is assigned by builder.show() further down, before any tap can
                    // reach this button.
                    packageDialog.dismiss();
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(packageAdapter);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Clears the touch block set by the display text click, now that the dialog is
            // showing.
            packageDialog = builder.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), " showPackagesDialog");

        }
    }

    /**
     * One of the two payment-choice callbacks. It builds the same PrePayActivity intent as
     * onSuccess, but marks it with isShetabiPayment and sends no wallet list. It relies on
     * showList having created eWalletSelector, and on selectedPackage, phoneNumber and productId
     * set by earlier steps.
     */
    @Override
    public void onServiceConfirmed() {
        try {

            DialogHelper.LoadingDialog.dismiss();

            eWalletSelector.dismiss();

            // The model carries the phone number, the price, the product id as text and the
            // current time in milliseconds as text.
            InternetPackModel internetPackParameterModel = new InternetPackModel(phoneNumber,
                    selectedPackage.getPrice(), String.valueOf(productId), String.valueOf(System.currentTimeMillis()));

            Intent intent = new Intent(InternetPackageActivity.this, PrePayActivity.class);
            intent.putExtra("isShetabiPayment", true);

            // The title follows whichever tab flag is set, with a generic title when none is.
            if (rightelSelected)
                intent.putExtra("title", "خرید بسته رایتل");
            else if (hamrahAvvalSelected)
                intent.putExtra("title", "خرید بسته همراه اول");
            else if (irancellSelected)
                intent.putExtra("title", "خرید بسته ایرانسل");
            else
                intent.putExtra("title", "خرید بسته اینترنت");

            // getPrice() is cut to an int and then widened to long; for example, a price of 150000
            // is sent as 150000L.
            intent.putExtra("amount", (long) selectedPackage.getPrice().intValue());
            intent.putExtra("productId", String.valueOf(productId));
            intent.putExtra("description", selectedPackage.getName() + "-" + phoneNumber);
            intent.putExtra("service_id", 3);
            // The mobile extra is converted to English digits, while the description joins the
            // package name and phoneNumber with a dash.
            intent.putExtra("mobile", TextFormatter.toEnglishDigits(phoneNumber));
            intent.putExtra("gatewayRefId", gatewayRefId);
            intent.putExtra("internetPackParameterModel", internetPackParameterModel);
            intent.putExtra("useSourceForTransaction", false);
            startActivity(intent);
        } catch (Exception e) {

            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), "onGetEWalletSuccess");
        }

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Handles the contact picker result. It reads the picked contact's id and phone flag, then
     * queries that contact's phone numbers and writes each normalized number into the edit field,
     * so a contact with several numbers leaves the last one. Each setText also runs the phone
     * watcher, which may switch the operator tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_CONTACT:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    cursor.moveToFirst();

                    String hasNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    // HAS_PHONE_NUMBER is read as a string and compared to "1"; any other value
                    // shows a toast instead.
                    if (hasNumber.equals("1")) {
                        // The contact id from the first cursor goes into the selection, so only
                        // that contact's phone rows are fetched.
                        Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (numbers.moveToNext()) {
                            String number = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Normalization strips dashes, parentheses and spaces, turns the
                            // digits into English ones, and replaces the international prefix
                            // shown with a leading zero.
                            number = number.replaceAll("[-() ]", "");
                            number = TextFormatter.toEnglishDigits(number);
                            number = number.replace("+98", "0");
                            phoneNumberEdit.setText(number);
                        }
                        numbers.close();
                    } else {
                        Toast.makeText(getApplicationContext(), "برای این مخاطب شماره تلفنی ثبت نشده است", Toast.LENGTH_LONG).show();
                    }
                    cursor.close();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The order matters: the presenter must exist before setupListeners calls
     * presenter.fetchPackages, and bindViews must run before any view field is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_package);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);


        SessionHelper.logout(this, 0);

        if (presenter == null) {
            presenter = new BuyInternetPackagePresenterImpl(this);
        }


        bindViews();
        // Defaults to 0 when the launching intent carries no destServiceId.
        destServiceId = getIntent().getLongExtra("destServiceId", 0);
        // ltdeRadio starts disabled, matching the hamrahAvval start state.
        ltdeRadio.setEnabled(false);
        setupListeners();
        setupDisplayListText();

    }

    /**
     * Unregistering here means showSelectedPackege only receives events while the activity is
     * resumed; onResume registers again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Starts payment once a package is chosen. It reads the number in English digits and checks
     * that it is a valid mobile whose prefix matches the selected tab. It then blocks touches,
     * shows loading and calls presenter.onStart; the payment methods come back in showList, and
     * showLoading's retry repeats the same onStart call.
     */
    public void onPayClick(View view) {
        try {
            if (selectedPackage != null) {

                phoneNumber = TextFormatter.toEnglishDigits(phoneNumberEdit.getText().toString());

                // Action 1 only checks the prefix against the selected tab and never switches
                // tabs. isValidMobile runs first and || stops on its failure, so
                // checkOperatorPrefix only gets numbers that passed it. The number is turned back
                // into Persian digits because the prefixes are compared in that form.
                if (!InputValidators.isValidMobile(phoneNumber) || !checkOperatorPrefix(TextFormatter.toPersianDigits(phoneNumber), 1)) {

                    phoneNumberEdit.setError("شماره موبایل وارد شده اشتباه ویا با اپراتور انتخاب شده مطابقت ندارد");
                    return;
                }

                // This touch block is cleared by showList or showLoading.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                DialogHelper.LoadingDialog.show(this, getResources().getString(R.string.processing));
                presenter.onStart(this);
            } else {
                showDialog(GlobalMessageDialogFragment.newInstance(null, getString(R.string.no_selected_package), "باشه", null));
            }

        } catch (Exception e) {

            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), " onPayClick");
        }
    }

    /**
     * Reacts only to the contact permission request. If it is granted, this opens the same picker
     * that bindViews would; if denied, it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECT_CONTACT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_SELECT_CONTACT);
                } else {

                    Toast.makeText(this, "تا زمانی که دسترسی به مخاطبین داده نشود از این امکان نمیتوانید استفاده کنید", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {


    }

    /**
     * Registers on the EventBus and sets up the phone field. The own-number icon fills in the
     * profile's mobile from AppController.getService(). setOnClickListener replaces any earlier
     * listener, so repeating it on each resume still leaves only one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);

        ownNumberIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneNumberEdit.setText("" + AppController.getService().getProfile().getMobile());

            }
        });

        if (!phoneWatcherAdded) {
        phoneWatcherAdded = true;
        // Rewrites the field in Persian digits as the user types, checks the operator prefix and
        // may switch tabs.
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {

            // Last text this watcher wrote. A change that matches it came from the watcher's own
            // rewrite, so nothing is redone.
            String previousText = "";

            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // The watcher removes itself before calling setText, so its own rewrite
                    // doesn't call afterTextChanged again, and adds itself back at the end.
                    phoneNumberEdit.removeTextChangedListener(this);

                    if (!phoneNumberEdit.getText().toString().trim().equals("")
                            && !editable.toString().equals(previousText)) {
                        previousText = TextFormatter.toPersianDigits(editable.toString());
                        phoneNumberEdit.setText(previousText);
                        phoneNumberEdit.setSelection(previousText.length());
                        // With fewer than three characters there is no prefix to check.
                        // checkOperatorPrefix needs at least three because it takes substring(0,
                        // 3).
                        if (previousText.length() < 3) {

                        } else if (!checkOperatorPrefix(TextFormatter.toPersianDigits(previousText),0)) {
                            phoneValid = false;
                            phoneNumberEdit.setError("شماره موبایل وارد شده اشتباه ویا با اپراتور انتخاب شده مطابقت ندارد");
                        } else {
                            phoneValid = true;
                            phoneNumberEdit.setError(null);
                        }

                        // Reaching exactly 11 characters closes the soft keyboard for whichever
                        // view has focus.
                        if (previousText.length() == 11) {
                            //Hide keyboard
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            }
                        }
                    }


                    phoneNumberEdit.addTextChangedListener(this);
                } catch (Exception e) {
                    ServerRequests.sendErrorLog(InternetPackageActivity.this, AppController.getPreferences().getTokenId(), e, getClass().getName(), " editPhoneNumber.addTextChangedListener");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

        });
        }


    }

    /**
     * Receives the chosen row as a String on the EventBus and parses it as an index into
     * displayedPackages. It stores that package, shows its name in Persian digits and its
     * formatted price with a currency suffix, copies its id into productId and closes the dialog.
     * The index must refer to displayedPackages, the list behind the last adapter set.
     */
    @Subscribe
    public void showSelectedPackege(String packageIndex) {

        int index = Integer.parseInt(packageIndex);
        try {
            selectedPackage = displayedPackages.get(index);
            displayListText.setText(TextFormatter.toPersianDigits("" + selectedPackage.getName()));

            packagePrice.setText(TextFormatter.formatAmount(selectedPackage.getPrice()) + " ریال ");
            packagePrice.setVisibility(View.VISIBLE);
            productId = selectedPackage.getId();
            priceTitle.setVisibility(View.VISIBLE);
            packageDialog.dismiss();


        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), " showSelectedPackege");
        }

    }

    /**
     * Keeps the active, non-obsolete packages of the given sim type; 1001 selects the types 4, 5 and 1001.
     */
    private void filterPackagesByType(int operatorCode) {
        // A fresh list is made on every call, so an earlier filter never carries over. While
        // allPackages is still null the list stays empty, and the package row shows the no-package
        // message.
        try {
            filteredPackages = new ArrayList<>();
            if (allPackages != null) {
                // Code 1001 is the combined case used by operator 3, where three sim types are
                // shown together.
                if (operatorCode == 1001) {
                    for (InternetPack internetPack : allPackages) {
                        internetPack.getSimTypeId().intValue();
                        if (internetPack.getIsActive() && !internetPack.getIsObsolete()
                                && (internetPack.getSimTypeId() == 5 ||
                                internetPack.getSimTypeId() == 4 ||
                                internetPack.getSimTypeId() == 1001)) {
                            filteredPackages.add(internetPack);
                        }
                    }
                } else {
                    for (InternetPack internetPack : allPackages) {
                        internetPack.getSimTypeId().intValue();
                        if (internetPack.getIsActive() && !internetPack.getIsObsolete()
                                && internetPack.getSimTypeId() == operatorCode) {
                            filteredPackages.add(internetPack);
                        }
                    }
                }
            }

        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), " filterPackages");
        }

    }

    /**
     * Shows a connection error whose retry calls presenter.onProgress with destServiceId and the
     * package price cut to an int. The retry reads selectedPackage at the moment it is tapped.
     */
    @Override
    public void onFailure2() {

        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا",
                "خطا در برقراری ارتباط با سرور، لطفا اتصال خود با اینترنت را بررسی نمایید و سپس مجددا تلاش کنید",
                null, null, null, () -> presenter.onProgress(this, Long.valueOf(destServiceId), Long.valueOf(selectedPackage.getPrice().intValue()))));
    }

    /**
     * Returns whether the tab that owns the number's first three characters is the selected one.
     * The prefixes are written in Persian digits, so callers convert the number first, and it must
     * hold at least three characters. Two prefixes belong to hamrahAvval, two to irancell and one
     * to rightel; any other prefix gives false. With action 0 it first switches to the owning tab
     * when that tab's flag is false, so the result is then true.
     */
    private boolean checkOperatorPrefix(String mobile, int action) {
        String prefix = mobile.substring(0, 3);
        switch (prefix) {
            case "۰۹۱":
            case "۰۹۹": {
                if (action == 0 && !hamrahAvvalSelected)
                    selectHamrahAvvalTab();
                return hamrahAvvalButton.isSelected();

            }
            case "۰۹۳":
            case "۰۹۰": {
                if (action == 0 && !irancellSelected)
                    selectIrancellTab();
                return irancellButton.isSelected();
            }
            case "۰۹۲": {
                if (action == 0 && !rightelSelected) {
                    selectRightelTab();
                }
                return rightelButton.isSelected();
            }
            default:
                return false;
        }

    }

    /**
     * Closes the loading dialog and offers either a retry of presenter.fetchPackages or finishing
     * the activity.
     */
    @Override
    public void showLoadError() {

        DialogHelper.LoadingDialog.dismiss();

        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error), null,
                () -> finish(), null, () -> presenter.fetchPackages(this)));


    }

    /**
     * Maps an operator code and a kind code to a sim-type code for filterPackagesByType. Operator
     * 1 passes on 1, 2 or 3; operator 3 turns 4, 5 or 1001 into 1001; operator 4 passes on 8, 9 or
     * 10. Any other pair leaves filteredPackages untouched; for example, (1, 5) does nothing.
     */
    private void loadPackagesForOperator(int operatorType, int op) {

        try {
            switch (operatorType) {
                case 1:
                    switch (op) {
                        case 1:
                            //credit
                            filterPackagesByType(1);
                            break;
                        case 2:
                            //daemi
                            filterPackagesByType(2);
                            break;
                        case 3:
                            //ltde
                            filterPackagesByType(3);
                            break;
                    }
                    break;

                case 3:
                    switch (op) {
                        case 4:
                        case 5:
                        case 1001:
                            filterPackagesByType(1001);
                            break;
                    }
                    break;


                case 4:
                    //rightel
                    switch (op) {
                        case 8:
                            //credit
                            filterPackagesByType(8);
                            break;

                        case 9:
                            //daemi
                            filterPackagesByType(9);
                            break;
                        case 10:
                            //ltde
                            filterPackagesByType(10);
                            break;
                    }
                    break;

                default:

            }
        } catch (Exception e) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), " identifyOperatorType");
        }
    }

    /**
     * Keeps the full list from the presenter, then forces daemiRadio on and loads the daemi
     * packages for the current operatorType, so the first list matches the tab shown. The
     * checked-change listener may also fire on setChecked and load the same list, which gives the
     * same result.
     */
    @Override
    public void showPackages(List<InternetPack> internetPacks) {
        DialogHelper.LoadingDialog.dismiss();
        // allPackages is replaced, not merged, on every fetch, including retries.
        allPackages = internetPacks;
        daemiRadio.setChecked(true);
        if (daemiRadio.isChecked() && operatorType == 1) {
            loadPackagesForOperator(operatorType, 1 + 1);
        } else if (daemiRadio.isChecked() && operatorType == 3) {
            loadPackagesForOperator(operatorType, 3 + 2);
        }
        if (daemiRadio.isChecked() && operatorType == 4) {
            loadPackagesForOperator(operatorType, 4 + 5);
        }
    }
    /**
     * The wallet branch of the payment choice. It builds the same intent as onServiceConfirmed,
     * but adds the received DataModel under listOfEWallets and leaves out isShetabiPayment.
     */
    @Override
    public void onSuccess(DataModel apiResponseModel) {
        try {
            DialogHelper.LoadingDialog.dismiss();
            eWalletSelector.dismiss();
            InternetPackModel internetPackParameterModel = new InternetPackModel(phoneNumber,
                    selectedPackage.getPrice(), String.valueOf(productId), String.valueOf(System.currentTimeMillis()));

            Intent intent = new Intent(InternetPackageActivity.this, PrePayActivity.class);
            intent.putExtra("listOfEWallets", apiResponseModel);
            if (rightelSelected)
                intent.putExtra("title", "خرید بسته رایتل");
            else if (hamrahAvvalSelected)
                intent.putExtra("title", "خرید بسته همراه اول");
            else if (irancellSelected)
                intent.putExtra("title", "خرید بسته ایرانسل");
            else
                intent.putExtra("title", "خرید بسته اینترنت");

            intent.putExtra("amount", (long) selectedPackage.getPrice().intValue());

            intent.putExtra("mobile", TextFormatter.toEnglishDigits(phoneNumber));
            intent.putExtra("description", selectedPackage.getName() + "-" + phoneNumber);
            intent.putExtra("service_id", 3);
            intent.putExtra("gatewayRefId", gatewayRefId);
            intent.putExtra("productId", String.valueOf(productId));
            intent.putExtra("internetPackParameterModel", internetPackParameterModel);
            intent.putExtra("useSourceForTransaction", false);

            startActivity(intent);
        } catch (Exception e) {

            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(), e, InternetPackageActivity.class.getName(), "onGetEWalletSuccess");
        }


    }

    /**
     * Shows the given message with a retry of fetchPackages or the option to finish, like
     * showLoadError.
     */
    @Override
    public void showMessage(String message) {
        DialogHelper.LoadingDialog.dismiss();

        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", message, null,
                () -> finish(), null, () -> presenter.fetchPackages(this)));

    }

    /**
     * Receives the payment methods and gateway reference, clears the touch block set by
     * onPayClick, and opens PaymentTypeDialog with destServiceId and the price cut to an int. The
     * cast needs ewalletModel to be an ArrayList.
     */
    @Override
    public void showList(List<PaymentMethodModel> ewalletModel, String gatewayRefId) {
        DialogHelper.LoadingDialog.dismiss();
        this.gatewayRefId = gatewayRefId;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        ArrayList<PaymentMethodModel> eWalletList = (ArrayList<PaymentMethodModel>) ewalletModel;

        FragmentManager ft = getSupportFragmentManager();
        eWalletSelector = PaymentTypeDialog.newInstance(Long.valueOf(destServiceId), Long.valueOf(selectedPackage.getPrice().intValue()), eWalletList, InternetPackageActivity.this);

        // The activity passes itself as both listeners, so the dialog's callbacks come back to
        // this class.
        eWalletSelector.setListeners(InternetPackageActivity.this, this);
        eWalletSelector.show(ft, "");
    }

    /**
     * It does not show a loading indicator: it clears the touch block, closes the loading dialog
     * and shows a server error whose retry repeats presenter.onStart, the call onPayClick made.
     */
    @Override
    public void showLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        DialogHelper.LoadingDialog.dismiss();

        showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error),
                null, null, null, () -> presenter.onStart(this)));
    }

    /**
     * Uses the framework FragmentManager from getFragmentManager(), not the support one that
     * showList uses for PaymentTypeDialog.
     */
    private void showDialog(GlobalMessageDialogFragment dialog) {
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Shows the message under an error title, with no retry.
     */
    @Override
    public void onError(String message) {
        DialogHelper.LoadingDialog.dismiss();
        showDialog(GlobalMessageDialogFragment.newInstance("خطا", message, null, null));
    }



    /**
     * The presenter does not forward hideLoading, so this only closes the loading dialog.
     */
    @Override
    public void hideLoading() {
        DialogHelper.LoadingDialog.dismiss();
    }

}
