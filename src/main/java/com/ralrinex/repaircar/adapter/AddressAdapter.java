/*
 * Feeds receipt addresses into list rows, showing name, phone and a space-joined province, city,
 * district and street line for each. Every row gets edit, delete and set-default actions that go
 * through raa: edit opens AddAddressActivity for a result, while delete and set-default start
 * background tasks. When lai_type is 1, the adapter also marks each row as usable or not by
 * comparing its wid with tele_wid. Usable rows pass the address to caa on click; the others are
 * greyed and only show a same-city notice. Any exception while binding a row is printed, and the
 * view is returned as it stands.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.AddAddressActivity;
import com.ralrinex.repaircar.activity.ChoiceAddressActivity;
import com.ralrinex.repaircar.activity.ReceiptAddressActivity;
import com.ralrinex.repaircar.asynctask.AddressDefaultAsy;
import com.ralrinex.repaircar.asynctask.AddressDeleteAsy;
import com.ralrinex.repaircar.bean.ReceiptAddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
	/**
	 * Every row's edit click calls startActivityForResult on raa, and raa is handed to both tasks,
	 * so it must be set before rows are clicked.
	 */
	public ReceiptAddressActivity raa;
	/**
	 * Used only when a usable row is clicked in same-city mode; a null value makes that click do
	 * nothing.
	 */
	public ChoiceAddressActivity caa;
	private List<ReceiptAddressBean> list_receipt_address;
	public Context context;
	public int screenWidth; 
	/**
	 * These resource ids are reassigned on every getView call, so they hold no per-row state.
	 */
	private int xuan;
	private int wxuan;
	private int hui1;
	private int hui2;
	private int zhi_hei;
	private int zhi_hui;
	public String usercode;
	public String tele_wid;
	/**
	 * A value of 1 turns on same-city mode; any other value just shows ll_address_drdidi.
	 */
	private int lai_type;
	
	public AddressAdapter(ReceiptAddressActivity raa,ChoiceAddressActivity caa,Context context,List<ReceiptAddressBean> list_receipt_address,
			int screenWidth,String usercode,int lai_type,String tele_wid) {
		this.raa=raa;
		this.caa=caa;
		this.list_receipt_address=list_receipt_address;
		this.context=context;
		this.screenWidth=screenWidth;
		this.usercode=usercode;
		this.lai_type=lai_type;
		this.tele_wid=tele_wid;
	}
	
	@Override
	public int getCount() {
		// A null list gives a count of 0, so the list shows no rows.
		int getCount = 0;
		if (list_receipt_address != null ) {
			getCount = list_receipt_address.size();
		}
		return getCount;
	}

	@Override
	public ReceiptAddressBean getItem(int position) {
		ReceiptAddressBean listItem = null;
		// Returns null when the list is null or position is not below its size; a negative
		// position still throws from get.
		if (list_receipt_address != null && list_receipt_address.size() > position) {
			listItem =  list_receipt_address.get(position);
		}
		return listItem;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position or address.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// A recycled view keeps its old listeners, but the edit, delete and default listeners
			// below are set again on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.address_adapter, null);
			}
			// Unlike getItem, this reads the list with no check, so a bad position throws and the
			// catch returns the view unbound.
			final ReceiptAddressBean rab=list_receipt_address.get(position);
			xuan=R.drawable.logo_lan;
			wxuan=R.drawable.logo_hui;
			hui1=R.drawable.adapte_bottom_hui;
			hui2=R.drawable.adapte_bottom_hui_2;
			zhi_hei=R.color.wuxiangxi;
			zhi_hui=R.color.wulihui;
			LinearLayout ll_address_ciewallkore=(LinearLayout) convertView.findViewById(R.id.ll_address_ciewallkore);
			LinearLayout ll_address_drdidi=(LinearLayout) convertView.findViewById(R.id.ll_address_drdidi);
			TextView tv_addressadapte_names=(TextView) convertView.findViewById(R.id.tv_addressadapte_names);
			TextView tv_addressadapte_tele=(TextView) convertView.findViewById(R.id.tv_addressadapte_tele);
			TextView tv_addressadapte_address=(TextView) convertView.findViewById(R.id.tv_addressadapte_address);
			ImageView iv_address_isxz=(ImageView) convertView.findViewById(R.id.iv_address_isxz);
			tv_addressadapte_names.setText(rab.getName());
			tv_addressadapte_tele.setText(rab.getTele());
			// For example, parts "A", "B", "C" and "D" give "A B C D". A null part appears as the
			// text "null", because Java string concatenation turns null into that word.
			String address=rab.getSheng()+" "+rab.getShi()+" "+rab.getQu()+" "+rab.getAddress();
			tv_addressadapte_address.setText(address);
			LinearLayout ll_address_bianji=(LinearLayout) convertView.findViewById(R.id.ll_address_bianji);
			LinearLayout ll_address_shanchu=(LinearLayout) convertView.findViewById(R.id.ll_address_shanchu);
			LinearLayout ll_address_isxz=(LinearLayout) convertView.findViewById(R.id.ll_address_isxz);
			// The default address (isZhu true) shows logo_lan, and every other address shows
			// logo_hui.
			if(!rab.isZhu()){
				iv_address_isxz.setBackgroundResource(wxuan);
			}else{
				iv_address_isxz.setBackgroundResource(xuan);
			}
			
			ll_address_bianji.setOnClickListener(new View.OnClickListener() { //编辑
				@Override
				public void onClick(View v) {
					// The bundle carries each field plus handle=update so the form can be
					// refilled; the result comes back to raa under ADDADDRESS_REQUESTCODE.
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("handle", "update");
					bundle.putString("shengid", rab.getShengid());
					bundle.putString("sheng", rab.getSheng());
					bundle.putString("shiid", rab.getShiid());
					bundle.putString("shi", rab.getShi());
					bundle.putString("quid", rab.getQuid());
					bundle.putString("qu", rab.getQu());
					bundle.putString("name", rab.getName());
					bundle.putString("tele", rab.getTele());
					bundle.putString("address", rab.getAddress());
					bundle.putString("addid", rab.getId());
					intent.putExtras(bundle);
					intent.setClass(context, AddAddressActivity.class);
					raa.startActivityForResult(intent, ReceiptAddressActivity.ADDADDRESS_REQUESTCODE);
				}
			});
			ll_address_shanchu.setOnClickListener(new View.OnClickListener() { //删除
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder =new AlertDialog.Builder(context);
					builder.setMessage("是否删除？");
					builder.setTitle("请确认");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The delete request only starts from the confirm button; the cancel
							// button does nothing except close the dialog.
							AddressDeleteAsy adelete=new AddressDeleteAsy(context,rab.getId(),usercode,raa);
							adelete.execute();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
						  @Override  
						  public void onClick(DialogInterface dialog, int which) {  
						  }  
						});
					builder.create().show();
				}
			});
			ll_address_isxz.setOnClickListener(new View.OnClickListener() { //设置默认
				@Override
				public void onClick(View v) {
					// Clicking the address that is already the default sends no request.
					if(!rab.isZhu()){
						AddressDefaultAsy adea=new AddressDefaultAsy(context,rab.getId(),usercode,raa);
						adea.execute();
					}
				}
			});
			
			/*-------------------设置同城-------------------------*/
			Log.i("yjtc", "--AddressAdapter-------lai_type:"+lai_type+"--tele_wid:"+tele_wid+"--getWid:"+rab.getWid());
			if(lai_type==1){
				ll_address_drdidi.setVisibility(View.GONE);
				
				// A row is usable only when tele_wid is non-null, non-empty and equal to the row's
				// wid; for example, tele_wid "5" matches wid "5", while an empty tele_wid makes no
				// row usable.
				if(tele_wid!=null && !"".equals(tele_wid) && tele_wid.equals(rab.getWid())){ //可用
					Log.i("yjtc", "--AddressAdapter=================lai_type:"+lai_type+"--tele_wid:"+tele_wid+"--getWid:"+rab.getWid());
					ll_address_ciewallkore.setBackgroundResource(hui1);
					tv_addressadapte_names.setTextColor(context.getResources().getColor(zhi_hei));
					tv_addressadapte_tele.setTextColor(context.getResources().getColor(zhi_hei));
					tv_addressadapte_address.setTextColor(context.getResources().getColor(zhi_hei));
					ll_address_ciewallkore.setOnClickListener(new View.OnClickListener() { //点击确定
						@Override
						public void onClick(View v) {
							if(caa!=null){
								String fullAddress=rab.getSheng()+" "+rab.getShi()+" "+rab.getQu()+" "+rab.getAddress();
								// Passes id, phone, name and the same joined address that the row
								// displays.
								caa.guanbiCZ(rab.getId(), rab.getTele(), rab.getName(), fullAddress);
							}
						}
					});
				}else{ //不可用
					// Unusable rows get the hui2 background and grey text, and tapping them only
					// shows an alert with no further action.
					ll_address_ciewallkore.setBackgroundResource(hui2);
					tv_addressadapte_names.setTextColor(context.getResources().getColor(zhi_hui));
					tv_addressadapte_tele.setTextColor(context.getResources().getColor(zhi_hui));
					tv_addressadapte_address.setTextColor(context.getResources().getColor(zhi_hui));
					ll_address_ciewallkore.setOnClickListener(new View.OnClickListener() { //点击提示
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(context)
							.setTitle("您好！")
							.setMessage("商品只能同城运送！")
							.setPositiveButton("确定",null)
							.show();
						}
					});

				}
			}else{
				ll_address_drdidi.setVisibility(View.VISIBLE);
			}
			
			
	    }catch(Exception e){
	    	// Binding errors are only logged here, so a row can appear partly filled.
	    	e.printStackTrace();
	    }
		return convertView;
	}
}
