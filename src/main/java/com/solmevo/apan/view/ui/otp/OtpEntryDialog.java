/*
 * Collects an activation code and a PIN for a token scanned from a QR code, then enrols the token.
 * newInstance stores the TokenInfo in the arguments and onCreate restores it into qrOtpModel. The
 * pay button validates both fields, shows a loading dialog and calls OtpRequester.requestOtp with
 * this dialog as callback. onSuccess saves the returned key with the PIN, length and period
 * through the service, opens a step 4 OtpSetDialogFragment and dismisses itself; onError and
 * onWarning show a message whose button also dismisses this dialog.
 */
package com.solmevo.apan.view.ui.otp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solmevo.apan.R;
import com.solmevo.apan.global.DialogHelper;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.dialog.GlobalMessageDialogFragment;

public class OtpEntryDialog extends android.support.v4.app.DialogFragment implements OtpRequester.OtpRequestCallback , OtpCallback {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "qrOTPModel";


    /**
     * activationCode and pinCode hold the text read by the last validateInputs call and are reused
     * for the request and the stored key.
     */
    private EditText activationCodeInput, pinInput;
    private Button payButton;
    private String activationCode, pinCode;


    public OtpEntryDialog() {
        // Required empty public constructor
    }


    /**
     * Checks both fields on each call, so each field shows its own error. flag becomes true only
     * when the activation code has at least four characters, and the PIN check can only reset it
     * to false. For example, code 1234 with PIN 12 returns false and marks the PIN field.
     */
    private boolean validateInputs() {
        boolean flag = false;
        activationCode = activationCodeInput.getText().toString();
        pinCode = pinInput.getText().toString();
        if (activationCode.equals("")||activationCode.isEmpty()) {
            activationCodeInput.setError("کد فعالسازی نمی تواند خالی باشد");
            flag = false;
        }else
        {
            if (activationCode.length() < 4)
            {
                flag = false;
                activationCodeInput.setError("کد فعالسازی باید چهار رقم باشد");

            }
            else {activationCodeInput.setError(null); flag = true;}
        }



        if (pinCode.equals("")||pinCode.isEmpty()) {
            pinInput.setError("پین کد نمی تواند خالی باشد");
            flag = false;
        }else
        {
            if (pinCode.length() < 4)
            {
                flag = false;
                pinInput.setError("پین کد باید حداقل 4 رقمی باشد");

            }
            else {pinInput.setError(null);}
        }





        return flag;
    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        float percentht = 100;
        float percentwdth = 100;
        int deviceHeight = dm.heightPixels;
        float deviceDensity =  dm.density;
        int deviceWidth = dm.widthPixels;
        // At 100 percent the window fills the display; for example, 1080x1920 pixels gives
        // setLayout(1080, 1920).
        float DialogHeight=   Math.round(dm.heightPixels * percentht / 100);
        float DialogWidth=   Math.round(dm.widthPixels * percentwdth / 100);
        getDialog().getWindow().setLayout((int) DialogWidth, (int) DialogHeight);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }





