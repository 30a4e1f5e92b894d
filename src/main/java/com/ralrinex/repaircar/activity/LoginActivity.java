/*
 * Signs a user in either with a phone number and password or through a third-party platform. For
 * password login, the password is hashed with MD5, the hash is Base64-encoded, and both are posted
 * with the number. A "0" status hands the returned name, the number and the user code to LoginTZ
 * and closes the screen; any other status toasts the server's text. For third-party login, the
 * chosen ShareSDK platform is authorized, and on valid authorization its user id, name and a type
 * number go to DsanFAsy. Other buttons open the privacy page, registration or password recovery,
 * and bcInfo opens the third-party registration screen.
 */
package com.ralrinex.repaircar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralrinex.repaircar.PushChannelCun;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.DsanFAsy;
import com.ralrinex.repaircar.bean.LoginTZ;
import com.ralrinex.repaircar.utils.Base64;
import com.ralrinex.repaircar.utils.HttpUtils;
import com.ralrinex.repaircar.utils.MD5;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	
	private InitHandleClass ihc = new InitHandleClass();
	private EditText etTel,etPassword; //手机号码、密码编辑框控件对象
	/**
	 * doLogin sets this guard at the start and clears it on every exit path: empty number, empty
	 * password, request success and request failure. Taps while a request is pending are ignored.
	 */
	private boolean flag = false; //记录操作是否已经进行过，防止重复操作
	private long exitTime = 0;
	private LinearLayout ll_login_weixin,ll_login_QQ,ll_login_weibo;
	/**
	 * The three platform objects are fetched once, when the activity is constructed. Each
	 * third-party method installs a fresh listener on its platform before calling authorize,
	 * replacing any earlier listener.
	 */
	private Platform qq = ShareSDK.getPlatform(QQ.NAME);
	private Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
	private Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
	private ProgressDialog pd; //进度对话框控件对象
	private PushChannelCun pcc;
	private Button bt_shuoming;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		etTel = (EditText)findViewById(R.id.et_tel);
		etPassword = (EditText)findViewById(R.id.et_login_password);
		ll_login_weixin = (LinearLayout)findViewById(R.id.ll_login_weixin);
		ll_login_QQ = (LinearLayout)findViewById(R.id.ll_login_QQ);
		ll_login_weibo = (LinearLayout)findViewById(R.id.ll_login_weibo);
		pd = new ProgressDialog(this); //实例化进度对话框控件对象
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在登陆……");
		bt_shuoming = (Button)findViewById(R.id.bt_shuoming);
		// Opens the privacy terms page in BrowserActivity, passing the title and URL under "title"
		// and "weburl". It uses request code 10, which onActivityResult does not handle.
		bt_shuoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://api.carservice.example/system/shuoming.aspx?id=4";
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title","个人隐私条款" );
				bundle.putString("weburl", url);
				intent.putExtras(bundle);
				intent.setClass(LoginActivity.this, BrowserActivity.class);
				startActivityForResult(intent, 10);
			}
		});
		
	}
	
	
	//登录方法
	public void doLogin(View view){
		if(!flag){
			pd.show(); //显示进度对话框
			flag = true; //标记操作已进行
			final String tel = etTel.getText().toString();//获取手机号码
			String password = etPassword.getText().toString();//获取密码
			// Both fields only need to be non-empty. Nothing is trimmed, so whitespace alone
			// counts as input.
			if(tel!=null&&!tel.equals("")&&tel.length()>0){ //手机号码合法
				if(password!=null&&!password.equals("")&&password.length()>0){ //密码有效
					// The server receives the Base64 of the bytes of MD5.encode's string output,
					// not the raw password. Any change here must keep this exact chain for the
					// stored credentials to match.
					password = Base64.encode(MD5.encode(password).getBytes()); //转换Base64格式密码
					RequestParams params = new RequestParams(); //请求参数封装对象
					params.put("tel", tel); //封装手机号码参数
					params.put("pass", password); //封装密码条件参数
					//访问登录接口(URL、参数、回调接口)
					HttpUtils.post("https://api.carservice.example/interfaceflie/mobile_login.ashx", params, new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) { //请求成功
							// The guard and dialog are released before parsing. A malformed reply
							// then only prints its exception, and the login button stays usable.
							flag = false; //标记操作可结束
							pd.dismiss(); //进度对话框消失
							String result = new String(arg2); //服务器返回数据
							try {
								JSONObject jo = new JSONObject(result);
								// All four keys must be present. getString throws on a missing
								// key, which sends control to the catch block without any toast.
								String status = jo.getString("status"); //获取状态码
								String text = jo.getString("text"); //获取状态信息
								String names = jo.getString("names");
								String usercode = jo.getString("usercode");
								// "0" is the only status treated as success; any other value shows
								// the server's text.
								if("0".equals(status)){ //登录成功
									loginTZBei(names, tel, usercode);
									finish();
								}else{ //登录失败
									Toast.makeText(LoginActivity.this, text, 0).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) { //请求失败
							flag = false; //标记操作可结束
							pd.dismiss(); //进度对话框消失
						}
					});
				}else{
					flag = false; //标记操作可结束
					pd.dismiss(); //进度对话框消失
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				flag = false; //标记操作可结束
				pd.dismiss(); //进度对话框消失
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	//登陆成功后运作
	public void loginTZBei(String names, String tel, String usercode){
		// Builds a LoginTZ with this activity passed twice, calls login with the server's name,
		// the typed number and the user code, then finishes this screen.
		LoginTZ logintz = new LoginTZ(LoginActivity.this, LoginActivity.this);
		logintz.login(names, tel, usercode);
		LoginActivity.this.finish();
	}
	
	
	//第三方登录方法
	//微信登录
	public void wechartRegister(View view) {
		try {
			Log.i("yjtc", "==LoginActivity====wechartRegister");
			wechat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					
				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {

					// onComplete checks isAuthValid again before reading the stored user id and
					// name. Type 0 marks WeChat for diaoyongASY; the sibling methods pass 1 for QQ
					// and 2 for Weibo.
					if (wechat.isAuthValid()) {
						String userId = wechat.getDb().getUserId();
						String username = wechat.getDb().getUserName();
						Log.i("yjtc",
								"==LoginActivity====wechat==userId:" + userId
										+ "==username:" + username);
						diaoyongASY(userId, username, 0);
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

				}

			});
			// The outcome arrives through the listener installed above. The error and cancel
			// callbacks are empty, so in those cases nothing is shown.
			wechat.authorize();
		} catch (Exception e) {
			Log.i("yjtc",
					"==LoginActivity====wechartRegister==error:" + e.toString());
		}

	}

	// qq登录
	public void qqRegister(View view) {
		try {
			Log.i("yjtc", "==LoginActivity====qqRegister");
			qq.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {

				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {

					// Same flow as the WeChat login, with type 1.
					if (qq.isAuthValid()) {
						String userId = qq.getDb().getUserId();
						String username = qq.getDb().getUserName();
						Log.i("yjtc", "==LoginActivity====qq==userId:" + userId
								+ "==username:" + username);
						diaoyongASY(userId, username, 1);
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

				}

			});
			qq.authorize();
		} catch (Exception e) {
			Log.i("yjtc",
					"==LoginActivity====qqRegister==error:" + e.toString());
		}

	}

	// 微博登录
	public void sinaweiboRegister(View view) {
		try {
			Log.i("yjtc", "==LoginActivity====sinaRegister");
			sinaweibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {

				}

				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {

					// Same flow as the WeChat login, with type 2.
					if (sinaweibo.isAuthValid()) {
						String userId = sinaweibo.getDb().getUserId();
						String username = sinaweibo.getDb().getUserName();
						Log.i("yjtc", "==LoginActivity====sinaweibo==userId:"
								+ userId + "==username:" + username);
						diaoyongASY(userId, username, 2);
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

				}

			});
			sinaweibo.authorize();
		} catch (Exception e) {
			Log.i("yjtc",
					"==LoginActivity====sinaweiboRegister==error:"
							+ e.toString());
		}

	}
	
	
	//调用AsyncTask方法
	private void diaoyongASY(String userId, String username, int type) {
		Log.i("yjtc", "==LoginActivity====diaoyongASY==userId:" + userId
				+ "==username:" + username + "===type:" + type);
		// DsanFAsy receives this activity twice, once as a context and once typed as
		// LoginActivity, together with the platform user data and type.
		DsanFAsy dsanf = new DsanFAsy(this, userId, username, type,
				LoginActivity.this);
		dsanf.execute();
	}

	// 跳转到第三方注册页面
	public void bcInfo(String userid, String username, int type) {

		Log.i("yjtc", "==LoginActivity====RegisterDSanFActivity===bcInfo");
		// Passes userid, username and type under those keys to RegisterDSanFActivity with request
		// code 132, then finishes this screen.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userid", userid);
		bundle.putString("username", username);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		intent.setClass(LoginActivity.this, RegisterDSanFActivity.class);
		LoginActivity.this.startActivityForResult(intent, 132);
		finish();
	}

	// 接收第三方注册页面返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 132 is read here. The name, phone and code extras are logged and used
		// for nothing else.
		if (requestCode == 132) {

			String name = data.getStringExtra("name");
			String tele = data.getStringExtra("tele");
			String code = data.getStringExtra("code");
			Log.i("yjtc",
					"==LoginActivity==onActivityResult==resultCode=name:" + name
							+ "==tele:" + tele + "==code:" + code);
		}
	}
	
	//前往注册页面
	public void gotoRegister(View view){
		// Registration, like forgotten-password below, finishes this screen after starting the
		// next one, so going back from there does not return here.
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
		LoginActivity.this.finish();
	}

	//忘记密码方法
	public void forgotPassword(View view){
		   Intent intent = new Intent(LoginActivity.this,ForgetPassActivity.class);
	       startActivity(intent);
		   LoginActivity.this.finish();
		
	}
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key, back included, goes to the superclass unchanged.
			boolean flag = super.onKeyDown(keyCode, event);
			return flag;
	  }
}
