/*
 * A full-screen camera activity that scans one barcode, returns its text to the caller, and then
 * closes. onCreate builds the scanner view and starts the camera. onPause stops the camera and
 * sets a flag. onResume restarts the camera only when that flag shows it was stopped.
 */
package com.solmevo.apan.view.ui.QR;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.solmevo.apan.infrastracture.error.ServerRequests;
import com.solmevo.apan.view.AppController;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    private boolean cameraStopped;

    @Override
    public void handleResult(Result result) {
        Intent intent = getIntent();
        // The caller reads result.toString() under the "barcode" key. Because the launching intent
        // is reused, its other extras are returned with it.
        intent.putExtra("barcode", result.toString());
        setResult(RESULT_OK, intent);
        finish();
    }


    public void startScan (){
        try {
            scannerView = new ZXingScannerView(this);
            setContentView(scannerView);
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            scannerView.removeAllViews();
        }catch (Exception ex) {
            ServerRequests.sendErrorLog(this, AppController.getPreferences().getTokenId(),
                    ex,ScannerActivity.class.getName(), " startScan");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scannerView != null) {
            scannerView.stopCamera();
            cameraStopped = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps the first onResume, which follows onCreate's own startCamera, from
        // starting the camera a second time.
        if (cameraStopped && scannerView != null) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            cameraStopped = false;
        }
    }
}
