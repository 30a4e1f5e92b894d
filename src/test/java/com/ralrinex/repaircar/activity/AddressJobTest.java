/*
 * Drives the shipping-address screens through their clicks and checks the displayed rows, and at
 * one step the backend's raw address list too. The first test goes from settings to the address
 * book. It adds an address through the province/city/district picker and its confirm dialog, edits
 * it, adds a second address through the backend, makes that one default and deletes the first.
 * Because the forms are opened by hand with Run.open, finishing them delivers nothing to the book,
 * so the test hands the book an empty result to make it reload. The second test checks that the
 * choice screen rejects an address outside the order's city.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.OrderPayJobTest.addAddress;
import static com.ralrinex.repaircar.fragment.MallJobTest.items;
import static com.ralrinex.repaircar.fragment.MallJobTest.next;
import static com.ralrinex.repaircar.fragment.MallJobTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.ShengShiQuDialog;
import com.ralrinex.ui.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses — add with the province/city/district picker, edit, default, delete; pick one of the order's city. */
@RunWith(AppTestRunner.class)
public class AddressJobTest {

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        String user = Accounts.signIn("13915000025", "addr25");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_lable_address).performClick();
        ReceiptAddressActivity book = Run.open(next(setting, ReceiptAddressActivity.class));
        // This is the list inside the pull-to-refresh wrapper, and its data rows are read through
        // items(rows).
        ListView rows = ((PullToRefreshListView) book.findViewById(R.id.ptrv_receiotaddress_list)).getRefreshableView();

        book.findViewById(R.id.ll_receipt_address_insert).performClick();
        Intent add = next(book, AddAddressActivity.class);
        AddAddressActivity form = Run.open(add);
        ((EditText) form.findViewById(R.id.et_addaddress_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_addaddress_tele)).setText("13900000025");
        ((EditText) form.findViewById(R.id.et_addaddress_address)).setText("江南大道1号");
        form.findViewById(R.id.ll_addaddress_shengshixuanze).performClick();
        // The picker is read from the form's private ssqDialog field, which exposes its district
        // list and spinners.
        ShengShiQuDialog picker = (ShengShiQuDialog) CartJobTest.field(form, "ssqDialog");
        until(() -> picker.qu_list.size() > 0); // 广东省, 广州市, and its districts, each chosen first
        // Selecting 海珠区 in the district spinner is what brings up the confirm dialog that names
        // the full province, city and district.
        picker.spi_ssq_qu.setSelection(picker.qu_list.indexOf(find(picker, "海珠区")));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否选择 广东省 广州市 海珠区 ？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "广东省 广州市 海珠区".equals(CartJobTest.text(form, R.id.tv_addaddress_ssqname)));
        form.findViewById(R.id.ll_addaddress_insert).performClick();
        until(() -> form.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The form finished, but a screen opened this way gets no result, so the book is handed
        // RESULT_CANCELED for the add intent. The wait then expects the reloaded list to show one
        // row.
        shadowOf(book).receiveResult(add, Activity.RESULT_CANCELED, null);
        until(() -> items(rows).getCount() == 1);
        assertTrue(Run.texts(row(rows, 0)).contains("广东省 广州市 海珠区 江南大道1号"));

        row(rows, 0).findViewById(R.id.ll_address_bianji).performClick();
        Intent edit = next(book, AddAddressActivity.class);
        AddAddressActivity editForm = Run.open(edit);
        ((EditText) editForm.findViewById(R.id.et_addaddress_address)).setText("江南大道2号");
        editForm.findViewById(R.id.ll_addaddress_insert).performClick();
        until(() -> editForm.isFinishing());
        shadowOf(book).receiveResult(edit, Activity.RESULT_CANCELED, null);
        until(() -> items(rows).getCount() == 1 && Run.texts(row(rows, 0)).contains("江南大道2号"));

        // The second address goes in through the backend, and shaxin() reloads the book, so the
        // list grows to two without using the form.
        addAddress(user, "4403", "440305", "科技园1号");
        book.shaxin();
        until(() -> items(rows).getCount() == 2);
        row(rows, 1).findViewById(R.id.ll_address_isxz).performClick();
        // indexOf gives -1 while the flag is absent, so the wait holds only once "isZhu":"true"
        // appears after 科技园1号 in the raw reply.
        until(() -> list(user).indexOf("\"isZhu\":\"true\"") > list(user).indexOf("科技园1号"));
        // Row 0 is the edited first address, and deleting it needs the confirm dialog's positive
        // button. Afterwards only 科技园1号 remains.
        row(rows, 0).findViewById(R.id.ll_address_shanchu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> items(rows).getCount() == 1 && Run.texts(row(rows, 0)).contains("科技园1号"));
    }

    @Test
    public void anOrderTakesOnlyAnAddressOfItsOwnCity() throws Exception {
        String user = Accounts.signIn("13915000125", "addr25");
        addAddress(user, "4403", "440305", "科技园1号"); // 深圳市
        addAddress(user, "4401", "440104", "北京路1号"); // 广州市
        // With lai_type 1 and wid 5, the screen accepts only the 广州市 address, as the checks below
        // show.
        Activity choice = Run.open(new Intent(RuntimeEnvironment.getApplication(), ChoiceAddressActivity.class).putExtra("lai_type", 1).putExtra("wid", "5"));
        ListView rows = ((PullToRefreshListView) choice.findViewById(R.id.ptrv_choiceaddress_list)).getRefreshableView();
        until(() -> items(rows).getCount() == 2);
        // Row 0 is the 深圳市 address, so tapping it shows the same-city warning and sets no result.
        row(rows, 0).findViewById(R.id.ll_address_ciewallkore).performClick();
        assertEquals("商品只能同城运送！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(choice).getResultIntent());
        row(rows, 1).findViewById(R.id.ll_address_ciewallkore).performClick();
        // The accepted row returns one string with province, city, district and street separated
        // by spaces.
        assertEquals("广东省 广州市 越秀区 北京路1号", shadowOf(choice).getResultIntent().getStringExtra("address"));
        assertEquals(ChoiceAddressActivity.CHOICEADDRESS_SX_INTEGER, shadowOf(choice).getResultCode());
    }

    static View row(ListView rows, int i) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
        // that are not laid out can be read too.
        return items(rows).getView(i, null, rows);
    }

    static Object find(ShengShiQuDialog picker, String name) {
        for (Object o : picker.qu_list) {
            // qu_list holds ShengShiQuBean items, and getWen gives the display name compared here.
            if (name.equals(((com.ralrinex.repaircar.bean.ShengShiQuBean) o).getWen())) {
                return o;
            }
        }
        // Fails with the missing name instead of passing null on to indexOf and setSelection.
        throw new AssertionError(name);
    }

    static String list(String user) throws Exception {
        // Reads the user's addresses straight from the backend with an empty wid, so the state is
        // checked apart from the screen.
        return Accounts.post("http://shop.example/shop/shopmgrapp.ashx", "method", "user_address_select", "usercode", user, "wid", "");
    }
}
