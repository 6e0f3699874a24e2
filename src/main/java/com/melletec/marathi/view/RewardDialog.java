/*
 * Shows the daily-reward dialog from a RewardData result: a strip of seven day slots, the points
 * earned and an OK button that closes it. The slots up to the current playing day are made
 * visible, and the current day's slot is highlighted and labelled "Today". Views are looked up in
 * onCreate, so the data must be passed in through the constructor before the dialog is shown.
 */
package com.melletec.marathi.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.marathi.R;
import com.melletec.marathi.api.RewardData;

public class RewardDialog extends Dialog {


    Button btnOk;
    TextView tvMsg;

    /**
     * The three arrays are parallel: index 0 holds day 1 and index 6 holds day 7, one entry per
     * slot in the layout.
     */
    LinearLayout[] llWrappers = new LinearLayout[7];
    RelativeLayout[] rlImageWrappers = new RelativeLayout[7];
    TextView[] tvDays = new TextView[7];

    RewardData data;

    public RewardDialog(Activity activity, RewardData data){
        super(activity);
        this.data = data;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_daily_reward);
        // The fresh layout params give the dialog the full screen width and only the height its
        // content needs.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = (Button)findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvMsg = (TextView)findViewById(R.id.tvMsg);

        llWrappers[0] = (LinearLayout)findViewById(R.id.wrapper1);
        llWrappers[1] = (LinearLayout)findViewById(R.id.wrapper2);
        llWrappers[2] = (LinearLayout)findViewById(R.id.wrapper3);
        llWrappers[3] = (LinearLayout)findViewById(R.id.wrapper4);
        llWrappers[4] = (LinearLayout)findViewById(R.id.wrapper5);
        llWrappers[5] = (LinearLayout)findViewById(R.id.wrapper6);
        llWrappers[6] = (LinearLayout)findViewById(R.id.wrapper7);

        rlImageWrappers[0] = (RelativeLayout)findViewById(R.id.rlImageWrapper1);
        rlImageWrappers[1] = (RelativeLayout)findViewById(R.id.rlImageWrapper2);
        rlImageWrappers[2] = (RelativeLayout)findViewById(R.id.rlImageWrapper3);
        rlImageWrappers[3] = (RelativeLayout)findViewById(R.id.rlImageWrapper4);
        rlImageWrappers[4] = (RelativeLayout)findViewById(R.id.rlImageWrapper5);
        rlImageWrappers[5] = (RelativeLayout)findViewById(R.id.rlImageWrapper6);
        rlImageWrappers[6] = (RelativeLayout)findViewById(R.id.rlImageWrapper7);



        tvDays[0] = (TextView)findViewById(R.id.tvDay1);
        tvDays[1] = (TextView)findViewById(R.id.tvDay2);
        tvDays[2] = (TextView)findViewById(R.id.tvDay3);
        tvDays[3] = (TextView)findViewById(R.id.tvDay4);
        tvDays[4] = (TextView)findViewById(R.id.tvDay5);
        tvDays[5] = (TextView)findViewById(R.id.tvDay6);
        tvDays[6] = (TextView)findViewById(R.id.tvDay7);

        // Reveals the image for each day reached so far; for example, playing day 3 makes slots 0,
        // 1 and 2 visible, and playing day 0 reveals none.
        for (int i=0;i<data.getPlayingDay();i++){
            rlImageWrappers[i].setVisibility(View.VISIBLE);
        }
        try {

            tvMsg.setText("You have received " + data.getPointsEarned() + " points as daily reward. Keep playing daily.");
            // The playing day counts from 1, so the slot index is one less; day 3 highlights and
            // labels slot 2.
            llWrappers[data.getPlayingDay() - 1].setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.reward_strip_background_today));
            tvDays[data.getPlayingDay() - 1].setText("Today");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
