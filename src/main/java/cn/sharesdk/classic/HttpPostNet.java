/*
 * Sends a synchronous, form-encoded POST of UTF-8 name/value pairs with Apache HttpClient and
 * returns the response body as a string. A non-200 status or any exception is logged and yields an
 * empty string, so callers cannot tell a failure from an empty body. Android forbids network calls
 * on the main thread, so this has to run in the background.
 */
package cn.sharesdk.classic;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPostNet {
    
    private Context context;
    
    public HttpPostNet(){}
    
    public HttpPostNet(Context context){
    	this.context = context;
    }

    public String http_post(String url,List<String> paraments_names, List<String> paraments_values){
        String go_return = "";    
    	try{
        	
        	HttpPost httpRequest = new HttpPost(url);
        	List<NameValuePair> params = new ArrayList<NameValuePair>();
	         BasicNameValuePair bnvp;
	         //判断是否有参数需要提交
			 if (paraments_names != null && paraments_values != null) {
				// Parameters are sent only when both lists are non-empty and of equal length; 3
				// names with 2 values send an empty form.
				if ((paraments_names.size() > 0) && (paraments_values.size() > 0)
						&& (paraments_names.size() == paraments_values.size())) {
					for (int k = 0; k < paraments_names.size(); k++) {
						bnvp = new BasicNameValuePair(paraments_names.get(k), paraments_values.get(k));
						params.add(bnvp);
					}
				}
	                        
			 }
        	
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            
        	// A new client is created for each request, so connections and cookies do not carry
        	// over between calls.
        	HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

            //判断是否连接成功，如果成功，则读出结果
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
            	go_return = EntityUtils.toString(httpResponse.getEntity());
            }else{
            	Log.i("repaircar", "HttpPostNet====数据错误，请稍后再试:"+httpResponse.getStatusLine().getStatusCode());
            }
            
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("repaircar", "HttpPostNet====数据连接异常:"+e.toString());
		}
		return go_return;
        
    }

	public void setContext(Context context) {
		this.context = context;
	}
    
    
}
