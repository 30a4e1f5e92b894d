/*
 * Shows a chat-style list with two fixed TalkBean entries built from AskData: the first question
 * with type 0 and the first answer with type 1, each with an image URL, handed to TalkAdapter.
 * selectPic opens SelectHeadPicActivity with request code 1, and onActivityResult only passes the
 * result on to super. Going back, by the back handler or the back key, starts
 * HistoryDetailActivity and finishes this screen, so the two screens replace each other instead of
 * stacking.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.TalkAdapter;
import com.ralrinex.repaircar.bean.AskData;
import com.ralrinex.repaircar.bean.TalkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HistoryListActivity.java
 * @Package com.ralrinex.repaircar.activity
 * @Description: 聊天列表界面
 */
public class HistoryListActivity extends Activity{
    /**
     * initHandleClass:(获取初始化信息).
     */
    private InitHandleClass ihc = new InitHandleClass();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ihc.before(HistoryListActivity.this);
        setContentView(R.layout.activity_history_list);

        final List<TalkBean> list = new ArrayList<TalkBean>();

        TalkBean tb1 = new TalkBean();
        tb1.setMsg(AskData.questions[0]);
        // The type value is how the two entries are told apart once they are in TalkAdapter.
        tb1.setType(0);
        tb1.setUrl(AskData.images[0]);
        list.add(tb1);

        // The variable is reused, but a new bean is created so the first entry in the list is not
        // overwritten.
        tb1 = new TalkBean();
        tb1.setMsg(AskData.answers[0]);
        tb1.setType(1);
        tb1.setUrl(AskData.images[2]);
        list.add(tb1);

        TalkAdapter ta = new TalkAdapter(HistoryListActivity.this,list);
        ListView lv_talk_list = (ListView) findViewById(R.id.lv_talk_list);
        lv_talk_list.setAdapter(ta);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Title: selectPic
     * @Description: 点击发送图片按钮，打开选择图片页面
     */
    public void selectPic(View view){
        Intent intent = new Intent(HistoryListActivity.this,SelectHeadPicActivity.class);
        // Request code 1 is not checked in onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void recordVoice(View view){

    }

    public void doSend(View view){

    }

    /**
     * @Title: gotoBack
     * @Description: 返回按钮
     */
    public void gotoBack(View v) {
        // No "id" extra is sent, so HistoryDetailActivity falls back to index 0 and shows the
        // first question.
        Intent intent = new Intent(HistoryListActivity.this,HistoryDetailActivity.class);
        startActivity(intent);
        finish();
    }

    //物理返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // The back key gets the same handling as the on-screen back handler, and flag stays false
        // for it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.gotoBack(null);
        }else{
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
