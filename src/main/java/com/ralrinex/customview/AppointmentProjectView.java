/*
 * Builds one tile for an appointment category from an AppointmentBean. initView must be called
 * first to supply the context, activity, width, factory id and bean. getView then inflates the
 * tile, sizes it, and picks the colored or grey image from the bean's isZai flag. Only tiles with
 * isZai 1 respond to clicks. A click opens AppointmentMinActivity with the bean's data when a user
 * code is stored, and the login screen otherwise. For the category titled 清洗, a hint image appears
 * when its sub-item JSON includes the item named by xichejianbie.
 */
package com.ralrinex.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.activity.AppointmentMinActivity;
import com.ralrinex.repaircar.activity.LoginActivity;
import com.ralrinex.repaircar.bean.AppointmentBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentProjectView {
    private Context context;
    private Activity activity;
    private int viewWidth;
    private int countChoice=0;//记录已经被选择的个数
    private AppointmentBean abean;//每个适配器的bean对象
    private int type=0;//0时默认不用做那个选择了
    private String factoryid;
    /**
     * Public and static, so changing it affects which sub-item name triggers the hint for every
     * tile built afterwards.
     */
    public static String xichejianbie="10元洗车";//标记哪个是10元洗车
    /**
     * A bean whose title equals this text is sent to the detail screen with isZDY set to 1; every
     * other title gets 0.
     */
    private String zdy="自定义";
    private int  isPrice=0;//更新标记的价格 1表示更新的

    public void initView(Context context, Activity activity,int viewWidth,int type,String factoryid,AppointmentBean abean){
        this.context=context;
        this.activity=activity;
        this.viewWidth=viewWidth;
        this.type=type;
        this.abean=abean;
        this.factoryid=factoryid;
    }
    /**
     * 获取初始化view
     */
    public View getView(){
        View appproview=LayoutInflater.from(context).inflate(R.layout.appointment_project_view, null);
        try{
            final FrameLayout fl_appoproview_all=(FrameLayout) appproview.findViewById(R.id.fl_appoproview_all);
            // Integer math gives five sixths of viewWidth, so 720 becomes 600. Editing the
            // existing layout params takes effect at the next layout pass.
            fl_appoproview_all.getLayoutParams().width=viewWidth * 5 / 6;
            final ImageView iv_appoproview_img=(ImageView) appproview.findViewById(R.id.iv_appoproview_img);
            ImageView iv_appoproview_zhishiyy=(ImageView) appproview.findViewById(R.id.iv_appoproview_zhishiyy);
            // isZai 1 marks an active category, which gets the colored image, the click handler
            // and the stored choice count. Any other value gets only the grey image and no click
            // handler.
            if(abean!=null&&abean.getIsZai()==1){
                iv_appoproview_img.setBackgroundResource(abean.getImagecou());
                fl_appoproview_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String usercode = SharedPreferencesHelper.getString(context, "usercode", "");
                        // A non-empty stored user code counts as logged in; the empty default
                        // means no user is stored.
                        if (!usercode.equals("") && usercode != null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryid", factoryid);
                            // maxid and apptid both carry the bean id as text, for use by the
                            // detail screen.
                            bundle.putString("maxid", abean.getId()+"");
                            bundle.putString("title", abean.getTitle());
                            bundle.putInt("imageurl_int", abean.getImagecou());
                            bundle.putString("jsonmin", abean.getMinjson_array());
                            bundle.putString("apptid", abean.getId() + "");
                            int isZDY = 0;
                            if (zdy.equals(abean.getTitle())) isZDY = 1;
                            bundle.putInt("isZDY", isZDY);
                            intent.putExtras(bundle);
                            intent.setClass(activity, AppointmentMinActivity.class);
                            context.startActivity(intent);
                            // overridePendingTransition must follow startActivity directly to
                            // apply the slide to this transition.
                            activity.overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_remain);
                        } else {
                            // Clears jump_class on the application singleton before opening the
                            // login screen, and passes no appointment data along.
                            RepairCarApplication.getInstance().jump_class = null;
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                FrameLayout flaas_appoproview_hq=(FrameLayout) appproview.findViewById(R.id.fl_appoproview_hq);
                countChoice=abean.getYyy();
            }else{
                iv_appoproview_img.setBackgroundResource(abean.getImagehui());
            }
            TextView tv_appoproview_text=(TextView) appproview.findViewById(R.id.tv_appoproview_text);
            tv_appoproview_text.setText(abean.getTitle());
            // Counts sub-items whose prominname equals xichejianbie; items named 精洗 and 10元洗车 give
            // jxxc 1, so the hint shows. Malformed JSON or a missing prominname key throws, is
            // caught below, and leaves the hint's visibility as the layout set it.
            if("清洗".equals(abean.getTitle())){//判断里面是否有10元洗车项目，如果有则展示“指示用语”
                JSONArray jsonarray=new JSONArray(abean.getMinjson_array());
                int jxxc=0;
                for(int k=0;k<jsonarray.length();k++){
                    JSONObject jsonobject=jsonarray.getJSONObject(k);
                    String prominname=jsonobject.getString("prominname");
                    if(xichejianbie.equals(prominname)) jxxc=jxxc+1;
                }
                if(jxxc>0){
                    iv_appoproview_zhishiyy.setVisibility(View.VISIBLE);
                }else{
                    iv_appoproview_zhishiyy.setVisibility(View.GONE);
                }
            }else{
                iv_appoproview_zhishiyy.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // An exception ends setup early, but the inflated view is still returned in whatever
            // state it reached.
            Log.i("yjtc","==AppointmentView=="+"error:"+e.toString());
        }
        return appproview;
    }
}
