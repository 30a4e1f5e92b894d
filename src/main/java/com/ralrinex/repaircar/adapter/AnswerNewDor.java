/*
 * Builds one standalone view for each ProblemAnswerBean from answer_new_adapter, showing the
 * answer text and date. It is not an Android adapter, so callers request views by index
 * themselves. Every getView call inflates a fresh view, with no recycling.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.ProblemAnswerBean;

import java.util.List;

public class AnswerNewDor {

	private List<ProblemAnswerBean> list;
	private Context context;
	
	public AnswerNewDor(Context context,List<ProblemAnswerBean> list) {
		this.context=context;
		this.list=list;
	}

	/**
	 * cou must be a valid index into list; otherwise get throws, since nothing here catches the
	 * error.
	 */
	public View getView(int cou) {
		View answernewView=LayoutInflater.from(context).inflate(R.layout.answer_new_adapter, null);
		ProblemAnswerBean pab=list.get(cou);
		LinearLayout layout=(LinearLayout) answernewView.findViewById(R.id.ll_answernew_forall);
		TextView tv_answernew_text=(TextView) answernewView.findViewById(R.id.tv_answernew_fortext);
		TextView tv_answernew_date=(TextView) answernewView.findViewById(R.id.tv_answernew_fordate);
		tv_answernew_text.setText(pab.getAnswer_text());
		tv_answernew_date.setText(pab.getAnswer_date());
		// Logs the index and answer text under the tag "yjtc" for each view built.
		Log.i("yjtc", "==AnswerNewAdapter====cou:"+cou+"==text:"+pab.getAnswer_text());
		return answernewView;
	}

	
}
