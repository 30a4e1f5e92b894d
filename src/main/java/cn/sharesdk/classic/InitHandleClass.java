/*
 * Activity setup helpers. before removes the title bar, so it must run before setContentView.
 * after registers the activity with the application object. viewMachen turns on JavaScript and
 * overview mode for a WebView and hides its scrollbars.
 */
package cn.sharesdk.classic;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;

import com.ralrinex.repaircar.RepairCarApplication;

public class InitHandleClass {
	
	public void before(Activity activity){
		// 去掉标题栏
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public void after(Activity activity){
		RepairCarApplication.getInstance().addActivity(activity);
	}
	public void viewMachen(WebView webView1){
		// 是否允许 JAVASCRIPT
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		// 滚动条样式为0时没有滚动条。
		webView1.setScrollBarStyle(0);
	}

}
