/*
 * Ends an order by posting usercode and infocode with method value 2, wrapping its own work
 * between the base YanAsy doInBackground and onPostExecute. On status "0" it loads the stored
 * Repair, moves its elonging_type to 4 or 8 depending on the current value, sets order_type 1,
 * saves it and tells the RescueFragment to close the order. Any other status shows a busy toast.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.fragment.RescueFragment;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 结束订单
 */
public class RepairInfoCloerAsy extends YanAsy {

    private Context context;
    private HttpPostNet httppost;
    private List<String> paraments_names = new ArrayList<String>();
    private List<String> paraments_values = new ArrayList<String>();
    private String return_value;
    private int otype = 0;
    private String usercode, infocode;
    private RescueFragment rescue;
    private SharedPreferencesHelper sph = new SharedPreferencesHelper();

    /**
     * super.setContext hands the base class the same Context that is used for the request.
     */
    public RepairInfoCloerAsy(Context context, String usercode,
            String infocode, RescueFragment rescue) {
        this.context = context;
        this.infocode = infocode;
        this.usercode = usercode;
        this.rescue = rescue;
        super.setContext(context);
    }

    @Override
    protected String[] doInBackground(Void... params) {

        try {

            super.doInBackground(params);
            httppost = new HttpPostNet(context);
            String neturl = "http://wms.repaircar.example/interfaceflie/repairinformation_interface.ashx";

            paraments_names.add("usercode");
            paraments_values.add(usercode);

            paraments_names.add("infocode");
            paraments_values.add(infocode);

            paraments_names.add("method");
            paraments_values.add("2");

            Log.i("repaircar", "==UserCarDefaultAsy====infocode:" + infocode
                    + "==usercode:" + usercode);
            return_value = httppost.http_post(neturl, paraments_names,
                    paraments_values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {

        Log.i("repaircar",
                "==RepairInfoCompleteAsy====onPostExecute====return_value:"
                        + return_value);
        try {
            // A null or non-JSON reply throws here and is only printed, with no toast, but the
            // base onPostExecute still runs from finally.
            JSONObject jsonb = new JSONObject(return_value);

            String status = jsonb.getString("status");

            if ("0".equals(status)) {

                Repair r = sph.getRepairInfo(RepairCarApplication
                        .getContextObject());

                // A stored type of 1 or 3 becomes 4 and any other value becomes 8. For example, a
                // Repair saved by RepairInfoAsy (type 1) ends as 4, and one confirmed by
                // RepairInfoConfirmAsy (type 6) ends as 8.
                if (r.getElonging_type() == 1 || r.getElonging_type() == 3) {
                    otype = 0;
                    r.setElonging_type(4);
                } else {
                    otype = 1;
                    r.setElonging_type(8);
                }

                r.setOrder_type(1);
                sph.setRepairInfo(RepairCarApplication.getContextObject(), r);

                // Called after the save; rescue must be non-null, or the call throws into the
                // catch block.
                rescue.cloerOrder();// 结束订单

            } else {
                Toast.makeText(context, "系统繁忙，请稍后再试。。。",
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onPostExecute(result);

        }

    }
}
