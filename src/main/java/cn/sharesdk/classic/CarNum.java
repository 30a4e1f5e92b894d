/*
 * Returns the plate number and brand id, as strings, of one car from the car list held by the
 * preferences helper. It picks the car with isMo equal to 1, or the first car if none has it. An
 * empty list gives two empty strings.
 */
package cn.sharesdk.classic;

import android.content.Context;
import android.util.Log;

import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;

import java.util.List;

public class CarNum {
	private Context context;
	private SharedPreferencesHelper sph;
	private List<CarBean> carbeanlist;
    public CarNum(Context context, SharedPreferencesHelper sph){
    	this.context = context;
    	this.sph = sph;
    }
    
    public String[] getCarnum(){
    	String[] carnum = new String[]{"",""};
    	carbeanlist = sph.getCarBeanList(context);
		for(int k=0 ; k<carbeanlist.size(); k++){
			CarBean carb = carbeanlist.get(k);
			if(k==0){ carnum[0] = carb.getIcensenum(); carnum[1] = carb.getCarbrand().getId()+"";}
			// A later flagged car overwrites an earlier one, so the last flagged car wins; with
			// flags 0, 1, 1 the result comes from index 2.
			if(carb.getIsMo() == 1){  carnum[0] = carb.getIcensenum(); carnum[1] = carb.getCarbrand().getId()+""; }
			Log.i("repaircar", "==CarNum==getCarnum:"+carnum[0]+"=="+carnum[1]);
		}
		return carnum;
    }
    

}
