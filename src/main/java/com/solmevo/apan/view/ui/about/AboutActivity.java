package com.solmevo.apan.view.ui.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.solmevo.apan.R;
import com.solmevo.apan.global.SessionHelper;
import com.solmevo.apan.infrastracture.TextFormatter;

public class AboutActivity extends AppCompatActivity {

    private TextView versionText, copyrightText;

    private void bindViews() {
        versionText = findViewById(R.id.activity_about_version_text);
        copyrightText = findViewById(R.id.textView10);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onInstagramClick(View view) {
    }

    public void onTelegramClick(View view) {
    }

    public void onTwitterClick(View view) {

    }

    public void onCoPhoneNumberClick(View view) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:012345"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SessionHelper.logout(this, 0);

        bindViews();

        String version = "نسخه 1.0.10";
        versionText.setText(TextFormatter.format(version));
        copyrightText.setText(TextFormatter.format(copyrightText.getText().toString()));

    }

    public void onMailClick(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
        i.setType("text/html");
        // Only the recipient and a text/html type are set, and the chooser lets the user pick the
        // app that sends it.
        startActivity(Intent.createChooser(i, "Send mail"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("012345"));

        // Only request code 1 is handled. Other codes, and an empty or denied result, start
        // nothing.
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is checked again through ContextCompat, and the method returns
                // early if it is still not held.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }
        }
    }

    public void onWebSiteClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.company.example/"));
        startActivity(intent);
    }
}
