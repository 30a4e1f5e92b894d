/*
 * Holds a Context for two image-related actions: opening SecondAllActivity with a list of image
 * URLs and a start position, and showing or hiding a pair of layouts based on a flag.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrinex.repaircar.activity.SecondAllActivity;

import java.util.ArrayList;

public class TZimageDroView {
    private Context context;

    public TZimageDroView(Context context) {
        this.context = context;
    }

    /**
     * 图片点击下拉大图
     *
     * @param pro
     * @param imageurl_list
     */
    public void imgdro(int pro, ArrayList<String> imageurl_list) {
        // The URL list and pro go together in one Bundle under the keys imageurl_list and
        // show_init, which is attached to the intent.
        Intent intent_app = new Intent(context, SecondAllActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageurl_list", imageurl_list);
        bundle.putInt("show_init", pro);
        intent_app.putExtras(bundle);
        context.startActivity(intent_app);
    }


    public void imgAll(LinearLayout ll_qian, LinearLayout ll_hou, int isHY) {
        if (ll_qian == null || ll_hou == null)
            return;
        // Only 0 and 1 change anything: 0 hides both layouts, 1 shows both, and any other value
        // leaves them as they were; if either layout is null the call returns at once.
        if (isHY == 0) {
            ll_qian.setVisibility(View.GONE);
            ll_hou.setVisibility(View.GONE);
        } else if (isHY == 1) {
            ll_qian.setVisibility(View.VISIBLE);
            ll_hou.setVisibility(View.VISIBLE);
        }
    }
}
