/*
 * Picks the current car from the list that SharedPreferencesHelper stores for the context. imageJZ
 * reloads the list on every call. It starts from the first entry and replaces it with each later
 * entry whose getIsMo() is 1, so the last such entry wins. For getIsMo values 0, 1, 1 it returns
 * index 2. An empty list gives null.
 */
package com.ralrinex.repaircar.bean;

import android.content.Context;
import android.util.Log;

import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.List;

public class UserCarHOll {
    private SharedPreferencesHelper sph = new SharedPreferencesHelper();

    private Context context;
    private List<CarBean> cb_list;

    public UserCarHOll(Context context) {
        this.context = context;
    }

    public CarBean imageJZ() {
        cb_list = sph.getCarBeanList(context);
        if (cb_list.isEmpty()) {
            return null;
        }
        CarBean cb_nei = cb_list.get(0);
        for (int k = 0; k < cb_list.size(); k++) {
            Log.i("yjtc", "==UserCarHOll==imageJZ==车牌号:" + cb_nei.getIcensenum() + "==是否是默认:" + cb_nei.getIsMo() + "===车品牌:" + cb_nei.getCarbrand() + "==车类别:" + cb_nei.getCarstyle() + "==车样式:" + cb_nei.getCartype() + "==车架号:" + cb_nei.getCarjia());
            // Index 0 is skipped because it is already the starting choice.
            if (0 != k) {
                if (cb_list.get(k).getIsMo() == 1) {
                    cb_nei = cb_list.get(k);
                }
            }
        }
        return cb_nei;
    }
}
