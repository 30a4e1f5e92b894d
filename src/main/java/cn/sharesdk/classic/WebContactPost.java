/*
 * Sends an HTTP POST with a form-urlencoded header to the URL given as urlName and returns the
 * response body as a string. When both arrays are present and have the same length, each
 * name/value pair becomes a UTF-8 form field in the body. Otherwise the request goes out with no
 * body. Only a 200 status yields the body; any other status returns the empty string. Network and
 * encoding exceptions are not caught here and reach the caller.
 */
package cn.sharesdk.classic;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 功能
 * 用post方式和web服务器交互
 */
public class WebContactPost {
    /**
     * 用post 和服务器交互
     * @param activity
     * @param urlName
     * @param ParametersNames
     * @param ParametersValues
     * @return
     */
    public String contectPost(Activity activity,String urlName,String[] ParametersNames,String[] ParametersValues)throws Exception {
        String value="";
        String url=urlName;
        // urlName is used as the complete URL; no base path is added in this method.
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
        int paramMode=0;
        // paramMode stays 0 when the lengths differ. Both 0 and 1 send the POST with no body.
        if(ParametersNames==null||ParametersValues==null) paramMode=1;
        else if(ParametersNames.length==ParametersValues.length) paramMode=2;
        if(paramMode==2){
            List<NameValuePair> nvplist=new ArrayList<NameValuePair>();
            for(int p=0;p<ParametersNames.length;p++){
                // Each pair is logged before it is added, and names and values are paired by
                // index.
                Log.i("Parameters",""+ParametersNames[p]+"------"+ParametersValues[p]);
                nvplist.add(new BasicNameValuePair(ParametersNames[p], ParametersValues[p]));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(nvplist,"UTF-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // EntityUtils.toString decodes with the charset the response declares, falling
                // back to ISO-8859-1 when none is given.
                value=EntityUtils.toString(httpResponse.getEntity());
            }
        }else{
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                value=EntityUtils.toString(httpResponse.getEntity());
            }
        }
        return value;
    }
}
