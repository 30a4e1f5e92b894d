/*
 * Background task that gets a machine key from MasineKey for the activity and posts it as the
 * machinecode parameter to a fixed endpoint through HttpPostNet. onPostExecute logs the reply and
 * sets the splash screen's isMasine flag to 2. The reply travels through the return_value field,
 * not through the task result.
 */
package com.ralrinex.repaircar.decoding;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.MasineKey;

import com.google.gson.Gson;
import com.ralrinex.repaircar.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class MasineKeyAsy extends AsyncTask<String, String, String> {
    private Activity activity;
    private Context context;

    private SplashActivity main;
    private TextView main_tv_xs;
    private Gson gson;
    private HttpPostNet httppost;
    private List<String> paraments_names;
    private List<String> paraments_values;
    private String values = "";
    private String return_value = "";
    private String key = "";
    private MasineKey masinekey=new MasineKey();

    public MasineKeyAsy(Context context, Activity activity, SplashActivity main,
                        TextView main_tv_xs) {
        this.context = context;
        this.activity = activity;
        this.main = main;
        this.main_tv_xs = main_tv_xs;
    }

    /**
     * The key given here is replaced in doInBackground by the value from masinekey.key, so it only
     * matters if that step fails.
     */
    public MasineKeyAsy(Context context, Activity activity, SplashActivity main,
                        TextView main_tv_xs, String key) {
        this.context = context;
        this.activity = activity;
        this.main = main;
        this.main_tv_xs = main_tv_xs;
        this.key = key;
    }

    @Override
    //注意此处传递的内容是可变的
    protected String doInBackground(String... params) {

        // If activity or context is null, no request is sent, return_value stays empty, and
        // onPostExecute still sets isMasine.
        if (activity != null && context != null) {
            try {
                Looper.prepare();
                httppost = new HttpPostNet(context);
                key=masinekey.key(activity);
                String urls1="http://api.example/interfaceflie/user_jurisdictionmethod.ashx";
                // Parameter names and values are parallel lists, and entries at the same index
                // form one pair.
                paraments_names=new ArrayList<String>();
                paraments_values=new ArrayList<String>();
                paraments_names.add("machinecode");
                paraments_values.add(key);

                return_value = httppost.http_post(urls1, paraments_names,paraments_values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }


    @Override
    protected void onPostExecute(String Result) {
        try {

            // The logged text is the field written in the background, not the Result argument.
            Log.i("yjtc", "==MasineKeyAsy==" + "url:http://api.example/interfaceflie/user_jurisdictionmethod.ashx===return:" + return_value);

            // The flag is set no matter what the reply contains, even when it is empty.
            main.isMasine = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
