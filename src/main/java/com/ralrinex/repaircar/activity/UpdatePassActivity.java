/*
 * Lets the user change the password. When the next-step button is pressed, the old password and
 * the new one typed twice are checked. If they pass, the old and new values are MD5-hashed and
 * passed with the stored usercode to UpdatePassAsy, which performs the change. The close button
 * finishes the activity without sending anything.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.UpdatePassAsy;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import net.sourceforge.simcpux.MD5;

/**
 * 修改密码
 */
public class UpdatePassActivity extends Activity {
	private Button btn_updatepass_step;//下一步
	private ImageButton btn_updatepass_close;//关闭按钮
	private EditText et_updatepass_vercode;//旧密码
	private EditText et_updatepass_newpass;//新密码
	private EditText et_updatepass_newpass2;//确认密码
	
	private int screenWidth,screenHeight;
	private SharedPreferencesHelper sph=new SharedPreferencesHelper();//本地数据获取类
	private InitHandleClass ihc=new InitHandleClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ihc.before(this);
		setContentView(R.layout.activity_update_pass);
		ihc.after(this);
		initCreate();//UI初始化
		loginc();//逻辑代码写这里面
	}
	
	/**
	 *UI初始化，无逻辑代码
	 */
	private void initCreate() {
		try {
			WindowManager wm = this.getWindowManager();
			screenWidth = wm.getDefaultDisplay().getWidth();
			screenHeight = wm.getDefaultDisplay().getHeight();
			
			btn_updatepass_step=(Button) findViewById(R.id.btn_updatepass_step);
			btn_updatepass_close=(ImageButton) findViewById(R.id.btn_updatepass_close);
			et_updatepass_vercode=(EditText) findViewById(R.id.et_updatepass_vercode);
			et_updatepass_newpass=(EditText) findViewById(R.id.et_updatepass_newpass);
			et_updatepass_newpass2=(EditText) findViewById(R.id.et_updatepass_newpass2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 逻辑代码
	 */
	private void loginc() {
		try {
			btn_updatepass_step.setOnClickListener(new View.OnClickListener(){//下一步按钮监听器
				@Override
				public void onClick(View view) {
					// Hashing and the request happen only when all three checks pass; only the
					// first new-password field is hashed, since validation already required the
					// confirmation to equal it.
					if(validateInput()){//校验输入参数
						// getBytes uses the platform default charset, so for non-ASCII input the
						// digest depends on that charset.
						String jiu=MD5.getMessageDigest(et_updatepass_vercode.getText().toString().getBytes());
						String pass1=MD5.getMessageDigest(et_updatepass_newpass.getText().toString().getBytes());
						// Empty string when no usercode is stored.
						String usercode=SharedPreferencesHelper.getString(UpdatePassActivity.this, "usercode", "");
						Log.i("yjtc","==UpdatePassActivity====usercode:"+usercode);
						UpdatePassAsy upa=new UpdatePassAsy(UpdatePassActivity.this,usercode, jiu, pass1,UpdatePassActivity.this);
						upa.execute();  
					}
				}
			});
			
			btn_updatepass_close.setOnClickListener(new View.OnClickListener(){//关闭按钮监听器
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks run in the order old password, new password, match, and only the first failure shows
	 * a toast; for example, old a, new b, confirm c fails at the match step. Text is not trimmed,
	 * so a single space counts as non-empty.
	 */
	private Boolean validateInput(){//校验输入参数
		Boolean tj=false;
		String jiu=et_updatepass_vercode.getText().toString();
		String pass1=et_updatepass_newpass.getText().toString();
		String pass2=et_updatepass_newpass2.getText().toString();
		
		if(!"".equals(jiu)){
			if(!"".equals(pass1)){
				if(pass1.equals(pass2)){
					tj=true;
				}else{
					Toast.makeText(UpdatePassActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(UpdatePassActivity.this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(UpdatePassActivity.this, "旧密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		return tj;
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