    /**
     * Use this factory instead of the constructor: the token goes into the arguments Bundle and is
     * restored with the fragment, which requires TokenInfo to be Parcelable.
     */
    public static OtpEntryDialog newInstance(String param1, TokenInfo param2) {
        OtpEntryDialog fragment = new OtpEntryDialog();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private TokenInfo qrOtpModel;

    private void bindViews(View view) {
        activationCodeInput = view.findViewById(R.id.editBillId);
        pinInput = view.findViewById(R.id.editBillId1);
        payButton = view.findViewById(R.id.btn_pay);
        TextInputLayout textInputLayoutBillId = view.findViewById(R.id.textInputLayoutBillId);
       TextInputLayout textInputLayoutBillId1 = view.findViewById(R.id.textInputLayoutBillId1);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "irsans.ttf");
        textInputLayoutBillId.setTypeface(font);
        textInputLayoutBillId1.setTypeface(font);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, R.style.AppTheme);

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            // qrOtpModel stays null when there are no arguments, and the pay button dereferences
            // it, so the dialog must come from newInstance.
            qrOtpModel = getArguments().getParcelable(ARG_PARAM2);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.code_verification_otp_enter_layuot, container, false);
    }

    @Override
    public void onWarning(String warning) {
        // The message's button runs this::dismiss, so acknowledging a warning also closes the
        // entry dialog.
        showMessage(GlobalMessageDialogFragment.newInstance(
                "خطا",
                warning,
                "باشه",
                this::dismiss));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless both fields pass; validateInputs has just refreshed
                // activationCode and pinCode.
                boolean flag = validateInputs();
                if (flag) {
                    OtpModel otpModel = new OtpModel(activationCode,qrOtpModel.getToken(),pinCode,qrOtpModel.getCif());
                    SubscriberToJson.modelToSimpleJson(otpModel);
                    DialogHelper.LoadingDialog.show(getActivity(), getResources().getString(R.string.processing));
                    // The result returns through onSuccess, onError or onWarning on this dialog.
                    OtpRequester.requestOtp(getActivity(),qrOtpModel.getCif(),activationCode,qrOtpModel.getToken(),pinCode,OtpEntryDialog.this);
                }
            }
        });
    }

    @Override
    public void onSuccess(String key,String otpLength,String otpPeriod) throws OtpException {

        AppController.getPreferences().setOtpLockTime("60 ثانیه");


        SecretKeyStorModel secretKeyStorModel = new SecretKeyStorModel();
        secretKeyStorModel.setSecretKey(key);
        secretKeyStorModel.setPinCode(pinCode);

        secretKeyStorModel.setOtpLength(otpLength);
        secretKeyStorModel.setOtpPeriod(otpPeriod);
      String t ;

        try {
            // If reading the stored key throws, t takes the new key, which routes the flow into
            // the update branch.
            t = AppController.getService().getSecretKey().getSecretKey();
        }
        catch (Exception e)
        {
            t = key;
        }


        // An already stored key is updated, otherwise the new one is saved
        if (!t.equals("")&&!t.isEmpty()) {
            // Either call returning 0 counts as success; any other value leaves this dialog open
            // with nothing more done here.
            int valid = AppController.getService().updateSecretKey(secretKeyStorModel);
            if(valid ==0)
            {
                // OTP is marked enabled, and the step 4 dialog is shown on the activity's manager
                // before this dialog dismisses itself.
                AppController.getPreferences().setOtpEnabled(true);
                OtpSetDialogFragment orderFactorDialogFragment = OtpSetDialogFragment.newInstance(4);

                android.support.v4.app.FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                orderFactorDialogFragment.setFragmentManager(getChildFragmentManager());
                orderFactorDialogFragment.setResultListener(this);
                orderFactorDialogFragment.show(supportFragmentManager, "");
                dismiss();
            }
        }else {

            int valid = AppController.getService().insertSecretKey(secretKeyStorModel);
            if(valid ==0) {
                AppController.getPreferences().setOtpEnabled(true);
                OtpSetDialogFragment orderFactorDialogFragment = OtpSetDialogFragment.newInstance(4);

                android.support.v4.app.FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                orderFactorDialogFragment.setFragmentManager(getChildFragmentManager());
                orderFactorDialogFragment.setResultListener(this);
                orderFactorDialogFragment.show(supportFragmentManager, "");
                dismiss();
            }
        }
    }

    @Override
    public void onError(String error) {
        showMessage(GlobalMessageDialogFragment.newInstance(
                "خطا",
                error,
                "باشه",
                this::dismiss));

    }


    private void showMessage(GlobalMessageDialogFragment dialogMessage) {
        // Shown through the activity's framework FragmentManager, not the support manager this
        // dialog uses.
        dialogMessage.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Both callbacks are empty, so results from the step 4 dialog opened in onSuccess have no
     * effect here.
     */
    @Override
    public void onOtpStep(int step) {

    }

    @Override
    public void onOtpResult(Boolean successful) {

    }
}
