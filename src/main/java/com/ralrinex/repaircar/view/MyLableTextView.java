/*
 * Builds one label cell per LableBean by inflating view_mylable, setting its container's width
 * from the screen width and showing the bean's text in its text view.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.LableActivity;
import com.ralrinex.repaircar.bean.LableBean;

public class MyLableTextView {
    private LableActivity lableactivity;
    private String usercode;
    private Context context;

    public MyLableTextView(Context context, String usercode, LableActivity lableactivity) {
        this.context = context;
        this.usercode = usercode;
        this.lableactivity = lableactivity;
    }

    public View getView(LableBean lablebean, int screenWidth) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mylable, null);
        LinearLayout ll_factoryadapte_alls = (LinearLayout) view
                .findViewById(R.id.ll_factoryadapte_alls);
        // The existing layout params are changed in place and apply at the next layout pass; the
        // width is a third of the screen less 30 pixels, so a 1080-pixel screen gives 330.
        ll_factoryadapte_alls.getLayoutParams().width = (screenWidth / 3) - 30;

        TextView textview = (TextView) view
                .findViewById(R.id.tv_factoryadapte_tx);
        textview.setText(lablebean.getText());

        return view;
    }
}
