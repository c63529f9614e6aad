/*
 * Runs the OTP screen. On creation it logs the session out. Unless the intent carries
 * isFromOtp=true, it opens an OtpSetDialogFragment: step 1 when neither a hashed PIN nor a pattern
 * is stored, step 6 otherwise. With isFromOtp=true it posts 1 on the EventBus instead. QR
 * enrolment runs from onScanQRClick, through the camera permission request (code 12313) when
 * needed, to ScannerActivity (code 12501), then to onActivityResult, which parses the barcode into
 * a TokenInfo and opens OtpEntryDialog. The activity is the dialogs' OtpCallback and finishes when
 * onOtpResult reports success.
 */
package com.solmevo.apan.view.ui.otp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.SubscriberToJson;
import com.solmevo.apan.view.AppController;
import com.solmevo.apan.view.ui.QR.ScannerActivity;
import com.amnix.materiallockview.MaterialLockView;

public class OTPActivity extends android.support.v7.app.AppCompatActivity implements OtpCallback {
    /**
     * Saved pattern, re-read from preferences on every resume; an empty string means none has been
     * chosen.
     */
    private String storedPattern;
    private MaterialLockView patternLockView;
    private TextView operationText;
    private Button scanQrButton;
    private android.support.v7.app.AlertDialog scanDialog;

    /**
     * Must run after setContentView, since findViewById needs the inflated layout and onResume
     * dereferences these fields.
     */
    private void initViews() {
        operationText = findViewById(R.id.textPatternOperation);

        patternLockView = (MaterialLockView) findViewById(R.id.pattern);

        scanQrButton = (Button) findViewById(R.id.btn_QR_reader);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12501 is the request code used by both scanner launches; cancelled scans (any result
        // other than RESULT_OK) are ignored.
        if (requestCode == 12501) {
            // make sure the request was successful
            if (resultCode == RESULT_OK) {
                String barcode = data.getStringExtra("barcode");

                // An empty barcode gets a retry toast instead of a parse attempt.
                if (!barcode.equals(""))
                {

                    TokenInfo tokenInfo = null;

                    // A parse exception is only printed, so tokenInfo stays null and the
                    // invalid-barcode toast is shown instead of the entry dialog.
                    try {
                        tokenInfo =  SubscriberToJson.convetQROtpToQROtpModel(barcode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(tokenInfo==null)
                    {
                        Toast.makeText(this, "بارکد معتبر نیست", Toast.LENGTH_SHORT).show();

                    }
                    else {

                        OtpEntryDialog.newInstance("",tokenInfo).show(getSupportFragmentManager(),"");

                    }


                }

                else
                {
                    Toast.makeText(this, "بارکد به درستی اسکن نشد لطفا مجددا تلاش کنید", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        //Log out
        SessionHelper.logout(this, 0);

        initViews();

        String tmp = AppController.getPreferences().getOtpPinHashed();
        String tmp2 = AppController.getPreferences().getPattern();

        // With isFromOtp=true no dialog opens; otherwise the stored PIN hash and pattern choose
        // the dialog step.
        if(!getIntent().getBooleanExtra("isFromOtp",false)) {
            if (tmp.isEmpty() && tmp2.isEmpty()) {

                OtpSetDialogFragment orderFactorDialogFragment = OtpSetDialogFragment.newInstance(1);

                android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
                // The fragment manager and this activity as result listener are set before show,
                // so onOtpResult can finish the activity later.
                orderFactorDialogFragment.setFragmentManager(getSupportFragmentManager());
                orderFactorDialogFragment.setResultListener(this);
                orderFactorDialogFragment.show(supportFragmentManager, "");
            } else {

                OtpSetDialogFragment orderFactorDialogFragment = OtpSetDialogFragment.newInstance(6);

                android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
                orderFactorDialogFragment.setFragmentManager(getSupportFragmentManager());
                orderFactorDialogFragment.setResultListener(this);
                orderFactorDialogFragment.show(supportFragmentManager, "");
            }
        }
        else
        {
            app.main.core.event.EventBus.getInstance().post(1);
        }



    }

    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The prompt text becomes visible on every permission result, whether or not the camera
        // was granted.
        operationText.setVisibility(View.VISIBLE);
        switch (requestCode) {
            case 12313:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is checked again before the scanner starts with code 12501; a
                    // denial does nothing more.
                    if(android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED )
                    {
                        Intent intent = new Intent(this,ScannerActivity.class);
                        startActivityForResult(intent, 12501);
                    }


                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, so a pattern saved by a dialog while the activity was in the
        // background changes the prompt.
        storedPattern = AppController.getPreferences().getPattern();

        if (!storedPattern.equals(""))
            operationText.setText("لطفا الگوی خود را وارد کنید");
        else
            operationText.setText("لطفا یک الگو انتخاب کنید");


        // When the pattern view is gone, the QR button takes its place and the prompt text is
        // hidden.
        if (patternLockView.getVisibility() == View.GONE) {
            scanQrButton.setVisibility(View.VISIBLE);
            operationText.setVisibility(View.GONE);
        }

    }

    public void onScanQRClick(View v) {


        // Without camera permission, an explanation dialog appears first. Its button dismisses the
        // dialog and requests CAMERA with code 12313, and the return stops the scanner from
        // starting now; onRequestPermissionsResult starts it later.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_success, null);





            final TextView addFilter = view.findViewById(R.id.addFilter);
            final TextView text = view.findViewById(R.id.text);
            text.setText("برای استفاده از این سرویس نیاز به مجوز دسترسی به دوربین می باشد.");



            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            dialogBuilder.setView(view);
            scanDialog = dialogBuilder.show();


            addFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scanDialog.dismiss();
                    android.support.v4.app.ActivityCompat.requestPermissions(OTPActivity.this, new String[]{Manifest.permission.CAMERA}, 12313);

                }
            });

            return;
        }

        Intent intent = new Intent(this,ScannerActivity.class);
        startActivityForResult(intent, 12501);


    }

    @Override
    public void onOtpStep(int step) {

    }

    @Override
    public void onOtpResult(Boolean successful) {
        // Only success finishes the activity. The Boolean is unboxed here, so callers must not
        // pass null.
        if(successful)
        {
            finish();
        }
    }
}
