/*
 * Calls a SOAP 1.1 operation through ksoap2 and returns the response as text. The namespace and
 * endpoint URL come from string resources. If both arrays are null, the request is sent with no
 * properties. If the arrays have equal length and the URL is non-empty, each pair is added as a
 * property. In every other case nothing is sent and the empty string is returned. Transport errors
 * and SOAP faults reach the caller.
 */
package cn.sharesdk.classic;

import android.app.Activity;

import com.ralrinex.repaircar.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 功能
 * 用webservice的方式和服务器打交道
 */
public class WebContactWebservice {
    /**
     * 和后台交互
     * @param MethodName
     * @param ParametersNames
     * @param ParametersValues webservice把信息传给服务器
     * @return 服务器传给webservice
     */
    public String contacWebservice(Activity activity,String MethodName,String[] ParametersNames,String[] ParametersValues)throws Exception{
        String value="";
        String NameSpace=activity.getString(R.string.webservicenamespace);//命名空间
        String url=activity.getString(R.string.webcontactpath);
        // Joined with no separator, so the namespace resource has to end with one for the action
        // to be well formed.
        String soapAction = NameSpace +MethodName;
        SoapObject request = new SoapObject(NameSpace,  MethodName);
        int paramMode=0;
        if(ParametersNames==null||ParametersValues==null) paramMode=1;
        else if((ParametersNames.length==ParametersValues.length)&&(url!=null&&!"".equals(url))) {
            paramMode=2;
        }
        if(paramMode>0){
            if(paramMode==2){
                for(int p=0;p<ParametersNames.length;p++){
                    request.addProperty(ParametersNames[p], ParametersValues[p]);
                }
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(url);//WebService地址
            ht.call(soapAction, envelope);//调用
            value=envelope.getResponse().toString();
        }else System.out.println("网络连接有问题！");
        return value;
    }
}
