/*
 * Shows a two-button confirmation dialog built with a message, optional button labels and one
 * click listener per button. The labels and listeners are stored by the constructor and applied in
 * onCreate when the dialog first shows. After either button's listener runs, the dialog dismisses
 * itself, so callers need not close it.
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melletec.marathi.R;

public class MessageDialog extends Dialog {

    Button btnNo, btnYes;
    TextView tvMessage;
    String message;
    /**
     * When a label is null, its button keeps the text set in the dialog_confirm layout.
     */
    String positiveLabel,negativeLabel;

    View.OnClickListener positiveClickListener, negativeClickListener;

    /**
     * With this constructor the labels stay null and the buttons keep the layout's No and Yes.
     */
    public MessageDialog(Activity activity, String message, View.OnClickListener negativeClickListener, View.OnClickListener positiveClickListener){
        super(activity);

        this.message = message;
        this.negativeClickListener = negativeClickListener;
        this.positiveClickListener = positiveClickListener;
    }

    public MessageDialog(Activity activity, String message, String negativeLabel,String positiveLabel, View.OnClickListener negativeClickListener, View.OnClickListener positiveClickListener){
        super(activity);

        this.message = message;
        this.negativeLabel = negativeLabel;
        this.positiveLabel = positiveLabel;
        this.negativeClickListener = negativeClickListener;
        this.positiveClickListener = positiveClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // Back presses and touches outside do not close the dialog, which forces a choice between
        // the two buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnNo = (Button) findViewById(R.id.btNo);
        btnYes = (Button) findViewById(R.id.btnYes);

        tvMessage.setText(this.message);
        // Each label replaces the layout text only when it was supplied; with the shorter
        // constructor, both buttons keep their layout defaults.
        if (positiveLabel != null) btnYes.setText(positiveLabel);
        if (negativeLabel != null) btnNo.setText(negativeLabel);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The caller's listener runs before dismiss, so it acts while the dialog is still
                // showing.
                negativeClickListener.onClick(v);
                MessageDialog.this.dismiss();

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                positiveClickListener.onClick(v);
                MessageDialog.this.dismiss();

            }
        });


    }
}
