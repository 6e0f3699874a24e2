/*
 * Shows the exit confirmation for an activity, with three choices: stay, leave, or rate the app in
 * the store and then leave. The dialog keeps the activity it was built with, so its buttons can
 * finish that activity or start the store intent from it.
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melletec.marathi.R;

public class ExitDialog extends Dialog {

    Button btnNo,btnYes,btnRateApp;
    TextView tvMessage;
    /**
     * Holds the owning activity, which the Yes and rate buttons finish after the dialog closes.
     */
    Activity activity;

    public ExitDialog(Activity activity){
        super(activity);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        // Back presses and touches outside the dialog do not close it, so only the buttons can.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnNo = (Button) findViewById(R.id.btNo);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnRateApp = (Button) findViewById(R.id.btnRateApp);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before finishing, so the dialog window is not left attached to an
                // activity that is going away.
                dismiss();
                activity.finish();
            }
        });

        btnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try{

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.melletec.marathi"));
                    // If starting the store intent throws, the dismiss and finish below are
                    // skipped, and the dialog stays open with the activity still running.
                    activity.startActivity(browserIntent);
                    dismiss();
                    activity.finish();

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

    }
}
