/*
 * Lets a user browse labels in two levels and see the labels they already have. screen() reads the
 * intent extras, creates the three lists and binds the views; loginc() then wires listeners and
 * starts loading. SelectMyLableAsy fills mylist with the user's labels, and a LableAsy fills
 * list_1class from parent "0"; LableAsyDY also hands it list_2class and the second list view.
 * Tapping a first-level row loads its children into list_2class. Tapping a second-level row opens
 * LableMinActivity for a result, and on return the user's labels are loaded again.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.classic.MyLableTAbleLayout;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.LableTextAdapte;
import com.ralrinex.repaircar.asynctask.LableAsy;
import com.ralrinex.repaircar.asynctask.SelectMyLableAsy;
import com.ralrinex.repaircar.bean.LableBean;
import com.ralrinex.repaircar.bean.LoginTZ;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class LableActivity extends Activity {
    private InitHandleClass ihc = new InitHandleClass();
    private int screenWidth;
    private int screenHeight;
    /**
     * Colour values read from resources in screen().
     */
    private int hei;
    private int lan;
    /**
     * Request code for LableMinActivity; onActivityResult compares against it to decide whether to
     * reload the user's labels.
     */
    private static int MYLABLE_NUMBER = 79;
    private ImageButton ib_lableactivity_return;
    private String usercode;
    private LinearLayout ll_tableactivity_wancheng;//完成按钮
    private LinearLayout ll_tableactivity_mylable;//我的标签
    private ListView lv_lableactivity_1ji;
    private ListView lv_lableactivity_2ji;
    private List<LableBean> list_1class;
    private List<LableBean> list_2class;
    private List<LableBean> mylist;
    /**
     * "1" makes returnPage log the user in before closing; defaults to "0".
     */
    private String regist = "0";

    private String names;
    private String tele;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ihc.before(LableActivity.this);
        setContentView(R.layout.activity_lable);
        ihc.after(LableActivity.this);
        screen();
        // screen() must run first, because loginc() uses the usercode, lists and views it sets.
        loginc();
    }

    public void screen() {
        try {
            //获取屏幕宽和高
            WindowManager wm = this.getWindowManager();
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            Bundle extras = getIntent().getExtras();
            // If the intent has no extras, getExtras returns null, the exception is only logged,
            // and every field after it stays unset, so loginc() then fails as well.
            regist = extras.getString("regist", "0");
            usercode = extras.getString("usercode", "");
            names = extras.getString("names", "");
            tele = extras.getString("tele", "");
            hei = getResources().getColor(R.color.wuxiangxi);
            lan = getResources().getColor(R.color.kanxiangxi);
            list_1class = new ArrayList<LableBean>();
            list_2class = new ArrayList<LableBean>();
            mylist = new ArrayList<LableBean>();
            //获取标签完成控件ll_tableactivity_wancheng
            ll_tableactivity_wancheng = (LinearLayout) findViewById(R.id.ll_tableactivity_wancheng);
            ib_lableactivity_return = (ImageButton) findViewById(R.id.ib_lableactivity_return);
            ll_tableactivity_mylable = (LinearLayout) findViewById(R.id.ll_tableactivity_mylable);
            lv_lableactivity_1ji = (ListView) findViewById(R.id.lv_lableactivity_1ji);
            lv_lableactivity_2ji = (ListView) findViewById(R.id.lv_lableactivity_2ji);
        } catch (Exception e) {
            Log.i("yjtc", "LableActivity====screen===error:" + e.toString());
        }
    }

    public void loginc() {
        try {
            // An empty usercode extra falls back to the value saved under "usercode" in shared
            // preferences.
            if (usercode.equals(""))
                usercode = SharedPreferencesHelper.getString(LableActivity.this, "usercode", "");
            ib_lableactivity_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnPage();
                }
            });
            ll_tableactivity_wancheng.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    returnPage();
                }
            });
            lv_lableactivity_1ji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    // Passes the tapped position to the first-level adapter with setJD and redraws
                    // the list.
                    LableTextAdapte lta = (LableTextAdapte) lv_lableactivity_1ji.getAdapter();
                    lta.setJD(position);
                    lta.notifyDataSetChanged();
                    // The size check skips taps on rows that do not exist in list_1class.
                    if (list_1class != null && list_1class.size() > position) {
                        LableBean lablebean = list_1class.get(position);
                        // Level 2 loads the tapped label's children into the same list_2class
                        // object that the second list shows.
                        LableAsy lableasy = new LableAsy(LableActivity.this, lablebean.getId(), list_2class, 2, lv_lableactivity_2ji);
                        lableasy.execute();
                    }
                }
            });

            lv_lableactivity_2ji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    if (list_2class != null && list_2class.size() > position) {
                        LableBean lablebean = list_2class.get(position);
                        Log.i("yjtc", "LableActivity==lablebean==id:" + lablebean.getId() + "===text:" + lablebean.getText());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // These keys match the ones LableMinActivity reads in its loginc().
                        bundle.putString("lbid", lablebean.getId());
                        bundle.putString("title", lablebean.getText());
                        bundle.putString("usercode", usercode);
                        intent.putExtras(bundle);
                        intent.setClass(LableActivity.this, LableMinActivity.class);
                        startActivityForResult(intent, MYLABLE_NUMBER);
                    }
                }
            });
            // Starts loading the user's own labels before the first-level labels are requested.
            sxTa();
            // Parent id "0" at level 1 requests the top-level labels.
            LableAsy lableasy = new LableAsy(this, "0", list_1class, 1, lv_lableactivity_1ji);
            lableasy.LableAsyDY(0, list_2class, lv_lableactivity_2ji);
            lableasy.execute();
        } catch (Exception e) {
            Log.i("yjtc", "LableActivity====loginc===error:" + e.toString());
        }
    }

    public void returnPage() {
        // Comparing with "1" first avoids calling equals on a null regist.
        if ("1".equals(regist)) {
            LoginTZ logintz = new LoginTZ(LableActivity.this, LableActivity.this);
            logintz.login(names, tele, usercode);
        }
        finish();
    }

    public void sxTa() {
        // Receives mylist to fill, together with the usercode and this activity.
        SelectMyLableAsy sna = new SelectMyLableAsy(this, usercode, mylist, this);
        sna.execute();
    }

    public void sxView() {
        // Renders mylist into ll_tableactivity_mylable, sized by screenWidth, so screen() and
        // loginc() must have run first.
        MyLableTAbleLayout mtl = new MyLableTAbleLayout(this, screenWidth, usercode, this);
        mtl.handleMyLable(mylist, ll_tableactivity_mylable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the user's labels whatever the result code is, so changes made in
        // LableMinActivity show up after any return.
        if (MYLABLE_NUMBER == requestCode) {
            sxTa();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Unlike the history screens, the back key is consumed here (true) after returnPage runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.returnPage();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding any items.
        return true;
    }
}
