/*
 * Shows four OTP settings rows in a RecyclerView and runs an action chosen by the tapped row's
 * position: a single-choice dialog for the screen-lock interval, an OtpSetDialogFragment opened
 * with type 7, a yes/no dialog that clears the stored secret key and turns OTP off, or a message
 * dialog. All settings live in the preferences reached through AppController, and the lock
 * interval is stored as a label string. Choosing an interval also resets the stored pattern
 * timestamps. The fragment acts as the OtpCallback for the child dialog and rebinds its rows on
 * any result or step. Its own resultListener must be set before the re-activation dialog is
 * confirmed.
 */
package com.solmevo.apan.view.ui.otp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.infrastracture.TextFormatter;
import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

import java.util.ArrayList;

/**
 * Implements the adapter's click listener so rows call back into onItemClick. It also implements
 * OtpCallback so it can be handed to OtpSetDialogFragment as the result listener.
 */
public class OtpSettingFragment extends android.support.v4.app.Fragment implements OtpSettingsAdapter.OptionClickListener, OtpCallback {

    private RecyclerView recyclerView;
    /**
     * Holds the re-activation dialog returned by builder.show(). Both of that dialog's buttons
     * dismiss it through this field.
     */
    private Dialog dialog;
    /**
     * Parent callback that stays null until setResultListener is called. Only the re-activation
     * confirm button uses it.
     */
    private OtpCallback resultListener;
    /**
     * Created in onViewCreated and null before that. onResume checks for null, while the other
     * callers wrap the refresh in try/catch instead.
     */
    private OtpSettingsAdapter optionAdapter;

