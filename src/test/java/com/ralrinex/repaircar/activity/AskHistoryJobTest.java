/*
 * Drives the question-history flow under Robolectric: from AskActivity's history button to the
 * history list, into one question's detail, then its pictures dialog, voice-clip dialog, shop site
 * and answer talk. Media playback is faked with ShadowMediaPlayer. Every clip reports 4.5 s, and
 * the shadow of each player the app creates is collected so the newest one can be checked for its
 * state. Each screen is reached by taking the intent Run.next returns for its class and building
 * it with Run.open. AskJobTest's click and pick helpers tap views by their text and list rows by
 * position. Expected texts come from AskData and OrderData, so the test follows that demo data.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.bean.AskData;
import com.ralrinex.repaircar.bean.OrderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The question history of the app's demo data: a question, its pictures and voice clips, its shop's site, its talk. */
@RunWith(AppTestRunner.class)
public class AskHistoryJobTest {

    @Test
    public void browseAQuestionItsPicturesVoicesSiteAndTalk() throws Exception {
        // MediaInfo's first argument is the duration in milliseconds, and 4500 ms is shown below
        // as 4''.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4500, 0)); // each clip lasts 4.5 s
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates adds its shadow here, so the newest player is always
        // the list's last element.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));

        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        AskJobTest.click(ask.getWindow().getDecorView(), "历史");
        // The history button closes the ask screen when it starts the history list, so isFinishing
        // is already true here.
        assertTrue(ask.isFinishing());
        AskHistoryActivity history = Run.open(Run.next(AskHistoryActivity.class));
        // Row 1 is chosen so that the detail's question can be matched against
        // AskData.questions[1].
        AskJobTest.pick((ListView) history.findViewById(R.id.lv_history), 1);

        HistoryDetailActivity detail = Run.open(Run.next(HistoryDetailActivity.class));
        // One second of main-looper time lets the detail screen's posted work run before its texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AskData.questions[1], text(detail, R.id.tv_question));
        assertEquals("4''", text(detail, R.id.tv_voice_time));
        detail.findViewById(R.id.ib_player_btn).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

        detail.findViewById(R.id.ll_history_pic_box).performClick();
        // The pictures dialog lists five pictures for this question.
        assertEquals(5, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pictures)).getAdapter().getCount());
        AskJobTest.click(detail.getWindow().getDecorView(), "全部语音");
        // Voice row 2 must load OrderData.yuyins[2] as its data source and start at once.
        AskJobTest.pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_voices), 2);
        ShadowMediaPlayer clip = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(OrderData.yuyins[2]), clip.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, clip.getState());

        AskJobTest.click(detail.getWindow().getDecorView(), "访问网站");
        // This only checks that a BrowserActivity is started and can be built; its page is not
        // inspected.
        Run.open(Run.next(BrowserActivity.class));

        // Tapping the first answer opens the talk screen, which must show both questions[0] and
        // answers[0].
        AskJobTest.pick((ListView) detail.findViewById(R.id.lv_answers_list), 0);
        HistoryListActivity talk = Run.open(Run.next(HistoryListActivity.class));
        String shown = Run.texts(talk.getWindow().getDecorView());
        assertTrue(shown.contains(AskData.questions[0]) && shown.contains(AskData.answers[0]));
        // Going back from the talk starts HistoryDetailActivity again, carrying an id extra.
        talk.gotoBack(null);
        Intent back = Run.next(HistoryDetailActivity.class);
        assertEquals(0, back.getIntExtra("id", 0));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
