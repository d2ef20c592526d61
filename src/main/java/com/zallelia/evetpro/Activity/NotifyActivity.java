/*
 * Shows a title and message taken from the intent's "Title" and "Content" extras, then offers to
 * go to the login screen or simply close.
 */
package com.zallelia.evetpro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallelia.evetpro.R;

public class NotifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        TextView txtNotifyTitle = findViewById(R.id.txtNotifyTitle);
        TextView txtNotifyContent = findViewById(R.id.txtNotifyContent);
        txtNotifyTitle.setText(getIntent().getExtras().getString("Title"));
        txtNotifyContent.setText(getIntent().getExtras().getString("Content"));
    }

    public void btnNotifyLogin_Click(View view) {
        // Finishing after starting LoginActivity removes this screen from the back stack, so
        // pressing Back on the login screen does not return here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void btnNotifyExit_Click(View view) {
        finish();
    }
}