    /**
     * Builds the dialog from the yes/no layout, sets its title and body text and wires both
     * buttons. Any exception while building is reported through ServerRequests.sendErrorLog under
     * this method's name instead of propagating.
     */
    private void showExitDialog() {
        try {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.getActivity());
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_yes_no_layout, null);

            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_yes_no_title);
            dialogTitle.setText("فعالسازی مجدد رمز دوم پویا");
            TextView btnRetry = (TextView) dialogView.findViewById(R.id.btnRetry);
            TextView btnReturn = (TextView) dialogView.findViewById(R.id.addFilter);
            TextView dialogText = (TextView) dialogView.findViewById(R.id.text);
            dialogText.setText("آیا مایل به فعالسازی مجدد رمز دوم پویا هستید؟\n" +
                    "در صورت فعالسازی مجدد اطلاعات فعلی رمز دوم پویا شما پاک خواهد شد");
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The secret key is cleared before OTP is marked disabled. A failure in
                        // either step is only printed, and step 22 is still reported below.
                        AppController.getService().clearSecretKey();
                        AppController.getPreferences().setOtpEnabled(false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This call sits outside the try block, so resultListener must already be set
                    // or the tap throws.
                    resultListener.onOtpStep(22);
                    OtpSettingFragment.this.dialog.dismiss();
                }
            });
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OtpSettingFragment.this.dialog.dismiss();
                }
            });


            builder.setView(dialogView);
            // show() creates and displays the dialog in one call. Keeping its result is what lets
            // the button handlers dismiss it.
            dialog = builder.show();
        } catch (Exception e) {
            ServerRequests.sendErrorLog(getActivity(), AppController.getPreferences().getTokenId(), e,
                    OtpSettingFragment.class.getName(), "showExitDialog");
        }
    }

    public OtpSettingFragment() {
        // Required empty public constructor
    }


    /**
     * Only pageType goes into the arguments, under the key "type". onViewCreated reads the
     * arguments without a null check, so the fragment has to be created through this factory.
     */
    public static OtpSettingFragment newInstance(int pageType) {
        OtpSettingFragment fragment = new OtpSettingFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume. The null guard covers a resume before onViewCreated
        // has built the adapter.
        try {
            if (optionAdapter != null) {
                optionAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the views are bound later, in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_otp_setting_layout, container, false);
    }


    /**
     * pos follows the order of optionList built in onViewCreated, so reordering that list
     * changes which action each row runs.
     */
    @Override
    public void onItemClick(int pos) {
        try {
            // Rebinds the rows on every tap, before the chosen action runs.
            optionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (pos) {
            case 0:
                // The localized labels are for display only. The stored value and the switch below
                // use the plain digit form, so both must keep the same order, with index 0 being
                // 30 and index 3 being 120.
                final String[] items = {TextFormatter.localizeDigits("30 " + "ثانیه"), TextFormatter.localizeDigits("60 " + "ثانیه"), TextFormatter.localizeDigits("90 " + "ثانیه"), TextFormatter.localizeDigits("120 " + "ثانیه")};
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");

                builder.setTitle("انتخاب بازه زمانی قفل صفحه");
                // Falls back to the second option when the stored value is unknown
                int clickedItem = 1;
                // Maps the stored label back to a list index, so a stored 90 label preselects
                // index 2. A null stored value would throw NullPointerException, because a switch
                // on a String calls hashCode.
                switch (AppController.getPreferences().getOtpLockTime()) {
                    case "30 " + "ثانیه":
                        clickedItem = 0;
                        break;
                    case "60 " + "ثانیه":
                        clickedItem = 1;
                        break;
                    case "90 " + "ثانیه":
                        clickedItem = 2;
                        break;
                    case "120 " + "ثانیه":
                        clickedItem = 3;
                        break;

                }
                // Seeding selectedOption with the preselected index means pressing confirm without
                // touching the list saves the current choice again.
                selectedOption = clickedItem;
                builder.setSingleChoiceItems(items, clickedItem,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int item) {
                                // Only records the selection; nothing is saved until the positive
                                // button is pressed.
                                selectedOption = item;
                            }
                        });
                builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Each case saves its label, sets the saved pattern time to 0 and stamps
                        // the current epoch seconds. An index outside 0..3 saves nothing but still
                        // refreshes and dismisses.
                        switch (selectedOption) {
                            case 0:
                                AppController.getPreferences().setOtpLockTime("30 " + "ثانیه");
                                AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                                AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                                break;
                            case 1:
                                AppController.getPreferences().setOtpLockTime("60 " + "ثانیه");
                                AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                                AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                                break;
                            case 2:
                                AppController.getPreferences().setOtpLockTime("90 " + "ثانیه");
                                AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                                AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                                break;
                            case 3:
                                AppController.getPreferences().setOtpLockTime("120 " + "ثانیه");
                                AppController.getPreferences().savePatternTime(Long.valueOf(0L));
                                AppController.getPreferences().setPatternTime(Long.valueOf(System.currentTimeMillis() / 1000));
                                break;
                        }
                        optionAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                // Cancelling leaves preferences untouched. selectedOption keeps the last tap, but
                // it is seeded again each time the dialog opens.
                builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                    }
                });

                alert.show();
                break;
            case 1:
                // Type 7 is passed to the child dialog, and this fragment is registered as its
                // listener so onOtpResult and onOtpStep refresh the rows. The cast throws
                // ClassCastException if the host activity is not an AppCompatActivity.
                OtpSetDialogFragment otpSetDialogFragment = OtpSetDialogFragment.newInstance(7);
                android.support.v4.app.FragmentManager ft_otp = ((android.support.v7.app.AppCompatActivity) this.getActivity()).getSupportFragmentManager();
                otpSetDialogFragment.onDialogEvent(ft_otp);
                otpSetDialogFragment.setResultListener(OtpSettingFragment.this);
                otpSetDialogFragment.show(ft_otp, "");
                break;
            case 2:
                // Confirming this dialog reports step 22 to resultListener.
                showExitDialog();
                break;
            case 3:
                showMessage(GlobalMessageDialogFragment.newInstance("پیغام", "در صورت وجود هرگونه سوال با شماره ۰۱۲۳۴۵ تماس حاصل فرمائید.", "باشه",  null));

                break;
        }
    }

    /**
     * Shared by the preselection and both dialog listeners. It outlives a single dialog and is
     * reassigned each time case 0 runs.
     */
    private int selectedOption;

    public void setResultListener(OtpCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here; the value read is not stored.
        bundle.getInt("type");
        bindViews(view);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The insertion order of these labels defines the pos values handled in onItemClick.
        ArrayList<String> optionList = new ArrayList<>();
        optionList.add("بازه زمانی قفل صفحه");
        optionList.add("روش احراز هویت");
        optionList.add("فعالسازی مجدد");
        optionList.add("تماس با بانک");

        // Passing this as the listener routes row taps to onItemClick.
        optionAdapter = new OtpSettingsAdapter(this.getActivity(), optionList, this);
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
    }


    private void showMessage(GlobalMessageDialogFragment globalMessageDialog) {
        // Uses the platform android.app FragmentManager rather than the support one used in case
        // 1, matching the show(FragmentManager, String) call made on GlobalMessageDialogFragment.
        FragmentManager ft = this.getActivity().getFragmentManager();
        globalMessageDialog.show(ft, "");
    }


    @Override
    public void onOtpResult(Boolean result) {
        try {
            optionAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOtpStep(int step) {
        try {
            optionAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
