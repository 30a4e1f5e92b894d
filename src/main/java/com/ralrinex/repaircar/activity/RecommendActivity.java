/*
 * Shows a two-tab list, recommended and newest, of question entries built from the static AskData
 * and CarData arrays. onCreate binds a RecommendAdapter to list and opens on the recommended tab.
 * Each tab handler restyles both tab headers, then refills the shared list and notifies the
 * adapter. Back, by key or by handler, opens MainActivity with flag 1 and finishes this screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.RecommendAdapter;
import com.ralrinex.repaircar.bean.AskData;
import com.ralrinex.repaircar.bean.CarData;
import com.ralrinex.repaircar.bean.RecommendBean;

import java.util.ArrayList;

public class RecommendActivity extends Activity{
    private ListView lv_recommend_list;
    private RecommendAdapter ra;
    /**
     * The one list the adapter shows; it is refilled in place so the adapter's reference stays
     * valid across tab switches.
     */
    private ArrayList<RecommendBean> list;
    private InitHandleClass ihc = new InitHandleClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ihc.before(this);
        setContentView(R.layout.activity_recommend);
        list = new ArrayList<>();
        ra = new RecommendAdapter(this,list);
        lv_recommend_list = (ListView) findViewById(R.id.lv_recommend_list);
        lv_recommend_list.setAdapter(ra);

        showRecommend(null);

    }
    private void getRecommendData(){
        // Clearing first makes a tab switch replace the rows rather than add to them.
        list.clear();
        // Reads indices 0 to 5, so every source array must hold at least six entries.
        for(int i = 0; i<6; i++){
            RecommendBean rb = new RecommendBean();
            // The answer count is fixed at 3, and the question text also serves as the homepage
            // value.
            rb.setAnswernum(3);
            rb.setDate(AskData.datelines[i]);
            rb.setHomepage(AskData.questions[i]);
            rb.setLogo(CarData.imagesUrls[i]);
            rb.setQuestion(AskData.questions[i]);
            rb.setTel(CarData.tels[i]);
            rb.setName(AskData.factorys[i]);

            list.add(rb);
        }
        ra.notifyDataSetChanged();
    }

    private void getNewestData(){
        list.clear();
        // With i from 1 to 5, the index 6-i runs 5, 4, 3, 2, 1: five entries in reverse order,
        // with index 0 left out.
        for(int i = 1; i<6; i++){
            RecommendBean rb = new RecommendBean();
            rb.setAnswernum(3);
            rb.setDate(AskData.datelines[6-i]);
            rb.setHomepage(AskData.questions[6-i]);
            rb.setLogo(CarData.imagesUrls[6-i]);
            rb.setQuestion(AskData.questions[6-i]);
            rb.setTel(CarData.tels[6-i]);
            rb.setName(AskData.factorys[6-i]);

            list.add(rb);
        }
        ra.notifyDataSetChanged();
    }

    /**
     * 显示推荐按钮切换
     * @param view
     */
    public void showRecommend(View view){
        // The View parameter is never read, which is why onCreate can call this with null.
        RelativeLayout rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        RelativeLayout rl_newest = (RelativeLayout) findViewById(R.id.rl_newest);

        TextView tv_recommend_txt = (TextView) findViewById(R.id.tv_recommend_txt);
        TextView tv_newest_txt = (TextView) findViewById(R.id.tv_newest_txt);

        // The active tab gets the bottom-border background and orange text; the other tab gets a
        // white background and grey text.
        rl_recommend.setBackgroundResource(R.drawable.blue_border_bottom);
        rl_newest.setBackgroundResource(R.color.white);

        tv_recommend_txt.setTextColor(getResources().getColor(R.color.orange));
        tv_newest_txt.setTextColor(getResources().getColor(R.color.grey_text));

        getRecommendData();

    }

    /**
     *显示最新按钮切换
     * @param view
     */
    public void showNewest(View view){
        RelativeLayout rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        RelativeLayout rl_newest = (RelativeLayout) findViewById(R.id.rl_newest);

        TextView tv_recommend_txt = (TextView) findViewById(R.id.tv_recommend_txt);
        TextView tv_newest_txt = (TextView) findViewById(R.id.tv_newest_txt);

        // Mirrors showRecommend with the two tabs' styles swapped.
        rl_newest.setBackgroundResource(R.drawable.blue_border_bottom);
        rl_recommend.setBackgroundResource(R.color.white);

        tv_newest_txt.setTextColor(getResources().getColor(R.color.orange));
        tv_recommend_txt.setTextColor(getResources().getColor(R.color.grey_text));

        getNewestData();
    }

    /**
     * 返回上级页面
     * @param view
     */
    public void gotoBack(View view){
        Intent intent = new Intent(this,MainActivity.class);
        // Carries flag 1 to MainActivity before this screen finishes.
        intent.putExtra("flag",1);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to gotoBack, and false is returned once it has run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            gotoBack(null);
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
