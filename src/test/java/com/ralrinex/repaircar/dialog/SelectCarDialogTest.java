package com.ralrinex.repaircar.dialog;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;
import com.ralrinex.repaircar.activity.AddCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The brand list of the car picker: its A-Z index jumps to the first brand of the touched letter. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h200dp")
public class SelectCarDialogTest {

    @Test
    public void letterIndexJumpsToTheFirstBrandOfTheLetter() throws Exception {
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        add.findViewById(R.id.ll_addcar_brand).performClick();
        SelectCarDialog d = (SelectCarDialog) ShadowDialog.getLatestDialog();
        Run.until(20, () -> d.lv_car_brand.getChildCount() > 0); // a short screen, so the six brands scroll
        View index = d.findViewById(R.id.liv_letter_index);
        long t = SystemClock.uptimeMillis();
        float y = index.getHeight() * 4.5f / 28; // "D"
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        Run.until(5, () -> true);
        View row = d.lv_car_brand.getChildAt(3 - d.lv_car_brand.getFirstVisiblePosition());
        assertEquals("D\n大众\n", Run.texts(row));
        assertEquals(5, row.getTop()); // the first 大众 row, just below the top
        assertEquals("D", ((TextView) d.findViewById(R.id.tv_choose_letter)).getText().toString());
    }
}
