package com.ralrinex.repaircar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ralrinex.repaircar.activity.MainActivity;
import com.ralrinex.repaircar.activity.SplashActivity;
import com.ralrinex.repaircar.fragment.HomeMapJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The host's part of the README's start command, as Android does it: Robolectric creates RepairCarApplication
 * (from the manifest) and the launcher SplashActivity, and shows what the splash opens. Once the main screen
 * shows its located address and the nearby shops' markers, it prints the screen's texts (and any toast shown)
 * and saves it as target/main-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        Run.until(120, () -> (next[0] = Run.nextStarted()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        MainActivity main = Run.open(next[0]);
        TextView address = (TextView) main.findViewById(R.id.tv_address);
        MapView map = (MapView) main.findViewById(R.id.allmapView);
        Run.until(20, () -> !"正在定位…".equals(address.getText().toString())
                && !HomeMapJobTest.markers(map, new ArrayList<Marker>()).isEmpty());
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + Run.texts(screen)
                + (ShadowToast.shownToastCount() > 0 ? "== toast: " + ShadowToast.getTextOfLatestToast() + "\n" : "")
                + "== saved " + png.getAbsolutePath());
    }
}
