/*
 * Settings screen that fills the version, save-location, rate and share labels, shows a native ad,
 * and routes five buttons through one click handler keyed by view id. Each click first passes
 * BaseActivity's shouldIgnoreClick check. The policy, store and feedback actions catch the case of
 * no matching app, while sharing sends the store link as plain text.
 */
package com.telvivo.multicollage.art;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ads.NativeAds;
import base.BaseActivity;
import ui.SaveConfig;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.setting_main));
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_policy).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        TextView tv_version = findViewById(R.id.tv_version);
        TextView tv_save_location = findViewById(R.id.tv_save_location);
        TextView tv_rate = findViewById(R.id.tv_rate);
        TextView tv_share = findViewById(R.id.tv_share);
        tv_version.setText("102.1.2024");
        // The save location is shown exactly as SaveConfig holds it.
        tv_save_location.setText(SaveConfig.saveLocation);
        // These labels join the base string and the app name with one space; for example, a "Rate"
        // string becomes "Rate " followed by the app name.
        tv_rate.setText(getString(R.string.setting_rate) + " " + getString(R.string.app_name));
        tv_share.setText(getString(R.string.setting_share) + " " + getString(R.string.app_name));
        NativeAds.show(findViewById(R.id.banner_collage), 2, R.layout.loading_ads_small, R.layout.native_admob_small);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Returns before any action when shouldIgnoreClick reports true, so a rejected tap opens
        // nothing.
        if (shouldIgnoreClick()) return;
        switch (v.getId()) {
            case R.id.btn_policy:
                // Guarded like the rate entry, for a device with no browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://studio.example/privacy")));
                } catch (ActivityNotFoundException e) {
                    Log.e("SettingActivity", "showPolicy : " + e.getMessage());
                }
                break;
            // Rate and update share one action, the store's details page for this package built
            // from getPackageName; any exception is logged instead of ending the screen.
            case R.id.btn_rate:
            case R.id.btn_update:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    Log.e("SettingActivity", "showDetailApp : " + e.getMessage());
                }
                break;
            case R.id.btn_share: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is the store's web address for this package, so receivers that
                // cannot open market URIs still get a usable link.
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
                break;
            }
            case R.id.btn_feedback: {
                String subject = getString(R.string.app_name);
                // The address, subject and placeholder text travel as extras, and the chooser lets
                // the user pick an app; when no app can take the intent, a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "Enter your FeedBack");
                try {
                    startActivity(Intent.createChooser(intent, "Send FeedBack..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
