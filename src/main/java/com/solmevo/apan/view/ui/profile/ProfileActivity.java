/*
 * Shows an editable user profile form, fills it from the stored profile and sends the edits
 * through a presenter. onCreate binds the views, parses two embedded JSON tables (regions and
 * cities) and fills the form. onResume then attaches focus and click listeners and registers the
 * activity on an Otto event bus, which delivers region, city and integer results to the @Subscribe
 * methods while the screen is resumed. Choosing a region in a grid dialog clears the city and
 * moves focus to the city field, which opens a second dialog filtered by that region's id. The OK
 * button validates the fields, rejects birth dates that are not before now, shows a loading dialog
 * and calls the presenter; the ProfileView callbacks dismiss that dialog again.
 */
package com.solmevo.apan.view.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import app.main.core.event.EventBus;
import app.location.CityModel;
import app.location.Province;
import app.location.ProvinceAdapter;
import app.localstore.UserProfile;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.date.DateFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.infrastracture.validation.InputValidators;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;
import com.solmevo.apan.view.ui.setting.password.SettingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Serves as the ProfileView handed to a ProfilePresenter. Its state lives in fields shared by the
 * lifecycle methods, the view listeners, the bus subscribers and the retry closures in showError,
 * so a field changed in one of these places is what the others read next.
 */
public class ProfileActivity extends AppCompatActivity implements ProfileView {


    /**
     * Loaded from the irsans.ttf asset in onCreate before bindViews runs, because bindViews
     * applies it to the two gender radio buttons; no other view in this class receives it.
     */
    private Typeface typeface;
    /**
     * OK collects, validates and submits the form; Cancel only closes the screen. Both handlers
     * are attached in populateForm.
     */
    private Button okButton, cancelButton;
    /**
     * The region and city fields are EditTexts whose text is set only from picker results or the
     * stored profile; focusing either one opens a picker dialog instead of being used for typing.
     */
    private EditText phoneEdit, nameEdit, familyEdit, birthDateEdit,
            addressEdit, emailEdit, provinceEdit, cityEdit;

    /**
     * Only read when OK is pressed, to derive the gender byte; populateForm checks exactly one of
     * them from the stored gender code.
     */
    private RadioButton maleRadio, femaleRadio;
    /**
     * Values captured from the form when OK is pressed. validateForm overwrites name, family and
     * address with their normalized forms, and showError's retry resends whatever these fields
     * hold when the retry runs rather than reading the form again.
     */
    private String name, family, birthDateText, address, email;
    /**
     * 1 when the male button is checked, and also when neither is; 0 when the female one is. Sent
     * to the presenter together with the rest of the form.
     */
    private Byte gender;
    /**
     * Created in onCreate as a ProfilePresenter bound to this view; every submit, including the
     * retry offered by showError, goes through this one object.
     */
    private SubmitForwarder profileUpdater;

    /**
     * The region chosen in the picker, or one rebuilt from the stored profile in populateForm. The
     * city picker opens only while this is non-null, and its id is the key that filters allCities.
     */
    private Province selectedRegion;
    /**
     * Parsed once from the embedded region JSON and handed unchanged to every region picker.
     */
    private List<Province> provinceList;
    /**
     * Rebuilt from allCities each time the city picker opens; holds the chosen region's cities
     * wrapped as Province objects so the same adapter class can show them.
     */
    private List<Province> cityList;
    /**
     * The whole city table, parsed once in onCreate and never filtered in place; each city lookup
     * scans all of it.
     */
    private ArrayList<CityModel> allCities;

    /**
     * Set only when a date is picked; the OK handler and the retry read it only while
     * birthDateSelected is true, so it stays null when the user never picks a date.
     */
    private GregorianCalendar birthDate;
    /**
     * False until a date is picked during this activity's life. While false the OK handler sends
     * the birth date already stored in the profile instead of the field text, and validation skips
     * its birth date check.
     */
    private boolean birthDateSelected = false;
    /**
     * Holds the most recently shown region or city picker. The close button and both selection
     * subscribers dismiss whatever this refers to at that moment, so a selection event that
     * arrives before any picker was shown would find it null.
     */
    private AlertDialog dialog;
    /**
     * Both start at -1 and are overwritten in populateForm from the profile. They are Integer
     * rather than int, and populateForm rebuilds selectedRegion only when the region id it
     * received is not null.
     */
    private Integer selectedProvinceId = -1, selectedCityId = -1;

    /**
     * Fills only provinceList; the city table is parsed separately in onCreate, and both must
     * exist before onResume attaches the pickers that read them.
     */
    private void loadProvinces() {
        provinceList = parseProvinces();


    }


    /**
     * Back closes the screen without submitting, so any unsent edits in the form are dropped.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; the explicit finish() that follows makes sure this
        // activity ends on back.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById can only return views from
        // the inflated content.
        setContentView(R.layout.activity_profile);
        // Applies the slide-in and slide-out animation pair to the transition that opened this
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        SessionHelper.logout(this, 0);
        // Created before bindViews because that method applies it; the asset is read again on
        // every onCreate.
        typeface = Typeface.createFromAsset(this.getAssets(), "irsans.ttf");

        // A newly created activity always has this field null, so each onCreate, including after
        // recreation, builds a new presenter tied to the current instance.
        if (profileUpdater == null)
            profileUpdater = new ProfilePresenter(this);

        // Views are bound first because populateForm writes into them and onResume attaches
        // listeners to them.
        bindViews();
        loadProvinces();
        // Parsed here, together with the regions on the line before, so both tables are ready
        // before onResume installs the listeners that open the pickers.
        allCities = parseCities();

        // Runs last, once views and tables exist; it also attaches the Cancel and OK handlers.
        populateForm();
    }


    @Override
    protected void onPause() {
        // The superclass call comes first, as Android requires for lifecycle overrides.
        super.onPause();

        // Pairs with the registration in onResume, so bus events such as picker selections reach
        // this activity only while it is in the foreground, and it is not left registered after it
        // goes away.
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here keeps registration balanced with onPause; each resume adds one
        // registration and each pause removes it.
        EventBus.getInstance().register(this);

        // Listeners are attached again on every resume, each time replacing the previous one on
        // the same view. The focus listener covers the tap that moves focus into the birth date
        // field, and the click listener further down covers taps while it already has focus; both
        // open the same picker.
        try {
            birthDateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only gaining focus opens the picker; losing focus does nothing.
                    if (hasFocus) {
                        showBirthDatePicker();
                    }
                }
            });
        } catch (Exception ex) {
            // A failure is sent to the server error log with the stored token, the class name and
            // a label naming the call site, and the rest of onResume still runs.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(),
                    ex, ProfileActivity.class.getName(), "editBDate.setOnFocusChangeListener");
        }

        // Gaining focus on the region field opens the region picker with type 1; the choice comes
        // back through onSelectPrivince on the bus.
        provinceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showRegionPicker(provinceList, 1);
                }
            }
        });
        // Gaining focus on the city field opens the city picker for the currently chosen region.
        // onSelectPrivince moves focus here after a region is picked, so choosing a region leads
        // straight into choosing a city.
        cityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Hide the keyboard if a view has focus
                    View view = getCurrentFocus();
                    // With no focused view there is no window token to use, so hiding the keyboard
                    // is skipped.
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard so it does not stay over the city dialog that
                        // appears next.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // Without a chosen region nothing opens and the field just keeps focus.
                    if (selectedRegion != null) {
                        // The region id is copied into selectedProvinceId only here and in
                        // onSelectCityClick, when a city list is built, not when the region is
                        // picked.
                        selectedProvinceId = selectedRegion.getProvinceId();
                        cityList = new ArrayList<>();
                        // Keeps each city whose province id equals the chosen region's id and
                        // wraps it as a Province of city id and city name; for example region 19
                        // yields a single entry, the city with id 262.
                        for (CityModel cityModel : allCities) {
                            if (cityModel.getProvinceId() == selectedProvinceId)
                                cityList.add(new Province(cityModel.getCityId(), cityModel.getCityName()));
                        }
                        // Type 2 goes to the adapter with this list; the user's choice returns
                        // through onSelectCity.
                        showRegionPicker(cityList, 2);
                    }
                }
            }
        });

        try {
            // Opens the picker on taps that arrive while the field already has focus, which the
            // focus listener above would not see.
            birthDateEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBirthDatePicker();
                }
            });
        } catch (Exception ex) {
            // Logged under its own label so this listener's failures can be told apart from those
            // of the focus listener.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(),
                    ex, ProfileActivity.class.getName(), "editBDate.editBDate.setOnClickListener");
        }

    }


    /**
     * Builds a new dialog on each call: it inflates the picker layout, wires its close button and
     * fills a two-column grid RecyclerView with a ProvinceAdapter for the given list and type. The
     * type value goes to the adapter unchanged (1 for regions here, 2 or 0 for cities). The
     * created dialog is stored in the field so the close button and the bus subscribers can
     * dismiss it later.
     */
    private void showRegionPicker(List<Province> provinceList, int type) {
        try {
            LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view gets its size from the dialog it is placed in.
            View promptsView = li.inflate(R.layout.select_province_city_layout, null);

            final GridLayoutManager mLayoutManager;
            RecyclerView recyclerView = (RecyclerView) promptsView.findViewById(R.id.selectInternetPackagerecyclerView);
            ImageView closeBtn = (ImageView) promptsView.findViewById(R.id.closeBtn);
            // The listener reads the dialog field when it is clicked, not when it is attached, so
            // it dismisses whichever picker was shown last.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The list parameter shadows the field of the same name, so a city list passed in is
            // shown rather than the region list.
            ProvinceAdapter adapter = new ProvinceAdapter(this, provinceList, type);
            // Two items per row in the grid.
            mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

            recyclerView.setLayoutManager(mLayoutManager);
            // The default animator only affects how item changes are animated; the list is not
            // changed after it is shown.
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // The builder is bound to this activity as its context, which the dialog window needs.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);

            // create alert dialog
            dialog = alertDialogBuilder.show();
        } catch (Exception ex) {
            // Any failure while inflating or showing is logged under the label
            // showSelectProvinceCityDialog; on that path no new dialog is stored and the field
            // keeps the previous one.
            ServerRequests.sendErrorLog(ProfileActivity.this, AppController.getPreferences().getTokenId(),
                    ex, ProfileActivity.class.getName(), "showSelectProvinceCityDialog");
        }
    }

    /**
     * Bus handler for a region chosen in the picker. It records the region, shows its name, clears
     * the city text and resets the city id to -1 because the previous city may belong to another
     * region, then dismisses the picker. Requesting focus on the city field afterwards fires that
     * field's focus listener when it did not already have focus, which opens the city picker for
     * the new region.
     */
    @com.squareup.otto.Subscribe
    public void onSelectPrivince(Province province) {
        // selectedProvinceId is not updated here; it is copied from this region later, when a city
        // list is built.
        selectedRegion = province;
        provinceEdit.setText(province.getProvinceName());
        cityEdit.setText("");
        // Together with the empty city text, this makes validateForm fail on a region without a
        // city until a new city is picked.
        selectedCityId = -1;
        // Assumes a picker is currently shown; the field refers to the last dialog opened by
        // showRegionPicker.
        dialog.dismiss();
        cityEdit.requestFocus();
    }

    /**
     * Bus handler for a city chosen in the picker; it stores the city id and name for submission
     * and closes the picker. The region id was already copied when the city list was built.
     */
    @com.squareup.otto.Subscribe
    public void onSelectCity(CityModel cityModel) {
        cityEdit.setText(cityModel.getCityName());
        // This id, not the displayed name, is what the OK handler sends as the city.
        selectedCityId = cityModel.getCityId();
        dialog.dismiss();
    }

    /**
     * Public with a single View parameter, the signature Android requires for onClick handlers
     * named in a layout; it opens the same region picker as the focus listener, with type 1.
     */
    public void onSelectProvinceClick(View view) {
        showRegionPicker(provinceList, 1);
    }

    /**
     * Builds the city list with the same filtering as the city field's focus listener, but the
     * adapter receives type 0 instead of 2. Nothing happens while no region has been chosen.
     */
    public void onSelectCityClick(View view) {
        if (selectedRegion != null) {
            selectedProvinceId = selectedRegion.getProvinceId();
            cityList = new ArrayList<>();
            for (CityModel cityModel : allCities) {
                if (cityModel.getProvinceId() == selectedProvinceId)
                    cityList.add(new Province(cityModel.getCityId(), cityModel.getCityName()));
            }
            showRegionPicker(cityList, 0);
        }
    }


