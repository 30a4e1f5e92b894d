/*
 * Resets a forgotten password. The user enters a phone number and taps to request a code through
 * FaVercode, and a background countdown thread posts each second to the UI handler to relabel that
 * button. Next is enabled only while the code is exactly six characters long. gotoNext validates
 * the fields, MD5-hashes the new password and sends it to ForgetPassAsy with the phone, code and
 * mid. Back, or the Back key, returns to LoginActivity.
 */
package com.ralrinex.repaircar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.FaVercode;
import com.ralrinex.repaircar.asynctask.ForgetPassAsy;

import net.sourceforge.simcpux.MD5;

@SuppressLint("HandlerLeak")
public class ForgetPassActivity extends BaseActivity
{
	private EditText etTel,etVercode,et_vercode_newpass,et_vercode_newpass2;
	private Button btnGetVercode,btnNextStep;
	/**
	 * Passed unchanged to ForgetPassAsy; it starts empty and nothing in this class assigns it.
	 */
	public String mid="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass);
		
		etTel = (EditText) findViewById(R.id.et_tel);
		etVercode = (EditText) findViewById(R.id.et_vercode);
		et_vercode_newpass=(EditText)findViewById(R.id.et_vercode_newpass);
		et_vercode_newpass2=(EditText)findViewById(R.id.et_vercode_newpass2);
		btnGetVercode = (Button) findViewById(R.id.btn_get_vercode);
		btnNextStep = (Button) findViewById(R.id.btn_next_step);
		
		// 为验证码填写框添加文本监听器
		etVercode.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				String vercode=etVercode.getText().toString();//验证码长度满6位才可下一步
				// Only an exact length of 6 enables Next, so typing a seventh character disables
				// it again.
				if(vercode.length()==6)
				{
					btnNextStep.setBackgroundResource(R.drawable.blue_btn_solid);
					btnNextStep.setEnabled(true);
				}
				else
				{
					btnNextStep.setBackgroundResource(R.drawable.grey_btn_solid);
					btnNextStep.setEnabled(false);
				}
			}
		});
	}

	
	public void getTelVercode(View view)
	{
		String tel=etTel.getText().toString();
		if(tel.length()<=0)
		{
			Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		}else
		{
			//设置按钮文本
			btnGetVercode.setText("重新申请(60s)");
			// Stays disabled until the handler receives a count of 0, which blocks repeat requests
			// during the countdown.
			btnGetVercode.setEnabled(false);
			{
				// Always true here, since the outer else already guarantees a non-empty number.
				if(tel.length()>0)
				{
					FaVercode favercode=new  FaVercode(this, etTel.getText().toString(), ForgetPassActivity.this);
					favercode.execute();
				}
			}
			// 变更读秒的按钮文本
			VercodeThread vt = new VercodeThread();
			new Thread(vt).start();
		}
	}
	
	private class VercodeThread implements Runnable
	{
		/**
		 * Counts down once per second and sends each new value, so 60 iterations end by sending 0.
		 */
		int count=60;
		@Override
		public void run()
		{
			while(count>0)
			{
				try
				{
					Thread.sleep(1000);
					count--;
					Log.d("Jordan",count+"");
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putInt("count",count);
					msg.setData(b);
					// The Handler is created with the activity on the main thread, so
					// handleMessage updates the button there; the worker thread only sends values.
					handler.sendMessage(msg);
				}catch(InterruptedException e) { e.printStackTrace(); }
			}
		}
	}
	
	// 重新申请按钮文本的修改
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// When the count reaches 0, the label is restored and the button is re-enabled.
			int count=msg.getData().getInt("count");
			if(count>0)
			{
				btnGetVercode.setText("重新申请("+count+"s)");
			}
			else
			{
				btnGetVercode.setText("获取验证码");
				btnGetVercode.setEnabled(true);
			}
		}
	};
	
	public void gotoNext(View view)
	{
		String tel=etTel.getText().toString();
		String vercode=etVercode.getText().toString();
		String pass1=et_vercode_newpass.getText().toString();
		String pass2=et_vercode_newpass2.getText().toString();
		if(yzTJ())
		{
			// Only pass1 is hashed; pass2 is used only for the equality check in yzTJ.
			String md5_pass=MD5.getMessageDigest(pass1.getBytes());
			ForgetPassAsy fpa=new ForgetPassAsy(ForgetPassActivity.this, tel, vercode, md5_pass, mid, ForgetPassActivity.this);
			fpa.execute();
		}
	}
	
	private Boolean yzTJ()
	{
		Boolean tj=false;
		String tel=etTel.getText().toString();
		String vercode=etVercode.getText().toString();
		String pass1=et_vercode_newpass.getText().toString();
		String pass2=et_vercode_newpass2.getText().toString();
		// The checks run in order (phone, code, new password, match), and only the first failure
		// shows a toast.
		if(!"".equals(tel))
		{
			if(!"".equals(vercode))
			{
				if(!"".equals(pass1))
				{
					if(pass1.equals(pass2))
					{
						tj=true;
						Log.i("yjtc","==OrderNumberAsy===="+"tel:"+tel+"==mid:"+mid);
					}else
					{
						Toast.makeText(ForgetPassActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					Toast.makeText(ForgetPassActivity.this, "新密码不能为空！", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(ForgetPassActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else
		{
			Toast.makeText(ForgetPassActivity.this, "验证手机号不能为空！", Toast.LENGTH_SHORT).show();
		}
		return tj;
	}
	
	public void gotoBack(View view)
	{
		startActivity(new Intent(this,LoginActivity.class));
		this.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean onKeyDown = false;
		// Back goes to LoginActivity and this method returns false; other keys use the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			gotoBack(null);
		}else{
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
