/*
 * Tests the app's push handling by sending the broadcast its receiver listens for, carrying a
 * channel and a JSON payload, and then checking the screens and notifications. Each test signs a
 * user in through Accounts and prepares backend and stored state: either a booking made straight
 * through the backend, or a rescue request saved in shared preferences. It then pushes and waits
 * with Run.until for the app to react. The last test sends an unknown type, payloads naming other
 * users, and non-JSON data, and expects the stored rescue state and the notification list to stay
 * untouched.
 */
package com.ralrinex.repaircar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ralrinex.repaircar.activity.AppointmentListActivity;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.ui.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.sharesdk.classic.InitSystem;

/** Pushes reach AVBroadcastReceiver as the push service sends them, and it hands each type on. */
@RunWith(AppTestRunner.class)
public class PushJobTest {

    /**
     * These are the endpoints the helpers post to directly: FA for bookings and RI for rescue
     * requests.
     */
    static final String FA = "http://api.example/interfaceflie/factory_appointment.ashx";
    static final String RI = "http://api.example/interfaceflie/repairinformation_interface.ashx";

    @Test
    public void acceptedAppointmentIsNotifiedAndTheOpenListRefreshed() throws Exception {
        String user = Accounts.signIn("13918000001", "pass18");
        assertEquals(user, SharedPreferencesHelper.getString(app(), "mypingdao", "")); // subscribed to the user's channel
        AppointmentListActivity list = Run.open(new Intent(app(), AppointmentListActivity.class));
        idle();
        Run.until(20, () -> !Run.texts(list.findViewById(R.id.ll_appoilist_listall)).contains("正在刷新")); // the first load is done
        // The list starts with zero rows, so the later waits for 1 and 2 rows count only the
        // reloads the pushes cause.
        assertEquals(0, rows(list));
        book(user, "补胎");
        // Type 17 with appoint_type 1 names the user in carusercode, so the open list must reload
        // and show the booking, and a notification must be posted.
        push(user, "{\"aqp_type\":\"17\",\"appoint_type\":\"1\",\"carusercode\":\"" + user + "\"}");
        Run.until(20, () -> rows(list) == 1);
        // Index 0 is the first notification posted in this test, and tapping it must reopen the
        // appointment list.
        Notification n = shadowOf(nm()).getAllNotifications().get(0);
        assertEquals("服务店接受预约！", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(AppointmentListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        book(user, "小保养"); // a trade push (29) names the user as usercode
        push(user, "{\"aqp_type\":\"29\",\"usercode\":\"" + user + "\"}");
        Run.until(20, () -> rows(list) == 2);
    }

    @Test
    public void rescuePushesAreHandedToTheHomePanel() throws Exception {
        String user = Accounts.signIn("13918000002", "pass18");
        // The rescue starts out waiting (elonging type 1), which the home panel shows as 正在等待回应.
        String code = waitingRescue(user);
        MainActivity main = main();
        Run.until(20, () -> panel(main).contains("正在等待回应"));
        // Type 6 carries the accepting shop's phone, id and coordinates, and the panel then names
        // the shop. Type 8 afterwards makes the panel show that phone as 接单人.
        push(user, "{\"aqp_type\":\"6\",\"infocode\":\"" + code + "\",\"tele\":\"020-83330001\",\"factoryid\":\"1\",\"jd\":\"113.27\",\"wd\":\"23.129\",\"carusercode\":\"" + user + "\"}");
        Run.until(20, () -> panel(main).contains("越秀汽车维修厂"));
        push(user, "{\"aqp_type\":\"8\",\"infocode\":\"" + code + "\",\"factorycode\":\"1\",\"carusercode\":\"" + user + "\"}");
        Run.until(20, () -> panel(main).contains("接单人：020-83330001"));
    }

    @Test
    public void pushesOfAnUnknownTypeOrForAnotherUserChangeNothing() throws Exception {
        String user = Accounts.signIn("13918000003", "pass18");
        String code = waitingRescue(user);
        push(user, "{\"aqp_type\":\"99\",\"infocode\":\"" + code + "\",\"carusercode\":\"" + user + "\"}");
        push(user, "{\"aqp_type\":\"8\",\"infocode\":\"" + code + "\",\"factorycode\":\"1\",\"carusercode\":\"13918000009\"}");
        push(user, "{\"aqp_type\":\"17\",\"appoint_type\":\"1\",\"carusercode\":\"other\"}");
        push(user, "no json");
        // Elonging type is still 1, so none of the four pushes advanced the stored rescue.
        assertEquals(1, new SharedPreferencesHelper().getRepairInfo(app()).getElonging_type());
        assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
    }

    /** A push as the AVOS push service delivers it: the broadcast AVBroadcastReceiver is declared for. */
    static void push(String channel, String values) throws Exception {
        Intent i = new Intent("com.ralrinex.repaircar.action.PUSH");
        i.putExtra("com.avos.avoscloud.Channel", channel);
        // JSON text is wrapped as the string value of a "values" key, so {"aqp_type":"17"} is sent
        // as {"values":"{\"aqp_type\":\"17\"}"}. Anything not starting with { is sent as it is.
        i.putExtra("com.avos.avoscloud.Data", values.startsWith("{") ? new JSONObject().put("values", values).toString() : values);
        app().sendBroadcast(i);
        // Idling after each broadcast lets the work the receiver posted to the main looper run
        // before the caller checks anything.
        idle();
    }

    /** A rescue request the backend took; stored as RepairInfoAsy stores it on the answer. */
    static String waitingRescue(String user) throws Exception {
        // Method 1 files a rescue request, and the infocode in the answer becomes the stored order
        // code that later pushes refer to.
        String code = new JSONObject(Accounts.post(RI, "method", "1", "usercode", user, "context", "爆胎", "latitude", "23.1291",
                "longitude", "113.2644", "jdtype", "0")).getString("infocode");
        Repair r = new Repair();
        r.setOrdercode(code);
        r.setOrder_type(0);
        r.setElonging_type(1);
        new SharedPreferencesHelper().setRepairInfo(app(), r);
        return code;
    }

    /**
     * Posts a booking at shop 3 straight to the backend without the booking screen, so only a push
     * can make an already open list show it.
     */
    static void book(String user, String what) throws Exception {
        Accounts.post(FA, "method", "appointmentsave", "usercode", user, "factoryid", "3", "explain", what, "carnum", "粤A18001",
                "carbrand", "1", "date", "2030-1-2 9:00:00", "apptid", "2", "order_amount", "0");
    }

    /** Lets the main looper's clock run a second: lists start loading a moment after they open. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static MainActivity main() {
        new InitSystem().LoadPage(); // as the splash does
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String panel(MainActivity main) {
        return Run.texts(main.findViewById(R.id.ll_rescute_handle));
    }

    static int rows(AppointmentListActivity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ll_appoilist_listall)).getRefreshableView();
        // -1 means no adapter yet, which is distinct from a loaded but empty list (0). Headers and
        // footers are not data rows, so 3 adapter items with one header and one footer count as 1.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }

    static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
