/*
 * Shows the third-level labels under the label id passed as "lbid", with "title" as the heading,
 * and lets the user toggle each label. screen() binds the views and picks the drawables for the
 * unselected and selected states. loginc() reads the extras, wires the list, and starts a level-3
 * LableAsy that fills list_3class. A tap flips the bean's Xz value between 0 and 1, swaps the
 * row's drawable, and runs LableUserHandleAsy: mode 0 when selecting and 1 when deselecting.
 * Closing returns to LableActivity, which then reloads the user's labels.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.LableAsy;
import com.ralrinex.repaircar.asynctask.LableUserHandleAsy;
import com.ralrinex.repaircar.bean.LableBean;

import java.util.ArrayList;
import java.util.List;

public class LableMinActivity extends Activity {
    private int screenWidth;
    private int screenHeight;
    /**
     * Drawable resource ids, set in screen(): kong for an unselected label and xuan for a selected
     * one.
     */
    private int kong;
    private int xuan;
    private ImageButton ib_lableminactivity_return;
    private TextView tv_lableminactivity_name;
    private ListView lv_lableminactivity_lg;
    private InitHandleClass ihc = new InitHandleClass();
    private List<LableBean> list_3class;
    private String lbid;
    private String title;
    private String usercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ihc.before(LableMinActivity.this);
        setContentView(R.layout.activity_lable_min);
        ihc.after(LableMinActivity.this);
        screen();
        loginc();
    }

    public void screen() {
        try {
            //获取屏幕宽和高
            WindowManager wm = this.getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
            kong = R.drawable.logo_hui;
            xuan = R.drawable.logo_lan;
            ib_lableminactivity_return = (ImageButton) findViewById(R.id.ib_lableminactivity_return);
            tv_lableminactivity_name = (TextView) findViewById(R.id.tv_lableminactivity_name);
            lv_lableminactivity_lg = (ListView) findViewById(R.id.lv_lableminactivity_lg);
        } catch (Exception e) {
            Log.i("yjtc", "LableMinActivity====screen===error:" + e.toString());
        }
    }

    public void loginc() {
        try {
            // Without extras this throws, the error is only logged, and the list is never wired or
            // loaded.
            Bundle extras = getIntent().getExtras();
            lbid = extras.getString("lbid", "");
            title = extras.getString("title", "");
            usercode = extras.getString("usercode", "");
            list_3class = new ArrayList<LableBean>();
            tv_lableminactivity_name.setText(title);
            ib_lableminactivity_return.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            lv_lableminactivity_lg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    // The tapped row's layout must contain iv_labletext_wai, because its
                    // background shows the selection state.
                    ImageView imageview = (ImageView) view.findViewById(R.id.iv_labletext_wai);
                    if (list_3class != null && list_3class.size() > position) {
                        LableBean lablebean = list_3class.get(position);
                        // Xz 0 means not selected. The icon and the flag change at once, before
                        // LableUserHandleAsy finishes.
                        if (lablebean.getXz() == 0) {
                            imageview.setBackgroundResource(xuan);
                            lablebean.setXz(1);
                            LableUserHandleAsy luha = new LableUserHandleAsy(LableMinActivity.this,
                                    lablebean.getId(), usercode, 0, imageview, null);
                            luha.execute();
                        } else {
                            imageview.setBackgroundResource(kong);
                            lablebean.setXz(0);
                            // Mode 1 removes the label for this usercode, while mode 0 above adds
                            // it.
                            LableUserHandleAsy luha = new LableUserHandleAsy(LableMinActivity.this,
                                    lablebean.getId(), usercode, 1, imageview, null);
                            luha.execute();
                        }
                    }
                }
            });
            // Level 3 fills list_3class with the children of lbid, and the size check in the tap
            // handler relies on that list.
            LableAsy lableasy = new LableAsy(this, lbid, list_3class, 3, lv_lableminactivity_lg);
            lableasy.execute();
        } catch (Exception e) {
            Log.i("yjtc", "LableMinActivity====loginc===error:" + e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }
}
