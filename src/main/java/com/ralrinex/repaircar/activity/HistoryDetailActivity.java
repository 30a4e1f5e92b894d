/*
 * Shows one question in detail: its text and date are taken from the AskData arrays at the index
 * passed as the "id" extra, five pictures are loaded into a row with Picasso, and three answers
 * fill a ListView through AnswerAdapter. A voice clip from AskData.voices[0] gets a play/stop
 * button. The ImageButton's tag holds a Boolean play state, and the MediaPlayer field mp is shared
 * by the startup code and the button. The startup code prepares a player in the background only to
 * show the clip length. The button builds a new player each time playback starts. Tapping an
 * answer opens HistoryListActivity and closes this screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.InitHandleClass;

import com.squareup.picasso.Picasso;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.AnswerAdapter;
import com.ralrinex.repaircar.bean.AskData;
import com.ralrinex.repaircar.dialog.PicturesDialog;
import com.ralrinex.repaircar.dialog.VoicesDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: HistoryDetailActivity.java
 * @Package com.ralrinex.repaircar.activity
 * @Description: 专家咨询页面
 */
public class HistoryDetailActivity extends Activity {

    /**
     * initHandleClass:(获取初始化信息).
     */
    private InitHandleClass ihc = new InitHandleClass();

    private TextView tvQuestion;
    private TextView tvDateline;
    private TextView tvCountAnswer;

    /**
     * Index into the AskData arrays; it is 0 when the intent carries no "id" extra.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ihc.before runs before setContentView and ihc.after runs after it, so the content view
        // is set between the two calls.
        ihc.before(HistoryDetailActivity.this);
        //接收Intent对象传过来的值
        id = getIntent().getIntExtra("id",0);

        setContentView(R.layout.activity_history_detail);
        ihc.after(HistoryDetailActivity.this);

        //初始化控件和设置内容
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvDateline = (TextView) findViewById(R.id.tv_dateline);
        tvCountAnswer = (TextView) findViewById(R.id.tv_count_answers);

        // id must be a valid index into both AskData.questions and AskData.datelines, or these
        // lookups throw.
        tvQuestion.setText(AskData.questions[id]);
        tvDateline.setText(AskData.datelines[id]);
        // Fixed text that matches the three answer rows built below, not a count of any data.
        tvCountAnswer.setText("3人回答");

        //向问题容器中插入图片
        LinearLayout llPics = (LinearLayout) findViewById(R.id.ll_history_pic_box);
        View viewPic = null;
        ImageView iv = null;
        // Always adds five pictures, so AskData.images must hold at least five entries.
        for (int i = 0; i < 5; i++) {
            // Each item is inflated without a parent, then attached to llPics by addView.
            viewPic = LayoutInflater.from(this).inflate(R.layout.item_history_pics,null);
            iv = (ImageView) viewPic.findViewById(R.id.iv_history_pic);
            Picasso.with(this).load(AskData.images[i]).into(iv);
            llPics.addView(viewPic);
        }

        //初始化ListView
        ListView lvAnswers = (ListView) findViewById(R.id.lv_answers_list);

        //准备数据
        List<Map<String,String >> data = new ArrayList<Map<String,String>>();
        Map<String,String> item = null;

        // Answers always come from indexes 0 to 2, whatever id is, and each row uses datelines[i]
        // rather than the question's date.
        for (int i = 0; i < 3; i++) {
            item = new HashMap<String,String>();
            // These three keys are what AnswerAdapter receives for each row.
            item.put("factory", AskData.factorys[i]);
            item.put("answer", AskData.answers[i]);
            item.put("dateline", AskData.datelines[i]);

            data.add(item);
        }

        //创建适配器
        AnswerAdapter ad = new AnswerAdapter(this,data);

        //绑定适配器
        lvAnswers.setAdapter(ad);

        //设置listView的监听器
        lvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position is not passed on, so every row opens the same chat list.
                Intent intent = new Intent(HistoryDetailActivity.this,HistoryListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The first voice entry is used for every question.
        final Uri uri = Uri.parse(AskData.voices[0]);
        final ImageButton ibPlayerBtn = (ImageButton) findViewById(R.id.ib_player_btn);
        // false means nothing is playing, so the first tap takes the start branch.
        ibPlayerBtn.setTag(false);

        ibPlayerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is unboxed to boolean, so it must already be a Boolean, which setTag
                    // at setup ensures.
                    boolean flag = (boolean) ibPlayerBtn.getTag();
                    if (flag) {
                        ibPlayerBtn.setTag(false);
                        ibPlayerBtn.setImageResource(R.drawable.play);

                        // After release this player cannot be used again, so the next start builds
                        // a new one.
                        mp.stop();
                        mp.release();
                    } else {
                        ibPlayerBtn.setTag(true);
                        ibPlayerBtn.setImageResource(R.drawable.stop);

                        mp = new MediaPlayer();

                        mp.setDataSource(HistoryDetailActivity.this,uri);
                        // prepare() returns only when the player is ready, so start() can follow
                        // directly.
                        mp.prepare();
                        mp.setVolume(0.8f,0.8f);
                        mp.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // This player is prepared in the background only so its duration can be shown once it is
        // ready.
        try {
            mp = new MediaPlayer();
            mp.setDataSource(this,uri);
            mp.prepareAsync();

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration comes in milliseconds and integer division truncates to whole
                    // seconds, e.g. 4500 becomes 4 and is shown as 4''.
                    int time = mp.getDuration();
                    time = time/1000;
                    TextView tvVoiceTime = (TextView) findViewById(R.id.tv_voice_time);
                    tvVoiceTime.setText(time + "''");

                }
            });

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resets the button to its play state when this player reaches the end.
                    ibPlayerBtn.setTag(false);
                    ibPlayerBtn.setImageResource(R.drawable.play);

                    mp.stop();
                    mp.release();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Field shared by onCreate, the button listener and onDestroy; it refers to whichever player
     * was created last.
     */
    MediaPlayer mp;

    public void gotoBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the last player when the activity goes away; the null check covers a player
        // that was never created.
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }


    public void showPictures(View v) {
        PicturesDialog pd = new PicturesDialog(HistoryDetailActivity.this);
        pd.show();
    }

    public void showVoices(View v) {
        VoicesDialog vd = new VoicesDialog(HistoryDetailActivity.this);
        vd.show();
    }

    public void openWebsite(View v) {
        Intent intent = new Intent(this, BrowserActivity.class);
        startActivity(intent);
    }

    //物理返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Back is handled by gotoBack, which only finishes; flag stays false for this key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.gotoBack(null);
        }else{
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
