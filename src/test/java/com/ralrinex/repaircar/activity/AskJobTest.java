/*
 * Covers asking a question. A signed-in user opens the ask screen from the question tab, picks a
 * car model in SelectCarDialog, adds one picture from the album and one from the camera, records
 * and replays a voice clip, then sends the question and sees it in the tab's list. A second test
 * sends an empty question and expects a refusal. The camera and album results, the recorder and
 * the media player are all driven through Robolectric shadows and a PictureStore provider. The
 * static helpers questionTab, pick and click are shared with other job tests, and pick and the
 * Run.until waits let lists and backend answers arrive before a tap or an assert.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.classic.InitSystem;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.PictureStore;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.SelectCarDialog;
import com.ralrinex.repaircar.fragment.QuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


/** Ask a question from the question tab, with a car model, pictures and a voice clip; it then shows in the list. */
@RunWith(AppTestRunner.class)
public class AskJobTest {

    @Test
    public void askWithCarPicturesAndVoiceThenItShowsInTheList() throws Exception {
        Accounts.signIn("13916000001", "pass16");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment tab = questionTab(main);
        tab.getView().findViewById(R.id.btn_goto_ask).performClick();
        Intent toAsk = Run.next(AskActivity.class);
        // Clips report 3000 ms. The create listener keeps only the latest player's shadow, in a
        // one-element array, because a lambda can only write through an effectively final holder.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, s) -> played[0] = s);
        // The media hooks are set before the ask screen is built, so any player the screen creates
        // is caught.
        AskActivity ask = Run.open(toAsk);

        ask.findViewById(R.id.rl_select_car).performClick(); // car model: brand, type, style
        SelectCarDialog car = (SelectCarDialog) ShadowDialog.getLatestDialog();
        pick(car.lv_car_brand, 0);
        pick(car.lv_brand_type, 0);
        pick(car.lv_brand_style, 0);
        // The chosen style's name is read from the dialog's stylelist and must then appear in the
        // ask screen's car label.
        String style = car.stylelist.get(0).getStylename();
        assertEquals(style, ((TextView) ask.findViewById(R.id.tv_ask_astlename)).getText().toString());

        ask.showPicBox(ask.findViewById(R.id.et_question)); // a picture from the album
        AdapterView<?> pics = (AdapterView<?>) ask.findViewById(R.id.hl_pic_list);
        // Tapping a cell of the picture strip opens the dialog with the album and camera choices.
        pics.performItemClick(null, 0, 0);
        // PictureStore is registered under the authority "media" before the album screen opens, so
        // the album has pictures to list.
        Robolectric.buildContentProvider(PictureStore.class).create("media");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        SelectHeadPicActivity album = Run.open(Run.next(SelectHeadPicActivity.class));
        pick((AdapterView<?>) album.findViewById(R.id.gridView), 0);
        assertTrue(album.isFinishing());
        // Robolectric does not pass results between activities on its own, so the album's result
        // code and intent are handed to the ask screen by hand.
        shadowOf(ask).receiveResult(new Intent(ask, SelectHeadPicActivity.class), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        pics.performItemClick(null, 1, 0); // and one from the camera
        // The camera choice is made while external storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = Run.nextStarted();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // -1 is Activity.RESULT_OK, and the data extra carries an 8x8 ARGB bitmap as the camera's
        // thumbnail.
        shadowOf(ask).receiveResult(camera, -1, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(3, pics.getAdapter().getCount()); // two pictures and the add cell

        ask.prepareVoice(ask.findViewById(R.id.et_question)); // a voice clip, recorded and played back
        View record = ask.findViewById(R.id.btn_record);
        // A press and a release at nearly the same uptime make a very short recording, and it
        // still adds one row to the voice list.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AdapterView<?> voices = (AdapterView<?>) ask.findViewById(R.id.lv_ask_voice);
        assertEquals(1, voices.getAdapter().getCount());
        voices.performItemClick(null, 0, 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());

        ((EditText) ask.findViewById(R.id.et_question)).setText("刹车时方向盘抖动，是什么原因？");
        ask.findViewById(R.id.bt_addcar_save).performClick();
        // Sending goes to the backend, so the test waits, with a limit of 20, for the screen to
        // finish before it reads the toast.
        Run.until(20, ask::isFinishing);
        assertEquals("提问成功!", ShadowToast.getTextOfLatestToast());
        // The ask screen's result is delivered by hand with code 0 (RESULT_CANCELED). The tab's
        // list is then polled until the new question appears.
        shadowOf(main).receiveResult(toAsk, 0, null);
        Run.until(20, () -> Run.texts(tab.getView()).contains("刹车时方向盘抖动，是什么原因？"));
        assertTrue(Run.texts(tab.getView()).contains(style));
        // A new question is listed with its car style and the status 待解决.
        assertTrue(Run.texts(tab.getView()).contains("待解决"));
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        Accounts.signIn("13916000002", "pass16");
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        ask.findViewById(R.id.bt_addcar_save).performClick();
        // With no text, the send is refused with a toast, the button stays enabled and the screen
        // stays open.
        assertEquals("请输入题问内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.findViewById(R.id.bt_addcar_save).isEnabled());
        assertTrue(!ask.isFinishing());
    }

    /** The question tab, its fragments made as the launcher makes them. */
    static QuestionFragment questionTab(MainActivity main) throws Exception {
        // LoadPage builds the page fragments again, so a fragment from an earlier test's
        // MainActivity is not reused.
        new InitSystem().LoadPage();
        main.showQuestion(null);
        // The fragment swap is not immediate, so the container is polled until it holds a
        // QuestionFragment.
        Run.until(10, () -> main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof QuestionFragment);
        return (QuestionFragment) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);
    }

    /** The next started intent for that screen, skipping others started before it. */    /** Taps a row once the list has it. */
    static void pick(AdapterView<?> list, int position) throws Exception {
        // Waits until the adapter exists and has more than position rows, then clicks with a null
        // view and id 0. For example, position 2 needs a count of at least 3.
        Run.until(20, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text equals the given text
     * exactly; buttons match too, since Button extends TextView. Nothing happens if no view
     * matches.
     */
    static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                click(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
