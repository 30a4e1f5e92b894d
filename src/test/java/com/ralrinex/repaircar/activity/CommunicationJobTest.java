/*
 * Robolectric tests of the chat a user reaches from one answer on the detail page of their own new
 * question. The answers helper signs in, posts a question to the backend, opens it from the main
 * screen's question tab, and waits until two answer rows are listed. The tests then open a chat
 * from one of those rows. One test sends a follow-up, opens the shop's pictures and adopts the
 * answer; the other checks that an empty follow-up is refused. The list helpers unwrap a
 * pull-to-refresh view into the ListView that holds the rows and adapter.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.ui.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Chat with a shop that answered: its thread, a follow-up, its pictures, adopting its answer. */
@RunWith(AppTestRunner.class)
public class CommunicationJobTest {

    @Test
    public void followUpSeeThePicturesAndAdopt() throws Exception {
        // Each test signs in with a different phone number and posts its own question, so the
        // threads they read do not overlap.
        ProblemDetailedUserActivity detail = answers("13916000021", "怠速时车身抖动");
        ListView answers = list(detail, R.id.ptrv_detailed_answer);
        // Clicking this area of the first answer row starts CommunicationActivity. The intent is
        // kept so the chat's result can be delivered back under it at the end.
        answers.getChildAt(0).findViewById(R.id.ll_proanswer_faall).performClick();
        Intent toChat = Run.next(CommunicationActivity.class);
        CommunicationActivity chat = Run.open(toChat);
        // Advances a second of main-looper time before polling, so the thread's loading has
        // started when the shop's message is awaited.
        Run.wait(1);
        View screen = chat.getWindow().getDecorView();
        Run.until(20, () -> Run.texts(screen).contains("火花塞"));
        assertTrue(Run.texts(screen).contains("越秀汽车维修厂"));

        ((EditText) chat.findViewById(R.id.et_communication_answer)).setText("检测要多久？");
        chat.findViewById(R.id.ll_communication_fasong).performClick();
        ListView thread = list(chat, R.id.ll_communication_laihui_list);
        View[] mine = new View[1]; // the thread's last message, once it is the follow-up
        // The position is the adapter count minus footers minus one, which is the last real
        // message: with 5 items and 1 footer it builds position 3. Storing the view in the
        // one-element array lets the lambda hand it out for the check below.
        Run.until(20, () -> Run.texts(mine[0] = thread.getAdapter().getView(thread.getAdapter().getCount() - thread.getFooterViewsCount() - 1, null, thread))
                .contains("检测要多久？"));
        assertEquals(View.GONE, mine[0].findViewById(R.id.ll_communication_user_ttr).getVisibility()); // no picture of the shop's

        // Row 0 of the thread carries the shop's picture area, and clicking it opens the picture
        // viewer.
        list(chat, R.id.ll_communication_laihui_list).getChildAt(0).findViewById(R.id.ll_communication_factory_ttr).performClick();
        Intent toPics = Run.next(SecondAllActivity.class);
        assertEquals(SecondAllActivity.class.getName(), toPics.getComponent().getClassName());
        SecondAllActivity pics = Run.open(toPics);
        // "1/1" shows the viewer was given exactly one picture; the flipper wait then requires
        // that single image to have a drawable.
        assertEquals("1/1", ((android.widget.TextView) pics.findViewById(R.id.tv_secondall_num)).getText().toString());
        ViewFlipper flipper = (ViewFlipper) pics.findViewById(R.id.flipper_all);
        Run.until(20, () -> flipper.getChildCount() == 1 && ((ImageView) flipper.getChildAt(0)).getDrawable() != null);

        chat.findViewById(R.id.ll_communication_fenxiang_fx).performClick(); // adopt this shop's answer
        // Confirming the dialog sends the adoption, and the chat finishes only after that, so
        // finishing is awaited before the toast is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, chat::isFinishing);
        assertEquals("确认成功!", ShadowToast.getTextOfLatestToast());
        // The chat's result code and intent are handed to the detail screen by hand, under the
        // intent that started the chat, so its result handling runs as it would after a real
        // return.
        shadowOf(detail).receiveResult(toChat, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        assertTrue(detail.isFinishing()); // back to the list, which marks the question solved
        assertEquals(0, shadowOf(detail).getResultCode());
    }

    @Test
    public void anEmptyFollowUpIsNotSent() throws Exception {
        ProblemDetailedUserActivity detail = answers("13916000022", "刹车异响");
        list(detail, R.id.ptrv_detailed_answer).getChildAt(1).findViewById(R.id.ll_proanswer_faall).performClick();
        CommunicationActivity chat = Run.open(Run.next(CommunicationActivity.class));
        Run.wait(1);
        View screen = chat.getWindow().getDecorView();
        Run.until(20, () -> Run.texts(screen).contains("电瓶"));
        // Captures the screen text before the empty send, so the comparison below can show nothing
        // was added to the thread.
        String before = Run.texts(screen);
        chat.findViewById(R.id.ll_communication_fasong).performClick();
        assertEquals("请输入追问的内容！", ShadowToast.getTextOfLatestToast());
        Run.until(3, () -> true);
        assertEquals(before, Run.texts(screen));
    }

    /** A signed-in user's new question, opened from the question list's first row, with its answers loaded. */
    private static ProblemDetailedUserActivity answers(String tel, String question) throws Exception {
        // Signs in, then posts the question directly as this user with an empty car type and empty
        // picture and video lists, so the app only has to list it.
        String user = Accounts.signIn(tel, "pass16");
        Accounts.post("http://api.example/interfaceflie/factory_applicantinfo_interface.ashx", "method", "DiscountList", "usercode", user,
                "context", question, "integer", "0", "cartype", "", "imageurl", "[]", "voideurl", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = AskJobTest.questionTab(main).getView();
        Run.wait(1);
        Run.until(20, () -> Run.texts(tab).contains(question));
        // Drains the intents the main screen started while loading, so the nextStarted call below
        // returns the one the row click starts.
        while (Run.nextStarted() != null) {
        }
        list(tab.findViewById(R.id.ptrv_question_wenti)).getChildAt(0).findViewById(R.id.ll_problenuser_all).performClick();
        ProblemDetailedUserActivity detail = Run.open(Run.nextStarted());
        Run.wait(1);
        // Two child rows means both answers are laid out; the tests rely on rows 0 and 1.
        Run.until(20, () -> list(detail, R.id.ptrv_detailed_answer).getChildCount() == 2);
        return detail;
    }

    private static ListView list(android.app.Activity a, int id) {
        return list(a.findViewById(id));
    }

    private static ListView list(View pullToRefresh) {
        // The view must be a PullToRefreshBase, or the cast throws ClassCastException; the
        // ListView inside it holds the rows.
        return ((PullToRefreshBase<?>) pullToRefresh).getRefreshableView();
    }}
