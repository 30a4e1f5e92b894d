/*
 * Opens screens that nothing else in the app starts and checks that each works alone. Recommend
 * switches between two lists and returns to main with flag 1. RepairQRcode renders the given value
 * as a QR image, which is decoded back with ZXing. Location rejects an empty search, shows
 * stub-backend suggestions and returns the typed address with result code 5. The remaining pages
 * only have to open with their layout attached.
 */
package com.ralrinex.repaircar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrinex.repaircar.AppTestRunner;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens no code starts: each opens and does its work when started. */
@RunWith(AppTestRunner.class)
public class StandalonePagesJobTest {

    @Test
    public void recommendShowsRecommendedThenNewestAndGoesBackToMain() throws Exception {
        RecommendActivity r = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ListView lv = (ListView) r.findViewById(R.id.lv_recommend_list);
        // The recommended list has six entries; showNewest swaps in five in the same ListView.
        assertEquals(6, lv.getAdapter().getCount());
        r.showNewest(null);
        assertEquals(5, lv.getAdapter().getCount());
        r.gotoBack(null);
        Intent main = Run.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flag extra of 1 tells MainActivity which tab to show; 0 is the default when it is
        // missing.
        assertEquals(1, main.getIntExtra("flag", 0));
    }

    @Test
    public void repairQrCodeShowsTheCodeItIsGiven() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RepairQRcodeActivity.class).putExtra("qrcodevalue", "R18001");
        RepairQRcodeActivity q = Robolectric.buildActivity(RepairQRcodeActivity.class, i).setup().get();
        Bitmap bmp = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.iv_repair_qrcode_img)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        // getPixels copies ARGB ints row by row with a stride of the bitmap width, the layout
        // RGBLuminanceSource expects.
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // The decode succeeds only if the bitmap is a readable QR code, and its text must be
        // exactly the qrcodevalue extra.
        assertEquals("R18001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText());
        assertTrue(Run.texts(q.getWindow().getDecorView()).contains("请检修人员扫描二维码！"));
    }

    @Test
    public void locationSuggestsPlacesAndAnswersTheTypedAddressWithResultFiveAndAsksWhenEmpty() throws Exception {
        LocationActivity l = Robolectric.buildActivity(LocationActivity.class).setup().get();
        l.gotoSearch(null);
        // An empty search only toasts; the activity stays open with no result.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        EditText address = (EditText) l.findViewById(R.id.et_address);
        ListView suggestions = (ListView) l.findViewById(R.id.lv_suggest_address);
        address.setText("天河路38"); // asks for suggestions, as each letter typed does
        Run.until(2, () -> suggestions.getAdapter().getCount() == 1);
        // The newer, longer query's answer replaces the earlier suggestions rather than adding to
        // them, so the count stays at one.
        address.setText("天河路385号"); // the newest answer replaces the list
        Run.until(2, () -> suggestions.getAdapter().getCount() == 1);
        assertEquals("天河车之道汽修中心", suggestions.getAdapter().getItem(0)); // the shop at that address
        l.gotoSearch(null);
        assertTrue(l.isFinishing());
        // Searching answers with result code 5 and the typed text, not the suggested shop name.
        assertEquals(5, shadowOf(l).getResultCode());
        assertEquals("天河路385号", shadowOf(l).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void plainPagesOpen() throws Exception {
        Class<?>[] pages = { AccessActivity.class, ApplyDetailActivity.class, ApplyListActivity.class, CancelRegistrationActivity.class,
                FirstProtocolActivity.class, SecondProtocolActivity.class, GainsMsgActivity.class, HandleRescueActivity.class,
                HomeOperazioneActivity.class, MsgDetailActivity.class, NotPaidActivity.class, PressedAboutActivity.class,
                QuickApplyActivity.class, ResetPassActivity.class, SendTaskActivity.class, UserProbleActivity.class };
        for (Class<?> c : pages) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c).setup().get();
            assertFalse(c.getSimpleName(), a.isFinishing());
            // Exactly one child under android.R.id.content means setContentView attached the
            // page's layout; the class name labels any failure.
            assertEquals(c.getSimpleName(), 1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount()); // its layout is shown
        }
    }
}
