/*
 * Books appointments through the shop and testing-station screens and checks both those screens
 * and the resulting appointment list. Each test signs in, adds a car and opens a place from the
 * repair-shop list with openShop. Service tiles are found in the shop's grid by title, items in
 * the booking list by name, and the date is taken from the date dialog's confirm button.
 * appointments() reopens the appointment list and flattens its rows into text, and count()
 * searches that text so several bookings made from one screen can be told apart. The booking
 * screen checks its input in order: content first, then the date.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** See a shop's details and book a repair there, or book an inspection at a testing station. */
@RunWith(AppTestRunner.class)
public class AppointmentJobTest {

    @Test
    public void shopDetailsThenBookARepair() throws Exception {
        Accounts.signIn("13914000002", "pass14");
        CarJobTest.addCar("粤A14002");
        FactoryViewActivity shop = openShop("越秀汽车维修厂", FactoryViewActivity.class);
        View screen = shop.getWindow().getDecorView();
        // The wait needs both the 35人评价 text and a 维修 tile before the checks below use them.
        Run.until(20, () -> Run.texts(screen).contains("35人评价") && tile(shop, "维修") != null);
        // (?s) lets .* cross line breaks, so this matches when some line is exactly 1, two digits
        // and 单, for example 123单.
        assertTrue(Run.texts(screen), Run.texts(screen).matches("(?s).*\n1[0-9]{2}单\n.*")); // its orders, as the list row had them

        shop.findViewById(R.id.ll_factoryview_fggg).performClick(); // the banner opens the shop's site
        assertEquals("http://www.carrepair.example/system/factory.aspx?id=1", Run.next(BrowserActivity.class).getStringExtra("weburl"));
        shop.findViewById(R.id.iv_tele_img).performClick();
        // Confirming the call dialog is what dials, and dialed() then gives the tel: URI that was
        // started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:020-83330001", RepairShopJobTest.dialed());
        shop.findViewById(R.id.ll_factoryview_wxnm).performClick();
        // The dialog opened from this row must show the shop's name.
        Run.until(20, () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Run.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("越秀汽车维修厂"));

        AppointmentMinActivity book = open(shop, "维修");
        item(book, "发动机检修").performClick();
        pickDate(book);
        book.findViewById(R.id.ll_appoimin_yuyue).performClick();
        Run.until(20, book::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        // A booked row shows the item and, on the next line, its state, which is 等待商户确认 until the
        // shop answers.
        assertTrue(appointments().contains("发动机检修\n等待商户确认"));
    }

    @Test
    public void bookingNeedsAnItemOrTextAndADateAndAPricedOneGoesOnToPayment() throws Exception {
        Accounts.signIn("13914000003", "pass14");
        CarJobTest.addCar("粤A14003");
        FactoryViewActivity shop = openShop("越秀汽车维修厂", FactoryViewActivity.class);
        Run.until(20, () -> tile(shop, "自定义") != null);
        AppointmentMinActivity own = open(shop, "自定义");
        // With the custom text empty, the content check refuses first, and the date check comes
        // only after text is entered.
        own.findViewById(R.id.ll_appoimin_yuyue).performClick();
        assertEquals("请输入自定义的预约内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) own.findViewById(R.id.et_appoimin_zdy)).setText("换雨刮");
        own.findViewById(R.id.ll_appoimin_yuyue).performClick();
        assertEquals("请选择预约时间！", ShadowToast.getTextOfLatestToast()); // no date yet: nothing is sent
        pickDate(own);
        own.findViewById(R.id.ll_appoimin_yuyue).performClick();
        Run.until(20, own::isFinishing);

        AppointmentMinActivity wash = open(shop, "清洗");
        wash.findViewById(R.id.ll_appoimin_yuyue).performClick();
        assertEquals("请至少选择一项！", ShadowToast.getTextOfLatestToast());
        item(wash, "10元洗车").performClick();
        pickDate(wash);
        wash.findViewById(R.id.ll_appoimin_yuyue).performClick();
        // A priced item leads on to the payment screen instead of finishing, carrying price 10 and
        // type 1 as extras.
        Intent pay = Run.next(PaymentMeansActivity.class);
        assertEquals(10f, pay.getFloatExtra("price", 0), 0.001);
        assertEquals(1, pay.getIntExtra("type", 0));
        String list = appointments();
        // Exactly one 换雨刮 row means the two refused taps booked nothing.
        assertEquals(list, 1, count(list, "换雨刮\n等待商户确认"));
        assertEquals(list, 1, count(list, "10元洗车\n已结束")); // paid in advance, not paid yet
        wash.findViewById(R.id.ll_appoimin_yuyue).performClick(); // back unpaid, booked again from the same screen
        Run.next(PaymentMeansActivity.class);
    }

    @Test
    public void bookAnInspectionAtATestingStation() throws Exception {
        Accounts.signIn("13914000004", "pass14");
        CarJobTest.addCar("粤A14004");
        TestingViewActivity station = openShop("白云机动车检测中心", TestingViewActivity.class);
        View screen = station.getWindow().getDecorView();
        Run.until(20, () -> Run.texts(screen).contains("80人评价"));
        assertTrue(Run.texts(screen), Run.texts(screen).matches("(?s).*\n3[0-9]{2}单\n.*"));
        // The inspection booking below runs only after the car list has been stored.
        Run.until(20, () -> !new SharedPreferencesHelper().getCarBeanList(RuntimeEnvironment.getApplication()).isEmpty());
        station.findViewById(R.id.fl_testing_dian_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick(); // the date and hour offered
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message ends with 预约检车！, and its positive button sends the booking.
        assertTrue(shadowOf(sure).getMessage().toString().endsWith("预约检车！"));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, () -> "预约成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-", ((android.widget.TextView) station.findViewById(R.id.tv_testingview_opentime)).getText().toString()); // no hours given

        // The toast count taken before the second booking makes the next wait need a new 预约成功！
        // toast, not the first one.
        int toasts = ShadowToast.shownToastCount();
        station.findViewById(R.id.fl_testing_dian_all).performClick(); // a second booking from the same screen
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, () -> ShadowToast.shownToastCount() > toasts && "预约成功！".equals(ShadowToast.getTextOfLatestToast()));
        String list = appointments();
        assertTrue(list, list.contains("白云机动车检测中心"));
        // Both inspection bookings must appear as 预约检测 rows that still wait for the station.
        assertEquals(list, 2, count(list, "预约检测\n等待商户确认"));
    }

    /** Opens the shop from the list that the home tab's 找修理厂 button shows. */
    static <T extends Activity> T openShop(String name, Class<T> screen) throws Exception {
        SelectRepairShopActivity shops = RepairShopJobTest.openShops();
        ListView list = RepairShopJobTest.list(shops);
        Run.until(20, () -> RepairShopJobTest.rows(list) > 0);
        // Every row whose text contains the name is clicked, and Run.next then passes over other
        // started activities until it finds one of the wanted class.
        for (int i = 0; i < RepairShopJobTest.rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Run.texts(row).contains(name)) {
                row.findViewById(R.id.rl_factoryadapte_alls).performClick();
            }
        }
        return Run.open(Run.next(screen));
    }

