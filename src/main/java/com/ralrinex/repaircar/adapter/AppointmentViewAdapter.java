/*
 * Binds each appointment bean to a list row: it fills the text and images, then picks which action
 * panels are visible from the bean's status, type and payment-status strings. The panels are
 * cancel, evaluate, complaint, map/phone and pay QR. Click handlers capture the row's bean and
 * hand the work to AppointmentListActivity. Screens started for a result report back under that
 * activity's request codes. Cancelling runs UpdateAppointmentTypeAsy with this adapter, and the
 * factory panel runs FactoryIDFindAsy. Rows are reused through convertView, so whenever the bean
 * is non-null every branch sets each panel's visibility explicitly.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.classic.ImageLoaderSketch;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.AppointmentListActivity;
import com.ralrinex.repaircar.activity.ComplaintActivity;
import com.ralrinex.repaircar.activity.EvaluateFactoryActivity;
import com.ralrinex.repaircar.activity.YYPayQRActivity;
import com.ralrinex.repaircar.asynctask.FactoryIDFindAsy;
import com.ralrinex.repaircar.asynctask.UpdateAppointmentTypeAsy;
import com.ralrinex.repaircar.bean.AppointmentValueBean;
import com.ralrinex.repaircar.dialog.BaiduMapDialog;

import java.util.List;

public class AppointmentViewAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Shared with the caller, not copied; getCount and getItem treat a null list as empty.
	 */
	private List<AppointmentValueBean> islist;
	/**
	 * Screens are started through the activity rather than the plain context, so that their
	 * results reach its onActivityResult.
	 */
	private AppointmentListActivity activity;
	private int yueju=0;
	/**
	 * Replaced by a new instance on every getView call.
	 */
	private ImageLoaderSketch imageLoader;
	public AppointmentViewAdapter(Context context,AppointmentListActivity activity,
			List<AppointmentValueBean> islist)
	{
		this.context=context;
		this.activity=activity;
		this.islist=islist;
	}

	/**
	 * A null list gives a count of 0, so the list shows no rows instead of throwing.
	 */
	@Override
	public int getCount()
	{
		int count=0;
		if(islist!=null)
		{
			count=islist.size();
		}
		return count;
	}

	/**
	 * Returns null for a null list or an out-of-range position instead of throwing.
	 */
	@Override
	public AppointmentValueBean getItem(int position)
	{
		AppointmentValueBean integerbean=null;
		if(islist!=null)
		{
			if(position>=0&&position<islist.size())
			integerbean=islist.get(position);
		}
		return integerbean;
	}

	@Override
	public long getItemId(int position)
	{
		
		return 0;
	}

	/**
	 * If context is null nothing is bound and convertView is returned as passed in. Any exception
	 * while binding is caught below and printed, and the partly bound row is still returned.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(this.context!=null){
		try
		{
			// A recycled row is reused as is, so every visibility and listener below must be set
			// again for the new bean.
			if(convertView==null)
			{
				
				convertView=LayoutInflater.from(this.context).inflate(
						R.layout.appointment_view_adapter, null);
			}
			imageLoader=new ImageLoaderSketch();
			// Unlike getItem, this indexes islist directly; a null list or a bad position throws
			// and lands in the catch below.
			final AppointmentValueBean avb = islist.get(position);
			final LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_values);
			LinearLayout ll_appoiview_djwc=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_djwc);
			LinearLayout ll_appoiview_qx=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_qx);
			LinearLayout ll_appoiview_complaint=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_complaint);
			LinearLayout ll_appoiview_factoryname=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_factoryname);
			LinearLayout ll_appoiview_payqr=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_payqr);
			LinearLayout ll_appoiview_dddh=(LinearLayout)convertView.findViewById(R.id.ll_appoiview_dddh);
			
			TextView tv_appoiview_code=(TextView)convertView.findViewById(R.id.tv_appoiview_code);
			TextView tv_appoiview_date=(TextView)convertView.findViewById(R.id.tv_appoiview_date);
			TextView tv_appoiview_factoryname=(TextView)convertView.findViewById(R.id.tv_appoiview_factoryname);
			TextView tv_appoiview_carbrandname=(TextView)convertView.findViewById(R.id.tv_appoiview_carbrandname);
			TextView tv_appoiview_carnum=(TextView)convertView.findViewById(R.id.tv_appoiview_carnum);
			final TextView tv_appoiview_xz=(TextView)convertView.findViewById(R.id.tv_appoiview_xz);
			TextView tv_appoiview_values=(TextView)convertView.findViewById(R.id.tv_appoiview_values);
			
			ImageView iv_appoiview_brand=(ImageView)convertView.findViewById(R.id.iv_appoiview_brand);
			ImageView iv_appoiview_factoryimg=(ImageView)convertView.findViewById(R.id.iv_appoiview_factoryimg);
			if(avb!=null)
			{
				tv_appoiview_code.setText("编号："+avb.getAppoicode());
				tv_appoiview_date.setText(avb.getDatestr());
				tv_appoiview_factoryname.setText(avb.getFacrotname());
				tv_appoiview_carbrandname.setText(avb.getCarbrandname());
				tv_appoiview_carnum.setText(avb.getCarnum());
				// Both image addresses are built by appending the bean's stored file names to one
				// fixed base path.
				String factoryimageurl="http://images.example/system/fileimage/"+avb.getFactoryurl();
				String brandimageurl="http://images.example/system/fileimage/"+avb.getCarbrandurl();
				imageLoader.imageLoad(this.context, iv_appoiview_brand, brandimageurl);
				imageLoader.imageLoad(this.context, iv_appoiview_factoryimg, factoryimageurl);
				// A null or empty explain clears the text.
				if(avb.getExplain()!=null&&!"".equals(avb.getExplain()))
				{
					// An asterisk in the explanation marks a line break, so "a*b" shows as two
					// lines.
					String values=avb.getExplain().replace("*", "\n");
					tv_appoiview_values.setText(values);
				}else
				{
					tv_appoiview_values.setText("");
				}
				
				// Status "0" chooses the layout by type alone; any other status, including null,
				// chooses it by payment status instead.
				String status=avb.getStatus();
				
				// In this branch only types "0" and "1" show the cancel panel, only "5" shows
				// complaint, and only "2" shows the evaluate panel. All other types show the
				// map/phone panel.
				if("0".equals(status))
				{
					String wc_type=avb.getType();
					if("0".equals(wc_type))
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.VISIBLE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.GONE);
						tv_appoiview_xz.setText("等待商户确认");
					}else
					if("1".equals(wc_type))
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.VISIBLE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("商户接受预约");
					}else
					if("4".equals(wc_type))
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("已过期");
					}
					else if("3".equals(wc_type))
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("已取消");
					}
					else if("5".equals(wc_type))
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.VISIBLE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("预约已经完成");
					}
					else
					if("2".equals(wc_type))
					{
						// Type "2" hides the status text and leaves the evaluate panel as the only
						// action.
						tv_appoiview_xz.setVisibility(View.GONE);			
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.VISIBLE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.GONE);
						tv_appoiview_xz.setText("");
					}
					else
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("已结束");
					}
					// The pay QR panel is hidden for every type under status "0"; it can only
					// appear in the payment branch below.
					ll_appoiview_payqr.setVisibility(View.GONE);
				}else
					{
						 // The QR panel shows only when payment status is "2" and type is not "2".
						 // For example, payment "2" with type "1" shows the scan-waiting text and
						 // the QR panel.
						 String payment_status=avb.getPayment_status();
						 // Captured as final so the click handler can pass it on as the QR text.
						 final String trade_no=avb.getTrade_no();
					if("2".equals(payment_status))
					{
						 tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						String wc_type=avb.getType();
						if("2".equals(wc_type))
						{
							ll_appoiview_payqr.setVisibility(View.GONE);
							tv_appoiview_xz.setText("预约已经完成");
						}else
						{
							ll_appoiview_payqr.setVisibility(View.VISIBLE);
							tv_appoiview_xz.setText("等待扫描");
							 // The listener is attached only here; every other branch hides this
							 // panel, so a stale listener left on a reused row cannot be reached.
							 ll_appoiview_payqr.setOnClickListener(new View.OnClickListener()
							 {
								 
								@Override
								public void onClick(View v)
								{
									Intent intent=new Intent();
									Bundle bundle=new Bundle();
									bundle.putString("qrcodetext", trade_no);
									bundle.putString("factoryid", avb.getFacrotid());
									bundle.putString("orderid", avb.getId());
									intent.putExtras(bundle);
									intent.setClass(context, YYPayQRActivity.class);
									// The QR screen gets the trade number, factory id and order
									// id, and its result returns under YYPAY_QR_RETUEN.
									activity.startActivityForResult(intent, AppointmentListActivity.YYPAY_QR_RETUEN);
								}
							});
						}
					}else
					{
						tv_appoiview_xz.setVisibility(View.VISIBLE);
						ll_appoiview_qx.setVisibility(View.GONE);
						ll_appoiview_djwc.setVisibility(View.GONE);
						ll_appoiview_complaint.setVisibility(View.GONE);
						ll_appoiview_payqr.setVisibility(View.GONE);
						ll_appoiview_dddh.setVisibility(View.VISIBLE);
						tv_appoiview_xz.setText("已结束");
					}
					}
				
				// The handlers below are attached on every bind, whatever their panel's
				// visibility, so a reused view always acts on this row's bean and position.
				ll_appoiview_factoryname.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Looks the factory up by id in the background, passing along the clicked
						// panel and the activity.
						FactoryIDFindAsy fidasy=new FactoryIDFindAsy(context, avb.getFacrotid(), 0, ll_appoiview_factoryname, activity);
						fidasy.execute();
					}
				});	
				
				 ll_appoiview_djwc.setOnClickListener(new View.OnClickListener()
				 {
						public void onClick(View v)
						{
							Log.i("yjtc","==AppointmentViewAdapter===---factory_id:"+avb.getFacrotid()+
									"--factory_name:"+avb.getFacrotname()+"--factoryimageurl:"+avb.getFactoryurl());
							Intent intent=new Intent();
							Bundle bundle=new Bundle();
							bundle.putString("factory_id", avb.getFacrotid());
							bundle.putString("factory_name", avb.getFacrotname());
							bundle.putString("factoryimageurl", avb.getFactoryurl());
							bundle.putString("wxcode", avb.getAppoicode());
							bundle.putString("appoid", avb.getId());
							// The row position travels as listcount so the result, returned under
							// EvaluateReturn, can be matched to this row.
							bundle.putInt("listcount", position);
							bundle.putInt("type", 5);
							intent.putExtras(bundle);
							intent.setClass(context, EvaluateFactoryActivity.class);
							// The evaluation screen receives the factory's id, name and image
							// name, plus the appointment code and id.
							activity.startActivityForResult(intent,AppointmentListActivity.EvaluateReturn);
						}
				});
				 
				 
				ll_appoiview_qx.setOnClickListener(new View.OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{
						// Only the positive button acts; the neutral button just closes the
						// dialog.
						new AlertDialog.Builder(context)
								.setTitle("请确认")
								.setMessage("是否放弃预约？放弃预约后将无法还原！")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog,
													int which)
											{
												// Only the views change here, not the bean, so a
												// rebind before the list is refreshed redraws the
												// row from the bean's old type. "3" is the type that
												// the binding logic shows as cancelled.
												tv_appoiview_xz.setVisibility(View.VISIBLE);
												ll_appoiview_qx.setVisibility(View.GONE);
												ll_appoiview_djwc.setVisibility(View.GONE);
												tv_appoiview_xz.setText("已取消");
												UpdateAppointmentTypeAsy uata=new 
														UpdateAppointmentTypeAsy(context, "3", avb.getId(), "取消成功！", 
														AppointmentViewAdapter.this);
												uata.execute();
											}
										}).setNeutralButton("取消", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										
									}
								}).show();
					
					}
				});
				
				ll_appoiview_complaint.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						// The complaint screen is started without a result, so nothing returns to
						// the list.
						bundle.putString("ordernum", avb.getAppoicode());
						bundle.putString("factoryname", avb.getFacrotname());
						bundle.putString("type", "1");
						intent.putExtras(bundle);
						intent.setClass(context, ComplaintActivity.class);
						activity.startActivity(intent);
					}
				});
					ll_appoiview_dddh.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						// Factory name, phone and coordinates are packed into a JSON object string
						// for BaiduMapDialog; a null value appears as the text null inside quotes.
						String params="{\"factoryname\":\""+avb.getFacrotname()+"\"," +
								"\"factorytele\":\""+avb.getFactorytele()+"\"," +
								"\"latitude\":\""+avb.getLatitude()+"\", " +
								"\"longitude\":\""+avb.getLongitude()+"\"}";
						BaiduMapDialog bmd=new BaiduMapDialog(context, activity, params);
						bmd.show();
						}
					});
			}
		}
		catch (Exception e)
		{
			// Any binding failure is only printed, and the row keeps whatever was already set.
			e.printStackTrace();
		}
		}
		return convertView;
	}
	/**
	 * Asks for confirmation, then starts ACTION_CALL with a tel: URI through the adapter's
	 * context. ACTION_CALL places the call directly and needs the CALL_PHONE permission.
	 */
	private void dialTelephone(final String tele)
	{
		new AlertDialog.Builder(context)
		.setTitle("请确认")
		.setMessage("是否拨打商家电话？")
		.setPositiveButton("拨打",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
							int which)
					{
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tele));
						AppointmentViewAdapter.this.context.startActivity(intent);
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		}).show();
	}
}
