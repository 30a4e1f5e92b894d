/*
 * Shows a dialog with a date picker and a 24-hour time picker, and dates before the current moment
 * can't be picked. onCreate calls init, which inflates the layout, sets up both pickers and
 * attaches the button's click handler. That handler reads the date picker, appends the chosen
 * year-month-day to the dates text passed to the constructor, and closes the dialog.
 */
package cn.sharesdk.classic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralrinex.repaircar.R;

import java.util.Calendar;

/**
 * 功能
 * 预约进店时间
 */
public class MyTimeDialog extends Dialog {

    private Context context;

    private LinearLayout ll_appoimin_xsjian;
    private Button ib_appoimin_dateqd;
    private DatePicker dp_appoimin_nyr;
    private TimePicker tp_appoimin_timesfyichang;
    private ClickListenerInterface clickListenerInterface;
    private String dates;//确定是进店时间
    /**
     * dates is the starting text that the button click later extends; a null value would be
     * appended to as the text null.
     */
    public MyTimeDialog(Context context,String dates) {
        super(context);
        this.context = context;
        this.dates=dates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init calls setContentView before any findViewById, so the lookups resolve against this
        // dialog's layout.
        init();
    }

    /**
     * 获取布局和初始化控件事件
     */
    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.mytimedialog, null);
        setContentView(view);
        // Current time in milliseconds, used below as the earliest date the picker allows.
        Long dqtime= Calendar.getInstance().getTimeInMillis();//得到当前的时间
        ll_appoimin_xsjian = (LinearLayout) findViewById(R.id.ll_appoimin_xsjian);
        ib_appoimin_dateqd = (Button) findViewById(R.id.ib_appoimin_dateqd);
        dp_appoimin_nyr=(DatePicker) findViewById(R.id.dp_appoimin_nyr);
        // Blocking descendant focus keeps the picker's inner edit fields from taking focus, so
        // values change through the spinners rather than typed input.
        dp_appoimin_nyr.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        dp_appoimin_nyr.setMinDate(dqtime);//设置日期控件不能选择昨天
        tp_appoimin_timesfyichang= (TimePicker) findViewById(R.id.tp_appoimin_timesfyichang);
        tp_appoimin_timesfyichang.setIs24HourView(true);
        tp_appoimin_timesfyichang.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        ib_appoimin_dateqd.setOnClickListener(new clickListener());
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        public void doConfirm();
        public void doCancel();
    }

    private class clickListener implements android.view.View.OnClickListener{

        /**
         * DatePicker months are zero-based, hence the +1, and parts are not zero-padded:
         * getMonth() 2 with day 5 appends "-3-5" after the year.
         */
        @Override
        public void onClick(View v) {
            // 把所选日期追加到进店时间后并关闭对话框
            dates+=dp_appoimin_nyr.getYear()+
                    "-"+(dp_appoimin_nyr.getMonth()+1)+
                    "-"+dp_appoimin_nyr.getDayOfMonth();
            Log.i("yjtc","======================MyTimeDialog===dates:"+dates);
            dismiss();
        }
    }
}