    /**
     * Builds and shows a Persian calendar date picker limited to the calendar years 1296 to 1450,
     * with button labels taken from string resources. The selection callback writes the date into
     * the text field and keeps a GregorianCalendar of the same instant; dismissing the picker does
     * nothing.
     */
    private void showBirthDatePicker() {
        try {
            ir.hamsaa.persiandatepicker.PersianDatePickerDialog mDatePickerDialog;
            // A new picker is built on every call, so each opening starts from the library's own
            // default date rather than from the previous choice.
            mDatePickerDialog = new ir.hamsaa.persiandatepicker.PersianDatePickerDialog(this);
            mDatePickerDialog.setPositiveButtonString(getResources().getString(R.string.datePickerOk));
            mDatePickerDialog.setNegativeButton(getResources().getString(R.string.btn_cancel));
            // The year limits are in the Persian calendar, so they bound what the user can choose,
            // not Gregorian years.
            mDatePickerDialog.setMinYear(1296); //min year
            mDatePickerDialog.setMaxYear(1450); //max year
            mDatePickerDialog.setListener(new ir.hamsaa.persiandatepicker.Listener() {
                @Override
                public void onDateSelected(ir.hamsaa.persiandatepicker.util.PersianCalendar date) {
                    try {
                        // Joins year, month and day with slashes after each part passes through
                        // TextFormatter.toPersianDigits. Integer.toString adds no padding, so year
                        // 1370, month 5 and day 9 become the digits of 1370/5/9.
                        birthDateEdit.setText(TextFormatter.toPersianDigits(Integer.toString(date.getPersianYear())) + "/" +
                                TextFormatter.toPersianDigits(Integer.toString(date.getPersianMonth())) + "/" +
                                TextFormatter.toPersianDigits(Integer.toString(date.getPersianDay())));
                        // Set only after the text is written, so a failure while formatting leaves
                        // the flag false and the form keeps sending the stored profile date.
                        birthDateSelected = true;
                    } catch (Exception ex) {
                        // Logged with a label that tells this step apart from storing the
                        // Gregorian value below.
                        ServerRequests.sendErrorLog(ProfileActivity.this, AppController.getPreferences().getTokenId(),
                                ex, getClass().getName(), "showPersianCalender_onSelected_1");
                    }

                    // Kept in its own try so the Gregorian value is stored even when formatting
                    // the text failed.
                    try {
                        birthDate = new GregorianCalendar();
                        // getTime() passes the picked instant into a Gregorian calendar; this is
                        // the value the OK handler compares with the current time and sends.
                        birthDate.setTime(date.getTime());
                        // Moves focus to the address field, which also takes focus off the birth
                        // date field, so a later tap on it fires the focus listener again.
                        addressEdit.requestFocus();
                    } catch (Exception ex) {
                        ServerRequests.sendErrorLog(ProfileActivity.this, AppController.getPreferences().getTokenId(),
                                ex, getClass().getName(), "showPersianCalender_onSelected_2");
                    }
                }

                // Closing the picker without choosing leaves everything unchanged, so an earlier
                // pick stays in effect.
                @Override
                public void onDismissed() {

                }
            });
            mDatePickerDialog.show();


        } catch (Exception ex) {
            // A failure while building or showing the picker is logged and the field keeps its
            // previous text.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(),
                    ex, ProfileActivity.class.getName(), "showPersianCalender_total");
        }
    }

    /**
     * Resolves each form view by id. It must run after setContentView and after the typeface is
     * created; the region and city fields are the views with ids text and text_switch.
     */
    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.editPhoneNumber);
        nameEdit = (EditText) findViewById(R.id.editName);
        familyEdit = (EditText) findViewById(R.id.editFamily);
        birthDateEdit = (EditText) findViewById(R.id.editBDate);
        addressEdit = (EditText) findViewById(R.id.editAddress);
        emailEdit = (EditText) findViewById(R.id.editEmail);
        maleRadio = (RadioButton) findViewById(R.id.rdBtnMale);
        femaleRadio = (RadioButton) findViewById(R.id.rdBtnFemale);
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        // The region field; the focus listener and the region picker results read and write it.
        provinceEdit = (EditText) findViewById(R.id.text);
        // The city field; its focus listener opens the filtered city picker.
        cityEdit = (EditText) findViewById(R.id.text_switch);

        // Only the two gender buttons get the custom typeface here.
        femaleRadio.setTypeface(typeface);
        maleRadio.setTypeface(typeface);

    }

    /**
     * Fills the form from AppController.getService().getProfile() and installs the Cancel and OK
     * handlers. Fields are filled from the getters as written: name from getPostalCode(), family
     * from getCity(), birth date from getProvince(), address from getCountry(), email from
     * getBirthDate(), region text from getCardType() and city text from getSerial().
     */
    private void populateForm() {
        // The profile is read once here; the OK handler and showError read it again to get the
        // stored birth date at the time they run.
        UserProfile profile = AppController.getService().getProfile();
        // Only the phone number is converted to Persian digits for display; the phone field is
        // never read back when submitting.
        phoneEdit.setText(TextFormatter.toPersianDigits(profile.getMobile()));
        nameEdit.setText(profile.getPostalCode());
        familyEdit.setText(profile.getCity());
        // The stored value is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss, as in
        // 1990-03-21T00:00:00, and shown as a Persian date. When it is null the placeholder --- is
        // shown; it is never submitted because the OK handler reads this field only after a picker
        // selection.
        if (profile.getProvince() != null) {
            String birthDateGregorian = DateFormatter.toPersianDateString(profile.getProvince(), "yyyy-MM-dd'T'HH:mm:ss");
            birthDateEdit.setText(TextFormatter.toPersianDigits("" + birthDateGregorian));
        } else
            birthDateEdit.setText("---");
        addressEdit.setText(profile.getCountry());
        emailEdit.setText(profile.getBirthDate());
        provinceEdit.setText(profile.getCardType());
        cityEdit.setText(profile.getSerial());

        // Region and city ids come from getAttempts() and getRetryCount(); they are sent unchanged
        // unless the user picks new ones.
        selectedProvinceId = profile.getAttempts();
        selectedCityId = profile.getRetryCount();
        // A non-null region id rebuilds selectedRegion with the region text as its name, so the
        // city picker opens without choosing a region again.
        if (selectedProvinceId != null) {
            selectedRegion = new Province(selectedProvinceId, profile.getCardType());
        }
        // Only code 1 checks the male button; any other value, including 0, checks the female
        // button.
        if (profile.getGenderCode() == (byte) 1) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }

        // Cancel closes the screen without submitting or validating.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.finish();
            }
        });

        // The OK handler reads the form, validates it, checks the birth date against the current
        // time and submits; it returns early and sends nothing when either check fails.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are kept in fields, not locals, so showError's retry can send them again.
                name = nameEdit.getText().toString();
                family = familyEdit.getText().toString();
                // The birth date text is empty unless a date was picked during this activity's
                // life, so validation inspects this text only after a pick.
                birthDateText = null;
                if (birthDateSelected)
                    birthDateText = birthDateEdit.getText().toString();
                else {
                    birthDateText = "";
                }

                // Address and email are read unchanged here; validateForm later replaces the
                // stored address with its normalized form.
                address = addressEdit.getText().toString();
                email = emailEdit.getText().toString();

                // Starts at 1 so a value is always set, even when neither button is checked.
                gender = (byte) 1;
                if (maleRadio.isChecked()) {
                    gender = (byte) 1;
                } else if (femaleRadio.isChecked()) {
                    gender = (byte) 0;
                }

                // validateForm marks each failing field with an error and returns false, in which
                // case nothing is sent and no loading dialog appears.
                if (validateForm(name, family, birthDateText, address, email)) {

                    // Stays null when no date was picked and the profile holds no stored birth
                    // date; null is then sent as the date.
                    String gDate;
                    Date date = null;


                    // A picked date must be strictly before the current moment; an equal or later
                    // time shows a message dialog and returns before the loading dialog appears.
                    if (birthDateSelected) {
                        // The current time is taken once, so both comparisons use the same moment.
                        Date currentdate = new Date(System.currentTimeMillis());
                        if ((birthDate.getTime().compareTo(currentdate) == 0) || birthDate.getTime().after(currentdate)) {
                            ProfileActivity.this.showDialog(GlobalMessageDialogFragment.newInstance("خطا", "تاریخ تولد نباید از تاریخ امروز بیشتر باشد", null, null));
                            return;
                        }
                        // The loading dialog is shown just before submit; each ProfileView
                        // callback below dismisses it.
                        DialogHelper.LoadingDialog.show(ProfileActivity.this,
                                ProfileActivity.this.getResources().getString(R.string.processing));
                        // Sends the normalized name, family and address set by validateForm, the
                        // gender byte, the picked date and the current region and city ids.
                        profileUpdater.submit(ProfileActivity.this, name, family, gender, birthDate.getTime(), selectedProvinceId, selectedCityId, address, email);
                    } else {
                        // This branch sends the birth date stored in the profile instead of a
                        // newly picked one.
                        DialogHelper.LoadingDialog.show(ProfileActivity.this,
                                ProfileActivity.this.getResources().getString(R.string.processing));
                        // The stored birth date is parsed back to a Date with the same pattern
                        // used for display.
                        if (AppController.getService().getProfile().getProvince() != null) {
                            gDate = AppController.getService().getProfile().getProvince();
                            date = DateFormatter.parseDate(gDate, "yyyy-MM-dd'T'HH:mm:ss");
                        }

                        // Same submission as the other branch, except for where the date comes
                        // from.
                        profileUpdater.submit(ProfileActivity.this, name, family, gender, date, selectedProvinceId, selectedCityId, address, email);
                    }

                }
            }
        });
    }

    /**
     * Returns true only when every check passes, and sets an error on each failing field instead
     * of stopping at the first one. Name, family and address fields are normalized with
     * TextFormatter.normalize before the checks, but the checks read the parameters, which shadow
     * those fields and still hold the text as typed; email is checked as typed.
     */
    private boolean validateForm(String name, String family, String birthDate, String address, String email) {
        boolean result = true;
        // Written through this. because the parameters of the same names hide the fields; the OK
        // handler then submits these normalized values.
        this.name = TextFormatter.normalize(name);
        this.family = TextFormatter.normalize(family);
        this.address = TextFormatter.normalize(address);

        // result is cleared before each error is shown, so a failure while showing it still fails the check
        try {
            // An empty name fails; text made only of spaces is not equal to "" and passes.
            if (name.equals("")) {
                result = false;
                nameEdit.setError(getResources().getString(R.string.blank_name));
            }
            // Same rule as the name check, applied to the family field.
            if (family.equals("")) {
                result = false;
                familyEdit.setError(getResources().getString(R.string.blank_fName));
            }
            // The error can only appear when a date was picked but the text reads empty; with no
            // pick the empty string is expected and accepted.
            if (birthDate.equals("")) {
                if (birthDateSelected) {
                    result = false;
                    birthDateEdit.setError(getResources().getString(R.string.blank_bDate));
                }
            }

            // An empty email is allowed; a non-empty one must pass InputValidators.isValidEmail.
            if (!email.equals("") && !InputValidators.isValidEmail(email)) {
                result = false;
                emailEdit.setError(getResources().getString(R.string.blank_email));
            }

            // A region without a city fails, and a non-empty city clears any earlier city error.
            // With an empty region text the city is not checked at all.
            if (!provinceEdit.getText().toString().isEmpty()) {
                if (cityEdit.getText().toString().isEmpty()) {
                    result = false;
                    cityEdit.setError(getResources().getString(R.string.blank_city));
                } else
                    cityEdit.setError(null);
            }
        } catch (Exception ex) {
            // An exception partway through is logged and the result computed so far is returned,
            // so the checks after the failing one are skipped.
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(),
                    ex, ProfileActivity.class.getName(), "registerValidation");
        }

        // Also true when nothing was checked because the first step failed, since result starts
        // true.
        return result;
    }

    /**
     * Presenter callback for an error. It dismisses the loading dialog and shows a message dialog
     * with a retry action that resends the fields captured at the last OK press. The retry date
     * follows the OK handler's rule: the picked date when birthDateSelected is true, otherwise the
     * profile's stored date.
     */
    @Override
    public void showError() {
        DialogHelper.LoadingDialog.dismiss();
        // The flag is read when the error arrives, but birthDate.getTime() runs only when the
        // retry runs, so it reads the field's value at that moment.
        if (birthDateSelected)
            this.showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error), null, null, null, () -> {
                // Resends without validating again or checking the date against the current time;
                // the values were validated before the first submit.
                profileUpdater.submit(ProfileActivity.this, name, family, gender, birthDate.getTime(), selectedProvinceId, selectedCityId, address, email);
                return;
            }));
        else {
            // Parsed once here and captured by the retry closure as an effectively final local, so
            // the retry sends the stored date as it was when the error arrived.
            Date date = DateFormatter.parseDate(AppController.getService().getProfile().getProvince(), "yyyy-MM-dd'T'HH:mm:ss");
            this.showDialog(GlobalMessageDialogFragment.newInstanceWithRetry("خطا", getResources().getString(R.string.server_error), null, null, null, () -> {
                profileUpdater.submit(ProfileActivity.this, name, family, gender, date, selectedProvinceId, selectedCityId, address, email);

                return;
            }));
        }

    }

    /**
     * Unlike showError, no retry is offered; it only dismisses the loading dialog and shows the
     * message from R.string.error_in_operation.
     */
    @Override
    public void showFailure() {
        DialogHelper.LoadingDialog.dismiss();
        this.showDialog(GlobalMessageDialogFragment.newInstance("خطا", getResources().getString(R.string.error_in_operation), null, null));
    }

    /**
     * Dismisses the loading dialog and shows the success message from R.string.update_success.
     */
    @Override
    public void showSuccess() {
        DialogHelper.LoadingDialog.dismiss();
        // The last argument is a callback that finishes this activity; GlobalMessageDialogFragment
        // decides when it runs.
        this.showDialog(GlobalMessageDialogFragment.newInstance("پیغام", getString(R.string.update_success), null, () -> {
            ProfileActivity.this.finish();
            return;
        }));
    }

    /**
     * Bus handler for any Integer event posted while this activity is resumed.
     */
    @com.squareup.otto.Subscribe
    public void closeScoreTransferDialog(Integer dialogResult) {
        // Only the value 110 starts SettingActivity and closes this screen; other values are
        // ignored.
        if (dialogResult == 110) {
            startActivity(new Intent(this, SettingActivity.class));
            // Finishing right after starting the next activity removes this screen from the back
            // stack.
            finish();
        }
    }

    /**
     * All message dialogs go through this helper, which uses the platform fragment manager with an
     * empty tag, so they cannot be looked up by a distinct tag.
     */
    private void showDialog(GlobalMessageDialogFragment globalMessageDialogFragment) {
        globalMessageDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Builds the region list from JSON embedded in the method. Gson with UPPER_CAMEL_CASE matches
     * JSON keys to Java fields whose names become those keys when the first letter is upper-cased,
     * so the Id and Name keys need fields named that way in Province. The ids run from 1 to 31 and
     * then 44, and the city table refers to these ids.
     */
    private ArrayList<Province> parseProvinces() {
        // A new Gson instance is configured for each call; it is used only for this one parse.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        // The array is parsed on each call, and onCreate calls this once per activity instance.
        String jsonOutput = " [\n" +
                "    {\n" +
                "        \"Id\": 1,\n" +
                "        \"Name\": \"\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u0634\u0631\u0642\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 2,\n" +
                "        \"Name\": \"\u0622\u0630\u0631\u0628\u0627\u064a\u062c\u0627\u0646 \u063a\u0631\u0628\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 3,\n" +
                "        \"Name\": \"\u0627\u0631\u062f\u0628\u064a\u0644\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 4,\n" +
                "        \"Name\": \"\u0627\u0635\u0641\u0647\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 5,\n" +
                "        \"Name\": \"\u0627\u0644\u0628\u0631\u0632\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 6,\n" +
                "        \"Name\": \"\u0627\u064a\u0644\u0627\u0645\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 7,\n" +
                "        \"Name\": \"\u0628\u0648\u0634\u0647\u0631\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 8,\n" +
                "        \"Name\": \"\u062a\u0647\u0631\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 9,\n" +
                "        \"Name\": \"\u0686\u0647\u0627\u0631\u0645\u062d\u0627\u0644 \u0648 \u0628\u062e\u062a\u064a\u0627\u0631\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 10,\n" +
                "        \"Name\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u062c\u0646\u0648\u0628\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 11,\n" +
                "        \"Name\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u0631\u0636\u0648\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 12,\n" +
                "        \"Name\": \"\u062e\u0631\u0627\u0633\u0627\u0646 \u0634\u0645\u0627\u0644\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 13,\n" +
                "        \"Name\": \"\u062e\u0648\u0632\u0633\u062a\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 14,\n" +
                "        \"Name\": \"\u0632\u0646\u062c\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 15,\n" +
                "        \"Name\": \"\u0633\u0645\u0646\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 16,\n" +
                "        \"Name\": \"\u0633\u064a\u0633\u062a\u0627\u0646 \u0648 \u0628\u0644\u0648\u0686\u0633\u062a\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 17,\n" +
                "        \"Name\": \"\u0641\u0627\u0631\u0633\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 18,\n" +
                "        \"Name\": \"\u0642\u0632\u0648\u064a\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 19,\n" +
                "        \"Name\": \"\u0642\u0645\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 20,\n" +
                "        \"Name\": \"\u06a9\u0631\u062f\u0633\u062a\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 21,\n" +
                "        \"Name\": \"\u06a9\u0631\u0645\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 22,\n" +
                "        \"Name\": \"\u06a9\u0631\u0645\u0627\u0646\u0634\u0627\u0647\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 23,\n" +
                "        \"Name\": \"\u06a9\u0647\u06a9\u064a\u0644\u0648\u064a\u0647 \u0648 \u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 24,\n" +
                "        \"Name\": \"\u06af\u0644\u0633\u062a\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 25,\n" +
                "        \"Name\": \"\u06af\u064a\u0644\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 26,\n" +
                "        \"Name\": \"\u0644\u0631\u0633\u062a\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 27,\n" +
                "        \"Name\": \"\u0645\u0627\u0632\u0646\u062f\u0631\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 28,\n" +
                "        \"Name\": \"\u0645\u0631\u06a9\u0632\u064a\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 29,\n" +
                "        \"Name\": \"\u0647\u0631\u0645\u0632\u06af\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 30,\n" +
                "        \"Name\": \"\u0647\u0645\u062f\u0627\u0646\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 31,\n" +
                "        \"Name\": \"\u064a\u0632\u062f\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"Id\": 44,\n" +
                "        \"Name\": \"\u06a9\u06cc\u0634\"\n" +
                "    }\n" +
                "]";

        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds Province objects instead of generic maps.
        Type collectionType = new TypeToken<ArrayList<Province>>() {
        }.getType();

        // Returns the ArrayList Gson builds; loadProvinces stores it as provinceList and the
        // pickers read it without changing it.
        return gson.fromJson(jsonOutput, collectionType);

    }

    /**
     * Each city entry carries Id, Name, Province and EnTitle keys, and its Province value is the
     * id of a region from parseProvinces; the city picker compares that value with the chosen
     * region's id. For example the entry with Id 433 names province 44, the last region in that
     * list.
     */
    private ArrayList<CityModel> parseCities() {
        // Configured the same way as in parseProvinces so the capitalized keys map onto CityModel
        // fields.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        // The JSON is spread over several concatenated string pieces with embedded line breaks;
        // Gson treats those breaks as ordinary whitespace between tokens.
        String jsonOutput = "[{ \"Id\": 1, \"Name\": \"\u0627\u0647\u0631\", \"Province\": 1, \"EnTitle\": \"Ahar\" }, { \"Id\": 2, \"Name\": \"\u0639\u062c\u0628\u0634\u064a\u0631\", \"Province\": 1, \"EnTitle\": \"Ajabshir\" }, { \"Id\": 3, \"Name\": \"\u0622\u0630\u0631 \u0634\u0647\u0631\", \"Province\": 1, \"EnTitle\": \"Azarshahr\" }, { \"Id\": 4, \"Name\": \"\u0628\u0646\u0627\u0628\", \"Province\": 1, \"EnTitle\": \"bonab\" }, { \"Id\": 5, \"Name\": \"\u0628\u0633\u062a\u0627\u0646 \u0622\u0628\u0627\u062f\", \"Province\": 1, \"EnTitle\": \"Bostanabad\" }, { \"Id\": 6, \"Name\": \"\u0686\u0627\u0631\u0627\u0648\u064a\u0645\u0627\u0642\", \"Province\": 1, \"EnTitle\": \"Charuymaq\" }, { \"Id\": 7, \"Name\": \"\u0647\u0634\u062a\u0631\u0648\u062f\", \"Province\": 1, \"EnTitle\": \"Hashtrud\" }, { \"Id\": 8, \"Name\": \"\u0647\u0631\u064a\u0633\", \"Province\": 1, \"EnTitle\": \"Heris\" }, { \"Id\": 9, \"Name\": \"\u062c\u0644\u0641\u0627\", \"Province\": 1, \"EnTitle\": \"Jolfa\" }, { \"Id\": 10, \"Name\": \"\u0643\u0644\u064a\u0628\u0631\", \"Province\": 1, \"EnTitle\": \"Kaleybar\" }, { \"Id\": 11, \"Name\": \"\u062e\u062f\u0627\u0622\u0641\u0631\u064a\u0646\", \"Province\": 1, \"EnTitle\": \"Khoda Afarin\" }, { \"Id\": 12, \"Name\": \"\u0645\u0644\u0643\u0627\u0646\", \"Province\": 1, \"EnTitle\": \"Malekan\" }, { \"Id\": 13, \"Name\": \"\u0645\u0631\u0627\u063a\u0647\", \"Province\": 1, \"EnTitle\": \"Maragheh\" }, { \"Id\": 14, \"Name\": \"\u0645\u064a\u0627\u0646\u0647\", \"Province\": 1, \"EnTitle\": \"Meyaneh\" }, { \"Id\": 15, \"Name\": \"\u0645\u0631\u0646\u062f\", \"Province\": 1, \"EnTitle\": \"Marand\" }, { \"Id\": 16, \"Name\": \"\u0627\u0633\u0643\u0648\", \"Province\": 1, \"EnTitle\": \"Osku\" }, { \"Id\": 17, \"Name\": \"\u0633\u0631\u0627\u0628\", \"Province\": 1, \"EnTitle\": \"Sarab\" }, { \"Id\": 18, \"Name\": \"\u0634\u0628\u0633\u062a\u0631\", \"Province\": 1, \"EnTitle\": \"Shabestar\" }, { \"Id\": 19, \"Name\": \"\u062a\u0628\u0631\u064a\u0632\", \"Province\": 1, \"EnTitle\": \"Tabriz\" }, { \"Id\": 20, \"Name\": \"\u0648\u0631\u0632\u0642\u0627\u0646\", \"Province\": 1, \"EnTitle\": \"Varzaqan\" }, { \"Id\": 21, \"Name\": \"\u0627\u0631\u0648\u0645\u064a\u0647\", \"Province\": 2, \"EnTitle\": \"Urmia\" }, { \"Id\": 22, \"Name\": \"\u0646\u0642\u062f\u0647\", \"Province\": 2, \"EnTitle\": \"Naqadeh\" }, { \"Id\": 23, \"Name\": \"\u0645\u0627\u0643\u0648\", \"Province\": 2, \"EnTitle\": \"Maku\" }, { \"Id\": 24, \"Name\": \"\u062a\u0643\u0627\u0628\", \"Province\": 2, \"EnTitle\": \"Takab\" }, { \"Id\": 25, \"Name\": \"\u062e\u0648\u064a\", \"Province\": 2, \"EnTitle\": \"Khoy\" }, { \"Id\": 26, \"Name\": \"\u0645\u0647\u0627\u0628\u0627\u062f\", \"Province\": 2, \"EnTitle\": \"Mahabad\" }, { \"Id\": 27, \"Name\": \"\u0633\u0631 \u062f\u0634\u062a\", \"Province\": 2, \"EnTitle\": \"Sardasht\" }, { \"Id\": 28, \"Name\": \"\u0686\u0627\u0644\u062f\u0631\u0627\u0646\", \"Province\": 2, \"EnTitle\": \"Chaldoran\" }, { \"Id\": 29, \"Name\": \"\u0628\u0648\u0643\u0627\u0646\", \"Province\": 2, \"EnTitle\": \"Bukan\" }, { \"Id\": 30, \"Name\": \"\u0645\u064a\u0627\u0646\u062f\u0648\u0622\u0628\", \"Province\": 2, \"EnTitle\": \"Miandoab\" }, { \"Id\": 31, \"Name\": \"\u0633\u0644\u0645\u0627\u0633\", \"Province\": 2, \"EnTitle\": \"Salmas\" }, { \"Id\": 32, \"Name\": \"\u0634\u0627\u0647\u064a\u0646 \u062f\u0698\", \"Province\": 2, \"EnTitle\": \"Shahin Dezh\" }, { \"Id\": 33, \"Name\": \"\u067e\u064a\u0631\u0627\u0646\u0634\u0647\u0631\", \"Province\": 2, \"EnTitle\": \"Piranshahr\" }, { \"Id\": 34, \"Name\": \"\u0627\u0634\u0646\u0648\u064a\u0647\", \"Province\": 2, \"EnTitle\": \"Oshnavieh\" }, {\n" +
                "        \"Id\": 35, \"Name\": \"\u0686\u0627\u064a\u067e\u0627\u0631\u0647\", \"Province\": 2, \"EnTitle\": \"Chaypareh \"\n" +
                "    }, { \"Id\": 36, \"Name\": \"\u067e\u0644\u062f\u0634\u062a\", \"Province\": 2, \"EnTitle\": \"Poldasht\" }, { \"Id\": 37, \"Name\": \"\u0634\u0648\u0637\", \"Province\": 2, \"EnTitle\": \"Showt\" }, { \"Id\": 38, \"Name\": \"\u0627\u0631\u062f\u0628\u064a\u0644\", \"Province\": 3, \"EnTitle\": \"Ardabil\" }, { \"Id\": 39, \"Name\": \"\u0633\u0631\u0639\u064a\u0646\", \"Province\": 3, \"EnTitle\": \"Sareyn\" }, { \"Id\": 40, \"Name\": \"\u0628\u064a\u0644\u0647 \u0633\u0648\u0627\u0631\", \"Province\": 3, \"EnTitle\": \"Bileh Savar\" }, { \"Id\": 41, \"Name\": \"\u067e\u0627\u0631\u0633 \u0622\u0628\u0627\u062f\", \"Province\": 3, \"EnTitle\": \"Parsabad\" }, { \"Id\": 42, \"Name\": \"\u062e\u0644\u062e\u0627\u0644\", \"Province\": 3, \"EnTitle\": \"Khalkhal\" }, { \"Id\": 43, \"Name\": \"\u0645\u0634\u06af\u064a\u0646 \u0634\u0647\u0631\", \"Province\": 3, \"EnTitle\": \"Meshgin Shahr\" }, { \"Id\": 44, \"Name\": \"\u0646\u0645\u064a\u0646\", \"Province\": 3, \"EnTitle\": \"Namin\" }, { \"Id\": 45, \"Name\": \"\u0646\u064a\u0631\", \"Province\": 3, \"EnTitle\": \"Nir\" }, { \"Id\": 46, \"Name\": \"\u0643\u0648\u062b\u0631\", \"Province\": 3, \"EnTitle\": \"Kowsar\" }, { \"Id\": 47, \"Name\": \"\u06af\u0631\u0645\u064a\", \"Province\": 3, \"EnTitle\": \"Germi\" }, { \"Id\": 48, \"Name\": \"\u0628\u0648\u0626\u064a\u0646 \u0648 \u0645\u064a\u0627\u0646\u062f\u0634\u062a\", \"Province\": 4, \"EnTitle\": \"Buin va Miandasht\" }, { \"Id\": 49, \"Name\": \"\u0645\u0628\u0627\u0631\u0643\u0647\", \"Province\": 4, \"EnTitle\": \"Mobarakeh\" }, { \"Id\": 50, \"Name\": \"\u0627\u0631\u062f\u0633\u062a\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Ardestan\" }, { \"Id\": 51, \"Name\": \"\u062e\u0648\u0631 \u0648 \u0628\u064a\u0627\u0628\u0627\u0646\u06a9\", \"Province\": 4, \"EnTitle\": \"Khur and Biabanak\" }, { \"Id\": 52, \"Name\": \"\u0641\u0644\u0627\u0648\u0631\u062c\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Falavarjan\" }, { \"Id\": 53, \"Name\": \"\u0641\u0631\u064a\u062f\u0648\u0646 \u0634\u0647\u0631\", \"Province\": 4, \"EnTitle\": \"Fereydunshahr\" }, { \"Id\": 54, \"Name\": \"\u0643\u0627\u0634\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Kashan\" }, { \"Id\": 55, \"Name\": \"\u0644\u0646\u062c\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Lenjan\" }, { \"Id\": 56, \"Name\": \"\u06af\u0644\u067e\u0627\u064a\u06af\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Golpayegan\" }, { \"Id\": 57, \"Name\": \"\u0641\u0631\u064a\u062f\u0646\", \"Province\": 4, \"EnTitle\": \"Faridan\" }, { \"Id\": 58, \"Name\": \"\u0646\u0627\u064a\u064a\u0646\", \"Province\": 4, \"EnTitle\": \"Nain\" }, { \"Id\": 59, \"Name\": \"\u0627\u0635\u0641\u0647\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Isfahan\" }, { \"Id\": 60, \"Name\": \"\u0646\u062c\u0641 \u0622\u0628\u0627\u062f\", \"Province\": 4, \"EnTitle\": \"Najafabad\" }, { \"Id\": 61, \"Name\": \"\u0622\u0631\u0627\u0646 \u0648 \u0628\u064a\u062f\u06af\u0644\", \"Province\": 4, \"EnTitle\": \"Aran o Bidgol\" }, { \"Id\": 62, \"Name\": \"\u0686\u0627\u062f\u06af\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Chadegan\" }, { \"Id\": 63, \"Name\": \"\u062a\u064a\u0631\u0627\u0646 \u0648 \u06a9\u0631\u0648\u0646\", \"Province\": 4, \"EnTitle\": \"Tiran and Karvan\" }, { \"Id\": 64, \"Name\": \"\u0634\u0647\u0631\u0636\u0627\", \"Province\": 4, \"EnTitle\": \"Shahreza\" }, { \"Id\": 65, \"Name\": \"\u0633\u0645\u064a\u0631\u0645\", \"Province\": 4, \"EnTitle\": \"Semirom\" }, { \"Id\": 66, \"Name\": \"\u062e\u0645\u064a\u0646\u064a \u0634\u0647\u0631\", \"Province\": 4, \"EnTitle\": \"Khomeyni Shahr\" }, { \"Id\": 67, \"Name\": \"\u062f\u0647\u0627\u0642\u0627\u0646\", \"Province\": 4, \"EnTitle\": \"Dehaqan\" }, { \"Id\": 68, \"Name\": \"\u0646\u0637\u0646\u0632\", \"Province\": 4, \"EnTitle\": \"Natanz\" }, { \"Id\": 69, \"Name\": \"\u0628\u0631\u062e\u0648\u0627\u0631\", \"Province\": 4, \"EnTitle\": \"borkhar\" }, { \"Id\": 70, \"Name\": \"\u0634\u0627\u0647\u064a\u0646 \u0634\u0647\u0631 \u0648 \u0645\u064a\u0645\u0647\", \"Province\": 4, \"EnTitle\": \"Shahin Shahr and Meymeh\" }, { \"Id\": 71, \"Name\": \"\u062e\u0648\u0627\u0646\u0633\u0627\u0631\", \"Province\": 4, \"EnTitle\": \"Khvansar\" }, { \"Id\": 72, \"Name\": \"\u0627\u064a\u0644\u0627\u0645\", \"Province\": 6, \"EnTitle\": \"Ilam\" }, { \"Id\": 73, \"Name\": \"\u0645\u0647\u0631\u0627\u0646\", \"Province\": 6, \"EnTitle\": \"Mehran\" }, { \"Id\": 74, \"Name\": \"\u062f\u0647\u0644\u0631\u0627\u0646\", \"Province\": 6, \"EnTitle\": \"Dehloran\" }, { \"Id\": 75, \"Name\": \"\u0622\u0628\u062f\u0627\u0646\u0627\u0646\", \"Province\": 6, \"EnTitle\": \"Abdanan\" }, { \"Id\": 76, \"Name\": \"\u0686\u0631\u062f\u0627\u0648\u0644\", \"Province\": 6, \"EnTitle\": \"Chardaval\" }, { \"Id\": 77, \"Name\": \"\u062f\u0631\u0647 \u0634\u0647\u0631\", \"Province\": 6, \"EnTitle\": \"Darreh Shahr \" }, { \"Id\": 78, \"Name\": \"\u0627\u064a\u0648\u0627\u0646\", \"Province\": 6, \"EnTitle\": \"Eyvan\" }, { \"Id\": 79, \"Name\": \"\u0628\u062f\u0631\u0647\", \"Province\": 6, \"EnTitle\": \"Badreh\" }, { \"Id\": 80, \"Name\": \"\u0633\u064a\u0631\u0648\u0627\u0646\", \"Province\": 6, \"EnTitle\": \"Sirvan\" }, { \"Id\": 81, \"Name\": \"\u0645\u0644\u06a9\u0634\u0627\u0647\u064a\", \"Province\": 6, \"EnTitle\": \"Malekshahi\" }, { \"Id\": 82, \"Name\": \"\u0639\u0633\u0644\u0648\u064a\u0647\", \"Province\": 7, \"EnTitle\": \"Asaluyeh\" }, { \"Id\": 83, \"Name\": \"\u06af\u0646\u0627\u0648\u0647\", \"Province\": 7, \"EnTitle\": \"Ganaveh\" }, { \"Id\": 84, \"Name\": \"\u062f\u0634\u062a\u064a\", \"Province\": 7, \"EnTitle\": \"Dashti\" }, { \"Id\": 85, \"Name\": \"\u062f\u0634\u062a\u0633\u062a\u0627\u0646\", \"Province\": 7, \"EnTitle\": \"Dashtestan\" }, { \"Id\": 86, \"Name\": \"\u062f\u064a\u0631\", \"Province\": 7, \"EnTitle\": \"Deyr\" }, { \"Id\": 87, \"Name\": \"\u0628\u0648\u0634\u0647\u0631\", \"Province\": 7, \"EnTitle\": \"Bushehr\" }, { \"Id\": 88, \"Name\": \"\u0643\u0646\u06af\u0627\u0646\", \"Province\": 7, \"EnTitle\": \"Kangan\" }, { \"Id\": 89, \"Name\": \"\u062a\u0646\u06af\u0633\u062a\u0627\u0646\", \"Province\": 7, \"EnTitle\": \"Tangestan\" }, { \"Id\": 90, \"Name\": \"\u062f\u064a\u0644\u0645\", \"Province\": 7, \"EnTitle\": \"Deylam\" }, { \"Id\": 91, \"Name\": \"\u062c\u0645\", \"Province\": 7, \"EnTitle\": \"Jam\" }, { \"Id\": 92, \"Name\": \"\u0642\u0631\u0686\u0643\", \"Province\": 8, \"EnTitle\": \"Qarchak\" }, { \"Id\": 93, \"Name\": \"\u067e\u0631\u062f\u064a\u0633\", \"Province\": 8, \"EnTitle\": \"Pardis\" }, { \"Id\": 94, \"Name\": \"\u0628\u0647\u0627\u0631\u0633\u062a\u0627\u0646\", \"Province\": 8, \"EnTitle\": \"Baharestan\" }, { \"Id\": 95, \"Name\": \"\u0634\u0645\u064a\u0631\u0627\u0646\u0627\u062a\", \"Province\": 8, \"EnTitle\": \"Shemiran\" }, { \"Id\": 96, \"Name\": \"\u0631\u0628\u0627\u0637 \u0643\u0631\u064a\u0645\", \"Province\": 8, \"EnTitle\": \"Robat Karim\" }, { \"Id\": 97, \"Name\": \"\u0641\u064a\u0631\u0648\u0632\u0643\u0648\u0647\", \"Province\": 8, \"EnTitle\": \"\u0651Firuzkuh\" }, { \"Id\": 98, \"Name\": \"\u062a\u0647\u0631\u0627\u0646\", \"Province\": 8, \"EnTitle\": \"Tehran\" }, { \"Id\": 99, \"Name\": \"\u0648\u0631\u0627\u0645\u064a\u0646\", \"Province\": 8, \"EnTitle\": \"Varamin\" }, { \"Id\": 100, \"Name\": \"\u0627\u0633\u0644\u0627\u0645\u0634\u0647\u0631\", \"Province\": 8, \"EnTitle\": \"Eslamshahr \" }, { \"Id\": 101, \"Name\": \"\u0631\u064a\", \"Province\": 8, \"EnTitle\": \"Ray\" }, { \"Id\": 102, \"Name\": \"\u067e\u0627\u0643\u062f\u0634\u062a\", \"Province\": 8, \"EnTitle\": \"Pakdasht\" }, { \"Id\": 103, \"Name\": \"\u067e\u064a\u0634\u0648\u0627\", \"Province\": 8, \"EnTitle\": \"Pishva\" }, { \"Id\": 104, \"Name\": \"\u0642\u062f\u0633\", \"Province\": 8, \"EnTitle\": \"Qods\" }, { \"Id\": 105, \"Name\": \"\u0645\u0644\u0627\u0631\u062f\", \"Province\": 8, \"EnTitle\": \"Malard\" }, { \"Id\": 106, \"Name\": \"\u0634\u0647\u0631\u064a\u0627\u0631\", \"Province\": 8, \"EnTitle\": \"Shahriar\" }, { \"Id\": 107, \"Name\": \"\u062f\u0645\u0627\u0648\u0646\u062f\", \"Province\": 8, \"EnTitle\": \"Damavand\" }, { \"Id\": 108, \"Name\": \"\u0628\u0646\", \"Province\": 9, \"EnTitle\": \"Bon\" }, { \"Id\": 109, \"Name\": \"\u0633\u0627\u0645\u0627\u0646\", \"Province\": 9, \"EnTitle\": \"Saman\" }, { \"Id\": 110, \"Name\": \"\u06a9\u064a\u0627\u0631\", \"Province\": 9, \"EnTitle\": \"Kiar\" }, { \"Id\": 111, \"Name\": \"\u0628\u0631\u0648\u062c\u0646\", \"Province\": 9, \"EnTitle\": \"Borujen\" }, { \"Id\": 112, \"Name\": \"\u0627\u0631\u062f\u0644\", \"Province\": 9, \"EnTitle\": \"Ardal\" }, { \"Id\": 113, \"Name\": \"\u0634\u0647\u0631\u0643\u0631\u062f\", \"Province\": 9, \"EnTitle\": \"Shahrekord\" }, { \"Id\": 114, \"Name\": \"\u0641\u0627\u0631\u0633\u0627\u0646\", \"Province\": 9, \"EnTitle\": \"Farsan\" },\n" +
                "        { \"Id\": 115, \"Name\": \"\u06a9\u0648\u0647\u0631\u0646\u06af\", \"Province\": 9, \"EnTitle\": \"Kuhrang\" }, { \"Id\": 116, \"Name\": \"\u0644\u0631\u062f\u06af\u0627\u0646\", \"Province\": 9, \"EnTitle\": \"Lordegan\" }, { \"Id\": 117, \"Name\": \"\u062f\u0627\u0648\u0631\u0632\u0646\", \"Province\": 11, \"EnTitle\": \"Davarzan\" }, { \"Id\": 118, \"Name\": \"\u0643\u0644\u0627\u062a\", \"Province\": 11, \"EnTitle\": \"Kalat\" }, { \"Id\": 119, \"Name\": \"\u0628\u0631\u062f\u0633\u0643\u0646\", \"Province\": 11, \"EnTitle\": \"Bardaskan\" }, { \"Id\": 120, \"Name\": \"\u0645\u0634\u0647\u062f\", \"Province\": 11, \"EnTitle\": \"Mashhad\" }, { \"Id\": 121, \"Name\": \"\u0646\u064a\u0634\u0627\u0628\u0648\u0631\", \"Province\": 11, \"EnTitle\": \"Nishapur\" }, { \"Id\": 122, \"Name\": \"\u0633\u0628\u0632\u0648\u0627\u0631\", \"Province\": 11, \"EnTitle\": \"Sabzevar\" }, { \"Id\": 123, \"Name\": \"\u0643\u0627\u0634\u0645\u0631\", \"Province\": 11, \"EnTitle\": \"Kashmar\" }, { \"Id\": 124, \"Name\": \"\u06af\u0646\u0627\u0628\u0627\u062f\", \"Province\": 11, \"EnTitle\": \"Gonabad\" }, { \"Id\": 125, \"Name\": \"\u062a\u0631\u0628\u062a \u062d\u064a\u062f\u0631\u064a\u0647\", \"Province\": 11, \"EnTitle\": \"Torbat Heydarieh\" }, { \"Id\": 126, \"Name\": \"\u062e\u0648\u0627\u0641\", \"Province\": 11, \"EnTitle\": \"Khvaf\" }, { \"Id\": 127, \"Name\": \"\u062a\u0631\u0628\u062a \u062c\u0627\u0645\", \"Province\": 11, \"EnTitle\": \"Torbat Jam \" }, { \"Id\": 128, \"Name\": \"\u062a\u0627\u064a\u0628\u0627\u062f\", \"Province\": 11, \"EnTitle\": \"Taybad\" }, { \"Id\": 129, \"Name\": \"\u0645\u0647 \u0648\u0644\u0627\u062a\", \"Province\": 11, \"EnTitle\": \"Mahvelat\" }, { \"Id\": 130, \"Name\": \"\u0686\u0646\u0627\u0631\u0627\u0646\", \"Province\": 11, \"EnTitle\": \"Chenaran\" }, { \"Id\": 131, \"Name\": \"\u062f\u0631\u06af\u0632\", \"Province\": 11, \"EnTitle\": \"Dargaz\" }, { \"Id\": 132, \"Name\": \"\u0641\u064a\u0631\u0648\u0632\u0647\", \"Province\": 11, \"EnTitle\": \"Firuzeh\" }, { \"Id\": 133, \"Name\": \"\u0642\u0648\u0686\u0627\u0646\", \"Province\": 11, \"EnTitle\": \"Quchan\" }, { \"Id\": 134, \"Name\": \"\u0633\u0631\u062e\u0633\", \"Province\": 11, \"EnTitle\": \"Sarakhs\" }, { \"Id\": 135, \"Name\": \"\u0631\u0634\u062a\u062e\u0648\u0627\u0631\", \"Province\": 11, \"EnTitle\": \"Rashtkhvar\" },\n" +
                "        {\"Id\":136, \"Name\":\"\u0628\u064a\u0646\u0627\u0644\u0648\u062f\", \"Province\":11, \"EnTitle\":\"Binaloud\"},{ \"Id\":137, \"Name\":\"\u0632\u0627\u0648\u0647\", \"Province\":11, \"EnTitle\":\"Zaveh\" },{ \"Id\":138, \"Name\":\"\u062c\u0648\u064a\u0646\", \"Province\":11, \"EnTitle\":\"Jowayin\" },{ \"Id\":139, \"Name\":\"\u0628\u062c\u0633\u062a\u0627\u0646\", \"Province\":11, \"EnTitle\":\"Bajestan\" },{ \"Id\":140, \"Name\":\"\u0628\u0627\u062e\u0632\u0631\", \"Province\":11, \"EnTitle\":\"Bakharz\" },{ \"Id\":141, \"Name\":\"\u0641\u0631\u064a\u0645\u0627\u0646\", \"Province\":11, \"EnTitle\":\"Fariman\" },{ \"Id\":142, \"Name\":\"\u062e\u0644\u064a\u0644 \u0622\u0628\u0627\u062f\", \"Province\":11, \"EnTitle\":\"Khalilabad\" },{ \"Id\":143, \"Name\":\"\u062c\u063a\u062a\u0627\u064a\", \"Province\":11, \"EnTitle\":\"Joghatai\" },{ \"Id\":144, \"Name\":\"\u062e\u0648\u0634\u0627\u0628\", \"Province\":11, \"EnTitle\":\"Khoshab\" },{ \"Id\":145, \"Name\":\"\u0632\u064a\u0631\u06a9\u0648\u0647\", \"Province\":10, \"EnTitle\":\"Zirkuh\" },{ \"Id\":146, \"Name\":\"\u062e\u0648\u0633\u0641\", \"Province\":10, \"EnTitle\":\"Khusf\" },{ \"Id\":147, \"Name\":\"\u062f\u0631\u0645\u064a\u0627\u0646\", \"Province\":10, \"EnTitle\":\"Darmian\" },{ \"Id\":148, \"Name\":\"\u0642\u0627\u0626\u0646\u0627\u062a\", \"Province\":10, \"EnTitle\":\"Qaen\" },{ \"Id\":149, \"Name\":\"\u0628\u0634\u0631\u0648\u064a\u0647\", \"Province\":10, \"EnTitle\":\"Boshruyeh\" },{ \"Id\":150, \"Name\":\"\u0641\u0631\u062f\u0648\u0633\", \"Province\":10, \"EnTitle\":\"Ferdows\" },{ \"Id\":151, \"Name\":\"\u0628\u064a\u0631\u062c\u0646\u062f\", \"Province\":10, \"EnTitle\":\"Birjand\" },{ \"Id\":152, \"Name\":\"\u0646\u0647\u0628\u0646\u062f\u0627\u0646\", \"Province\":10, \"EnTitle\":\"Nehbandan\" },{ \"Id\":153, \"Name\":\"\u0633\u0631\u0628\u064a\u0634\u0647\", \"Province\":10, \"EnTitle\":\"Sarbisheh\" },{ \"Id\":154, \"Name\":\"\u0633\u0631\u0627\u064a\u0627\u0646\", \"Province\":10, \"EnTitle\":\"Sarayan\" },{ \"Id\":155, \"Name\":\"\u0637\u0628\u0633\", \"Province\":11, \"EnTitle\":\"Tabas\" },{ \"Id\":156, \"Name\":\"\u0628\u062c\u0646\u0648\u0631\u062f\", \"Province\":12, \"EnTitle\":\"Bojnord\" },{ \"Id\":157, \"Name\":\"\u0631\u0627\u0632 \u0648 \u062c\u0631\u06af\u0644\u0627\u0646\", \"Province\":12, \"EnTitle\":\"Raz and Jargalan\" },{ \"Id\":158, \"Name\":\"\u0627\u0633\u0641\u0631\u0627\u064a\u0646\", \"Province\":12, \"EnTitle\":\"Esfarayen\" },{ \"Id\":159, \"Name\":\"\u062c\u0627\u062c\u0631\u0645\", \"Province\":12, \"EnTitle\":\"Jajrom \" },{ \"Id\":160, \"Name\":\"\u0634\u064a\u0631\u0648\u0627\u0646\", \"Province\":12, \"EnTitle\":\"Shirvan\" },{ \"Id\":161, \"Name\":\"\u0645\u0627\u0646\u0647 \u0648 \u0633\u0645\u0644\u0642\u0627\u0646\", \"Province\":12, \"EnTitle\":\"Maneh and Samalqan \" },{ \"Id\":162, \"Name\":\"\u06af\u0631\u0645\u0647\", \"Province\":12, \"EnTitle\":\"Garmeh\" },{ \"Id\":163, \"Name\":\"\u0641\u0627\u0631\u0648\u062c\", \"Province\":12, \"EnTitle\":\"Faruj\" },{ \"Id\":164, \"Name\":\"\u06a9\u0627\u0631\u0648\u0646\", \"Province\":13, \"EnTitle\":\"Karun\" },{ \"Id\":165, \"Name\":\"\u062d\u0645\u064a\u062f\u064a\u0647\", \"Province\":13, \"EnTitle\":\"Hamidiyeh\" },{ \"Id\":166, \"Name\":\"\u0622\u063a\u0627\u062c\u0631\u064a\", \"Province\":13, \"EnTitle\":\"Aghajari\" },{ \"Id\":167, \"Name\":\"\u0634\u0648\u0634\u062a\u0631\", \"Province\":13, \"EnTitle\":\"Shushtar\" },{\n" +
                "    \"Id\":168, \"Name\":\"\u062f\u0634\u062a \u0622\u0632\u0627\u062f\u06af\u0627\u0646\", \"Province\":13, \"EnTitle\":\"Dasht-e Azadegan\"},{\"Id\":169,\"Name\":\"\u0627\u0645\u064a\u062f\u064a\u0647\",\"Province\":13,\"EnTitle\":\"Omidiyeh\"},{\"Id\":170,\"Name\":\"\u06af\u062a\u0648\u0646\u062f\",\"Province\":13,\"EnTitle\":\"Gotvand\"},{\"Id\":171,\"Name\":\"\u0634\u0627\u062f\u06af\u0627\u0646\",\"Province\":13,\"EnTitle\":\"Shadegan\"},{\"Id\":172,\"Name\":\"\u062f\u0632\u0641\u0648\u0644\",\"Province\":13,\"EnTitle\":\"Dezful\"},{\"Id\":173,\"Name\":\"\u0631\u0627\u0645\u0634\u064a\u0631\",\"Province\":13,\"EnTitle\":\"Ramshir\"},{\"Id\":174,\"Name\":\"\u0628\u0647\u0628\u0647\u0627\u0646\",\"Province\":13,\"EnTitle\":\"Behbahan\"},{\"Id\":175,\"Name\":\"\u0628\u0627\u0648\u064a\",\"Province\":13,\"EnTitle\":\"Bavi\"},{\"Id\":176,\"Name\":\"\u0627\u0646\u062f\u064a\u0645\u0634\u0643\",\"Province\":13,\"EnTitle\":\"Andimeshk\"},{\"Id\":177,\"Name\":\"\u0627\u0647\u0648\u0627\u0632\",\"Province\":13,\"EnTitle\":\"Ahvaz\"},{\"Id\":178,\"Name\":\"\u0627\u0646\u062f\u064a\u06a9\u0627\",\"Province\":13,\"EnTitle\":\"Andika\"},{\"Id\":179,\"Name\":\"\u0634\u0648\u0634\",\"Province\":13,\"EnTitle\":\"Shush\"},{\"Id\":180,\"Name\":\"\u0622\u0628\u0627\u062f\u0627\u0646\",\"Province\":13,\"EnTitle\":\"Abadan\"},{\"Id\":181,\"Name\":\"\u0647\u0646\u062f\u064a\u062c\u0627\u0646\",\"Province\":13,\"EnTitle\":\"Hendijan\"},{\"Id\":182,\"Name\":\"\u062e\u0631\u0645\u0634\u0647\u0631\",\"Province\":13,\"EnTitle\":\"Khorramshahr\"},{\"Id\":183,\"Name\":\"\u0645\u0633\u062c\u062f \u0633\u0644\u064a\u0645\u0627\u0646\",\"Province\":13,\"EnTitle\":\"Masjed Soleyman\"},{\"Id\":184,\"Name\":\"\u0627\u064a\u0630\u0647\",\"Province\":13,\"EnTitle\":\"Izeh\"},{\"Id\":185,\"Name\":\"\u0631\u0627\u0645\u0647\u0631\u0645\u0632\",\"Province\":13,\"EnTitle\":\"Ramhormoz\"},{\"Id\":186,\"Name\":\"\u0628\u0627\u063a \u0645\u0644\u0643\",\"Province\":13,\"EnTitle\":\"Bagh Malek\"},{\"Id\":187,\"Name\":\"\u0647\u0641\u062a\u06a9\u0644\",\"Province\":13,\"EnTitle\":\"Haftkel\"},{\"Id\":188,\"Name\":\"\u0647\u0648\u064a\u0632\u0647\",\"Province\":13,\"EnTitle\":\"Hoveyzeh\"},{\"Id\":189,\"Name\":\"\u0645\u0627\u0647\u0634\u0647\u0631\",\"Province\":13,\"EnTitle\":\"Mahshahr\"},{\"Id\":190,\"Name\":\"\u0644\u0627\u0644\u064a\",\"Province\":13,\"EnTitle\":\"Lali\"},{\"Id\":191,\"Name\":\"\u0632\u0646\u062c\u0627\u0646\",\"Province\":14,\"EnTitle\":\"Zanjan\"},{\"Id\":192,\"Name\":\"\u0627\u0628\u0647\u0631\",\"Province\":14,\"EnTitle\":\"Abhar\"},{\"Id\":193,\"Name\":\"\u062e\u062f\u0627\u0628\u0646\u062f\u0647\",\"Province\":14,\"EnTitle\":\"Khodabandeh\"},{\"Id\":194,\"Name\":\"\u0645\u0627\u0647\u0646\u0634\u0627\u0646\",\"Province\":14,\"EnTitle\":\"Mahneshan\"},{\"Id\":195,\"Name\":\"\u062e\u0631\u0645\u062f\u0631\u0647\",\"Province\":14,\"EnTitle\":\"Khorramdarreh\"},{\"Id\":196,\"Name\":\"\u0627\u064a\u062c\u0631\u0648\u062f\",\"Province\":14,\"EnTitle\":\"Ijrud\"},{\"Id\":197,\"Name\":\"\u0637\u0627\u0631\u0645\",\"Province\":14,\"EnTitle\":\"Tarom\"},{\"Id\":198,\"Name\":\"\u0633\u0644\u0637\u0627\u0646\u064a\u0647\",\"Province\":14,\"EnTitle\":\"Soltaniyeh\"},{\"Id\":199,\"Name\":\"\u0633\u0645\u0646\u0627\u0646\",\"Province\":15,\"EnTitle\":\"Semnan\"},{\"Id\":200,\"Name\":\"\u0634\u0627\u0647\u0631\u0648\u062f\",\"Province\":15,\"EnTitle\":\"Shahrud\"},{\"Id\":201,\"Name\":\"\u06af\u0631\u0645\u0633\u0627\u0631\",\"Province\":15,\"EnTitle\":\"Garmsar\"\n" +
                "},{ \"Id\":202, \"Name\":\"\u0633\u0631\u062e\u0647\", \"Province\":15, \"EnTitle\":\"Sorkheh\" },{ \"Id\":203, \"Name\":\"\u062f\u0627\u0645\u063a\u0627\u0646\", \"Province\":15, \"EnTitle\":\"Damghan\" },{ \"Id\":204, \"Name\":\"\u0622\u0631\u0627\u062f\u0627\u0646\", \"Province\":15, \"EnTitle\":\"Aradan\" },{ \"Id\":205, \"Name\":\"\u0645\u0647\u062f\u064a \u0634\u0647\u0631\", \"Province\":15, \"EnTitle\":\"Mehdishahr\" },{ \"Id\":206, \"Name\":\"\u0645\u064a\u0627\u0645\u064a\", \"Province\":15, \"EnTitle\":\"Meyami\" },{ \"Id\":207, \"Name\":\"\u0632\u0627\u0647\u062f\u0627\u0646\", \"Province\":16, \"EnTitle\":\"Zahedan\" },{ \"Id\":208, \"Name\":\"\u0628\u0645\u067e\u0648\u0631\", \"Province\":16, \"EnTitle\":\"Bampur\" },{ \"Id\":209, \"Name\":\"\u0686\u0627\u0628\u0647\u0627\u0631\", \"Province\":16, \"EnTitle\":\"Chabahar\" },{ \"Id\":210, \"Name\":\"\u062e\u0627\u0634\", \"Province\":16, \"EnTitle\":\"Khash\" },{ \"Id\":211, \"Name\":\"\u0633\u0631\u0627\u0648\u0627\u0646\", \"Province\":16, \"EnTitle\":\"Saravan\" },{ \"Id\":212, \"Name\":\"\u0632\u0627\u0628\u0644\", \"Province\":16, \"EnTitle\":\"Zabol\" },{ \"Id\":213, \"Name\":\"\u0633\u0631\u0628\u0627\u0632\", \"Province\":16, \"EnTitle\":\"Sarbaz\" },{ \"Id\":214, \"Name\":\"\u0642\u0635\u0631 \u0642\u0646\u062f\", \"Province\":16, \"EnTitle\":\"Qasr-e Qand\" },{ \"Id\":215, \"Name\":\"\u0646\u064a\u0643\u0634\u0647\u0631\", \"Province\":16, \"EnTitle\":\"Nik Shahr\" },{ \"Id\":216, \"Name\":\"\u06a9\u0646\u0627\u0631\u06a9\", \"Province\":16, \"EnTitle\":\"Konarak\" },{ \"Id\":217, \"Name\":\"\u0627\u064a\u0631\u0627\u0646\u0634\u0647\u0631\", \"Province\":16, \"EnTitle\":\"Iranshahr\" },{ \"Id\":218, \"Name\":\"\u0632\u0647\u06a9\", \"Province\":16, \"EnTitle\":\"Zehak\" },{ \"Id\":219, \"Name\":\"\u0633\u064a\u0628 \u0648 \u0633\u0648\u0631\u0627\u0646\", \"Province\":16, \"EnTitle\":\"Sib and Suran\" },{ \"Id\":220, \"Name\":\"\u0645\u064a\u0631\u062c\u0627\u0648\u0647\", \"Province\":16, \"EnTitle\":\"Mirjaveh\" },{ \"Id\":221, \"Name\":\"\u062f\u0644\u06af\u0627\u0646\", \"Province\":16, \"EnTitle\":\"Dalgan\" },{ \"Id\":222, \"Name\":\"\u0647\u064a\u0631\u0645\u0646\u062f\", \"Province\":16, \"EnTitle\":\"Hirmand\" },{ \"Id\":223, \"Name\":\"\u0645\u0647\u0631\u0633\u062a\u0627\u0646\", \"Province\":16, \"EnTitle\":\"Mehrestan\" },{ \"Id\":224, \"Name\":\"\u0641\u0646\u0648\u062c\", \"Province\":16, \"EnTitle\":\"Fanuj\" },{ \"Id\":225, \"Name\":\"\u0647\u0627\u0645\u0648\u0646\", \"Province\":16, \"EnTitle\":\"Hamoun\" },{ \"Id\":226, \"Name\":\"\u0646\u064a\u0645\u0631\u0648\u0632\", \"Province\":16, \"EnTitle\":\"Nimrouz\" },{ \"Id\":227, \"Name\":\"\u0634\u064a\u0631\u0627\u0632\", \"Province\":17, \"EnTitle\":\"Shiraz\" },{ \"Id\":228, \"Name\":\"\u0627\u0642\u0644\u064a\u062f\", \"Province\":17, \"EnTitle\":\"Eqlid\" },{ \"Id\":229, \"Name\":\"\u062f\u0627\u0631\u0627\u0628\", \"Province\":17, \"EnTitle\":\"Darab\" },{ \"Id\":230, \"Name\":\"\u0641\u0633\u0627\", \"Province\":17, \"EnTitle\":\"Fasa\" },{ \"Id\":231, \"Name\":\"\u0645\u0631\u0648\u062f\u0634\u062a\", \"Province\":17, \"EnTitle\":\"Marvdasht\" },{ \"Id\":232, \"Name\":\"\u062e\u0631\u0645 \u0628\u064a\u062f\", \"Province\":17, \"EnTitle\":\"Khorrambid\" },{ \"Id\":233, \"Name\":\"\u0622\u0628\u0627\u062f\u0647\", \"Province\":17, \"EnTitle\":\"Abadeh\" },{ \"Id\":234, \"Name\":\"\u0643\u0627\u0632\u0631\u0648\u0646\", \"Province\":17, \"EnTitle\":\"Kazerun\" },{\n" +
                "    \"Id\": 235, \"Name\": \"\u06af\u0631\u0627\u0634\", \"Province\": 17, \"EnTitle\": \"Gerash\"\n" +
                "}, { \"Id\": 236, \"Name\": \"\u0645\u0645\u0633\u0646\u064a\", \"Province\": 17, \"EnTitle\": \"Mamasani\" }, { \"Id\": 237, \"Name\": \"\u0633\u067e\u064a\u062f\u0627\u0646\", \"Province\": 17, \"EnTitle\": \"Sepidan\" }, { \"Id\": 238, \"Name\": \"\u0644\u0627\u0631\u0633\u062a\u0627\u0646\", \"Province\": 17, \"EnTitle\": \"Larestan\" }, { \"Id\": 239, \"Name\": \"\u0641\u064a\u0631\u0648\u0632 \u0622\u0628\u0627\u062f\", \"Province\": 17, \"EnTitle\": \"Firuzabad\" }, { \"Id\": 240, \"Name\": \"\u062c\u0647\u0631\u0645\", \"Province\": 17, \"EnTitle\": \"Jahrom\" }, { \"Id\": 241, \"Name\": \"\u0646\u064a \u0631\u064a\u0632\", \"Province\": 17, \"EnTitle\": \"Neyriz\" }, { \"Id\": 242, \"Name\": \"\u0627\u0633\u062a\u0647\u0628\u0627\u0646\", \"Province\": 17, \"EnTitle\": \"Estahban\" }, { \"Id\": 243, \"Name\": \"\u0644\u0627\u0645\u0631\u062f\", \"Province\": 17, \"EnTitle\": \"Lamerd\" }, { \"Id\": 244, \"Name\": \"\u0645\u0647\u0631\", \"Province\": 17, \"EnTitle\": \"Mohr\" }, { \"Id\": 245, \"Name\": \"\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f\", \"Province\": 17, \"EnTitle\": \"Pasargad\" }, { \"Id\": 246, \"Name\": \"\u0627\u0631\u0633\u0646\u062c\u0627\u0646\", \"Province\": 17, \"EnTitle\": \"Arsanjan\" }, { \"Id\": 247, \"Name\": \"\u0642\u064a\u0631\u0648\u0643\u0627\u0631\u0632\u064a\u0646\", \"Province\": 17, \"EnTitle\": \"Qir and Karzin\" }, { \"Id\": 248, \"Name\": \"\u0631\u0633\u062a\u0645\", \"Province\": 17, \"EnTitle\": \"Rostam\" }, { \"Id\": 249, \"Name\": \"\u0641\u0631\u0627\u0634\u0628\u0646\u062f\", \"Province\": 17, \"EnTitle\": \"Farashband\" }, { \"Id\": 250, \"Name\": \"\u0633\u0631\u0648\u0633\u062a\u0627\u0646\", \"Province\": 17, \"EnTitle\": \"Sarvestan\" }, { \"Id\": 251, \"Name\": \"\u0632\u0631\u064a\u0646 \u062f\u0634\u062a\", \"Province\": 17, \"EnTitle\": \"Zarrin Dasht\" }, { \"Id\": 252, \"Name\": \"\u06a9\u0648\u0627\u0631\", \"Province\": 17, \"EnTitle\": \"Kavar\" }, { \"Id\": 253, \"Name\": \"\u0628\u0648\u0627\u0646\u0627\u062a\", \"Province\": 17, \"EnTitle\": \"Bavanat\" }, { \"Id\": 254, \"Name\": \"\u062e\u0631\u0627\u0645\u0647\", \"Province\": 17, \"EnTitle\": \"Kharameh\" }, { \"Id\": 255, \"Name\": \"\u062e\u0646\u062c\", \"Province\": 17, \"EnTitle\": \"Khonj\" }, { \"Id\": 256, \"Name\": \"\u0642\u0632\u0648\u064a\u0646\", \"Province\": 18, \"EnTitle\": \"Qazvin\" }, { \"Id\": 257, \"Name\": \"\u062a\u0627\u0643\u0633\u062a\u0627\u0646\", \"Province\": 18, \"EnTitle\": \"Takestan\" }, { \"Id\": 258, \"Name\": \"\u0622\u0628\u064a\u0643\", \"Province\": 18, \"EnTitle\": \"Abyek\" }, { \"Id\": 259, \"Name\": \"\u0628\u0648\u0626\u064a\u0646 \u0632\u0647\u0631\u0627\", \"Province\": 18, \"EnTitle\": \"Buin Zahra\" }, { \"Id\": 260, \"Name\": \"\u0627\u0644\u0628\u0631\u0632\", \"Province\": 18, \"EnTitle\": \"Alborz\" }, { \"Id\": 261, \"Name\": \"\u0622\u0648\u062c\", \"Province\": 18, \"EnTitle\": \"Avaj\" }, { \"Id\": 262, \"Name\": \"\u0642\u0645\", \"Province\": 19, \"EnTitle\": \"Qom\" }, { \"Id\": 263, \"Name\": \"\u0637\u0627\u0644\u0642\u0627\u0646\", \"Province\": 5, \"EnTitle\": \"Taleqan\" }, { \"Id\": 264, \"Name\": \"\u0627\u0634\u062a\u0647\u0627\u0631\u062f\", \"Province\": 5, \"EnTitle\": \"Eshtehard\" }, { \"Id\": 265, \"Name\": \"\u0643\u0631\u062c\", \"Province\": 5, \"EnTitle\": \"Karaj\" }, { \"Id\": 266, \"Name\": \"\u0646\u0638\u0631 \u0622\u0628\u0627\u062f\", \"Province\": 5, \"EnTitle\": \"Nazarabad\" }, { \"Id\": 267, \"Name\": \"\u0633\u0627\u0648\u062c\u0628\u0644\u0627\u063a\u200e\", \"Province\": 5, \"EnTitle\": \"Savojbolagh\" }, { \"Id\": 268, \"Name\": \"\u0641\u0631\u062f\u064a\u0633\", \"Province\": 5, \"EnTitle\": \"Fardis\" }, { \"Id\": 269, \"Name\": \"\u0633\u0646\u0646\u062f\u062c\", \"Province\": 20, \"EnTitle\": \"Sanandaj\" }, { \"Id\": 270, \"Name\": \"\u062f\u064a\u0648\u0627\u0646\u062f\u0631\u0647\", \"Province\": 20, \"EnTitle\": \"Divandarreh\" }, { \"Id\": 271, \"Name\": \"\u0628\u0627\u0646\u0647\", \"Province\": 20, \"EnTitle\": \"Baneh\" }, { \"Id\": 272, \"Name\": \"\u0628\u064a\u062c\u0627\u0631\", \"Province\": 20, \"EnTitle\": \"Bijar\" }, { \"Id\": 273, \"Name\": \"\u0633\u0642\u0632\", \"Province\": 20, \"EnTitle\": \"Saqqez\" }, { \"Id\": 274, \"Name\": \"\u0643\u0627\u0645\u064a\u0627\u0631\u0627\u0646\", \"Province\": 20, \"EnTitle\": \"Kamyaran\" }, { \"Id\": 275, \"Name\": \"\u0642\u0631\u0648\u0647\", \"Province\": 20, \"EnTitle\": \"Qorveh\" }, { \"Id\": 276, \"Name\": \"\u0645\u0631\u064a\u0648\u0627\u0646\", \"Province\": 20, \"EnTitle\": \"Marivan\" }, { \"Id\": 277, \"Name\": \"\u0633\u0631\u0648\u0622\u0628\u0627\u062f\u200e\", \"Province\": 20, \"EnTitle\": \"Sarvabad\" }, { \"Id\": 278, \"Name\": \"\u062f\u0647\u06af\u0644\u0627\u0646\u200e\", \"Province\": 20, \"EnTitle\": \"Dehgolan\" }, { \"Id\": 279, \"Name\": \"\u0643\u0631\u0645\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Kerman\" }, { \"Id\": 280, \"Name\": \"\u0631\u0627\u0648\u0631\", \"Province\": 21, \"EnTitle\": \"Ravar\" }, { \"Id\": 281, \"Name\": \"\u0634\u0647\u0631 \u0628\u0627\u0628\u06a9\", \"Province\": 21, \"EnTitle\": \"Shahr- e Babak\" }, { \"Id\": 282, \"Name\": \"\u0627\u0646\u0627\u0631\", \"Province\": 21, \"EnTitle\": \"Anar\" }, { \"Id\": 283, \"Name\": \"\u06a9\u0648\u0647\u0628\u0646\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Kuhbanan\" }, { \"Id\": 284, \"Name\": \"\u0631\u0641\u0633\u0646\u062c\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Rafsanjan\" }, { \"Id\": 285, \"Name\": \"\u0633\u064a\u0631\u062c\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Sirjan\" }, { \"Id\": 286, \"Name\": \"\u0643\u0647\u0646\u0648\u062c\", \"Province\": 21, \"EnTitle\": \"Kahnuj\" }, { \"Id\": 287, \"Name\": \"\u0632\u0631\u0646\u062f\", \"Province\": 21, \"EnTitle\": \"Zarand\" }, { \"Id\": 288, \"Name\": \"\u0631\u064a\u06af\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Rigan\" }, { \"Id\": 289, \"Name\": \"\u0628\u0645\", \"Province\": 21, \"EnTitle\": \"Bam\" }, { \"Id\": 290, \"Name\": \"\u062c\u064a\u0631\u0641\u062a\", \"Province\": 21, \"EnTitle\": \"Jiroft\" }, { \"Id\": 291, \"Name\": \"\u0639\u0646\u0628\u0631\u0622\u0628\u0627\u062f\", \"Province\": 21, \"EnTitle\": \"Anbarabad\" }, { \"Id\": 292, \"Name\": \"\u0628\u0627\u0641\u062a\", \"Province\": 21, \"EnTitle\": \"Baft\" }, { \"Id\": 293, \"Name\": \"\u0627\u0631\u0632\u0648\u0626\u064a\u0647\", \"Province\": 21, \"EnTitle\": \"Arzuiyeh\" }, { \"Id\": 294, \"Name\": \"\u0628\u0631\u062f\u0633\u064a\u0631\", \"Province\": 21, \"EnTitle\": \"Bardsir\" }, { \"Id\": 295, \"Name\": \"\u0641\u0647\u0631\u062c\", \"Province\": 21, \"EnTitle\": \"Fahraj\" }, { \"Id\": 296, \"Name\": \"\u0641\u0627\u0631\u064a\u0627\u0628\", \"Province\": 21, \"EnTitle\": \"Faryab\" }, { \"Id\": 297, \"Name\": \"\u0645\u0646\u0648\u062c\u0627\u0646\", \"Province\": 21, \"EnTitle\": \"Manujan\" }, { \"Id\": 298, \"Name\": \"\u0646\u0631\u0645\u0627\u0634\u064a\u0631\", \"Province\": 21, \"EnTitle\": \"Narmashir\" }, { \"Id\": 299, \"Name\": \"\u0642\u0644\u0639\u0647 \u06af\u0646\u062c\", \"Province\": 21, \"EnTitle\": \"Qaleh Ganj\" }, { \"Id\": 300, \"Name\": \"\u0631\u0627\u0628\u0631\", \"Province\": 21, \"EnTitle\": \"Rabor\" }, { \"Id\": 301, \"Name\": \"\u0631\u0648\u062f\u0628\u0627\u0631 \u062c\u0646\u0648\u0628\", \"Province\": 21, \"EnTitle\": \"Rudbar- e Jonubi\" },\n" +
                "{\"Id\": 302, \"Name\":\"\u0643\u0631\u0645\u0627\u0646\u0634\u0627\u0647\", \"Province\":22, \"EnTitle\":\"Kermanshah\"\n" +
                "},{ \"Id\":303, \"Name\":\"\u0627\u0633\u0644\u0627\u0645 \u0622\u0628\u0627\u062f \u063a\u0631\u0628\", \"Province\":22, \"EnTitle\":\"Eslamabad-e Gharb\" },{ \"Id\":304, \"Name\":\"\u0633\u0631 \u067e\u0644 \u0630\u0647\u0627\u0628\", \"Province\":22, \"EnTitle\":\"Sarpol-e Zahab\" },{ \"Id\":305, \"Name\":\"\u0643\u0646\u06af\u0627\u0648\u0631\", \"Province\":22, \"EnTitle\":\"Kangavar\" },{ \"Id\":306, \"Name\":\"\u0633\u0646\u0642\u0631\", \"Province\":22, \"EnTitle\":\"Sonqor\" },{ \"Id\":307, \"Name\":\"\u0642\u0635\u0631 \u0634\u064a\u0631\u064a\u0646\", \"Province\":22, \"EnTitle\":\"Qasr-e Shirin\" },{ \"Id\":308, \"Name\":\"\u06af\u064a\u0644\u0627\u0646 \u063a\u0631\u0628\", \"Province\":22, \"EnTitle\":\"Gilan-e Gharb\" },{ \"Id\":309, \"Name\":\"\u0647\u0631\u0633\u064a\u0646\", \"Province\":22, \"EnTitle\":\"Harsin\" },{ \"Id\":310, \"Name\":\"\u0635\u062d\u0646\u0647\", \"Province\":22, \"EnTitle\":\"Sahneh\" },{ \"Id\":311, \"Name\":\"\u067e\u0627\u0648\u0647\", \"Province\":22, \"EnTitle\":\"Paveh\" },{ \"Id\":312, \"Name\":\"\u062c\u0648\u0627\u0646\u0631\u0648\u062f\", \"Province\":22, \"EnTitle\":\"Javanrud\" },{ \"Id\":313, \"Name\":\"\u062f\u0627\u0644\u0627\u0647\u0648\", \"Province\":22, \"EnTitle\":\"Dalahu\" },{ \"Id\":314, \"Name\":\"\u0631\u0648\u0627\u0646\u0633\u0631\", \"Province\":22, \"EnTitle\":\"Ravansar\" },{ \"Id\":315, \"Name\":\"\u062b\u0644\u0627\u062b \u0628\u0627\u0628\u0627\u062c\u0627\u0646\u064a\", \"Province\":22, \"EnTitle\":\"Salas-e Babajani\" },{ \"Id\":316, \"Name\":\"\u064a\u0627\u0633\u0648\u062c\", \"Province\":23, \"EnTitle\":\"Yasuj\" },{ \"Id\":317, \"Name\":\"\u06af\u0686\u0633\u0627\u0631\u0627\u0646\", \"Province\":23, \"EnTitle\":\"Gachsaran\" },{ \"Id\":318, \"Name\":\"\u062f\u0646\u0627\", \"Province\":23, \"EnTitle\":\"Dana\" },{ \"Id\":319, \"Name\":\"\u06a9\u0647\u06af\u064a\u0644\u0648\u064a\u0647\u200e\", \"Province\":23, \"EnTitle\":\"Kohgiluyeh\" },{ \"Id\":320, \"Name\":\"\u0644\u0646\u062f\u0647\", \"Province\":23, \"EnTitle\":\"Landeh\" },{ \"Id\":321, \"Name\":\"\u0628\u0647\u0645\u0626\u064a\", \"Province\":23, \"EnTitle\":\"Bahmai\" },{ \"Id\":322, \"Name\":\"\u0628\u0627\u0634\u062a\", \"Province\":23, \"EnTitle\":\"Basht\" },{ \"Id\":323, \"Name\":\"\u0628\u0648\u064a\u0631\u0627\u062d\u0645\u062f\", \"Province\":23, \"EnTitle\":\"Boyer Ahmad\" },{ \"Id\":324, \"Name\":\"\u0686\u0631\u0627\u0645\", \"Province\":23, \"EnTitle\":\"Charam\" },{ \"Id\":325, \"Name\":\"\u06af\u0631\u06af\u0627\u0646\", \"Province\":24, \"EnTitle\":\"Gorgan\" },{ \"Id\":326, \"Name\":\"\u0622\u0642 \u0642\u0644\u0627\", \"Province\":24, \"EnTitle\":\"Aqqala\" },{ \"Id\":327, \"Name\":\"\u06af\u0646\u0628\u062f \u0643\u0627\u0648\u0648\u0633\", \"Province\":24, \"EnTitle\":\"Gonbad-e Qabus\" },{ \"Id\":328, \"Name\":\"\u0639\u0644\u064a \u0622\u0628\u0627\u062f\", \"Province\":24, \"EnTitle\":\"Aliabad\" },{ \"Id\":329, \"Name\":\"\u0645\u064a\u0646\u0648 \u062f\u0634\u062a\", \"Province\":24, \"EnTitle\":\"Minudasht\" },{ \"Id\":330, \"Name\":\"\u062a\u0631\u0643\u0645\u0646\", \"Province\":24, \"EnTitle\":\"Torkaman\" },{ \"Id\":331, \"Name\":\"\u0643\u0631\u062f\u0643\u0648\u064a\", \"Province\":24, \"EnTitle\":\"Kordkuy\" },{ \"Id\":332, \"Name\":\"\u0628\u0646\u062f\u0631 \u06af\u0632\", \"Province\":24, \"EnTitle\":\"Bandar-e Gaz\" },{ \"Id\":333, \"Name\":\"\u0643\u0644\u0627\u0644\u0647\", \"Province\":24, \"EnTitle\":\"Kalaleh\" },{\n" +
                "    \"Id\":334, \"Name\":\n" +
                "        \"\u0622\u0632\u0627\u062f \u0634\u0647\u0631\", \"Province\":24, \"EnTitle\":\"Azadshahr\"\n" +
                "},{ \"Id\":335, \"Name\":\"\u0631\u0627\u0645\u064a\u0627\u0646\", \"Province\":24, \"EnTitle\":\"Ramian\" },{ \"Id\":336, \"Name\":\"\u06af\u0627\u0644\u064a\u06a9\u0634\u200e\", \"Province\":24, \"EnTitle\":\"Galikash\" },{ \"Id\":337, \"Name\":\"\u0645\u0631\u0627\u0648\u0647 \u062a\u067e\u0647\", \"Province\":24, \"EnTitle\":\"Maraveh Tappeh\" },{ \"Id\":338, \"Name\":\"\u06af\u0645\u064a\u0634\u0627\u0646\", \"Province\":24, \"EnTitle\":\"Gomishan\" },{ \"Id\":339, \"Name\":\"\u0631\u0634\u062a\", \"Province\":25, \"EnTitle\":\"Rasht\" },{ \"Id\":340, \"Name\":\"\u0644\u0646\u06af\u0631\u0648\u062f\", \"Province\":25, \"EnTitle\":\"Langarud\" },{ \"Id\":341, \"Name\":\"\u0631\u0648\u062f\u0633\u0631\", \"Province\":25, \"EnTitle\":\"Rudsar\" },{ \"Id\":342, \"Name\":\"\u0637\u0648\u0627\u0644\u0634\", \"Province\":25, \"EnTitle\":\"Talesh\" },{ \"Id\":343, \"Name\":\"\u0622\u0633\u062a\u0627\u0631\u0627\", \"Province\":25, \"EnTitle\":\"Astara\" },{ \"Id\":344, \"Name\":\"\u0622\u0633\u062a\u0627\u0646\u0647 \u0627\u0634\u0631\u0641\u064a\u0647\", \"Province\":25, \"EnTitle\":\"Astaneh-ye Ashrafiyeh\" },{ \"Id\":345, \"Name\":\"\u0631\u0648\u062f\u0628\u0627\u0631\", \"Province\":25, \"EnTitle\":\"Rudbar\" },{ \"Id\":346, \"Name\":\"\u0641\u0648\u0645\u0646\", \"Province\":25, \"EnTitle\":\"Fuman\" },{ \"Id\":347, \"Name\":\"\u0635\u0648\u0645\u0639\u0647 \u0633\u0631\u0627\", \"Province\":25, \"EnTitle\":\"Sowme-eh Sara\" },{ \"Id\":348, \"Name\":\"\u0628\u0646\u062f\u0631\u0627\u0646\u0632\u0644\u064a\", \"Province\":25, \"EnTitle\":\"Bandar-e Anzali\" },{ \"Id\":349, \"Name\":\"\u0631\u0636\u0648\u0627\u0646\u0634\u0647\u0631\", \"Province\":25, \"EnTitle\":\"Rezvanshahr\" },{ \"Id\":350, \"Name\":\"\u0645\u0627\u0633\u0627\u0644\", \"Province\":25, \"EnTitle\":\"Masal\" },{ \"Id\":351, \"Name\":\"\u0634\u0641\u062a\", \"Province\":25, \"EnTitle\":\"Shaft\" },{ \"Id\":352, \"Name\":\"\u0633\u064a\u0627\u0647\u0643\u0644\", \"Province\":25, \"EnTitle\":\"Siahkal\" },{ \"Id\":353, \"Name\":\"\u0627\u0645\u0644\u0634\", \"Province\":25, \"EnTitle\":\"Amlash\" },{ \"Id\":354, \"Name\":\"\u0644\u0627\u0647\u064a\u062c\u0627\u0646\", \"Province\":25, \"EnTitle\":\"Lahijan\" },{ \"Id\":355, \"Name\":\"\u062e\u0631\u0645 \u0622\u0628\u0627\u062f\", \"Province\":26, \"EnTitle\":\"Khorramabad\" },{ \"Id\":356, \"Name\":\"\u062f\u0644\u0641\u0627\u0646\", \"Province\":26, \"EnTitle\":\"Delfan\" },{ \"Id\":357, \"Name\":\"\u0628\u0631\u0648\u062c\u0631\u062f\", \"Province\":26, \"EnTitle\":\"Borujerd\" },{ \"Id\":358, \"Name\":\"\u062f\u0648\u0631\u0648\u062f\", \"Province\":26, \"EnTitle\":\"Dorud\" },{ \"Id\":359, \"Name\":\"\u0627\u0644\u064a\u06af\u0648\u062f\u0631\u0632\", \"Province\":26, \"EnTitle\":\"Aligudarz\" },{ \"Id\":360, \"Name\":\"\u0627\u0632\u0646\u0627\", \"Province\":26, \"EnTitle\":\"Azna\" },{ \"Id\":361, \"Name\":\"\u0643\u0648\u0647\u062f\u0634\u062a\", \"Province\":26, \"EnTitle\":\"Kuhdasht\" },{ \"Id\":362, \"Name\":\"\u0633\u0644\u0633\u0644\u0647\", \"Province\":26, \"EnTitle\":\"Selseleh\" },{ \"Id\":363, \"Name\":\"\u067e\u0644\u062f\u062e\u062a\u0631\", \"Province\":26, \"EnTitle\":\"Pol-e Dokhtar\" },{ \"Id\":364, \"Name\":\"\u062f\u0648\u0631\u0647\", \"Province\":26, \"EnTitle\":\"Dowreh\" },{ \"Id\":365, \"Name\":\"\u0631\u0648\u0645\u0634\u06a9\u0627\u0646\", \"Province\":26, \"EnTitle\":\"Rumeshkhan\" },{\n" +
                "    \"Id\":366, \"Name\":\"\u0633\u0627\u0631\u064a\", \"Province\":27, \"EnTitle\":\"Sari\"},{\"Id\":367,\"Name\":\"\u0622\u0645\u0644\",\"Province\":27,\"EnTitle\":\"Amol\"},{\"Id\":368,\"Name\":\"\u0628\u0627\u0628\u0644\",\"Province\":27,\"EnTitle\":\"Babol\"},{\"Id\":369,\"Name\":\"\u0628\u0627\u0628\u0644\u0633\u0631\",\"Province\":27,\"EnTitle\":\"Babolsar\"},{\"Id\":370,\"Name\":\"\u0628\u0647\u0634\u0647\u0631\",\"Province\":27,\"EnTitle\":\"Behshahr\"},{\"Id\":371,\"Name\":\"\u062a\u0646\u0643\u0627\u0628\u0646\",\"Province\":27,\"EnTitle\":\"Tonekabon\"},{\"Id\":372,\"Name\":\"\u062c\u0648\u064a\u0628\u0627\u0631\",\"Province\":27,\"EnTitle\":\"Juybar\"},{\"Id\":373,\"Name\":\"\u0686\u0627\u0644\u0648\u0633\",\"Province\":27,\"EnTitle\":\"Chalus\"},{\"Id\":374,\"Name\":\"\u0631\u0627\u0645\u0633\u0631\",\"Province\":27,\"EnTitle\":\"Ramsar\"},{\"Id\":375,\"Name\":\"\u0633\u0648\u0627\u062f \u0643\u0648\u0647\",\"Province\":27,\"EnTitle\":\"Savadkuh\"},{\"Id\":376,\"Name\":\"\u0642\u0627\u0626\u0645 \u0634\u0647\u0631\",\"Province\":27,\"EnTitle\":\"Qaem Shahr\"},{\"Id\":377,\"Name\":\"\u0646\u0643\u0627\",\"Province\":27,\"EnTitle\":\"Neka\"},{\"Id\":378,\"Name\":\"\u0646\u0648\u0631\",\"Province\":27,\"EnTitle\":\"Nur\"},{\"Id\":379,\"Name\":\"\u0646\u0648\u0634\u0647\u0631\",\"Province\":27,\"EnTitle\":\"Nowshahr\"},{\"Id\":380,\"Name\":\"\u0645\u062d\u0645\u0648\u062f\u0622\u0628\u0627\u062f\",\"Province\":27,\"EnTitle\":\"Mahmudabad\"},{\"Id\":381,\"Name\":\"\u0641\u0631\u064a\u062f\u0648\u0646\u06a9\u0646\u0627\u0631\",\"Province\":27,\"EnTitle\":\"Fereydunkenar\"},{\"Id\":382,\"Name\":\"\u0639\u0628\u0627\u0633 \u0622\u0628\u0627\u062f\",\"Province\":27,\"EnTitle\":\"Abbasabad\"},{\"Id\":383,\"Name\":\"\u06af\u0644\u0648\u06af\u0627\u0647\",\"Province\":27,\"EnTitle\":\"Galugah\"},{\"Id\":384,\"Name\":\"\u0645\u064a\u0627\u0646\u062f\u0648\u0631\u0648\u062f\",\"Province\":27,\"EnTitle\":\"Miandorud\"},{\"Id\":385,\"Name\":\"\u0633\u064a\u0645\u0631\u063a\",\"Province\":27,\"EnTitle\":\"Simorgh\"},{\"Id\":386,\"Name\":\"\u06a9\u0644\u0627\u0631\u062f\u0634\u062a\",\"Province\":27,\"EnTitle\":\"Kelardasht\"},{\"Id\":387,\"Name\":\"\u0633\u0648\u0627\u062f\u06a9\u0648\u0647 \u0634\u0645\u0627\u0644\u064a\",\"Province\":27,\"EnTitle\":\"Savadkooh Shomali\"},{\"Id\":388,\"Name\":\"\u0627\u0631\u0627\u0643\",\"Province\":28,\"EnTitle\":\"Arak\"},{\"Id\":389,\"Name\":\"\u0622\u0634\u062a\u064a\u0627\u0646\",\"Province\":28,\"EnTitle\":\"Ashtian\"},{\"Id\":390,\"Name\":\"\u062a\u0641\u0631\u0634\",\"Province\":28,\"EnTitle\":\"Tafresh\"},{\"Id\":391,\"Name\":\"\u062e\u0645\u064a\u0646\",\"Province\":28,\"EnTitle\":\"Khomeyn\"},{\"Id\":392,\"Name\":\"\u062f\u0644\u064a\u062c\u0627\u0646\",\"Province\":28,\"EnTitle\":\"Delijan\"},{\"Id\":393,\"Name\":\"\u0633\u0627\u0648\u0647\",\"Province\":28,\"EnTitle\":\"Saveh\"},{\"Id\":394,\"Name\":\"\u0632\u0631\u0646\u062f\u064a\u0647\",\"Province\":28,\"EnTitle\":\"Zarandieh\"},{\"Id\":395,\"Name\":\"\u0645\u062d\u0644\u0627\u062a\",\"Province\":28,\"EnTitle\":\"Mahallat\"},{\"Id\":396,\"Name\":\"\u0634\u0627\u0632\u0646\u062f\",\"Province\":28,\"EnTitle\":\"Shazand\"},{\"Id\":397,\"Name\":\"\u0641\u0631\u0627\u0647\u0627\u0646\",\"Province\":28,\"EnTitle\":\"Farahan\"},{\"Id\":398,\"Name\":\"\u062e\u0646\u062f\u0627\u0628\",\"Province\":28,\"EnTitle\":\"Khondab\"},{\"Id\":399,\"Name\":\"\u06a9\u0645\u064a\u062c\u0627\u0646\",\"Province\":28,\"EnTitle\":\"Komijan\"\n" +
                "},{ \"Id\":400, \"Name\":\"\u0628\u0646\u062f\u0631\u0639\u0628\u0627\u0633\", \"Province\":29, \"EnTitle\":\"Bandar Abbas\" },{ \"Id\":401, \"Name\":\"\u0642\u0634\u0645\", \"Province\":29, \"EnTitle\":\"Qeshm\" },{ \"Id\":402, \"Name\":\"\u0628\u0646\u062f\u0631 \u0644\u0646\u06af\u0647\", \"Province\":29, \"EnTitle\":\"Bandar Lengeh\" },{ \"Id\":403, \"Name\":\"\u0628\u0633\u062a\u0643\", \"Province\":29, \"EnTitle\":\"Bastak\" },{ \"Id\":404, \"Name\":\"\u062d\u0627\u062c\u064a \u0622\u0628\u0627\u062f \u0647\u0631\u0645\u0632\u06af\u0627\u0646\", \"Province\":29, \"EnTitle\":\"Hajjiabad Hormozgan\" },{ \"Id\":405, \"Name\":\"\u0631\u0648\u062f\u0627\u0646\", \"Province\":29, \"EnTitle\":\"Rudan\" },{ \"Id\":406, \"Name\":\"\u0645\u064a\u0646\u0627\u0628\", \"Province\":29, \"EnTitle\":\"Minab\" },{ \"Id\":407, \"Name\":\"\u0627\u0628\u0648\u0645\u0648\u0633\u064a\", \"Province\":29, \"EnTitle\":\"Abumusa\" },{ \"Id\":408, \"Name\":\"\u062c\u0627\u0633\u06a9\", \"Province\":29, \"EnTitle\":\"Jask\" },{ \"Id\":409, \"Name\":\"\u062e\u0645\u064a\u0631\", \"Province\":29, \"EnTitle\":\"Khamir\" },{ \"Id\":410, \"Name\":\"\u067e\u0627\u0631\u0633\u064a\u0627\u0646\", \"Province\":29, \"EnTitle\":\"Parsian\" },{ \"Id\":411, \"Name\":\"\u0628\u0634\u0627\u06af\u0631\u062f\", \"Province\":29, \"EnTitle\":\"Bashagard\" },{ \"Id\":412, \"Name\":\"\u0633\u064a\u0631\u064a\u06a9\", \"Province\":29, \"EnTitle\":\"Sirik\" },{ \"Id\":413, \"Name\":\"\u062d\u0627\u062c\u064a \u0622\u0628\u0627\u062f\", \"Province\":29, \"EnTitle\":\"Hajjiabad\" },{ \"Id\":414, \"Name\":\"\u0647\u0645\u062f\u0627\u0646\", \"Province\":30, \"EnTitle\":\"Hamadan\" },{ \"Id\":415, \"Name\":\"\u0645\u0644\u0627\u064a\u0631\", \"Province\":30, \"EnTitle\":\"Malayer\" },{ \"Id\":416, \"Name\":\"\u062a\u0648\u064a\u0633\u0631\u0643\u0627\u0646\", \"Province\":30, \"EnTitle\":\"Tuyserkan\" },{ \"Id\":417, \"Name\":\"\u0646\u0647\u0627\u0648\u0646\u062f\", \"Province\":30, \"EnTitle\":\"Nahavand\" },{ \"Id\":418, \"Name\":\"\u0643\u0628\u0648\u062f\u0631 \u0627\u0647\u0646\u06af\", \"Province\":30, \"EnTitle\":\"Kabudarahang\" },{ \"Id\":419, \"Name\":\"\u0631\u0632\u0646\", \"Province\":30, \"EnTitle\":\"Razan\" },{ \"Id\":420, \"Name\":\"\u0627\u0633\u062f\u0622\u0628\u0627\u062f\", \"Province\":30, \"EnTitle\":\"Asadabad\" },{ \"Id\":421, \"Name\":\"\u0628\u0647\u0627\u0631\", \"Province\":30, \"EnTitle\":\"Bahar\" },{ \"Id\":422, \"Name\":\"\u0641\u0627\u0645\u0646\u064a\u0646\", \"Province\":30, \"EnTitle\":\"Famenin\" },{ \"Id\":423, \"Name\":\"\u064a\u0632\u062f\", \"Province\":31, \"EnTitle\":\"Yazd\" },{ \"Id\":424, \"Name\":\"\u062a\u0641\u062a\", \"Province\":31, \"EnTitle\":\"Taft\" },{ \"Id\":425, \"Name\":\"\u0627\u0631\u062f\u0643\u0627\u0646\", \"Province\":31, \"EnTitle\":\"Ardakan\" },{ \"Id\":426, \"Name\":\"\u0627\u0628\u0631\u0643\u0648\u0647\", \"Province\":31, \"EnTitle\":\"Abarkuh\" },{ \"Id\":427, \"Name\":\"\u0645\u064a\u0628\u062f\", \"Province\":31, \"EnTitle\":\"Meybod\" },{ \"Id\":428, \"Name\":\"\u0628\u0627\u0641\u0642\", \"Province\":31, \"EnTitle\":\"Bafq\" },{ \"Id\":429, \"Name\":\"\u0635\u062f\u0648\u0642\", \"Province\":31, \"EnTitle\":\"Saduq\" },{ \"Id\":430, \"Name\":\"\u0645\u0647\u0631\u064a\u0632\", \"Province\":31, \"EnTitle\":\"Mehriz\" },{ \"Id\":431, \"Name\":\"\u062e\u0627\u062a\u0645\", \"Province\":31, \"EnTitle\":\"Khatam\" },{ \"Id\":432, \"Name\":\"\u0628\u0647\u0627\u0628\u0627\u062f\", \"Province\":31, \"EnTitle\":\"Behabad\" },{ \"Id\":433, \"Name\":\"\u06a9\u06cc\u0634\", \"Province\":44, \"EnTitle\":\"Kish\" }]";

        // Same TypeToken pattern as in parseProvinces, here giving CityModel elements.
        Type collectionType = new TypeToken<ArrayList<CityModel>>() {
        }.getType();

        // onCreate keeps the returned list as allCities, and each city picker filters it by
        // province id.
        return gson.fromJson(jsonOutput, collectionType);

    }
}
