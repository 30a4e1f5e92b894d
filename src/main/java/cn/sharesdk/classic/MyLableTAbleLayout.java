/*
 * Lays out a user's labels in a table, three per row, inside a given LinearLayout, and tapping a
 * label deletes it on the server. The tap starts LableDeleteAsy, which posts the label id and user
 * code. It then rebuilds the shared list from the reply's "labelInfo" array and calls
 * handleMyLable again, so after a successful reply the layout shows the server's list.
 */
package cn.sharesdk.classic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ralrinex.repaircar.activity.LableActivity;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.bean.LableBean;
import com.ralrinex.repaircar.view.MyLableTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLableTAbleLayout {
	
	private Context context;
	private int screenWidth;
	private LableActivity lableactivity;
	private String usercode;
	
	public MyLableTAbleLayout(Context context, int screenWidth, String usercode, LableActivity lableactivity){
		this.context = context;
		this.screenWidth = screenWidth;
		this.usercode = usercode;
		this.lableactivity = lableactivity;
	}
	
	public void handleMyLable(final List<LableBean> mylist, final LinearLayout ll ){
		if(ll != null && mylist != null ){
			final MyLableTextView mltv = new MyLableTextView(context, usercode, lableactivity);
			
			TableLayout tablelayout = new TableLayout(context);
			TableRow tablerow = null;
			
			int k1 = 0;
			if(mylist.size() % 3  == 0){
				k1 = mylist.size() / 3;
			}else{
				k1 = mylist.size() / 3 + 1;
			}
			
			// 每行放三个标签
			for(int k=0; k< mylist.size(); k++){
				
				// A new row starts at each index divisible by 3; with 7 labels, rows start at k 0,
				// 3 and 6.
				if(k==0 || (k % 3 == 0)){
					tablerow = new TableRow(context);
				}
				// The id is captured in a final local so that each click handler deletes its own
				// label.
				final String ids = mylist.get(k).getId();
				View view  = mltv.getView( mylist.get(k), screenWidth);
				
				view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						LableDeleteAsy lda = new LableDeleteAsy(context, ids, usercode, mylist, MyLableTAbleLayout.this, ll);
						lda.execute();
					}
				});
				
				tablerow.addView(view);
				// A row is added once it holds three views or the last label is reached; with 7
				// labels the rows close at k 2, 5 and 6, holding 3, 3 and 1 views.
				if( k % 3 == 2  ||  k == (mylist.size()-1) ){
					tablelayout.addView(tablerow);
				}
			}
			
			// Old content is removed only after the new table is built, so an empty list leaves an
			// empty table in the container.
			ll.removeAllViews();
			ll.addView(tablelayout);
		}
	}
	
	public class LableDeleteAsy extends YanAsy{
		private List<String> paraments_names = new ArrayList<String>();
	    private List<String> paraments_values = new ArrayList<String>();
	    private HttpPostNet httppost;
	    private Context context;
	    private String fid;
	    private String usercode;
	    private String return_value;
	    private List<LableBean> mylist;
	    private MyLableTAbleLayout mltl;
	    private LinearLayout ll;
		
		public LableDeleteAsy( Context context, String fid, String usercode, List<LableBean> mylist, MyLableTAbleLayout mltl, LinearLayout ll){
			this.context = context;
			this.fid = fid;
			this.usercode = usercode;
			this.mylist = mylist;
			this.mltl = mltl;
			this.ll = ll;
			super.setContext(context);
		}
		
		@Override
		protected String[] doInBackground(Void... params) {
			try{
				super.doInBackground(params);
				
				httppost = new HttpPostNet(context);
				String neturl = "http://api.example/interfaceflie/YJ_labelInfo_interface.ashx";
				// HttpPostNet pairs names and values by index, so every name added must be matched
				// by a value in the same position.
				paraments_names.add("lid");
				paraments_values.add(fid);
				
				paraments_names.add("usercode");
				paraments_values.add(usercode);
				
				paraments_names.add("method");
				paraments_values.add("deleteuser_or_lable");
				
				return_value = httppost.http_post(neturl, paraments_names,paraments_values);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			Log.i("repaircar", "==LableDeleteAsy====return_value:"+return_value);
			try{
				
				// An empty reply, which is what HttpPostNet returns on failure, leaves both the
				// list and the layout unchanged.
				if(return_value!=null && !("".equals(return_value))){
					JSONObject jsonobject = new JSONObject(return_value);
					if(mylist != null){
						// The list is cleared before parsing, so a reply without "labelInfo"
						// throws after the clear, leaving the list empty and the layout not
						// redrawn.
						mylist.clear();
						
						JSONArray jsonarray = jsonobject.getJSONArray("labelInfo");
						if(jsonarray != null && jsonarray.length()>0){
							for(int k = 0; k<jsonarray.length(); k++){
								JSONObject jsonimet = jsonarray.getJSONObject(k);
								LableBean labne = new LableBean();
								labne.setId(jsonimet.getString("id"));
								labne.setText(jsonimet.getString("title"));
								
								mylist.add(labne);
							}
						}
						
						
						mltl.handleMyLable(mylist, ll);
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
				Log.i("repaircar", "InsertShopCartAsy--error:"+e.toString());
			}finally{
				// The finally block makes sure the base class's post-execute step runs even when
				// parsing fails.
				super.onPostExecute(result);
			}
		}
	}

}
