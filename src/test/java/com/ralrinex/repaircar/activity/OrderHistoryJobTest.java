/*
 * Creates two repair orders for a new user through the repair interface and has a shop take the
 * second one. It then walks the order history screen: the row summary, the full-text screen, a
 * recycled row, the shop details dialog and a complaint. The short order is posted first, so the
 * long order is the newest and is expected at row 0.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.ui.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Review the rescue and repair order history, read a long request in full, and complain about an order. */
@RunWith(AppTestRunner.class)
public class OrderHistoryJobTest {

    static final String RI = "http://api.example/interfaceflie/repairinformation_interface.ashx";
    /**
     * This text is long enough that the history row cuts it and shows the 未完 marker asking for a
     * tap, while the full-text screen must show all of it.
     */
    static final String TEXT = "发动机异响，仪表盘故障灯亮起，车辆无法启动";

    @Test
    public void historyShowsTheOrdersTheirFullTextAndTakesAComplaint() throws Exception {
        String user = Accounts.signIn("13914000006", "pass14");
        Accounts.post(RI, "method", "1", "usercode", user, "context", "爆胎", "images", "[]", // an older order with a short text
                "latitude", "23.1291", "longitude", "113.2644", "carnum", "粤A14006", "jdtype", "0");
        // The returned infocode is the order number that the row, the full-text screen and the
        // complaint screen all have to show.
        String code = new JSONObject(Accounts.post(RI, "method", "1", "usercode", user, "context", TEXT, "images", "[]",
                "latitude", "23.1291", "longitude", "113.2644", "carnum", "粤A14006", "jdtype", "0")).getString("infocode");
        // Taking the order with the user code as wxcode returns the pboid that the confirmation
        // call on the next line needs.
        String pboid = new JSONObject(Accounts.post(RI, "method", "3", "infocode", code, "wxcode", user)).getString("pboid");
        Accounts.post(RI, "method", "14", "pid", pboid); // the shop came and the user confirmed

        PersonalActivity personal = Run.open(new Intent(RuntimeEnvironment.getApplication(), PersonalActivity.class));
        personal.gotoOrders(null);
        OrdersActivity orders = Run.open(Run.next(OrdersActivity.class));
        ManageAppointmentsJobTest.idleFor(1);
        ListView lv = ((PullToRefreshListView) orders.findViewById(R.id.ll_order_alt_listall)).getRefreshableView();
        // Until the history reply arrives, the list can hold only footer views, so a count above
        // the footer count means at least one order row is there.
        Run.until(20, () -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        View row = lv.getAdapter().getView(0, null, lv);
        String shown = Run.texts(row);
        assertTrue(shown, shown.contains(code) && shown.contains("越秀汽车维修厂") && shown.contains("(未完，点击详细)"));

        row.findViewById(R.id.tv_repairinfo_text).performClick();
        TextDetailedActivity text = Run.open(Run.next(TextDetailedActivity.class));
        assertTrue(Run.texts(text.getWindow().getDecorView()).contains(TEXT));
        // Row 0's view is passed back as the recycled view for row 1, so the short order is bound
        // into a view that was set up for a long one. The click after it must start nothing, which
        // fails if the adapter leaves the earlier click handler in place.
        View reused = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv); // the short one in a row that held the long one
        reused.findViewById(R.id.tv_repairinfo_text).performClick();
        assertNull(Run.nextStarted());
        row.findViewById(R.id.ll_repairinfo_shuoming).performClick(); // the shop's details
        Run.until(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && Run.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("越秀汽车维修厂"));

        row.findViewById(R.id.ll_repairadapter_complaint).performClick();
        Intent toComplain = Run.next(ComplaintActivity.class);
        // A complaint opened from this row must carry type "0".
        assertEquals("0", toComplain.getStringExtra("type"));
        ComplaintActivity complain = Run.open(toComplain);
        assertTrue(Run.texts(complain.getWindow().getDecorView()).contains("单号：" + code));
        ((EditText) complain.findViewById(R.id.et_complaint_values)).setText("到得太慢");
        complain.findViewById(R.id.ll_complaint_tijiao).performClick();
        // The complaint is sent over the network, and the screen finishes only after the reply, so
        // the toast is checked after that.
        Run.until(20, complain::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }
}
