/*
 * Checks for a newer app version. doInBackground reads the local versionCode of the package and
 * calls the upgrade endpoint through WebContact with bs=0. onPostExecute parses the JSON reply and
 * compares its code with the local version. A newer version sets isUpgrade to 2 and runs
 * UpdateManager.checkUpdate. Otherwise isUpgrade becomes 1 and manual mode shows an up-to-date
 * dialog. setActivity, and setTili if needed, must be called before execute. Without an activity
 * nothing is requested and onPostExecute does nothing.
 */
package com.ralrinex.repaircar.decoding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import cn.sharesdk.classic.WebContact;

import com.ralrinex.repaircar.activity.SplashActivity;
import com.ralrinex.repaircar.tool.UpdateManager;

import org.json.JSONObject;

public class VersionNumber extends AsyncTask<String, String, String> {
    private Activity activity;
    private SplashActivity mactivity;

    private String values = "";
    private String apk_url = "";
    private WebContact webcontact = new WebContact();
    /**
     * Any value other than 0 takes the manual path when upgrading, but only 1 shows the up-to-date
     * dialog.
     */
    private int tili = 0;//0表示后台自动更新 1表示 手动更新

    public void setTili(int tili) {
        this.tili = tili;
    }

    @Override
    protected String doInBackground(String... params) {
        if (activity != null) {
            try {
                // The activity must be a SplashActivity. Any other type throws here, and the task
                // is left with empty values and no update.
                mactivity = (SplashActivity) this.getActivity();
                String packname = "com.ralrinex.repaircar";
                PackageInfo pi = activity.getPackageManager().getPackageInfo(
                        packname, 0);
                // Only bbh_nei is used in the comparison, and bbh_wai is read but never used
                // afterwards.
                bbh_nei = pi.versionCode;
                bbh_wai = pi.versionName;


                //版本更新接口
                String MethodName = "https://api.example/interfaceflie/app_softwareupgrade.ashx";
                String[] ParametersNames = {"bs"};
                String[] ParametersValues = {"0"};
                values = this.webcontact.contact(activity, MethodName,
                        ParametersNames, ParametersValues);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    private int bbh_nei;// 内部版本
    private String bbh_wai;// 外部版本

    @Override
    protected void onPostExecute(String Result) {
        // 接收解析
        try {
            float varsioncode = 0;
            if (values != null && !"".equals(values)) {
                Log.i("yjtc", "==VersionNumber:" + values);
                JSONObject jsonObject = new JSONObject(values);

                // getString throws when a key is absent, so a reply without status, code or
                // downloadurl falls to the catch and leaves isUpgrade unchanged.
                jsonObject.getString("status");

                String codes = jsonObject.getString("code");
                apk_url = jsonObject.getString("downloadurl");

                if (codes != null && !"".equals(codes)) {
                    // The code is parsed as a float and the int versionCode is widened to match.
                    // For example, "13" against 12 gives 13.0 > 12, which leads to an upgrade.
                    varsioncode = Float.parseFloat(codes);
                }
                Log.i("yjtc", "VersionNumber:" + "------系统内版本号:" + varsioncode
                        + "--网站版本号：" + bbh_nei + "---:" + values);
                // An equal version counts as current. An empty code leaves 0, which is never
                // greater than a non-negative versionCode.
                if (varsioncode > bbh_nei) {
                    mactivity.isUpgrade = 2;
                    if (tili == 0) {
                        UpdateManager um = new UpdateManager(mactivity, apk_url, mactivity);
                        um.checkUpdate();
                    } else {
                        // In manual mode with no download URL, isUpgrade is already 2 but no
                        // update is started.
                        if (apk_url == null || "".equals(apk_url)) {
                        } else {
                            UpdateManager um = new UpdateManager(mactivity, apk_url, mactivity);
                            um.checkUpdate();
                        }
                    }

                } else {
                    if (tili == 1) {
                        Dialog dialog = new AlertDialog.Builder(activity)
                                .setTitle("软件更新说明！")
                                .setMessage("系统已经是最新版本！")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).create();
                        dialog.show();
                    }
                    // This is set after the dialog is shown. Showing the dialog does not wait for
                    // a button press.
                    mactivity.isUpgrade = 1;
                }
            }
        } catch (Exception e) {
            // Errors, including a non-numeric code, are only logged, and isUpgrade keeps its
            // previous value.
            Log.i("yjtc", "VersionNumber:" + "------error:" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * doInBackground uses this getter to cast the activity to SplashActivity.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
