/*
 * Uploads the user's selected pictures, then hands the returned image paths to RepairInfoAsy for
 * the repair request. Callers construct it, call initRepairInfo, then execute. doInBackground
 * writes each bitmap in the shared Bimp.tempSelectBitmap selection to a JPEG file and posts all
 * the files in one multipart request. onPostExecute parses the reply, clears the shared selection
 * and starts RepairInfoAsy. If the upload threw, it shows a toast and calls back into the
 * RescuteActivity instead.
 */
package com.ralrinex.repaircar.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.classic.ImageBitmapHandle;
import cn.sharesdk.classic.QRcodeGeneration;

import com.ralrinex.repaircar.activity.RescuteActivity;
import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.photo.util.Bimp;
import com.ralrinex.repaircar.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <br/>类描述:  上传图片文件
 */
public class ImageUploadAsy extends YanAsy{

	private Context context;
	private String usercode;  			//会员编号
	private Map<String, String> xzlist;
	private String text;
	private List<String> soundlist;
	private double latitude;
	private double longitude;
	private CarBean cb;   				//车辆信息
	
	private List<File> fileslist=new ArrayList<File>();
	private ImageBitmapHandle ibh=new ImageBitmapHandle();
	/**
	 * Captured once, at construction, so every file of one upload shares the same timestamp
	 * prefix.
	 */
	private Date dt=new Date();
	
	private List<String> paraments_names=new ArrayList<String>();
	private List<String> paraments_values=new ArrayList<String>();
	private List<String> imagelist=new ArrayList<String>();
	private RepairInfoAsy repairinfoasy;
	
	
	//电话号码
	private String usertele;
	private String return_value;
	/**
	 * Set only when doInBackground throws. It separates a failed upload from the no-picture case,
	 * where return_value is also null.
	 */
	private boolean upload_failed;
	
	//RescuteActivity对象
	private RescuteActivity ractivity;
	
	public ImageUploadAsy(Context context) {
		  
		this.context=context;	
		super.setContext(context);
	}
	
	/**
	 * Call before execute. None of these values is sent with the upload; all are forwarded
	 * unchanged to RepairInfoAsy in onPostExecute, so skipping this forwards nulls and zero
	 * coordinates.
	 */
	public void initRepairInfo(String usercode,Map<String, String> xzlist,String text,
			List<String> soundlist,double latitude,double longitude,String usertele,CarBean cb,RescuteActivity ractivity){
		   
		 this.usercode=usercode;
		 this.xzlist=xzlist;
		 this.text=text;
		 this.soundlist=soundlist;
		 this.latitude=latitude;
		 this.longitude=longitude;
		 this.cb=cb;
		 this.usertele=usertele;
		 this.ractivity=ractivity;
	}
	
	@Override
	protected String[] doInBackground(Void... params) {
		
		try{
			super.doInBackground(params);
			
			// With no selected pictures no request is made, and return_value and upload_failed
			// keep their defaults. onPostExecute then does nothing beyond the base class step.
			int imagelistsize=Bimp.tempSelectBitmap.size();  
			Log.i("yjtc","==ImageUploadAsy=============Bimp.tempSelectBitmap.size():"+Bimp.tempSelectBitmap.size()+"===");
			 //需要将位图转换为文件
			if(imagelistsize>0){
				for (int k = 0; k < imagelistsize; k++) {							
					Log.i("yjtc","ImageUploadAsy=========doInBackground--size:"+k+"--ImagePath:"+Bimp.tempSelectBitmap.get(k).getImagePath());
					
					// Timestamp followed by index: a timestamp of 5000 with k=2 gives 50002.jpg.
					String fimagename=String.valueOf(dt.getTime())+k+".jpg";
					
					Bitmap id_bitmap= Bimp.tempSelectBitmap.get(k).getBitmap(); 
					File file=QRcodeGeneration.writeBitmapFile(id_bitmap, fimagename);
					
					fileslist.add(file);
					Log.i("yjtc","ImageUploadAsy=========doInBackground--==------file:"+file.toString());
				}
				
			
			    //发送httppost请求
				String neturl=HttpUtils.IMAGE_UPLOAD_PATH;    //图片上传接口
				HttpClient httpClient = new DefaultHttpClient();  
		        HttpPost httpPost = new HttpPost(neturl);  
		          
		        MultipartEntity multipartEntity = new MultipartEntity();  
		          
		        StringBody param = new StringBody("参数内容");  
		          
		        multipartEntity.addPart("param1", param);  
					
		        // Every file goes under the same part name "file". Null entries are skipped rather
		        // than failing the request.
		        for (File file : fileslist) {
		        	if (file != null) {  
		                ContentBody file_content = new FileBody(file);  
		                multipartEntity.addPart("file", file_content);
		            }  
				}
		        httpPost.setEntity(multipartEntity);  
		          
		        HttpResponse response = httpClient.execute(httpPost);  
		          
		        return_value = EntityUtils.toString(response.getEntity());   
		        
			}
		}catch(Exception e){
			
			Log.i("yjtc","ImageUploadAsy=========doInBackground:---->error--"+e.toString());
			upload_failed=true;
			e.printStackTrace();
		}
		
	
		return null;
	}
	
	@Override
	protected void onPostExecute(String[] result) {
		try{
			
			if(return_value!=null){  //返回一个图片的url地址集合
				Log.i("yjtc","==ImageUploadAsy====onPostExecute====return_value:"+return_value);  
				
				//1.需要对return_value进行json解析，获得图片集合
				//2.如果json解析成功，则调用RepairInfoAsy提交网络请求
				JSONObject jsonobject=new JSONObject(return_value);
				// getJSONArray throws if the reply has no paths array. In that case the shared
				// selection is left in place and no repair request is sent.
				JSONArray jsonarray=jsonobject.getJSONArray("paths");
				if(Bimp.tempSelectBitmap.size()>0){
					Bimp.tempSelectBitmap.clear();   //清除图片数据
					Bimp.max=0;
				}
				
				// With an empty paths array no RepairInfoAsy is started, even though the selection
				// has already been cleared.
				if(jsonarray.length()>0){
					for (int k = 0; k < jsonarray.length(); k++) {
						JSONObject jsonimage =jsonarray.getJSONObject(k);
						imagelist.add(jsonimage.getString("path"));
						
					}
					
					//进行信息提交--将图片以及其他的信息提交给后台
					RepairInfoAsy rif=new RepairInfoAsy(context,usercode, xzlist, text, imagelist, soundlist, latitude, longitude, usertele, cb, ractivity,null,"0");
					rif.execute();
				}
			}else if(upload_failed){
				Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
				if(ractivity!=null){
					ractivity.fanhuiDong();
				}
			}
		}catch(Exception e){  
			
			e.printStackTrace();
		} finally {
			// Runs after every path, including when parsing throws.
			super.onPostExecute(result);
		}

	}


}
