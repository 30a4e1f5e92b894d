/*
 * A full-width dialog in which the user picks a date from today onward and a whole hour from 8 to
 * 20, then confirms. On confirm it writes the date and a one-hour slot into the two given text
 * views and stores them in nianyueri and xiaoshi. With type 1 it then asks a second question
 * before running the appointment save task. With type 2 it passes the date and hour to the order
 * pay activity. Before any button is pressed, the caller has to register a listener with
 * setClicklistener. For type 1 the caller also hands over the task with getAppointmentSaveAsy.
 */
package cn.sharesdk.classic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.OrderPayActivity;
import com.ralrinex.repaircar.asynctask.AppointmentSaveAsy;

import java.util.Calendar;

public class ConfirmDialog extends Dialog{  
  
	private Context context;
	private DatePicker dp_dialog_rq;
	private int isXZSJRQ = 0;
	private TextView tv_appoimin_riqi;
	private TextView tv_appoimin_sj;
	private int type = 0;
	private AppointmentSaveAsy appointmentsave;
	
	public String nianyueri;
	public int xiaoshi;
	
	/**
	 * These are the inclusive bounds for the selectable hour, and TPListener enforces them.
	 */
	private int date_min = 8;
	private int date_max = 20;
	
	private TimePicker tp_dialog_sj;
	
	/**
	 * Used only with type 2: 0 calls name_shuomingFW and 1 calls name_shuomingZT, while the
	 * default -1 or any other value calls neither.
	 */
	private int isfg = -1;
	private OrderPayActivity opa;
	
	public ConfirmDialog(Context context, int isXZSJRQ, TextView tv_appoimin_riqi, TextView tv_appoimin_sj, int type) {  
		super(context);
		this.context = context;
		this.isXZSJRQ = isXZSJRQ;
		this.tv_appoimin_riqi = tv_appoimin_riqi;
		this.tv_appoimin_sj = tv_appoimin_sj;
		this.type = type;
		
    }
	
	public ConfirmDialog(Context context, int isXZSJRQ, TextView tv_appoimin_riqi, TextView tv_appoimin_sj, int type, int isfg, OrderPayActivity opa) {  
		super(context);
		this.context = context;
		this.isXZSJRQ = isXZSJRQ;
		this.tv_appoimin_riqi = tv_appoimin_riqi;
		this.tv_appoimin_sj = tv_appoimin_sj;
		this.type = type;
		this.isfg = isfg;
		this.opa = opa;
    }
	
