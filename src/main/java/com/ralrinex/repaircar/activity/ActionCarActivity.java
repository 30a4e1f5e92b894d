/*
 * Runs a cart screen that loads rows from a shop web service ten at a time into a swipeable
 * pull-to-refresh list. The user picks rows, a service shop and an appointment slot, and the
 * picked rows are then handed to OrderPayActivity. Every network call here goes through
 * PayDataTask: type 0 fetches a page, type 1 changes a row's quantity and type 2 deletes a row,
 * and its onPostExecute updates the lists and redraws the list. Three lists are shared by these
 * methods: list_dis holds every shown row, isJiesuan the picked rows and isJiesuan_bei the
 * unpicked ones. Money and point totals are recomputed from isJiesuan by xianshiJineJF after each
 * change.
 */
package com.ralrinex.repaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.classic.ConfirmDialog;
import cn.sharesdk.classic.HttpPostNet;
import cn.sharesdk.classic.InitHandleClass;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.RepairCarApplication;
import com.ralrinex.repaircar.adapter.PayAdapter;
import com.ralrinex.repaircar.asynctask.YanAsy;
import com.ralrinex.repaircar.bean.Discount;
import com.ralrinex.repaircar.helper.SharedPreferencesHelper;
import com.ralrinex.swipeview.SwipeListView;
import com.ralrinex.ui.PullToRefreshListViewSwipe;
import com.ralrinex.ui.PullToRefreshSwipeBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionCarActivity extends Activity{
  private InitHandleClass initHandle = new InitHandleClass();

  private ConfirmDialog confirmDialog; 
  private TextView tv_actioncar_title_text,tv_f6_factoryqian,tv_f6_factoryname,tv_f6_yuyuetiqi,tv_f6_yuyuedate;
  
  private LinearLayout ll_actioncar_title_left,ll_actioncar_title_center,ll_actioncar_title_right,ll_f6_addressxz,ll_f6_datexz;
  private LinearLayout ll_pay_f6_dz,ll_f6_zhifu;
  
  private LinearLayout ll_payadapter_choice,ll_payadapter_qx,ll_payadapter_iskole,ll_payadapter_sh;
  private ImageView iv_payadapter_qx,iv_payadapter_sh;
  
  private TextView tv_pay_adapter_dp,tv_pay_adapter_integer,tv_pay_adapter_price,tv_pay_adapter_youfeifo;
  /**
   * Read once in initCreate and used to size title cells, checkbox areas and swipe offsets in
   * pixels.
   */
  private int screenHeight,screenWidth;
  /**
   * Stay 0 until loginc copies them from the application object; the shop-picker click reads them
   * at click time, so it sees the copied values.
   */
  private double j_latitude = 0,j_longitude = 0;
  /**
   * Formats the pull-to-refresh "last updated" label as month-day hour:minute.
   */
  private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
  private PullToRefreshListViewSwipe ptrv_actionlist_list;
  private List<Discount> list_dis;
  private PayAdapter payadapter;
  /**
   * True after the initial load or a pull-down and false after a pull-up; onPostExecute passes it
   * to setHasMoreData.
   */
  private boolean mIsStart = true;
  /**
   * isChoice and shippingFeeFlag are 0/1 toggles for select-all and the extra fee. selectedIconRes
   * and kong hold drawable ids that initCreate assigns, used to draw a checked or empty box.
   */
  private int isChoice = 0,selectedIconRes = 0,kong = 0,shippingFeeFlag = 0;
  
  /**
   * Request code for the shop picker, matched in onActivityResult.
   */
  public static int ADDESS_RESULT = 0x4f;
  
  /**
   * Static, so the value is shared by every instance. It is shown as the fee text and added to the
   * total while the fee icon has a background.
   */
  public static int yuynfeis = 0;
  private int dateSelectedFlag = 0;
  private String typeid = "0";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initHandle.before(ActionCarActivity.this);
    setContentView(R.layout.activity_action_car);
    initHandle.after(ActionCarActivity.this);
    initCreate();
    loginc();
    Log.i("repaircar", "ActionCarActivity-----onCreate----sp_wid:"+sp_wid+"--sp_xlc:"+sp_xlc+"--sp_zt:"+sp_zt+"--sp_tc:"+sp_tc);
  }
  private String usercode;
  private void initCreate(){
    try {
      WindowManager wm = this.getWindowManager(); 
      screenWidth = wm.getDefaultDisplay().getWidth(); 
      screenHeight = wm.getDefaultDisplay().getHeight(); 
      
      selectedIconRes = R.drawable.logo_lan;
      kong = R.drawable.logo_hui;
      ll_actioncar_title_left = (LinearLayout) this.findViewById(R.id.ll_actioncar_title_left);
      ll_actioncar_title_center = (LinearLayout) this.findViewById(R.id.ll_actioncar_title_center);
      ll_actioncar_title_right = (LinearLayout) this.findViewById(R.id.ll_actioncar_title_right);
      ll_f6_addressxz = (LinearLayout) this.findViewById(R.id.ll_f6_addressxz);
      ll_f6_datexz = (LinearLayout) this.findViewById(R.id.ll_f6_datexz);
      

      // Left and right cells each get a seventh of the width and the center gets the rest; for
      // 1080 px that gives 154, 772 and 154, which sum to 1080.
      ll_actioncar_title_left.getLayoutParams().width = screenWidth/7;
      ll_actioncar_title_center.getLayoutParams().width = screenWidth-screenWidth*2/7;
      ll_actioncar_title_right.getLayoutParams().width = screenWidth/7;
      
      
      ll_f6_zhifu = (LinearLayout) findViewById(R.id.ll_f6_zhifu);
      ll_pay_f6_dz = (LinearLayout) this.findViewById(R.id.ll_pay_f6_dz);
      tv_pay_adapter_dp = (TextView) this.findViewById(R.id.tv_pay_adapter_dp);
      
      ll_payadapter_qx = (LinearLayout) this.findViewById(R.id.ll_payadapter_qx);
      tv_pay_adapter_price = (TextView) this.findViewById(R.id.tv_pay_adapter_price);
      tv_pay_adapter_integer = (TextView) this.findViewById(R.id.tv_pay_adapter_integer);
      ll_payadapter_choice = (LinearLayout) this.findViewById(R.id.ll_payadapter_choice);
      iv_payadapter_qx = (ImageView) this.findViewById(R.id.iv_payadapter_qx);
      
      ll_payadapter_iskole = (LinearLayout) this.findViewById(R.id.ll_payadapter_iskole);
      ll_payadapter_sh = (LinearLayout) this.findViewById(R.id.ll_payadapter_sh);
      iv_payadapter_sh = (ImageView) this.findViewById(R.id.iv_payadapter_sh);
      tv_pay_adapter_youfeifo = (TextView) this.findViewById(R.id.tv_pay_adapter_youfeifo);
      // Starts from the static fee value; the fee toggle later replaces the text with "0" or
      // restores this value.
      tv_pay_adapter_youfeifo.setText(yuynfeis+"");
      
      tv_actioncar_title_text = (TextView) findViewById(R.id.tv_actioncar_title_text);
      
      tv_f6_factoryqian = (TextView) findViewById(R.id.tv_f6_factoryqian);
      tv_f6_factoryname = (TextView) findViewById(R.id.tv_f6_factoryname);
      tv_f6_yuyuetiqi = (TextView) findViewById(R.id.tv_f6_yuyuetiqi);
      tv_f6_yuyuedate = (TextView) findViewById(R.id.tv_f6_yuyuedate);
      
      usercode = SharedPreferencesHelper.getString(ActionCarActivity.this, "usercode", "");

      // typeid decides which title is shown; "0" or an empty string selects the first title.
      typeid = ActionCarActivity.this.getIntent().getExtras().getString("typeid", "0");
      dangqianDate();
      if("0".equals(typeid)||"".equals(typeid)){
        tv_actioncar_title_text.setText("购物车");
      }else{
        tv_actioncar_title_text.setText("未支付订单");
      }
      
      ll_pay_f6_dz.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      
      ll_f6_addressxz.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Builds a JSON string by hand with fgs "1" and the current coordinates as strings, and
          // sends it to the picker together with type 1.
          String sr_value = "{\"fgs\":\"1\",\"latitude\":\""+j_latitude+"\",\"longitude\":\""+j_longitude +"\"}";
          
          Intent intent = new Intent(); 
          Bundle bundle = new Bundle();
          bundle.putString("sr_value", sr_value);
          bundle.putInt("type", 1); 
          intent.putExtras(bundle);
          intent.setClass(ActionCarActivity.this, SelectRepairShopActivity.class); 
          // The picker's answer arrives in onActivityResult under ADDESS_RESULT.
          startActivityForResult(intent, ADDESS_RESULT);
        }
      });
      ll_f6_datexz.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickDate();
        }
      });
      
      
      ptrv_actionlist_list = (PullToRefreshListViewSwipe) this.findViewById(R.id.ptrv_actionlist_list);
      list_dis = new ArrayList<Discount>();
      payadapter = new PayAdapter(ActionCarActivity.this, ActionCarActivity.this, list_dis,screenWidth);
      // Loading happens only by pulling up past the end, not by scrolling to it.
      ptrv_actionlist_list.setPullLoadEnabled(true);
      ptrv_actionlist_list.setScrollLoadEnabled(false);
      SwipeListView lv_val = ptrv_actionlist_list.getRefreshableView();
      lv_val.setSwipeMode(3);
      // Swipe actions trigger at a quarter of the width and leave a three-quarter offset; for 1080
      // px that is 270 and 810.
      lv_val.setSwipeActionLeft(screenWidth/4);
      lv_val.setSwipeActionRight(screenWidth/4);
      lv_val.setAdapter(payadapter);
      lv_val.setOffsetLeft(screenWidth - screenWidth/4);
      lv_val.setSwipeCloseAllItemsWhenMoveList(true);
      lv_val.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int arg2,long arg3) {
        }
      });

      ptrv_actionlist_list.setOnRefreshListener(new PullToRefreshSwipeBase.OnRefreshListenerSwipe<SwipeListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshSwipeBase<SwipeListView> refreshView) {
          // A pull-down clears all lists and the chosen shop, then reloads from page 1.
          mIsStart = true;
          qingkongList();
          page = 1;
          PayDataTask pdtk = new PayDataTask(ActionCarActivity.this, 0);
          pdtk.execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshSwipeBase<SwipeListView> refreshView) {
          mIsStart = false;
          // page is incremented before the task starts, so doInBackground requests the next range.
          page++;
          PayDataTask pdtk = new PayDataTask(ActionCarActivity.this, 0);
          pdtk.execute();
        }});
      setLastUpdateTime();
      
      // Both checkbox areas are square at a fifteenth of the screen width, which is 72 px on a
      // 1080 px screen.
      ll_payadapter_qx.getLayoutParams().width = screenWidth/15;
      ll_payadapter_qx.getLayoutParams().height = screenWidth/15;
      ll_payadapter_sh.getLayoutParams().width = screenWidth/15;
      ll_payadapter_sh.getLayoutParams().height = screenWidth/15;
      
      ll_payadapter_choice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          allisChoice();
        }
      });
      // Initial load of page 1; mIsStart is true, so more data stays enabled.
      PayDataTask pdtk = new PayDataTask(ActionCarActivity.this, 0);
      pdtk.execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void loginc(){
    try {
      // Coordinates are copied from the application object once per screen creation and do not
      // refresh afterward.
      j_latitude = RepairCarApplication.getInstance().j_latitude;
      j_longitude = RepairCarApplication.getInstance().j_longitude;
      
      ll_actioncar_title_left.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ActionCarActivity.this.finish();
        }
      });
      ll_payadapter_iskole.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Turning the fee on hides ll_pay_f6_dz and sets the icon, and turning it off shows it
          // and clears the icon. The icon must be set before xianshiJineJF, because that method
          // adds the fee only when the icon has a background.
          if(shippingFeeFlag == 1){
            tv_pay_adapter_youfeifo.setText("0");
            ll_pay_f6_dz.setVisibility(View.VISIBLE);
            iv_payadapter_sh.setBackgroundResource(0);
            shippingFeeFlag = 0;
          }else{
            tv_pay_adapter_youfeifo.setText(yuynfeis+"");
            ll_pay_f6_dz.setVisibility(View.INVISIBLE);
            iv_payadapter_sh.setBackgroundResource(selectedIconRes);
            shippingFeeFlag = 1;
          }
          xianshiJineJF();
        }
      });
      ll_f6_zhifu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // If the user never opened the date dialog, the defaults set by dangqianDate are used.
          if(confirmDialog != null){
            nianyueri = confirmDialog.getNianyueri();
            xiaoshi = confirmDialog.getXiaoshi();
          }
          Log.i("repaircar", "ActionCarActivity-----------nianyueri:"+nianyueri+"--xiaoshi:"+xiaoshi);
          SharedPreferencesHelper.getString(ActionCarActivity.this, "wid", "1");
          // Only picked rows (isJiesuan) are sent; with none picked, a toast is shown and nothing
          // starts.
          if(isJiesuan.size()>0){
            ArrayList<String> valuesarraylist = new ArrayList<String>();
            for(int k=0;k<isJiesuan.size();k++){
              Discount discount = isJiesuan.get(k);
              // 商品各字段以 ~ 结尾拼接
              String values = "";
              // Fourteen fields per row in a fixed order, from id through the summed fee, so the
              // receiver must split them by position.
              values += discount.getId()+"~";
              values += discount.getDiscount_name()+"~";
              values += discount.getExplain()+"~";
              values += discount.getThumbnail_image()+"~";
              values += discount.getDiscount_count()+"~";
              values += discount.getDiscount_price()+"~";
              values += discount.getDiscount_Integral()+"~";
              values += discount.getDiscount_code()+"~";
              values += discount.getWid()+"~";
              values += discount.getXlc()+"~";
              values += discount.getZt()+"~";
              values += discount.getTc()+"~";
              values += discount.getYunfei()+"~";
              values += discount.getSumyufei()+"~";
              valuesarraylist.add(values);
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Passes the 0/1 fee toggle rather than an amount; the shop fields are empty if no
            // shop was chosen since the last clear.
            bundle.putInt("yunfei", shippingFeeFlag);
            bundle.putStringArrayList("valuesdiscoiuntlist", valuesarraylist);
            bundle.putString("factoryid", factoryid_address);
            bundle.putString("factoryname", factoryname_address);
            bundle.putString("ordercode_alt", "");
            bundle.putString("orderid_alt", "");
            bundle.putString("nianyueri", nianyueri);
            bundle.putInt("xiaoshi", xiaoshi);
            bundle.putString("orderid_xlc", sp_xlc);
            bundle.putString("orderid_zt", sp_zt);
            bundle.putString("orderid_tc", sp_tc);
            intent.putExtras(bundle);
            intent.setClass(ActionCarActivity.this, OrderPayActivity.class); 
            // Request 0x0f; when it returns, onActivityResult clears and reloads the cart.
            startActivityForResult(intent, 0x0f);
          }else{
            Toast.makeText(ActionCarActivity.this, "请至少选择一项商品！", Toast.LENGTH_SHORT).show();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads whatever the result code is, so returning from the pay screen by any path refreshes
    // the cart from page 1.
    if(requestCode == 0x0f){
      qingkongList();
      page = 1;
      PayDataTask pdtk = new PayDataTask(ActionCarActivity.this, 0);
      pdtk.execute();
    }else if(requestCode == ADDESS_RESULT){
      // A null Intent leaves the current shop selection unchanged.
      if(data != null){
        factoryid_address = data.getStringExtra("factoryid_xz");
        factoryname_address = data.getStringExtra("factoryname_xz");
        tv_f6_factoryqian.setText("选择服务店:");
        tv_f6_factoryname.setText(factoryname_address);
        Log.i("repaircar", "--f6---------factoryname_address:"+factoryname_address+"-----factoryid_address:"+factoryid_address);
        // The chosen shop id is also saved to shared preferences under "orderfactory".
        SharedPreferencesHelper.putString(ActionCarActivity.this, "orderfactory", factoryid_address);
      }
    }
  }
  
  private void clickDate(){
    // A new dialog is built on each click, so confirmDialog always refers to the latest one. Both
    // buttons only dismiss it, and the date and hour are read from it later when paying.
    confirmDialog = new ConfirmDialog(ActionCarActivity.this,dateSelectedFlag,tv_f6_yuyuetiqi,tv_f6_yuyuedate,2);
    confirmDialog.show();
    confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
      @Override
      public void doConfirm() {
        confirmDialog.dismiss();
      }
      @Override
      public void doCancel() {
        confirmDialog.dismiss();
      }
    });
    
  }
  private void setLastUpdateTime() {
    final String text = formatDateTime(System.currentTimeMillis());
    ptrv_actionlist_list.setLastUpdatedLabel(text);
  }
  /**
   * A time of 0 yields an empty label instead of a formatted date.
   */
  private String formatDateTime(long time) {
    if (0 == time) {
      return "";
    }
    return mDateFormat.format(new Date(time));
  }
  
  /**
   * Pages are 1-based; the fetch asks for rows (page-1)*10+1 through page*10.
   */
  public int page = 1;
  /**
   * isJiesuan holds the picked rows that feed the totals, and isJiesuan_bei holds the loaded but
   * unpicked ones; allisChoice moves every row from one list to the other.
   */
  public ArrayList<Discount> isJiesuan = new ArrayList<Discount>();
  public ArrayList<Discount> isJiesuan_bei = new ArrayList<Discount>();
  
  /**
   * Starts a type 2 task that asks the server to remove the row; local lists change only after the
   * server confirms.
   */
  public void deleteListDot(Discount discount){
    if(discount!= null){
      	PayDataTask pdt = new PayDataTask(ActionCarActivity.this, 2);
      	pdt.setDelete(discount);
      	pdt.execute();
  	}
  }
  /**
   * count is a change added to the row's current quantity, not a new quantity; the local count is
   * changed only after the server confirms.
   */
  public void updateCous(Discount discount,int count,PayAdapter pa){
    if(discount!= null){
      	try {
      	  PayDataTask pdt = new PayDataTask(ActionCarActivity.this, 1);
      	  pdt.setUpdate(discount,count,pa);
      	  pdt.execute();
        } catch (Exception e) {
          e.printStackTrace();
        }
  	}
  }
  /**
   * Set from the shop picker result, cleared by qingkongList, and sent to the pay screen.
   */
  private String factoryid_address,factoryname_address;
  
  public void qingkongList(){
    // removeAll with the list itself as the argument empties it. The shop choice and its labels
    // are also reset, so a reload starts with no shop.
    list_dis.removeAll(list_dis);
    isJiesuan_bei.removeAll(isJiesuan_bei);
    isJiesuan.removeAll(isJiesuan);
    factoryid_address = "";factoryname_address = "";
    tv_f6_factoryqian.setText("未选择服务店(点击选择)");
    tv_f6_factoryname.setText("");
  }

  private void allisChoice(){
    // Moves all rows between the picked and unpicked lists, so the select-all box affects every
    // loaded row at once; totals and the list are then redrawn.
    if(isChoice == 1){// 反选
      isChoice = 0;
      iv_payadapter_qx.setBackgroundResource(kong);
      isJiesuan_bei.addAll(isJiesuan);
      isJiesuan.removeAll(isJiesuan);
    }else{
      isChoice =1;
      iv_payadapter_qx.setBackgroundResource(selectedIconRes);
      isJiesuan.addAll(isJiesuan_bei);
      isJiesuan_bei.removeAll(isJiesuan_bei);
    }
    
    xianshiJineJF();
    payadapter.notifyDataSetChanged();
    ptrv_actionlist_list.onPullDownRefreshComplete();
    ptrv_actionlist_list.onPullUpRefreshComplete();
    ptrv_actionlist_list.setHasMoreData(true);
    setLastUpdateTime();
  }
  public void xianshiJineJF(){
    double je = Sjine();
    int jf = Sjifen();
    // Clearing a view's background with resource 0 makes getBackground return null, so the fee is
    // added only while the fee icon is shown.
    if(iv_payadapter_sh.getBackground() != null){
      je += yuynfeis;
    }
    tv_pay_adapter_integer.setText(jf+"");
    // The double is printed with its default string form, so 10 shows as "10.0".
    tv_pay_adapter_price.setText(je+"");
  }
  /**
   * Each unit price is rounded half-up to two decimals before it is multiplied. For example, 2.125
   * becomes 2.13, and three of them give 6.39. The sum is then formatted to two decimals with US
   * symbols, so a dot is the separator and parseDouble can read it in any locale.
   */
  public double Sjine(){
    double je = 0;
    for(int k = 0;k<isJiesuan.size();k++){
      double price_top = isJiesuan.get(k).getDiscount_price();
      int count_top = isJiesuan.get(k).getDiscount_count();
      BigDecimal bigDemPrice  = new BigDecimal(price_top);
      double f1 = bigDemPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
      je += count_top*f1;
    }
    
    DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
    return Double.parseDouble(df.format(je));
  }
  /**
   * Points are the per-unit points times the quantity, summed; for example, 50×2 plus 10×1 gives
   * 110.
   */
  public int Sjifen(){
    int jf = 0;
    for(int k = 0;k<isJiesuan.size();k++){
      int jifen_top = isJiesuan.get(k).getDiscount_Integral();
      int count_top = isJiesuan.get(k).getDiscount_count();
      jf += jifen_top*count_top;
    }
    return jf;
  }
  
  /**
   * 清空选择
   */
  private void clearSelections(){
    isJiesuan_bei.removeAll(isJiesuan_bei);
    isJiesuan.removeAll(isJiesuan);
  }
  
  
  /**
   * Set and cleared only through the public methods below; sp_xlc, sp_zt and sp_tc go to the pay
   * screen as its orderid_* extras.
   */
  private String sp_wid = "",sp_xlc = "",sp_zt = "",sp_tc = "";
  public void saveCarAddWid(String wid,String xlc,String zt,String tc){
    sp_wid = wid;sp_xlc = xlc;sp_zt = zt;sp_tc = tc;
  }
  
  public void clierCarAddWid(){
    sp_wid = "";sp_xlc = "";sp_zt = "";sp_tc = "";
  }
  
  public String[] getCarAddWid(){
    return new String[] {sp_wid,sp_xlc,sp_zt,sp_tc};
  }
  
  /**
   * 刷新页面列表
   */
  public void fgRefreshPage(){
    Log.i("repaircar", "ActionCarActivity----------------fgRefreshPage");
    Log.i("repaircar", "ActionCarActivity---------sp_wid:"+sp_wid+"--sp_xlc:"+sp_xlc+"--sp_zt:"+sp_zt+"--sp_tc:"+sp_tc);
    // Only redraws and ends the refresh indicators; nothing is fetched.
    payadapter.notifyDataSetChanged();
    ptrv_actionlist_list.onPullDownRefreshComplete();
    ptrv_actionlist_list.onPullUpRefreshComplete();
    ptrv_actionlist_list.setHasMoreData(true);
    setLastUpdateTime();
  }
  /**
   * Defaults come from dangqianDate; the pay click overwrites them from the date dialog if one was
   * opened.
   */
  private String nianyueri;
  private int xiaoshi;
  
  
  /**
   * 购物车已登录用户
   */
  private class PayDataTask extends YanAsy{
    /**
     * Set by setUpdate or setDelete before execute; types 1 and 2 depend on it.
     */
    private Discount discount;
    private HttpPostNet httppost;
    /**
     * The raw response is kept in this field and read by onPostExecute, since doInBackground
     * always returns null.
     */
    private String return_value;
    private int type = 0;
    /**
     * Names and values are matched by index, so each add to one list must be paired with an add to
     * the other.
     */
    private List<String> paraments_names = new ArrayList<String>();
    private List<String> paraments_values = new ArrayList<String>();
    private int count = 0;
    private PayAdapter pa;

    private Context context;
    private String activiid;
    
    public PayDataTask(Context context,int type) {
      this.context = context;
      this.type = type;
      super.setContext(context);
    }
    @Override
    protected String[] doInBackground(Void... params) {
      try {
        super.doInBackground(params);
        httppost = new HttpPostNet(context);
        String neturl = "https://shop.example/shop/shopmgrapp.ashx";
        Log.i("repaircar", "PayDataTask-------购物车--neturl:"+neturl);
        if(type == 0){
          paraments_names.add("usercode");
          paraments_values.add(usercode);
          paraments_names.add("startIndex");
          // For page 3 this gives startIndex 21 and endIndex 30.
          int startIndex = (page-1)*10+1;
          paraments_values.add(startIndex+"");
          paraments_names.add("endIndex");
          int endIndex = page*10;
          paraments_values.add(endIndex+"");
          paraments_names.add("method");
          paraments_values.add("select");
        }else if(type == 1){
          // New quantity is the current quantity plus the change; for example, 2 and -1 give 1. A
          // result of 0 or below adds no parameters, but the post is still sent.
          int countvg = discount.getDiscount_count() + count;
          Log.i("repaircar", "PayDataTask---------type:"+type+"==usercode:"+usercode+"==countvg:"+countvg+"==ic:"+discount.getId());
          if(discount != null&&countvg>0){
            paraments_names.add("usercode");
            paraments_values.add(usercode);
            paraments_names.add("ic");
            paraments_values.add(discount.getId());
            paraments_names.add("bc");
            paraments_values.add(countvg+"");
            paraments_names.add("method");
            paraments_values.add("modifyNum");
          }
        }else if(type == 2){
          if(discount != null){
            Log.i("repaircar", "PayDataTask---------method:remove"+usercode+"==usercode:"+usercode+"==id:"+discount.getId());
            paraments_names.add("usercode");
            paraments_values.add(usercode);
            paraments_names.add("id");
            paraments_values.add(discount.getId());
            paraments_names.add("method");
            paraments_values.add("remove");
          }
        }
        // For all three types the request goes to the same endpoint, and the method parameter
        // selects the action.
        return_value = httppost.http_post(neturl, paraments_names, paraments_values);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
    @Override
    protected void onPostExecute(String[] result) {
      Log.i("repaircar", "=="+"PayDataTask"+"====return_value:"+ return_value);
      try {
        if(return_value != null && !"".equals(return_value)){
          JSONObject jsonobject = new JSONObject(return_value);
          if(type == 0){
            // Each element of "ds" is read as a string and parsed again as an object. A missing
            // key in get throws, and the outer catch then skips the remaining rows.
            JSONArray jsonarray = jsonobject.getJSONArray("ds");
            if(jsonarray.length() > 0){
              // Both selection lists are emptied whenever the response has rows, so afterward only
              // this response's rows are in isJiesuan_bei, and all of them start unpicked.
              clearSelections();
            }
            
            for(int k=0;k<jsonarray.length();k++){
              String jsontty = jsonarray.getString(k);
              if(jsontty != null && !"".equals(jsontty)){
                JSONObject jsonobj = new JSONObject(jsontty);
                final Discount discount = new Discount();
                discount.setId(jsonobj.get("id").toString());
                discount.setDiscount_name(jsonobj.get("productName").toString());
                discount.setDiscount_code(jsonobj.get("productId").toString());
                discount.setExplain(jsonobj.get("skuInfo").toString());
                discount.setDiscount_Integral(Integer.parseInt(jsonobj.get("integral").toString()));
                int count_ddg = Integer.parseInt(jsonobj.get("productNum").toString());
                discount.setDiscount_count(count_ddg);
                Float totprice = Float.parseFloat(jsonobj.get("totPrice").toString());
                // Unit price is the line total divided by the quantity; for example, 30 and 3 give
                // 10. Float division by a quantity of 0 yields infinity or NaN instead of
                // throwing.
                Float danjia = totprice/count_ddg;
                discount.setDiscount_price(danjia);
                // The picture path from the response is appended to a fixed host.
                String t_url = "http://shop.example"+jsonobj.get("productpic").toString();
                discount.setThumbnail_image(t_url);
                discount.setWid(jsonobj.get("wid").toString());
                discount.setXlc(jsonobj.get("xlc").toString());
                discount.setZt(jsonobj.get("zt").toString());
                discount.setTc(jsonobj.get("tc").toString());
                // optString returns an empty string when the key is missing, so rows without fee
                // fields still load.
                discount.setYunfei(jsonobj.optString("freight"));
                discount.setSumyufei(jsonobj.optString("sumfreight"));
                // Only the exact string "true" sets the flag to 1; any other value gives 0.
                if("true".equals(jsonobj.get("xg").toString())){
                  discount.setIsxg(1);
                }else{
                  discount.setIsxg(0);
                }
                isJiesuan_bei.add(discount);
                list_dis.add(discount);
              }
            }
            xianshiJineJF();
          }else if(type == 1){
            String status = jsonobject.getString("errCode");
            // An errCode of "false" is treated as success, and only then is the local quantity
            // changed by the same amount.
            if("false".equals(status)){
              discount.setDiscount_count(discount.getDiscount_count()+count);
              xianshiJineJF();
            }
          }else if(type == 2){
            String text = jsonobject.getString("errCode");
            if("false".equals(text)){
              // On a confirmed delete, the row is zeroed and removed from all three lists, and the
              // totals are recomputed.
              discount.setDiscount_price(0);
              isJiesuan.remove(discount);
              isJiesuan_bei.remove(discount);
              list_dis.remove(discount);
              xianshiJineJF();
            }
          }
        }
      }catch (Exception e) {
        e.printStackTrace();
        Log.i("repaircar", "InsertShopCartAsy--error:"+ e.toString());
      } finally{
        // Runs after any outcome, including a parse error or an empty response, so the refresh
        // indicators always stop. More data stays enabled only after a load started by pull-down
        // or by the first load.
        payadapter.notifyDataSetChanged();
        ptrv_actionlist_list.onPullDownRefreshComplete();
        ptrv_actionlist_list.onPullUpRefreshComplete();
        ptrv_actionlist_list.setHasMoreData(mIsStart);
        setLastUpdateTime();
        super.onPostExecute(result);
      }
    }
    public void setUpdate(Discount discount,int count,PayAdapter pa){
      this.discount = discount;
      this.count = count;
      this.pa = pa;
    }
    public void setDelete(Discount discount){
      this.discount = discount;
    }

  }
  /**
   * The default appointment is tomorrow's date, but the hour is the current hour. The day is
   * parsed to an int, so "07" becomes 7 in the text. An hour of 14 gives a slot of 14:00 to 15:00,
   * and an hour of 23 gives an end of 24.
   */
  private void dangqianDate(){
    try {
      Date date = new Date();
      // 预约日期默认为明天，跨月时由 Calendar 进位
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      Date tomorrow = calendar.getTime();
      SimpleDateFormat sDateFormat_ny = new SimpleDateFormat("yyyy-MM");
      SimpleDateFormat sDateFormat_r = new SimpleDateFormat("dd");
      SimpleDateFormat sDateFormat_sfm = new SimpleDateFormat("HH");
      
      String ny = sDateFormat_ny.format(tomorrow);
      String ri = sDateFormat_r.format(tomorrow);
      int r_int = Integer.parseInt(ri);
      String sfm = sDateFormat_sfm.format(date);
      int sfm_int = Integer.parseInt(sfm);
      tv_f6_yuyuetiqi.setText(ny+"-"+r_int);
      tv_f6_yuyuedate.setText(sfm_int+":00至"+(sfm_int+1)+":00");
      nianyueri = ny+"-"+r_int;
      xiaoshi = sfm_int;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
