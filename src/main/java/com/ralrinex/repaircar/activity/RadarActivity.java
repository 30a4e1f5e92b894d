/*
 * Shows a camera-backed radar screen listing nearby repair factories that lie just clockwise of
 * the phone's compass heading. onCreate wires the camera preview surface and builds the full
 * factory set once in loadData, giving each factory a distance and a compass bearing from the
 * saved location. While the screen is resumed, the orientation sensor updates angle and refilters
 * list from secList. A 100 ms timer pushes angle to the radar view, and a 1 s timer rebuilds the
 * one- or two-column factory cards from list. Timers and the sensor listener are created in
 * onResume and torn down in onPause, while the camera lives from surfaceCreated to
 * surfaceDestroyed.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.DataFactory;
import com.ralrinex.repaircar.bean.FactoryBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.repaircar.widget.RadarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 雷达页面
 */
public class RadarActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Latest compass heading in degrees; written by the sensor callback and read both by the
     * window filter and by the 100 ms radar timer.
     */
    private float angle = 0;
    private RadarView rv;                //雷达

    private SurfaceView surfaceview;
    private SurfaceHolder surfaceholder;
    private Camera camera = null;
    private float currentDegree = 0f;
    private ImageView iv_north_pointer;
    private LinearLayout double_cols_container, ll_left_container, ll_right_container,
            ll_center_container;
    private RelativeLayout single_cols_container;
    /**
     * Factories inside the current 40-degree window; cleared and refilled on every orientation
     * event and drawn by showFactorys.
     */
    public ArrayList<FactoryBean> list;
    /**
     * Full factory set, copied from list once after loadData; the window filter always reads from
     * here so narrowing list loses nothing.
     */
    public ArrayList<FactoryBean> secList;
    /**
     * Both timers are rebuilt in each onResume because a cancelled Timer cannot be scheduled
     * again.
     */
    Timer updateTimeBnt;
    Timer updateTimer;
    /**
     * Held as a field so onPause unregisters the same listener instance that onResume registered.
     */
    private SensorEventListener lsn;
    private InitHandleClass ihc = new InitHandleClass();
    /**
     * Earth radius in metres, used only by gps2m to turn a central angle into a distance.
     */
    private final double EART_RADIUS = 6378137.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ihc.before(this);
        setContentView(R.layout.activity_radar);
        ihc.after(this);

        surfaceview = (SurfaceView) findViewById(R.id.sv_preview);
        surfaceholder = surfaceview.getHolder();
        surfaceholder.setType(SurfaceHolder. SURFACE_TYPE_PUSH_BUFFERS);
        surfaceholder.addCallback(this);

        double_cols_container = (LinearLayout) findViewById(R.id.double_cols_container);
        single_cols_container = (RelativeLayout) findViewById(R.id.single_cols_container);
        ll_left_container = (LinearLayout) findViewById(R.id.ll_left_container);
        ll_right_container = (LinearLayout) findViewById(R.id.ll_right_container);
        ll_center_container = (LinearLayout) findViewById(R.id.ll_center_container);

        iv_north_pointer = (ImageView) findViewById(R.id.iv_north_pointer);

        rv = (RadarView) findViewById(R.id.radar_view);

        list = new ArrayList<>();
        secList = new ArrayList<>();
        // loadData fills list first, then secList copies it; list keeps all six entries until the
        // first sensor event narrows it.
        loadData();
        secList.addAll(list);

    }

    @Override
    protected void onResume() {

        // Every 100 ms, hop to the UI thread and hand the newest heading to the radar, so it
        // redraws at a steady rate whatever the sensor rate is.
        updateTimer = new Timer("gForceUpdate");
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rv.updateAngle(angle);
                    }
                });
            }
        }, 0, 100);

        // Every second, rebuild the factory cards; showFactorys posts its own work to the UI
        // thread, so the timer thread can call it directly.
        updateTimeBnt = new Timer("gForceUpdateBnt");
        updateTimeBnt.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                showFactorys();
            }
        }, 0, 1000);

        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);

        lsn = new SensorEventListener() {


            public void onSensorChanged(SensorEvent e) {
                if (Sensor.TYPE_ORIENTATION == e.sensor.getType()) {
                    // values[0] of the orientation sensor is the azimuth in degrees, with 0
                    // meaning north and values increasing clockwise.
                    float degree = e.values[0];
                    angle = degree;

                    // 只保留当前朝向右侧 40 度范围内的厂家
                    list.clear();
                    // The window runs from the heading to heading+40, with strict bounds. Example:
                    // at heading 340, max is 380, so bearings between 340 and 360 match the first
                    // test, and bearings from 0 to 20 match the wrap test (max-360 = 20); a
                    // bearing of exactly 340 or 0 is left out.
                    double max = angle + 40;
                    for (FactoryBean map : secList) {
                        if (map.getAngle() > angle && map.getAngle() < max) {
                            list.add(map);
                        } else if (max > 360 && (map.getAngle() > 0 && map.getAngle() < max - 360)) {
                            list.add(map);
                        }
                    }


                }
            }

            public void onAccuracyChanged(Sensor s, int accuracy) {

            }
        };
        // SENSOR_DELAY_GAME gives frequent updates, so the card list follows the phone's turning
        // closely.
        sm.registerListener(
                lsn,
                sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME
        );
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stop both timers and the sensor before pausing, so nothing rebuilds views or refilters
        // list while the screen is hidden.
        updateTimer.cancel();
        updateTimeBnt.cancel();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(lsn);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        list.clear();
        // The saved location is stored as strings defaulting to "0"; parseDouble throws if a
        // stored value is not numeric.
        String strLat = SharedPreferencesHelper.getString(this, "latitude", "0");
        String strLon = SharedPreferencesHelper.getString(this, "longitude", "0");
        double latitude = Double.parseDouble(strLat);
        double longitude = Double.parseDouble(strLon);
        LatLng lat1 = new LatLng(latitude, longitude);
        // Builds six factories from the parallel DataFactory arrays, so each array must have at
        // least six entries.
        for (int i = 0; i < 6; i++) {
            FactoryBean map = new FactoryBean();
            map.setName(DataFactory.factorys[i]);
            map.setAddress(DataFactory.factorys[i]);
            map.setOrdernum(Integer.parseInt(DataFactory.ordernum[i]));
            map.setScore(DataFactory.score[i]);
            map.setTel(DataFactory.tels[i]);

            // Each weizhis entry is a JSON object whose latitude and longitude fields give the
            // factory's position.
            JSONObject jo = JSON.parseObject(DataFactory.weizhis[i]);
            map.setLatitude(jo.getDoubleValue("latitude"));
            map.setLongitude(jo.getDoubleValue("longitude"));

            LatLng lat2 = new LatLng(jo.getDoubleValue("latitude"), jo.getDoubleValue("longitude"));

            // Straight-line distance in metres from the saved location; getFactoryView later shows
            // it in km.
            double distance = DistanceUtil.getDistance(lat1, lat2);
            map.setDistance(distance);
            // getAngle takes longitude as X and latitude as Y, so the bearing is measured
            // clockwise from north around the saved location.
            double angle = getAngle(longitude, latitude, jo.getDoubleValue("longitude"), jo.getDoubleValue("latitude"));
            map.setAngle(angle);
            list.add(map);
        }
        rv.updatePoint(secList);
    }

    /**
     * 求 动点相对定点的角度
     *
     * @param pntFirstX 定点 经度
     * @param pntFirstY 定点 纬度
     * @param pntNextX  动点 经度
     * @param pntNextY  动点 纬度
     * @return 角度（0-360）
     */
    public double getAngle(double pntFirstX, double pntFirstY, double pntNextX, double pntNextY) {
        //Angle from 12 point orientation
        double dRotateAngle = Math.atan2(Math.abs(pntFirstX - pntNextX),
                Math.abs(pntFirstY - pntNextY));

        // The atan2 of |dx| over |dy| gives the angle away from north within a quadrant, from 0 to
        // 90 degrees, and the branches turn it into a full 0–360 clockwise bearing. For dx=1, dy=1
        // this gives 45 (unchanged); dx=1, dy=-1 gives 180-45=135; dx=-1, dy=-1 gives 180+45=225;
        // dx=-1, dy=1 gives 360-45=315. Identical points give atan2(0,0)=0, so 0.
        if (pntNextX >= pntFirstX) {
            if (pntNextY >= pntFirstY) {
                // 右上方，无需调整
            } else {
                dRotateAngle = Math.PI - dRotateAngle;
            }
        } else {
            if (pntNextY >= pntFirstY) {
                dRotateAngle = 2 * Math.PI - dRotateAngle;
            } else {
                dRotateAngle = Math.PI + dRotateAngle;
            }
        }

        // Radians to degrees, matching the 0–360 range that the sensor azimuth uses.
        dRotateAngle = dRotateAngle * 180 / Math.PI;
        return dRotateAngle;
    }

    /**
     * Haversine great-circle distance in metres. Example: two points one degree of latitude apart
     * on the same meridian give a central angle of π/180, which times 6378137 is about 111319.4908
     * m.
     */
    public double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EART_RADIUS;
        // Rounds to four decimal places by scaling by 10000, rounding to a long, then dividing
        // back.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    public void showFactorys() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each tick inflates fresh cards, so all three columns are emptied first;
                // otherwise cards would pile up every second.
                ll_left_container.removeAllViews();
                ll_right_container.removeAllViews();
                ll_center_container.removeAllViews();

                // No matches hides both layouts; one to three uses the single centred column; four
                // or more switches to two columns.
                if (list.size() <= 0) {
                    double_cols_container.setVisibility(View.GONE);
                    single_cols_container.setVisibility(View.GONE);
                } else if (list.size() <= 3) {
                    double_cols_container.setVisibility(View.GONE);
                    single_cols_container.setVisibility(View.VISIBLE);
                    for (final FactoryBean fb : list) {
                        View view = getFactoryView(fb);
                        ll_center_container.addView(view);
                    }
                } else {
                    double_cols_container.setVisibility(View.VISIBLE);
                    single_cols_container.setVisibility(View.GONE);
                    int i = 0;
                    for (final FactoryBean fb : list) {
                        View view = getFactoryView(fb);
                        // Even positions go left and odd positions go right; with five factories,
                        // left gets items 0, 2 and 4 and right gets items 1 and 3.
                        if (i % 2 == 0) {
                            ll_left_container.addView(view);
                        } else {
                            ll_right_container.addView(view);
                        }
                        i++;
                    }
                }
            }
        });
    }

    public View getFactoryView(final FactoryBean fb) {

        final View view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.item_factory_pop,
                null);

        //设置参数
        TextView tv_factory_name = (TextView) view.findViewById(R.id.tv_factory_name);           //厂名
        TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);                        //距离
        // Metres divided by 1000 with one decimal: 2345 m shows as 2.3km, and because the pattern
        // starts with #, 500 m shows as .5km with no leading zero.
        DecimalFormat df = new DecimalFormat("#.0");
        tv_factory_name.setText(fb.getName());
        tv_distance.setText(df.format(fb.getDistance() / 1000) + "km");


        //点击整体跳转到厂详情页面
        final RelativeLayout rl_show_detail = (RelativeLayout) view.findViewById(R.id.rl_show_detail);
        // Opens the detail screen with the tel, coordinates and name of this card's factory;
        // returning false leaves the touch event unconsumed.
        rl_show_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(RadarActivity.this, FactoryDetailActivity.class);
                intent.putExtra("tel", fb.getTel());
                intent.putExtra("latitude", fb.getLatitude());
                intent.putExtra("longitude", fb.getLongitude());
                intent.putExtra("name", fb.getName());
                startActivity(intent);
                return false;
            }
        });

        return view;

    }

    public void test(View view) {
        Toast.makeText(this, "smart kylin", Toast.LENGTH_LONG).show();
    }

    public void gotoBack(View view) {
        Intent intent = new Intent(this, TakeFactoryActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to TakeFactoryActivity and finishes this screen instead of the default back
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack(null);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once the preview surface exists, because setPreviewDisplay
        // needs the holder.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();

            // In portrait, the preview is turned 90 degrees so the camera image appears upright,
            // and setRotation turns captured pictures to match; in landscape, both are left at 0.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");

                camera.setDisplayOrientation(90); // 旋转90度
                parameters.setRotation(90);
            } else {
                parameters.set("orientation", "landscape");
                camera.setDisplayOrientation(0);//fix the orientation
                parameters.setRotation(0);
            }
            camera.setParameters(parameters);
            //开启
            camera.startPreview();
        } catch (Exception e) {
            // On any setup failure, the opened camera is released so it is not held.
            if (null != camera) {
                camera.release();//释放照相机
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop the preview and release the camera when the surface goes away, so the device camera
        // is freed.
        if (camera != null) {
            camera.stopPreview();//停止预览
            camera.release();//释放照相机
        }
    }


}
