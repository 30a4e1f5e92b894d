/*
 * Completes an order by posting pboid as pid with a method value chosen by the caller. On status
 * "0" it reads ordercode, marks the stored Repair with order_type 1 and elonging_type 16, saves
 * it, and passes ordercode to the application's rescue fragment through jdOrdefAll. A non-"0"
 * status shows a busy toast, parse errors are only printed, and the base YanAsy onPostExecute runs
 * in every case.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.HttpPostNet;

import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.bean.Repair;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 完成订单
 */
public class RepairInfoCompleteAsy extends YanAsy {
    private Context context;
    private HttpPostNet httppost;
    private List<String> paraments_names = new ArrayList<String>();
    private List<String> paraments_values = new ArrayList<String>();
    private String return_value;
    private String infocode, pboid;
    private SharedPreferencesHelper sph = new SharedPreferencesHelper();
    /**
     * The "14" default never survives construction, because the constructor always overwrites type
     * with its argument, null included.
     */
    private String type = "14";

    public RepairInfoCompleteAsy(Context context, String infocode,
            String pboid, String type) {
        this.context = context;
        this.infocode = infocode;
        this.pboid = pboid;
        this.type = type;
        super.setContext(context);
    }

    @Override
    protected String[] doInBackground(Void... params) {

        try {
            super.doInBackground(params);
            httppost = new HttpPostNet(context);
            String neturl = "http://wms.repaircar.example/interfaceflie/repairinformation_interface.ashx";

            // The request carries only pid and method, and method is whatever type the caller
            // passed.
            paraments_names.add("pid");
            paraments_values.add(pboid);

            paraments_names.add("method");
            paraments_values.add(type);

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
            JSONObject jsonb = new JSONObject(return_value);

            String status = jsonb.getString("status");

            if ("0".equals(status)) {
                // ordercode is read before anything changes, so a success reply missing it throws
                // and leaves the stored Repair untouched.
                String ordercode = jsonb.getString("ordercode");

                Repair r = sph.getRepairInfo(RepairCarApplication
                        .getContextObject());

                r.setOrder_type(1);
                r.setElonging_type(16);
                sph.setRepairInfo(RepairCarApplication.getContextObject(), r);
                // Reaches the fragment through the application singleton rather than a constructor
                // argument, so that field must be set by the time the reply arrives.
                RepairCarApplication.getInstance().rescuefragment.jdOrdefAll(ordercode);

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
