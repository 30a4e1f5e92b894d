/*
 * Checks the rules AddCarActivity and EditCarActivity apply on save: each refused attempt must
 * raise the expected toast and leave the form open. The add test then saves a valid car and looks
 * in the CarInfoActivity list, which must show that single row. Both tests reuse CarJobTest's
 * helpers for typing, for the brand, type and style picker and for reading list rows, and each
 * signs in its own account. openList waits for the list's first backend load, and refused taps
 * save and then checks the toast and that the form is still open.
 */
package com.ralrinex.repaircar.activity;

import static com.ralrinex.repaircar.activity.CarJobTest.addCar;
import static com.ralrinex.repaircar.activity.CarJobTest.pick;
import static com.ralrinex.repaircar.activity.CarJobTest.row;
import static com.ralrinex.repaircar.activity.CarJobTest.rows;
import static com.ralrinex.repaircar.activity.CarJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralrinex.repaircar.Accounts;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules AddCarActivity and EditCarActivity apply before saving a car: what the user is told, and that nothing is saved. */
@RunWith(AppTestRunner.class)
public class CarFormTest {

    @Test
    public void addFromTheListRefusesNoBrandABadPlateAndABadFrameNumber() throws Exception {
        Accounts.signIn("13912000003", "pass12");
        CarInfoActivity info = openList();
        info.doAddCar(null); // the list's 添加车辆 button
        Intent toAdd = Run.next(AddCarActivity.class);
        AddCarActivity add = Run.open(toAdd);
        // A valid plate is typed first, so the missing brand is the only fault left.
        type(add, R.id.et_icensenum, "粤A12345");
        refused(add, R.id.bt_addcar_save, "请选择汽车的相关品牌！");
        pick(add, R.id.ll_addcar_brand, null, null, null);
        // 粤A1234 has one character fewer than 粤A12345, which is accepted below.
        type(add, R.id.et_icensenum, "粤A1234");
        refused(add, R.id.bt_addcar_save, "请输入正确格式的车牌号！");
        type(add, R.id.et_icensenum, "粤A12345");
        // This 16-character frame number is refused, and the 17-character one that follows is
        // accepted.
        type(add, R.id.et_vehiclenum, "LSVAU2180N218329");
        refused(add, R.id.bt_addcar_save, "请输入正确格式的车架号！");
        type(add, R.id.et_vehiclenum, "LSVAU2180N2183294");
        add.findViewById(R.id.bt_addcar_save).performClick();
        Run.until(20, add::isFinishing);
        // The add form's result is handed to the list by hand, and the list is then polled until
        // it shows rows.
        shadowOf(info).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        Run.until(20, () -> rows(info) > 0);
        assertEquals(1, rows(info)); // the refused tries saved nothing
        assertTrue(Run.texts(row(info, 0)).contains("车架号：LSVAU2180N2183294"));
    }

    @Test
    public void editRefusesAnEmptyPlateAndABadFrameNumberAndStaysOpen() throws Exception {
        Accounts.signIn("13912000004", "pass12");
        // The car is added through AddCarActivity first, so the list has a row to edit.
        addCar("粤C12345");
        CarInfoActivity info = openList();
        row(info, 0).findViewById(R.id.btn_edit_info).performClick();
        EditCarActivity edit = Run.open(Run.next(EditCarActivity.class));
        type(edit, R.id.et_editcar_icensenum, "");
        refused(edit, R.id.bt_editcar_save, "请输入【车牌号】！"); // was: the update ran anyway, toasted 保存成功！ and closed
        type(edit, R.id.et_editcar_icensenum, "粤C12345");
        type(edit, R.id.et_editcar_vehiclenum, "123");
        // 123 is refused as a frame number, even with a valid plate in place.
        refused(edit, R.id.bt_editcar_save, "请输入正确格式的车架号！");
    }

    /** The car list as the home tab opens it, once its first load from the backend is in. */
    static CarInfoActivity openList() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarInfoActivity.class).putExtra("guitype", 0);
        CarInfoActivity info = Robolectric.buildActivity(CarInfoActivity.class, i).setup().get();
        // The first load is over once a "carlist" set is stored in shared preferences.
        Run.until(20, () -> SharedPreferencesHelper.getSet(info, "carlist") != null);
        return info;
    }

    static void refused(Activity form, int save, String toast) throws Exception {
        form.findViewById(save).performClick();
        // The condition is already true; the call gives pending main-thread work a chance to run
        // before the toast is read.
        Run.until(1, () -> true);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused save must not close the form.
        assertFalse(form.isFinishing());
    }
}
