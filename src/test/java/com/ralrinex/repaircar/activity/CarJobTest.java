package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.classic.InitSystem;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.dialog.SelectCarDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a car through the brand/type/style picker, then set the default, edit and delete it. */
@RunWith(AppTestRunner.class)
public class CarJobTest {

    @Test
    public void addCarFromTheHomeBoxShowsItInTheListAndOnTheHomeTab() throws Exception {
        Accounts.signIn("13912000001", "pass12");
        MainActivity main = home();
        main.findViewById(R.id.rl_add_new_car_box).performClick();
        Intent toAdd = Run.next(AddCarActivity.class);
        AddCarActivity add = Run.open(toAdd);
        pick(add, R.id.ll_addcar_brand, "宝马", "宝马X3", "2.0T 自动豪华型");
        assertEquals("2015款 2.0T 自动豪华型", text(add, R.id.et_car_style));
        type(add, R.id.et_icensenum, "粤A12B34");
        add.findViewById(R.id.bt_addcar_save).performClick();
        Run.until(20, add::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        Run.until(20, () -> "粤A12B34".equals(text(main, R.id.tv_fra_rescue_brand)));
        main.findViewById(R.id.rl_add_new_car_view).performClick();
        CarInfoActivity info = Run.open(Run.next(CarInfoActivity.class));
        Run.until(20, () -> rows(info) == 1);
        assertTrue(Run.texts(row(info, 0)).contains("宝马X3"));
    }

    @Test
    public void setDefaultEditAndDeleteAreSeenInTheListAndOnTheHomeTab() throws Exception {
        Accounts.signIn("13912000002", "pass12");
        addCar("粤A11111");
        addCar("粤B22222");
        MainActivity main = home();
        Run.until(20, () -> "粤A11111".equals(text(main, R.id.tv_fra_rescue_brand))); // the first car is the default
        main.findViewById(R.id.rl_add_new_car_view).performClick();
        Intent toInfo = Run.next(CarInfoActivity.class);
        CarInfoActivity info = Run.open(toInfo);
        Run.until(20, () -> rows(info) == 2);
        rowOf(info, "粤B22222").findViewById(R.id.ll_edit_center).performClick();
        Run.until(20, info::isFinishing);
        assertEquals("", new SharedPreferencesHelper().getCarBeanList(info).get(1).getFdjh()); // the default's answer keeps the engine number (was "null")
        shadowOf(main).receiveResult(toInfo, Activity.RESULT_CANCELED, null);
        Run.until(20, () -> "粤B22222".equals(text(main, R.id.tv_fra_rescue_brand)));

        main.findViewById(R.id.rl_add_new_car_view).performClick();
        Intent toInfo2 = Run.next(CarInfoActivity.class);
        CarInfoActivity info2 = Run.open(toInfo2);
        Run.until(20, () -> rows(info2) == 2);
        rowOf(info2, "粤B22222").findViewById(R.id.btn_edit_info).performClick();
        Intent toEdit = Run.next(EditCarActivity.class);
        EditCarActivity edit = Run.open(toEdit); // picks another model and plate
        pick(edit, R.id.ll_editcar_brand, "大众", "帕萨特", "1.8L 手动标准型");
        type(edit, R.id.et_editcar_icensenum, "粤B33333");
        edit.findViewById(R.id.bt_editcar_save).performClick();
        shadowOf(info2).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
        Run.until(20, () -> rowOf(info2, "粤B33333") != null && Run.texts(rowOf(info2, "粤B33333")).contains("帕萨特"));

        rowOf(info2, "粤B33333").findViewById(R.id.btn_edit_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(20, () -> rows(info2) == 1);
        rowOf(info2, "粤A11111").findViewById(R.id.btn_edit_info).performClick();
        EditCarActivity left = Run.open(Run.next(EditCarActivity.class));
        assertEquals("", text(left, R.id.et_edit_fdjh)); // the delete's answer keeps the engine number (was "null")
        info2.gotoBack(null);
        shadowOf(main).receiveResult(toInfo2, Activity.RESULT_CANCELED, null);
        Run.until(20, () -> "粤A11111".equals(text(main, R.id.tv_fra_rescue_brand))); // the one left is the default again
    }

    @Test
    public void aCarTheBackendRefusesIsReportedUnsavedAndTheFormStays() throws Exception {
        SharedPreferencesHelper.putString(RuntimeEnvironment.getApplication(), "usercode", "gone"); // an account the backend doesn't hold
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        pick(add, R.id.ll_addcar_brand, null, null, null);
        type(add, R.id.et_icensenum, "粤A00000");
        add.findViewById(R.id.bt_addcar_save).performClick();
        Run.until(20, () -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()) || add.isFinishing());
        assertFalse(add.isFinishing());
    }

    /**
     * For other jobs' tests: adds a car for the logged-in user (Accounts.signIn) through AddCarActivity and its
     * picker (first brand, type and style: 奥迪 奥迪A4L 1.8T 自动舒适型). Screens opened later load it from the backend.
     */
    public static void addCar(String plate) throws Exception {
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        pick(add, R.id.ll_addcar_brand, null, null, null);
        type(add, R.id.et_icensenum, plate);
        add.findViewById(R.id.bt_addcar_save).performClick();
        Run.until(20, add::isFinishing);
    }

    /** The main screen as the splash opens it (its pages made fresh by InitSystem), once the rescue tab is shown. */
    static MainActivity home() throws Exception {
        new InitSystem().LoadPage(); // FragmentMap is static: else a page of an earlier test's MainActivity comes back
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Run.until(20, () -> main.findViewById(R.id.tv_fra_rescue_brand) != null);
        return main;
    }

    /** Opens the picker from a row of the form and taps the named brand, type and style (null = the first). */
    static void pick(Activity form, int row, String brand, String type, String style) throws Exception {
        form.findViewById(row).performClick();
        SelectCarDialog d = (SelectCarDialog) ShadowDialog.getLatestDialog();
        tap(d.lv_car_brand, brand);
        tap(d.lv_brand_type, type);
        tap(d.lv_brand_style, style);
    }

    private static void tap(ListView list, String shown) throws Exception {
        Run.until(20, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (shown == null || Run.texts(v).contains(shown)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError(shown + " not listed");
    }

    /** The next started activity of the class, past the loading overlays. */    /** The list row that shows the plate, or null. */
    static View rowOf(CarInfoActivity info, String plate) {
        for (int i = 0; i < rows(info); i++) {
            if (Run.texts(row(info, i)).contains(plate)) {
                return row(info, i);
            }
        }
        return null;
    }

    static int rows(CarInfoActivity info) {
        return ((ListView) info.findViewById(R.id.lv_my_car_list)).getAdapter().getCount();
    }

    static View row(CarInfoActivity info, int i) {
        ListView lv = (ListView) info.findViewById(R.id.lv_my_car_list);
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