	/**
	 * Despite its name, this stores the task that the type 1 second prompt runs; if it is never
	 * set, that prompt's positive button does nothing.
	 */
	public void getAppointmentSaveAsy(AppointmentSaveAsy appointmentsave){
		this.appointmentsave = appointmentsave;
	}
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        init();  
    }  
  
	public void init(){ 
		  
		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog,null);  
        setContentView(view);  
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);  
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_confirm);  
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_cancel);  
        tvTitle.setText("请确定日期和时间");
        tvConfirm.setText("确定");
        tvCancel.setText("取消");
        tvConfirm.setOnClickListener(new clickListener());  
        tvCancel.setOnClickListener(new clickListener());  
		
        Calendar cal=Calendar.getInstance();//使用日历类  
        // Truncates the current time to midnight, so the minimum date set below is the start of
        // today.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),0,0,0);
        long dqtime = cal.getTimeInMillis();      
             
        dp_dialog_rq = (DatePicker)view.findViewById(R.id.dp_dialog_rq);
        dp_dialog_rq.setMinDate(dqtime);
        
        tp_dialog_sj = (TimePicker)view.findViewById(R.id.tp_dialog_sj);
        // Minutes start at 0, and TPListener keeps them there, so only whole hours can be chosen.
        tp_dialog_sj.setCurrentMinute(0);
        tp_dialog_sj.setOnTimeChangedListener(new TPListener());
        
        Window dialogWindow = this.getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
        DisplayMetrics d = context.getResources().getDisplayMetrics(); 
        
        // Stretches the dialog to the full screen width in pixels.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp); 
    }
	
	/** 
     * 时间数字变化监听器 
     */
	private class TPListener implements TimePicker.OnTimeChangedListener{
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// Every change resets the minute and pulls the hour back into range; scrolling to 22
			// sets 20 and scrolling to 6 sets 8, and xiaoshi follows the clamped hour.
			view.setCurrentMinute(0);
			if(view.getCurrentHour() < date_min){
				view.setCurrentHour(date_min);
			}
			if(view.getCurrentHour() > date_max){
				view.setCurrentHour(date_max);
			}
			xiaoshi = view.getCurrentHour();
		}
		
	}
	
	 /** 
     * 确定、取消按钮点击监听器 
     */
    private class clickListener implements View.OnClickListener {  
        @Override
        public void onClick(View v) {  
            switch (v.getId()) {  
                case R.id.dialog_confirm:{
                	// DatePicker months are 0-based, hence the +1; month index 2 and day 5 become
                	// "-3-5" at the end, with no zero padding.
                	String dates = dp_dialog_rq.getYear() + "-" + (dp_dialog_rq.getMonth()+1) + "-" + dp_dialog_rq.getDayOfMonth();
                	// A one-hour slot that starts at the chosen hour; hour 9 gives "9:00至10:00".
                	String shijian = tp_dialog_sj.getCurrentHour()+":00至"+(tp_dialog_sj.getCurrentHour()+1)+":00";
                	if(tv_appoimin_riqi != null){ tv_appoimin_riqi.setText(dates); }
                	
                	if(tv_appoimin_sj != null){ tv_appoimin_sj.setText(shijian); }
                	
                	
                	nianyueri = dates;
                	xiaoshi = tp_dialog_sj.getCurrentHour();
                	Log.i("repaircar", "ConfirmDialog==========nianyueri:"+nianyueri+"==xiaoshi:"+xiaoshi);
                	isXZSJRQ = 1;
                	if(type==1){
                		new AlertDialog.Builder(context)
            			.setTitle("请确认")
            			.setMessage("是否"+dates+" "+shijian+" 预约检车！")
            			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface dialog, int which) {
            					if(appointmentsave != null){
            						// Joins the date and hour into a timestamp; a date ending
            						// "-3-5" with hour 9 becomes "...-3-5 9:00:00".
            						appointmentsave.setDate(nianyueri+" "+xiaoshi+":00:00");
                                	appointmentsave.execute();
            					}
            				}
            			})
            			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface dialog, int which) {
            					// Declining the second prompt reports a cancel to the listener,
            					// even though doConfirm below has already run for this confirm.
            					clickListenerInterface.doCancel();
            				}
            			}).show();
                	}else if(type==2){
                		if(opa != null){
                			if(isfg ==0){
                				opa.name_shuomingFW(nianyueri, xiaoshi);
                			}else if(isfg ==1){
                				opa.name_shuomingZT(nianyueri, xiaoshi);
                			}
                		}
                	}
                	// Runs for every type right after show() returns, so with type 1 the listener
                	// hears the confirm before the user answers the second prompt.
                	clickListenerInterface.doConfirm();  
                	
                    break; 
                }  
                case R.id.dialog_cancel:{
                	clickListenerInterface.doCancel();  
                    break;
                }
                  
            }  
        }

    } 
    
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {  
        this.clickListenerInterface = clickListenerInterface;  
    } 
    /**
     * Both buttons call this listener directly, so it must be registered before the dialog is
     * used.
     */
    private ClickListenerInterface clickListenerInterface;  
  
    public interface ClickListenerInterface {  
        public void doConfirm();  
        public void doCancel();  
    }
    
    /**
     * Returns null until the first confirm, while getXiaoshi returns 0 until an hour is chosen or
     * confirmed.
     */
    public String getNianyueri(){
    	return nianyueri;
    }
    
    public int getXiaoshi(){
    	return xiaoshi;
    }
}
