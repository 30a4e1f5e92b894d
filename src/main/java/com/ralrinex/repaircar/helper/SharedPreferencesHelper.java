/*
 * Persists the app's car list, up to three recently chosen cities and a single pending repair
 * order in one private SharedPreferences file. The static put and get helpers open that file on
 * every call, and the instance methods read and write only through them. Each record is built as
 * JSON text by string concatenation when saved and parsed back with org.json when loaded. Numeric
 * fields are stored as quoted strings and parsed again on load. Each save method and its load
 * method share only the key names and the JSON field names, so any change must be made on both
 * sides.
 */
package com.ralrinex.repaircar.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.sharesdk.classic.CityBean;

import com.ralrinex.repaircar.bean.CarBean;
import com.ralrinex.repaircar.bean.CarBrand;
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.bean.Repair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedPreferencesHelper {
    /**
     * Every helper below opens the same preferences file under this name, so all keys written here
     * live side by side and must not collide.
     */
    public final static String SHARED_PREFERENCES_NAME="repaircar" ;
    /**
     * Three storage slots for recent cities, kept in order from oldest (index 0) to newest (index
     * 2) by setCity and read in that order by getCity.
     */
    public final static String[] citykeys=new String[]{"mycity0","mycity1","mycity2"};
    /**
     * Holds at most one repair order; an empty string under this key means no order is cached.
     */
    public final static String SharedPreferencesHelper_Repair_Key="user_repair";
    /**
     * Each put opens the file, edits one key and commits immediately, so separate puts are
     * separate writes rather than one batch.
     */
    public static void putInt(Context context, String key, int val) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, val);
        // commit writes synchronously before returning; its boolean result is ignored here.
        editor.commit();
    }
    public static void putString(Context context, String key, String val) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.commit();
    }
    public static void putSet(Context context, String key,Set<String> val) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        //存入数据
        SharedPreferences.Editor editor = sp.edit();
        // Stores the given set under the key, replacing whatever set was stored there before
        // rather than merging with it.
        editor.putStringSet(key, val);
        editor.commit();
    }


    public static int getInt(Context context, String key,int defaultval) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key,defaultval);
    }
    public static String getString(Context context, String key,String defaultval) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultval);
    }
    public static Set<String> getSet(Context context, String key) {
        //获取SharedPreferences对象
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // Returns null when the key has never been written, which is why every caller of getSet
        // checks for null before using the result.
        return sp.getStringSet(key, null);
    }
    /**
     * True only when a non-empty "carlist" set exists, so saving an empty list through
     * putCarBeanList makes this return false again.
     */
    public Boolean isUserCar(Context ctx){
        Boolean jos=false;
        Set<String> setstr=getSet(ctx, "carlist");
        if(setstr!=null && setstr.size()>0){
            jos=true;
        }
        return jos;
    }
    //保存车辆列表
    public void putCarBeanList(Context ctx,List<CarBean> carbeanlist){
        Log.i("yjtc", "==SharedPreferencesHelper==putCarBeanList==size:"+carbeanlist.size());
        // Each car becomes one JSON string in a HashSet, so two cars whose every field matches
        // collapse into a single entry, and the saved order is not kept.
        Set<String> setstr=new HashSet<>();
        String car_value="";
        if(carbeanlist!=null && carbeanlist.size()>0){
            for(int k=0;k<carbeanlist.size();k++){
                // Every value, including the nested style, type and brand JSON from getJSON, is
                // written inside quotes, which is why getCarBeanList reads each one with getString
                // and parses the nested ones separately.
                car_value="{";
                CarBean carbean=carbeanlist.get(k);
                car_value=car_value+"\"carid\":\""+carbean.getCarid()+"\",";
                car_value=car_value+"\"carnum\":\""+carbean.getIcensenum()+"\",";
                car_value=car_value+"\"carjia\":\""+carbean.getCarjia()+"\",";
                car_value=car_value+"\"gongli\":\""+carbean.getGongli()+"\",";
                car_value=car_value+"\"nian\":\""+carbean.getNian()+"\",";
                car_value=car_value+"\"ismo\":\""+carbean.getIsMo()+"\",";
                car_value=car_value+"\"displacement\":\""+carbean.getDisplacement()+"\",";
                car_value=car_value+"\"transmission\":\""+carbean.getTransmission()+"\",";
                car_value=car_value+"\"fdjh\":\""+carbean.getFdjh()+"\",";
                CarStyle carstyle=new CarStyle();
                car_value=car_value+"\"carstyle\":\""+carbean.getCarstyle().getJSON()+"\",";
                CarType cartype=new CarType();
                car_value=car_value+"\"cartype\":\""+carbean.getCartype().getJSON()+"\",";
                CarBrand carbrand=new CarBrand();
                car_value=car_value+"\"carbrand\":\""+carbean.getCarbrand().getJSON()+"\"";

                car_value=car_value+"}";
                // The set is filled first and saved once after the loop, so the whole stored list
                // is replaced in one write.
                setstr.add(car_value);
            }
        }
        // An empty set is still stored, which clears the previous list instead of leaving it in
        // place.
        putSet(ctx, "carlist", setstr);
    }
    /**
     * Rebuilds CarBean objects from the "carlist" set in whatever order the set yields; returns an
     * empty list, never null, when nothing is stored.
     */
    public List<CarBean> getCarBeanList(Context ctx){
        Set<String> setstr=getSet(ctx, "carlist");
        List<CarBean> carbeanlist=new ArrayList<CarBean>();
        Log.i("yjtc", "==SharedPreferencesHelper==getCarBeanList:"+(setstr!=null ? setstr.size() : 0));
        if(setstr!=null && setstr.size()>0) {
            Iterator i1 = setstr.iterator();
            // A single try wraps the whole loop, so one entry that fails to parse stops reading
            // the rest, and the list keeps only the cars added before it.
            try {
                while (i1.hasNext()) {
                    String car_value = i1.next().toString();
                    JSONObject json_car = new JSONObject(car_value);
                    CarBean carbean = new CarBean();
                    carbean.setCarid(json_car.getString("carid"));
                    carbean.setIcensenum(json_car.getString("carnum"));
                    carbean.setCarjia(json_car.getString("carjia"));
                    carbean.setGongli(json_car.getString("gongli"));
                    carbean.setNian(json_car.getString("nian"));
                    // ismo was saved as a quoted number, so it is read back as text and converted;
                    // non-numeric text throws and ends the loop.
                    carbean.setIsMo(Integer.parseInt(json_car.getString("ismo")));
                    carbean.setDisplacement(json_car.getString("displacement"));
                    carbean.setTransmission(json_car.getString("transmission"));
                    carbean.setFdjh(json_car.getString("fdjh"));
                    CarStyle carstyle=new CarStyle();
                    // The nested JSON text is handed to the matching bean's getJSONBean, the
                    // counterpart of the getJSON call used when saving.
                    carbean.setCarstyle(carstyle.getJSONBean(json_car.getString("carstyle")));
                    CarType cartype=new CarType();
                    carbean.setCartype(cartype.getJSONBean(json_car.getString("cartype")));
                    CarBrand carbrand=new CarBrand();
                    carbean.setCarbrand(carbrand.getJSONBean(json_car.getString("carbrand")));

                    carbeanlist.add(carbean);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("yjtc", "==SharedPreferencesHelper==getCarBeanList==error:" + e.toString());
            }
        }
        return carbeanlist;
    }
    //保存车辆城市
    public void setCity(CityBean cityban,Context ctx){
        // Adds a city to the three-slot recent list unless a city with the same name is already
        // stored; any failure is printed and leaves the slots as they were before the failing
        // write.
        try {
            String jiucity0 = getString(ctx, citykeys[0], null);
            String jiucity1 = getString(ctx, citykeys[1], null);
            String jiucity2 = getString(ctx, citykeys[2], null);
            String car_value="";
            // Built without the braces first, then wrapped; the result looks like
            // {"cityname":"...","wid":"...","letter":"..."}.
            car_value=car_value+"\"cityname\":\""+cityban.getCityname()+"\",";
            car_value=car_value+"\"wid\":\""+cityban.getWid()+"\",";
            car_value=car_value+"\"letter\":\""+cityban.getLetter()+"\"";
            car_value="{"+car_value+"}";
            Log.i("yjtc", "==SharedPreferencesHelper==setCity==car_value:"+car_value);
            Log.i("yjtc", "==SharedPreferencesHelper==setCity==jiucity0:" + jiucity0);
            Log.i("yjtc", "==SharedPreferencesHelper==setCity==jiucity1:" + jiucity1);
            Log.i("yjtc", "==SharedPreferencesHelper==setCity==jiucity2:" + jiucity2);
            // Becomes nonzero when the new city's name equals the name in any filled slot; only
            // the name is compared, not wid or letter.
            int iscf=0;
            // The branches assume the slots fill in order 0, 1, 2, which the write step below
            // keeps, so a null slot means every later slot is null too.
            if(jiucity0!=null && jiucity1!=null && jiucity2!=null){
                String jiucity0_staas=new JSONObject(jiucity0).getString("cityname");
                String jiucity1_staas=new JSONObject(jiucity1).getString("cityname");
                String jiucity2_staas=new JSONObject(jiucity2).getString("cityname");
                if(cityban.getCityname().equals(jiucity0_staas) || cityban.getCityname().equals(jiucity1_staas) || cityban.getCityname().equals(jiucity2_staas) ){
                    iscf++;
                }
            }else if(jiucity0!=null && jiucity1!=null){
                String jiucity0_staas=new JSONObject(jiucity0).getString("cityname");
                String jiucity1_staas=new JSONObject(jiucity1).getString("cityname");
                if(cityban.getCityname().equals(jiucity0_staas) || cityban.getCityname().equals(jiucity1_staas)){
                    iscf++;
                }
            }else if(jiucity0!=null ){
                String jiucity0_staas=new JSONObject(jiucity0).getString("cityname");
                if(cityban.getCityname().equals(jiucity0_staas)  ){
                    iscf++;
                }
            }
            // A new city goes into the first empty slot; with all three full, the oldest is
            // dropped and the others shift down. Example: slots A, B, C plus new D become B, C, D.
            if(iscf==0){
                if(jiucity0==null){
                    putString(ctx, citykeys[0], car_value);
                }else if(jiucity1==null){
                    putString(ctx, citykeys[1], car_value);
                }else if(jiucity2==null){
                    putString(ctx, citykeys[2], car_value);
                }else{
                    // These are three separate commits, so a failure partway through can leave a
                    // slot duplicated.
                    putString(ctx, citykeys[0],jiucity1 );
                    putString(ctx, citykeys[1],jiucity2 );
                    putString(ctx, citykeys[2],car_value );
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //获取车辆城市
    public List<CityBean> getCity(Context ctx){
        // Returns the stored cities oldest first, skipping empty slots; an empty list means none
        // were saved.
        List<CityBean> citylist=new ArrayList<CityBean>();
        try{
            String jiucity0=getString(ctx, citykeys[0], null);
            String jiucity1=getString(ctx, citykeys[1], null);
            String jiucity2=getString(ctx, citykeys[2], null);
            Log.i("yjtc", "==SharedPreferencesHelper==getCity==jiucity0:"+jiucity0);
            Log.i("yjtc", "==SharedPreferencesHelper==getCity==jiucity1:"+jiucity1);
            Log.i("yjtc", "==SharedPreferencesHelper==getCity==jiucity2:"+jiucity2);
            if(jiucity0!=null){
                // getStringBean catches its own parse errors, so a damaged slot still adds a
                // CityBean, with only the fields read before the error set.
                CityBean city0=getStringBean(jiucity0);
                citylist.add(city0);
            }
            if(jiucity1!=null){
                CityBean city1=getStringBean(jiucity1);
                citylist.add(city1);
            }
            if(jiucity2!=null){
                CityBean city2=getStringBean(jiucity2);
                citylist.add(city2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return citylist;
    }

    /**
     * Parses one stored city JSON string; if a field is missing, the fields read before it stay
     * set and the rest keep the bean's defaults.
     */
    private CityBean getStringBean(String values){
        CityBean citybean=new CityBean();
        try {
            JSONObject json_city = new JSONObject(values);
            citybean.setCityname(json_city.getString("cityname"));
            citybean.setWid(json_city.getString("wid"));
            citybean.setLetter(json_city.getString("letter"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return citybean;
    }

    /*保存维修订单信息*/
    public void setRepairInfo(Context ctx,Repair repair) {
        // A null repair clears the cache by storing an empty string, the same marker that
        // deleteRepairInfo writes and getRepairInfo checks for.
        String json="";
        if(repair!=null){
            json = json + "{";
            json = json + "\"usercode\":\"" + repair.getUsercode() + "\",";
            json = json + "\"userttele\":\"" + repair.getUserttele() + "\",";
            json = json + "\"ordercode\":\"" + repair.getOrdercode() + "\",";
            json = json + "\"carbrand\":\"" + repair.getCarbrand() + "\",";
            json = json + "\"brandurl\":\"" + repair.getBrandurl() + "\",";
            json = json + "\"carbrandtype\":\"" + repair.getCarbrandtype() + "\",";
            json = json + "\"carstyle\":\"" + repair.getCarstyle() + "\",";
            json = json + "\"text\":\"" + repair.getText() + "\",";
            json = json + "\"latitude\":\"" + repair.getLatitude() + "\",";
            json = json + "\"longitude\":\"" + repair.getLongitude() + "\",";
            json = json + "\"caryear\":\"" + repair.getCaryear() + "\",";
            json = json + "\"carkilometers\":\"" + repair.getCarkilometers() + "\",";
            json = json + "\"staffid\":\"" + repair.getStaffid() + "\",";
            json = json + "\"order_type\":\"" + repair.getOrder_type() + "\",";
            json = json + "\"elonging_type\":\"" + repair.getElonging_type() + "\",";
            json = json + "\"carnum\":\"" + repair.getCarnum() + "\",";
            json = json + "\"ramenumber\":\"" + repair.getRamenumber() + "\",";
            String images_json = "";
            if (repair.getImages() != null) {
                // Each image becomes an object with one "image" field, and the comma is added only
                // before the second and later items. Example: images a and b give
                // [{"image":"a"},{"image":"b"}].
                for (int k = 0; k < repair.getImages().size(); k++) {
                    if (k > 0) {
                        images_json = images_json + ",";
                    }
                    images_json = images_json + "{\"image\":\"" + repair.getImages().get(k) + "\"}";
                }
            }
            // A null image list is saved as an empty array, so getRepairInfo reads it back as an
            // empty list rather than null.
            json = json + "\"images\":[" + images_json + "],";
            String sounds_json = "";
            if (repair.getSounds() != null) {
                for (int k = 0; k < repair.getSounds().size(); k++) {
                    if (k > 0) {
                        sounds_json = sounds_json + ",";
                    }
                    // Same layout as the images, with the field named "sound".
                    sounds_json = sounds_json + "{\"sound\":\"" + repair.getSounds().get(k) + "\"}";
                }
            }
            json = json + "\"sounds\":[" + sounds_json + "],";
            json = json + "\"driving_mill\":\"" + repair.getDriving_mill() + "\",";
            json = json + "\"factory\":\"" + repair.getFactory() + "\",";
            json=json+"\"factoryname\":\""+repair.getFactoryname()+"\",";
            json=json+"\"factoryid\":\""+repair.getFactoryid()+"\",";
            json=json+"\"pboid\":\""+repair.getPboid()+"\"";
            json = json + "}";
            // Overwrites any previously cached order, since only one order is ever kept under this
            // key.
            putString(ctx,SharedPreferencesHelper_Repair_Key,json);
        }else{
            putString(ctx,SharedPreferencesHelper_Repair_Key,"");
        }

    }
    //获取本地缓存中的维修订单信息
    public Repair getRepairInfo(Context ctx){
        // Stays null when nothing is cached; once parsing starts it is non-null, so a parse error
        // partway through returns a partly filled Repair.
        Repair repair=null;
        try{
            String json_values=getString(ctx,SharedPreferencesHelper_Repair_Key,"");
            // The empty string is the "no order" marker written by setRepairInfo(null) and
            // deleteRepairInfo.
            if(!"".equals(json_values)) {
                repair=new Repair();
                JSONObject jsonobj=new JSONObject(json_values);
                repair.setUsercode(jsonobj.getString("usercode"));
                repair.setUserttele(jsonobj.getString("userttele"));
                repair.setOrdercode(jsonobj.getString("ordercode"));
                repair.setCarbrand(jsonobj.getString("carbrand"));
                repair.setBrandurl(jsonobj.getString("brandurl"));
                repair.setCarbrandtype(jsonobj.getString("carbrandtype"));
                repair.setCarstyle(jsonobj.getString("carstyle"));
                repair.setText(jsonobj.getString("text"));
                // Coordinates were saved as quoted text from the getters, so they are parsed back;
                // text Double.parseDouble cannot read throws and ends the parse.
                repair.setLatitude(Double.parseDouble(jsonobj.getString("latitude")));
                repair.setLongitude(Double.parseDouble(jsonobj.getString("longitude")));
                repair.setCaryear(jsonobj.getString("caryear"));
                repair.setCarkilometers(jsonobj.getString("carkilometers"));
                repair.setStaffid(jsonobj.getString("staffid"));
                // Order type, the elonging_type field and driving_mill go through
                // Integer.parseInt, so any of them saved as non-integer text stops the parse at
                // that field.
                repair.setOrder_type(Integer.parseInt(jsonobj.getString("order_type")));
                repair.setElonging_type(Integer.parseInt(jsonobj.getString("elonging_type")));
                repair.setCarnum(jsonobj.getString("carnum"));
                repair.setRamenumber(jsonobj.getString("ramenumber"));
                repair.setPboid(jsonobj.getString("pboid"));
                repair.setFactoryid(jsonobj.getString("factoryid"));
                // The array was saved as real JSON, so getString yields its text, which is parsed
                // again into a JSONArray of one-field objects.
                String images=jsonobj.getString("images");
                JSONArray jsonarrimg=new JSONArray(images);
                ArrayList<String> images_array=new ArrayList<String>();
                for(int k=0;k<jsonarrimg.length();k++){
                    // Each element is re-parsed from its string form and only its "image" value is
                    // kept, matching the layout written in setRepairInfo.
                    JSONObject image_imet=new JSONObject(jsonarrimg.getString(k));
                    images_array.add(image_imet.getString("image"));
                }
                repair.setImages(images_array);
                String sounds=jsonobj.getString("sounds");
                JSONArray jsonarrsou=new JSONArray(sounds);
                ArrayList<String> sounds_array=new ArrayList<String>();
                for(int k=0;k<jsonarrsou.length();k++){
                    JSONObject sound_imet=new JSONObject(jsonarrsou.getString(k));
                    sounds_array.add(sound_imet.getString("sound"));
                }
                repair.setSounds(sounds_array);
                // driving_mill, factory and factoryname are read last, so a failure in any earlier
                // field leaves them unset.
                repair.setDriving_mill(Integer.parseInt(jsonobj.getString("driving_mill")));
                repair.setFactory(jsonobj.getString("factory"));
                repair.setFactoryname(jsonobj.getString("factoryname"));
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("yjtc","==SharedPreferencesHelper====getReipair:"+e.toString());
        }
        return repair;
    }
    public void deleteRepairInfo(Context ctx){
        // Writes the empty-string marker rather than removing the key, so getRepairInfo returns
        // null afterward.
        putString(ctx,SharedPreferencesHelper_Repair_Key, "");
    }
}
