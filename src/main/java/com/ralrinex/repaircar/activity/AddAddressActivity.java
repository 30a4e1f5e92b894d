/*
 * Lets the user enter a recipient's name, phone, province/city/district and detailed address, then
 * starts an async task that either creates a new address or updates an existing one. onCreate
 * inflates the layout, initCreate binds the views and builds the region dialog, and loginc reads
 * the launching intent and attaches the click handlers, so initCreate must run first. The three
 * region beans are shared state changed only through setSSQ. addid decides between create and
 * update, and it stays empty unless the intent's "handle" extra is "update".
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.asynctask.AddressUpdetaAsy;
import com.ralrinex.repaircar.asynctask.SaveAddressAsy;
import com.ralrinex.repaircar.bean.ShengShiQuBean;
import com.ralrinex.repaircar.dialog.ShengShiQuDialog;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

public class AddAddressActivity extends Activity {

	
	private InitHandleClass ihc = new InitHandleClass();
	private LinearLayout ll_addaddress_title_left;
	private LinearLayout ll_addaddress_shengshixuanze;
	private LinearLayout ll_addaddress_insert;
	private EditText et_addaddress_name;
	private EditText et_addaddress_tele;
	private EditText et_addaddress_address;
	private TextView tv_addaddress_ssqname;
	
	/**
	 * Stay null until setSSQ runs, which is why the save handler refuses to submit while any of
	 * them is null.
	 */
	private ShengShiQuBean ssqbSheng;
	private ShengShiQuBean ssqbShi;
	private ShengShiQuBean ssqbQu;
	private String addrDetail;
	private String usercode;
	
	private int screenWidth;
	 private int screenHeight;
	private ShengShiQuDialog ssqDialog;
	
	/**
	 * Empty means a new address is saved; a non-empty value comes from the "addid" extra in update
	 * mode and goes to the update task instead.
	 */
	private String addid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ihc.before is called ahead of setContentView and ihc.after right after it, so the layout
		// is inflated between the two calls.
		ihc.before(this);
		setContentView(R.layout.activity_add_address);
		ihc.after(this);
		initCreate();
		// loginc uses the views bound in initCreate, so swapping these two calls would attach
		// listeners to null fields.
		loginc();
	}

	private void initCreate() {
		try {
			 //取得窗口属性
			 WindowManager wm=getWindowManager();
			   //窗口的宽
			 screenWidth = wm.getDefaultDisplay().getWidth();
			   //窗口的高
			 screenHeight =wm.getDefaultDisplay().getHeight();
			 et_addaddress_name = (EditText) findViewById(R.id.et_addaddress_name);
			 et_addaddress_tele = (EditText) findViewById(R.id.et_addaddress_tele);
			 et_addaddress_address = (EditText) findViewById(R.id.et_addaddress_address);
			 ll_addaddress_shengshixuanze = (LinearLayout) findViewById(R.id.ll_addaddress_shengshixuanze);
			 ll_addaddress_title_left = (LinearLayout) findViewById(R.id.ll_addaddress_title_left);
			 tv_addaddress_ssqname = (TextView) findViewById(R.id.tv_addaddress_ssqname);
			 ll_addaddress_insert = (LinearLayout) findViewById(R.id.ll_addaddress_insert);
			 ssqDialog = new ShengShiQuDialog(this);
			 ssqDialog.setAAA(this);
		} catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	private void loginc() {
		try {
			usercode = SharedPreferencesHelper.getString(this, "usercode", "");
			//取出从上页面传递过来的标识，如果等于update时代表为修改页面
			Bundle exts = this.getIntent().getExtras();
			String handle = exts.getString("handle", "");
			// Any other value, including the empty default when the extra is absent, leaves the
			// form blank and addid empty, so the screen acts as an add page.
			if("update".equals(handle)){//等于update时代表为修改页面且将原来的数据更新到页面中
				//创建省市区对象，将从前一页面传过来的数据装载其中
				final ShengShiQuBean ssqbSheng_update = new ShengShiQuBean();
				final ShengShiQuBean ssqbShi_update = new ShengShiQuBean();
				final ShengShiQuBean ssqbQu_update = new ShengShiQuBean();
				
				ssqbSheng_update.setId(exts.getString("shengid",""));
				ssqbSheng_update.setWen(exts.getString("sheng",""));
				ssqbShi_update.setId(exts.getString("shiid",""));
				ssqbShi_update.setWen(exts.getString("shi",""));
				ssqbQu_update.setId(exts.getString("quid",""));
				ssqbQu_update.setWen(exts.getString("qu",""));
				//将从前一页面传过来的数据装载其中
				et_addaddress_name.setText(exts.getString("name",""));
				et_addaddress_tele.setText(exts.getString("tele",""));
				et_addaddress_address.setText(exts.getString("address",""));
				addid = exts.getString("addid","");
				// Going through setSSQ fills the region fields, so validation passes without
				// reopening the dialog, and it also shows the combined region text.
				setSSQ(ssqbSheng_update, ssqbShi_update, ssqbQu_update);
				
			}
			//返回上一页面
			 ll_addaddress_title_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			 //弹出选择省市区对话框
			 ll_addaddress_shengshixuanze.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ssqDialog.show();
					
				}
			});
			 //添加地址 			  		
			 ll_addaddress_insert.setOnClickListener(new View.OnClickListener() {
											
				@Override
				public void onClick(View arg0) {
					// yr counts failed checks. Because the checks are nested, at most one toast
					// appears per tap: an empty name shows only the name prompt even if every
					// other field is empty too, and yr ends at 1, so nothing is sent.
					int yr = 0;
					addrDetail = et_addaddress_address.getText().toString();
					String tel= et_addaddress_tele.getText().toString();
					String name= et_addaddress_name.getText().toString();
					if(!"".equals(name)){
						if(!"".equals(tel)){
							if(ssqbSheng!=null&&ssqbShi!=null&&ssqbQu!=null){
								if("".equals(addrDetail)){
									yr++;
									Toast.makeText(AddAddressActivity.this, "请输入详细地址！", 0).show();
								}
							}else{
								yr++;
								Toast.makeText(AddAddressActivity.this, "请选择省市区！", 0).show();
							}
						}else{
							yr++;
							Toast.makeText(AddAddressActivity.this, "请输入收货人电话！", 0).show();
						}
					}else{
						yr++;
						Toast.makeText(AddAddressActivity.this, "请输入收货人姓名！", 0).show();
					}
					if(yr == 0){
						// Empty addid means create via SaveAddressAsy; otherwise AddressUpdetaAsy
						// gets the same fields plus addid as its first argument. The bean ids read
						// here rely on the null check above having passed.
						if("".equals(addid)){
							SaveAddressAsy saa = new SaveAddressAsy(AddAddressActivity.this);
	 						saa.initAppSave("", usercode, ssqbSheng.getId(), ssqbShi.getId(), ssqbQu.getId(), 
	 								addrDetail, tel, name, "0",AddAddressActivity.this);
	 						saa.execute();
						}else{
							AddressUpdetaAsy aua = new AddressUpdetaAsy(AddAddressActivity.this);
	 						aua.initAppSave(addid,"", usercode, ssqbSheng.getId(), ssqbShi.getId(), ssqbQu.getId(), 
											addrDetail, tel, name, "0",AddAddressActivity.this);
	 						aua.execute();
						}
					}
				}
			});
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	//页面选择完省市区后将数据装载到页面中对象中
	public void setSSQ(ShengShiQuBean ssqbSheng,ShengShiQuBean ssqbShi,ShengShiQuBean ssqbQu){
		this.ssqbSheng = ssqbSheng;
		this.ssqbShi = ssqbShi;
		this.ssqbQu = ssqbQu;
		// Joins the three display names with single spaces: province "A", city "B" and district
		// "C" give "A B C". All three beans must be non-null or this line throws.
		String address_text = ssqbSheng.getWen()+" "+ssqbShi.getWen()+" "+ssqbQu.getWen();
		tv_addaddress_ssqname.setText(address_text);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}
	 
}