    /** Taps the service tile with the title, once the home tab has stored the user's car. */
    static AppointmentMinActivity open(Activity shop, String title) throws Exception {
        Run.until(20, () -> !new SharedPreferencesHelper().getCarBeanList(RuntimeEnvironment.getApplication()).isEmpty());
        tile(shop, title).performClick();
        return Run.open(Run.next(AppointmentMinActivity.class));
    }

    static View tile(Activity shop, String title) {
        // The grid is a table of rows of tiles, and the first tile whose texts contain the title
        // wins. Its fl_appoproview_all child is the part tapped. null means there is no such tile
        // yet, which callers poll for.
        ViewGroup grid = (ViewGroup) shop.findViewById(R.id.tl_factoryview_dx);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (Run.texts(row.getChildAt(c)).contains(title)) {
                    return row.getChildAt(c).findViewById(R.id.fl_appoproview_all);
                }
            }
        }
        return null;
    }

    static View item(AppointmentMinActivity book, String name) {
        ListView items = (ListView) book.findViewById(R.id.lv_appoimin_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each item view is built afresh, and ll_appiomin_rl is the part tapped to select the
            // item.
            View v = items.getAdapter().getView(i, null, items);
            if (Run.texts(v).contains(name)) {
                return v.findViewById(R.id.ll_appiomin_rl);
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Picks the date and hour the dialog offers. */
    static void pickDate(AppointmentMinActivity book) {
        book.findViewById(R.id.ll_appoimin_datexs).performClick();
        // Confirming without touching the pickers accepts the date and hour the dialog offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    /** The rows of the user's appointment list as AppointmentListActivity shows them. */
    static String appointments() throws Exception {
        AppointmentListActivity list = Run.open(new Intent(RuntimeEnvironment.getApplication(), AppointmentListActivity.class));
        // Idling a second lets the list start its delayed first load.
        ManageAppointmentsJobTest.idleFor(1);
        ListView lv = ManageAppointmentsJobTest.rows(list);
        // Waits until the adapter holds more than its footers, that is, at least one appointment
        // row.
        Run.until(20, () -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        StringBuilder sb = new StringBuilder();
        // Footer views are skipped, and each row's texts are followed by a ---- separator line.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            sb.append(Run.texts(lv.getAdapter().getView(i, null, lv))).append("----\n");
        }
        return sb.toString();
    }

    static int count(String s, String part) {
        // With limit -1 trailing empty parts are kept, so the number of parts minus one is the
        // number of matches. For example, "xax" split on "x" gives ["", "a", ""], which is 2
        // matches. quote makes the text match literally.
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
