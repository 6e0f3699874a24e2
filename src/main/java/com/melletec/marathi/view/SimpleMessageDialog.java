/*
 * Shows a one-button, non-cancelable message dialog, with an optional animated GIF above the text.
 * The message, button label, GIF flag and click listener are passed to the constructor and applied
 * in onCreate.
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

import pl.droidsonroids.gif.GifImageView;

public class SimpleMessageDialog extends Dialog {

    Button btnYes;
    TextView tvMessage;
    GifImageView gif;
    String message;
    String buttonLabel;
    /**
     * Chooses whether the gifCongrats view is shown or removed when the dialog is created.
     */
    boolean showGif;

    View.OnClickListener okClickListener;

    public SimpleMessageDialog(Activity activity, String message, String buttonLabel, boolean showGif, View.OnClickListener okClickListener){
        super(activity);

        this.message = message;
        this.buttonLabel = buttonLabel;
        this.showGif = showGif;
        this.okClickListener = okClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_message);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        gif = (GifImageView) findViewById(R.id.gifCongrats);
        btnYes = (Button) findViewById(R.id.btnYes);

        tvMessage.setText(message);
        // The label always replaces the layout text, whatever value was passed in.
        btnYes.setText(buttonLabel);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The caller's listener runs first, and then the dialog closes itself.
                okClickListener.onClick(v);
                dismiss();

            }
        });
        if(showGif){
            gif.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the GIF from the layout, so the message and button move up into its
            // space.
            gif.setVisibility(View.GONE);
        }

    }
}
