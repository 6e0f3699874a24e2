/*
 * Shows a fixed layout for a logged-in dashboard; it has no behaviour beyond inflating that
 * layout.
 */
package com.melletec.marathi.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melletec.marathi.R;

public class LoggedInDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_in_dashboard);

    }
}
