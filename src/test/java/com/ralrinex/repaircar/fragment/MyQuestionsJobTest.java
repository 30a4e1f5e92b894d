/*
 * Drives the user's own question list end to end under Robolectric. Each test first posts
 * questions to the backend through Accounts. open() then builds MainActivity, switches to
 * QuestionFragment and waits until the list shows the question. row() taps a view in a laid-out
 * list child and returns the Intent that tap started; the tests open that Intent as a
 * ProblemDetailedUserActivity and read its answers through list() and answerRow(). open() sets
 * main and tab, and rows() and pull() read them, so open() must run before either.
 */
package com.ralrinex.repaircar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.InitSystem;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.ProblemDetailedUserActivity;
import com.ralrinex.repaircar.bean.ProblemBean;
import com.ralrinex.ui.PullToRefreshBase;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** My questions on the question tab: the answers, a shop's card and call, share, adopt, delete. */
@RunWith(AppTestRunner.class)
public class MyQuestionsJobTest {

    /**
     * Set only by open(); rows(), pull() and row() dereference tab, so calling them before open()
     * throws a NullPointerException.
     */
    private MainActivity main;
    private QuestionFragment tab;

    @Test
    public void seeTheAnswersCallTheShopShareAndAdopt() throws Exception {
        open("13916000011", "发动机冷车启动困难");
        // The list puts the newest question first (pullingUpLoadsTheNextPage finds the first-asked
        // question at the end), so row 0 is the question just asked.
        Intent toDetail = row(0, R.id.ll_problenuser_all);
        ProblemDetailedUserActivity detail = Run.open(toDetail);
        Run.wait(1);
        Run.until(20, () -> Run.texts(detail.getWindow().getDecorView()).contains("火花塞"));
        // The header count must say two answers, matching the two answer rows the read-back below
        // waits for.
        assertTrue(Run.texts(detail.getWindow().getDecorView()).contains("有2个回答"));

        answerRow(detail, 0).findViewById(R.id.ll_proanswer_factory).performClick(); // the shop's card, and a call from it
        // The card dialog is polled for until it holds the phone row, because the row must exist
        // before it can be clicked.
        Run.until(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.ll_factoryejec_tele) != null);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.ll_factoryejec_tele).performClick();
        // Run.nextStarted() hands back the Intent the phone row started, so the call's action and
        // number can be checked without placing a call.
        Intent call = Run.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:020-83330001", call.getData().toString()); // 越秀汽车维修厂, the first to answer

        detail.findViewById(R.id.ib_detailed_fenxiang).performClick(); // share to a WeChat friend
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry of the share list, the one the assertion below ties to the
        // chat-session scene.
        shadowOf(share).clickOnItem(1);
        // The started screen must actually be opened for the share request to reach
        // WXAPIFactory.lastRequest.
        Run.open(Run.nextStarted());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);

        answerRow(detail, 0).findViewById(R.id.ll_proanswer_caina).performClick(); // adopt the first answer
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, detail::isFinishing);
        assertEquals("确认成功!", ShadowToast.getTextOfLatestToast());
        // The detail screen's result is not handed back automatically here, so its result code and
        // Intent are passed to main by hand; only then can the tab mark the row as solved.
        shadowOf(main).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Run.until(5, () -> Run.texts(tab.getView()).contains("已解决"));

        ProblemDetailedUserActivity again = Run.open(row(0, R.id.ll_problenuser_all)); // read back: solved, no adopt button
        Run.wait(1);
        // Waiting for exactly two answer rows ensures answerRow(again, 0) exists before its adopt
        // button is read.
        Run.until(20, () -> list(again).getChildCount() == 2);
        assertEquals(View.GONE, answerRow(again, 0).findViewById(R.id.ll_proanswer_caina).getVisibility());
    }

    @Test
    public void aSecondAnswerCannotBeAdopted() throws Exception {
        open("13916000012", "空调不制冷");
        Intent toDetail = row(0, R.id.ll_problenuser_all);
        // Both screens load the same question before either adopts, so stale still shows adopt
        // buttons after first has adopted.
        ProblemDetailedUserActivity first = Run.open(toDetail), stale = Run.open(toDetail);
        Run.wait(1);
        Run.until(20, () -> list(first).getChildCount() == 2 && list(stale).getChildCount() == 2);
        answerRow(first, 0).findViewById(R.id.ll_proanswer_caina).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, first::isFinishing);
        // Clearing toasts means the null check below can only see a toast raised by the second
        // adoption.
        ShadowToast.reset();
        answerRow(stale, 1).findViewById(R.id.ll_proanswer_caina).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so this call only gives queued work a pass before the
        // checks.
        Run.until(5, () -> true);
        // The backend refuses a second adoption: the stale screen stays open and raises no toast.
        assertFalse(stale.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeletedQuestionIsGoneFromTheList() throws Exception {
        String user = Accounts.signIn("13916000013", "pass16");
        ask(user, "方向盘发沉");
        ask(user, "轮胎偏磨");
        // With a null tel, open() neither signs in nor posts; it reuses the session and the two
        // questions just asked.
        open(null, "轮胎偏磨");
        // Row 0 is the newest question; its delete button shows a confirm dialog rather than
        // starting a screen, so the returned Intent is ignored.
        row(0, R.id.ll_problemuser_dalete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("已经有2个回答"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row disappears locally first, leaving one item.
        Run.until(20, () -> rows().getAdapter().getCount() == 1);
        // The reload from the backend must still give one item, and it must be the question that
        // was not deleted.
        pull(true); // reloaded from the backend
        Run.until(20, () -> rows().getAdapter().getCount() == 1);
        assertEquals("方向盘发沉", ((ProblemBean) rows().getAdapter().getItem(0)).getText());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnQuestionsCar() throws Exception {
        String user = Accounts.signIn("13916000015", "pass16");
        // Unlike ask(), this posts cartype 103, so this question carries a car while the next one
        // has none.
        Accounts.post("http://api.example/interfaceflie/factory_applicantinfo_interface.ashx", "method", "DiscountList", "usercode", user,
                "context", "换挡顿挫", "integer", "0", "cartype", "103", "imageurl", "[]", "voideurl", "[]");
        open(null, "换挡顿挫");
        // Asked last, so it sits at position 0 and the car question at position 1.
        ask(user, "雨刮异响"); // asked with no car
        pull(true);
        Run.until(20, () -> rows().getAdapter().getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row for position 1, whose texts
        // must include the car description.
        View recycled = rows().getAdapter().getView(1, null, rows());
        assertTrue(Run.texts(recycled), Run.texts(recycled).contains("1.8L 手动标准型"));
        // Rebinding that same view to position 0, as the list does when it recycles a row, must
        // clear the style text instead of keeping position 1's car.
        rows().getAdapter().getView(0, recycled, rows());
        assertEquals("雨刮异响", ((TextView) recycled.findViewById(R.id.tv_problemuser_text)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_problemuser_style)).getText().toString());
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        String user = Accounts.signIn("13916000014", "pass16");
        // 'A' through 'K' is eleven questions, one more than the first page holds.
        for (char c = 'A'; c <= 'K'; c++) {
            ask(user, "问题" + c);
        }
        open(null, "问题K");
        // The first page stops at 10, so the eleventh question appears only after the pull-up.
        assertEquals(10, rows().getAdapter().getCount());
        pull(false);
        Run.until(20, () -> rows().getAdapter().getCount() == 11);
        // Since newest come first, index 10 on the second page is the first question asked.
        assertEquals("问题A", ((ProblemBean) rows().getAdapter().getItem(10)).getText());
    }

    /**
     * The ListView inside the tab's pull-to-refresh wrapper; its getChildAt sees only rows that
     * have been laid out.
     */
    private ListView rows() {
        return ((PullToRefreshBase<?>) tab.getView().findViewById(R.id.ptrv_question_wenti)).getRefreshableView();
    }

    /** The user pulls the list down (true) or up. */
    private void pull(boolean down) throws Exception {
        // onRefresh(boolean) cannot be called directly, so it is looked up and opened by
        // reflection. true is the pull-down reload and false the pull-up next page, as the tests
        // use it.
        Method pull = PullToRefreshBase.class.getDeclaredMethod("onRefresh", boolean.class);
        pull.setAccessible(true);
        pull.invoke(tab.getView().findViewById(R.id.ptrv_question_wenti), down);
    }

    /** Signs in (unless tel is null), asks the question at the backend and opens the question tab until it lists it. */
    private void open(String tel, String question) throws Exception {
        // A null tel skips both sign-in and posting, keeping the current session.
        if (tel != null) {
            ask(Accounts.signIn(tel, "pass16"), question);
        }
        new InitSystem().LoadPage();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showQuestion(null);
        // The fragment switch is not synchronous, so the container is polled until it holds a
        // QuestionFragment.
        Run.until(10, () -> main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container) instanceof QuestionFragment);
        tab = (QuestionFragment) main.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);
        Run.wait(1);
        Run.until(20, () -> Run.texts(tab.getView()).contains(question));
        // Drains every Intent started while opening, so a later Run.nextStarted() returns only
        // what the test's own taps start.
        while (Run.nextStarted() != null) {
        }
    }

    /** Lets the app's delayed steps (the list's first pull-down comes 400 ms after opening) run. */    private static void ask(String user, String text) throws Exception {
        // Posts with an empty cartype, so the question has no car, and sends empty image and video
        // lists.
        Accounts.post("http://api.example/interfaceflie/factory_applicantinfo_interface.ashx", "method", "DiscountList", "usercode", user,
                "context", text, "integer", "0", "cartype", "", "imageurl", "[]", "voideurl", "[]");
    }

    /** Taps a view of a row of the question list; returns the screen it started, if any. */
    private Intent row(int position, int id) {
        // getChildAt counts from the first visible row, which equals the adapter position only
        // while the list is scrolled to the top.
        rows().getChildAt(position).findViewById(id).performClick();
        return Run.nextStarted();
    }

    private static ListView list(ProblemDetailedUserActivity detail) {
        return ((PullToRefreshBase<?>) detail.findViewById(R.id.ptrv_detailed_answer)).getRefreshableView();
    }

    private static View answerRow(ProblemDetailedUserActivity detail, int position) {
        return list(detail).getChildAt(position);
    }
}
