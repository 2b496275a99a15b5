/*
 * Keeps a user name and PIN between launches. onCreate fills both fields from the default shared
 * preferences. The AEPS button writes the trimmed values back and then opens ApesHome. The write
 * comes before the AppUtils.isOnline check, so the values are kept even when that check refuses
 * and no screen opens.
 */
package com.BrileDex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.BrileDex.apes.ApesHome;

public class ActivityHome extends Activity {
    EditText edtUserName, edtPin;
    Button btnAeps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        edtUserName = findViewById(R.id.edtUserName);
        edtPin = findViewById(R.id.edtPin);
        btnAeps = findViewById(R.id.btnAeps);

        // An empty string is the default, so on first use both fields start empty.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        edtUserName.setText(sharedPreferences.getString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, ""));
        edtPin.setText(sharedPreferences.getString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, ""));

        btnAeps.setOnClickListener(v -> {
            sharedPreferences.edit()
                    .putString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, edtUserName.getText().toString().trim())
                    .putString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, edtPin.getText().toString().trim())
                    .apply();
            if (AppUtils.isOnline(ActivityHome.this)) {
                startActivity(new Intent(ActivityHome.this, ApesHome.class));
            }
        });
    }
}
