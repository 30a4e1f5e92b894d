/*
 * Routes a back-end call through one of two transports. The transport is chosen on every call from
 * the integer string resource webcontacttype: 1 selects the SOAP client, and any other value
 * selects the form POST client.
 */
package cn.sharesdk.classic;

import android.app.Activity;
import android.util.Log;

import com.ralrinex.repaircar.R;

/*
*功能
  和后台交互
  1表示使用webservice 其他表示post
* */
public class WebContact {
    private int type=2;
    private WebContactWebservice wcw=new WebContactWebservice();
    private WebContactPost wcp=new WebContactPost();
    /*
    * 功能
      和后台交互
    * 参数
      MethodName  方法名
      ParametersNames 参数名称
      ParametersValues 参数值
    * */
    public String contact(Activity activity,String MethodName,String[] ParametersNames,String[] ParametersValues){
        String value="";
        try {
            type=Integer.parseInt(activity.getString(R.string.webcontacttype));
            if(type==1) value=wcw.contacWebservice(activity,MethodName,ParametersNames,ParametersValues);
            else if(type==2) value=wcp.contectPost(activity, MethodName, ParametersNames, ParametersValues);
            else value=wcp.contectPost(activity,MethodName,ParametersNames,ParametersValues);
        }catch (Exception e) {
            // Any failure is logged and value stays the empty string returned below. This covers a
            // non-numeric resource as well as network errors.
            Log.i("Parameters","Exception---"+e.toString());
            e.printStackTrace();
        }
        return value;
    }
}
