/*
 * Submits a new rescue request. In the background it flattens the selected options and free text,
 * the image paths, coordinates, car details and phone number into paired name/value lists, then
 * posts them with method value 1. On the main thread it parses the reply. Each value sent is also
 * copied into a Repair object, which is persisted through SharedPreferencesHelper, together with
 * the returned infocode, only when the reply's status is "0". Whatever the outcome, the callback
 * finally calls fanhuiDong on whichever of the two activities was passed in non-null.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.AvQueryPass;
import com.ralrinex.repaircar.activity.CarWashActivity;
import com.ralrinex.repaircar.activity.RescuteActivity;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 申请救援
 */
public class RepairInfoAsy extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private HttpPostNet httppost;
    /**
     * Parameter names and values live in two parallel lists, where entry i of one pairs with entry
     * i of the other, so every add must go to both in the same order. They are fields filled in
     * doInBackground, so an instance serves one run, which matches AsyncTask allowing a single
     * execute.
     */
    private List<String> paraments_names = new ArrayList<String>();
    private List<String> paraments_values = new ArrayList<String>();
    private String return_value;

    private List<String> imagelist;// 图片的本地路径
    private String text;
    private Map<String, String> xzlist;
    private String usercode;
    private double longitude, latitude;
    private SharedPreferencesHelper sphl = new SharedPreferencesHelper();
    private CarBean cb;
    private String usertele, infocode, jdtype;
    private List<String> soundlist;
    /**
     * Mirrors what is sent so the request can be stored locally once the server accepts it; only
     * onPostExecute persists it.
     */
    private Repair repair = new Repair();
    private AvQueryPass aqpass = new AvQueryPass();
    /**
     * Either activity may be null; each one that is not gets fanhuiDong after the reply is
     * handled.
     */
    private RescuteActivity ractivity;
    private CarWashActivity carwash;    

    /**
     * Only stores the arguments; no network work happens until execute.
     */
    public RepairInfoAsy(Context context, String usercode,
            Map<String, String> xzlist, String text, List<String> imagelist,
            List<String> soundlist, double latitude, double longitude,
            String usertele, CarBean cb, RescuteActivity ractivity,
            CarWashActivity carwash, String jdtype) {

        this.context = context;
        this.usercode = usercode;
        this.xzlist = xzlist;
        this.text = text;
        this.imagelist = imagelist;
        this.soundlist = soundlist;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cb = cb;
        this.usertele = usertele;
        this.ractivity = ractivity;
        this.carwash = carwash;
        this.jdtype = jdtype;

    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            httppost = new HttpPostNet(context);
            String neturl = "http://wms.repaircar.example/interfaceflie/repairinformation_interface.ashx";

            paraments_names.add("usercode");
            paraments_values.add(usercode);

            String textvalues = "";
            // Each option value is followed by two spaces and the free text is appended last, so
            // values "A" and "B" with text "T" give "A  B  T". The order follows the map's
            // iteration order.
            if (null != xzlist && xzlist.size() > 0) {

                Iterator<Map.Entry<String, String>> entries = xzlist.entrySet()
                        .iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    textvalues = textvalues + entry.getValue().toString()
                            + "  ";
                }

            }
            if (null != text) {
                textvalues = textvalues + text;
            }
            paraments_names.add("context");
            paraments_values.add(textvalues);
            repair.setText(textvalues);

            // Builds a JSON array by hand: paths "p1" and "p2" become
            // [{"imageurl":"p1"},{"imageurl":"p2"}], and a null or empty list gives [].
            String images = "[";
            if (imagelist != null) {
                for (int i = 0; i < imagelist.size(); i++) {
                    images = images + "{\"imageurl\":\"" + imagelist.get(i)
                            + "\"}";
                    // separator only between entries
                    if (i < imagelist.size() - 1) {
                        images = images + ",";
                    }
                }
            }

            images = images + "]";
            paraments_names.add("images");
            paraments_values.add(images);

            // The sound parameter is always sent as an empty JSON array.
            paraments_names.add("sound");
            paraments_values.add("[]");

            paraments_names.add("latitude");
            // Coordinates are sent in Java's default double-to-string form, so 31.2 becomes
            // "31.2".
            paraments_values.add(latitude + "");
            repair.setLatitude(latitude);

            paraments_names.add("longitude");
            paraments_values.add(longitude + "");
            repair.setLongitude(longitude);

            paraments_names.add("carnum");
            paraments_values.add(cb.getIcensenum());
            repair.setCarnum(cb.getIcensenum());

            paraments_names.add("ramenumber");
            paraments_values.add(cb.getCarjia());
            repair.setRamenumber(cb.getCarjia());

            paraments_names.add("styleid");
            // styleid comes from the car's style object, so cb must carry a non-null style or the
            // post is never reached.
            paraments_values.add(cb.getCarstyle().getId());
            repair.setCarstyle(cb.getCarstyle().getId());

            paraments_names.add("usertele");
            paraments_values.add(usertele);
            repair.setUserttele(usertele);

            paraments_names.add("jdtype");
            paraments_values.add(jdtype);

            paraments_names.add("method");
            paraments_values.add("1");
            Log.i("repaircar", "==RepairInfoAsy====context:" + textvalues);
            // return_value stays null if this call throws, and onPostExecute treats null as a
            // failure.
            return_value = httppost.http_post(neturl, paraments_names,
                    paraments_values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void saveRepair() {
        Repair repair = new Repair();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.i("repaircar",
                "==RepairInfoAsy====onPostExecute====return_value:"
                        + return_value);
        boolean ok = false;
        try {
            if (return_value != null) {
                JSONObject jsonb = new JSONObject(return_value);

                String status = jsonb.getString("status");
                // infocode is read before status is checked, so a reply without it throws even
                // when status is "0".
                infocode = jsonb.getString("infocode");

                if ("0".equals(status)) {
                    ok = true;
                    Toast.makeText(context, "申请成功，请等待。。。", Toast.LENGTH_SHORT)
                            .show();

                    String s = "{\"usercode\":\""
                            + SharedPreferencesHelper.getString(context,
                                    "usercode", "") + "\",\"infocode\":\""
                            + infocode + "\",\"aqp_type\":\"1\",\"latitude\":\""
                            + latitude + "\",\"longitude\":\"" + longitude
                            + "\"}";

                    // Stored with order_type 0 and elonging_type 1, the same pair
                    // RepairInfoReplacementAsy restores when it reopens an order.
                    repair.setOrdercode(infocode);
                    repair.setOrder_type(0);
                    repair.setElonging_type(1);
                    // The other order tasks in this package load a Repair through getRepairInfo
                    // and write it back with setRepairInfo after their own status changes.
                    sphl.setRepairInfo(context, repair);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // finally runs after both the success path and a caught exception, so the failure
            // toast and the activity callbacks happen once per reply.
            if (!ok) {
                Toast.makeText(context, "申请失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }

            if (ractivity != null) {
                ractivity.fanhuiDong();
            }

            if (carwash != null) {
                carwash.fanhuiDong();
            }

        }
    }
}
