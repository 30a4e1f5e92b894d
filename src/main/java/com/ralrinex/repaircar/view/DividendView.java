/*
 * Inflates view_dividend and fills three text views: the id, a label, and a count shown as num
 * over dnum. Each getView call builds a fresh view from the stored context.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrinex.repaircar.R;

public class DividendView{
	private Context context;
	
	public DividendView(Context context){
		this.context=context;
	}
	
	public View getView(String did,String text,String dnum,String num){
		View view=LayoutInflater.from(context).inflate(R.layout.view_dividend, null);
		TextView tv_dividendview_text=(TextView) view.findViewById(R.id.tv_dividendview_text);
		final TextView tv_dividendview_num=(TextView) view.findViewById(R.id.tv_dividendview_num);
		TextView tv_dividendview_id=(TextView) view.findViewById(R.id.tv_dividendview_id);
		tv_dividendview_id.setText(did);
		tv_dividendview_text.setText(text);
		// Order is num first, then dnum, even though dnum comes earlier in the parameter list. For
		// example, num "3" and dnum "10" display as "3/10".
		tv_dividendview_num.setText(num+"/"+dnum);
		
		return view;
		
		
	}

	
}
