/*
 * Runs a three-step car picker in a full-screen dialog: a brand list, then a type panel, then a
 * style panel. The constructor starts a CarBrandTypeStyle task that is given this dialog. deHandle
 * parses the brand JSON and installs all three adapters and the list listeners. Picking a brand
 * starts the task with the brand code, and clickBrand fills the type panel. Picking a type runs
 * djleiBie, which starts the task with the type code, and clicktype fills the style panel. Choices
 * collect in vbts, and the letter index scrolls the brand list.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.adapter.BrandAdapter;
import com.ralrinex.repaircar.adapter.BrandStyleAdapter;
import com.ralrinex.repaircar.adapter.BrandTypeAdapter;
import com.ralrinex.repaircar.asynctask.CarBrandTypeStyle;
import com.ralrinex.repaircar.bean.CarBrand;
import com.ralrinex.repaircar.bean.CarStyle;
import com.ralrinex.repaircar.bean.CarType;
import com.ralrinex.repaircar.bean.ViewBrandTypeStyle;
import com.ralrinex.repaircar.widget.LetterIndexView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SelectCarDialog extends Dialog {
	
	private ImageButton ibGotoBack;
	private LinearLayout ll_addcar_type, ll_addcar_style, ll_type_guan, ll_style_guan;
	private TextView tvChooseLetter;
	public ListView lv_car_brand, lv_brand_type, lv_brand_style;
	private LetterIndexView livLetterIndex;

	private BrandAdapter ba;
	private BrandTypeAdapter bta;
	private BrandStyleAdapter bsa;

	/**
	 * These lists are the instances handed to the adapters in deHandle, so they are cleared and
	 * appended in place, and each change is followed by notifyDataSetChanged.
	 */
	private List<CarBrand> brandlist = new ArrayList<CarBrand>();
	private List<CarType> typelist = new ArrayList<CarType>();
	public List<CarStyle> stylelist = new ArrayList<CarStyle>();

	/**
	 * The only message letterHandler is sent, posted 1000 ms after a letter touch to hide the
	 * letter bubble.
	 */
	private final int MSG_HIDE_LETTER = 0;

	public ViewBrandTypeStyle vbts;

	private CarBrandTypeStyle cbts;
	
	
	public String all_year = "";  //记录上一个车型的年份

	@SuppressLint("InflateParams")
	public SelectCarDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);

		final View v = LayoutInflater.from(context).inflate(R.layout.dialog_select_car, null);
		setContentView(v);

		
		
		ibGotoBack = (ImageButton) v.findViewById(R.id.ib_goto_back);
		ll_addcar_type = (LinearLayout) v.findViewById(R.id.ll_addcar_type);
		ll_addcar_style = (LinearLayout) v.findViewById(R.id.ll_addcar_style);
		ll_type_guan = (LinearLayout) v.findViewById(R.id.ll_type_guan);
		ll_style_guan = (LinearLayout) v.findViewById(R.id.ll_style_guan);
		tvChooseLetter = (TextView) v.findViewById(R.id.tv_choose_letter);
		lv_car_brand = (ListView) v.findViewById(R.id.lv_car_brand);
		lv_brand_type = (ListView) v.findViewById(R.id.lv_brand_type);
		lv_brand_style = (ListView) v.findViewById(R.id.lv_brand_style);
		livLetterIndex = (LetterIndexView) v.findViewById(R.id.liv_letter_index);

		vbts = new ViewBrandTypeStyle();

		// Exceptions from creating or starting the task are printed and swallowed, so the dialog
		// still shows, with an empty brand list.
		try {
			cbts = new CarBrandTypeStyle(getContext(), this);
			cbts.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ibGotoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The type panel and its inner close area both only hide the panel; neither clears
		// typelist or vbts.
		ll_addcar_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_addcar_type.setVisibility(View.GONE);
			}
		});

		ll_type_guan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_addcar_type.setVisibility(View.GONE);
			}
		});
		
		ll_addcar_style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_addcar_style.setVisibility(View.GONE);
			}
		});
		
		ll_style_guan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_addcar_style.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Returns the brand code at index i, and throws IndexOutOfBoundsException if no brand is
	 * loaded there.
	 */
	public String getBrand(int i){
		return brandlist.get(i).getId();
	}
	
	/**
	 * Expects an object whose "brsnds" value parses as a JSON array; each entry gives a code, a
	 * name, an image file name and a first letter. Null input does nothing. A parse error is
	 * printed and ends the method, so brands read before the bad entry stay in brandlist but no
	 * adapter or listener is installed.
	 */
	public void deHandle(String rr) {
		try {
			if (rr != null) {
				JSONObject json = new JSONObject(rr);
				String brsnds = json.getString("brsnds");
				JSONArray beandsarray = new JSONArray(brsnds);
				for (int k = 0; k < beandsarray.length(); k++) {
					CarBrand cb = new CarBrand();
					cb.setId(beandsarray.getJSONObject(k).getString("brandcode"));
					cb.setBrandname(beandsarray.getJSONObject(k).getString("brandname"));
					String imageurl = "http://img.example/system/fileimage/" + beandsarray.getJSONObject(k).getString("brandurl");
					cb.setImageurl(imageurl);
					cb.setFirstletter(beandsarray.getJSONObject(k).getString("frist"));
					brandlist.add(cb);
				}
				if (brandlist != null) {
					ba = new BrandAdapter(getContext(), brandlist);
					lv_car_brand.setAdapter(ba);

					bta = new BrandTypeAdapter(getContext(), typelist);
					lv_brand_type.setAdapter(bta);

					bsa = new BrandStyleAdapter(getContext(), stylelist, this);
					lv_brand_style.setAdapter(bsa);
					
					livLetterIndex.setOnTouchingLetterChangelistener(new LetterIndexView.OnTouchingLetterChangedListener() {
						
						@Override
						public void onTouchingLetterChanged(String s) {
							// num becomes the row to jump to. It is 0 for "a" or "#" and the list
							// size for "*". Otherwise it counts the brands whose first-letter code
							// is below the touched letter's code. For first letters A, A, B, C and
							// a touch on "C", num is 3.
							int num = 0;
							
							for (int i = 0; i < brandlist.size(); i++) {
								CarBrand cb = brandlist.get(i);
								if ("a".equals(s) || "#".equals(s)) {
									num = 0;
								} else if ("*".equals(s)) {
									num = brandlist.size();
								} else {
									if (character2ASCII(cb.getFirstletter()) < character2ASCII(s)) {
										num ++;
									}
								}
							}
							
							// The first two rows scroll flush to the top edge; later rows are
							// placed 5 pixels below it.
							if (num < 2) {
								lv_car_brand.setSelectionFromTop(num, 0);
							} else {
								lv_car_brand.setSelectionFromTop(num, 5);
							}

							tvChooseLetter.setText(s);
							tvChooseLetter.setVisibility(View.VISIBLE);

							// Dropping any pending hide before posting a new one keeps the bubble
							// visible until 1000 ms after the last touch.
							letterHandler.removeMessages(MSG_HIDE_LETTER);
							letterHandler.sendEmptyMessageDelayed(MSG_HIDE_LETTER, 1000);
						}

					});
					
					
					lv_car_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Stores the brand in vbts and empties typelist before the task for
							// that brand starts, so clickBrand appends only the new brand's types.
							String brandcode = brandlist.get(position).getId();
							String brandname = brandlist.get(position).getBrandname();
							String brandurl = brandlist.get(position).getImageurl();

							vbts.setBrandid(brandcode);
							vbts.setBrandname(brandname);
							vbts.setBrandurl(brandurl);

							typelist.clear();

							cbts = new CarBrandTypeStyle(getContext(), SelectCarDialog.this, brandcode);
							cbts.execute();
						}

					});
					
					
					
					lv_brand_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							djleiBie(position);
						}
					});
					
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the type code and name in vbts, empties stylelist and starts the task in its type
	 * mode. position must be within typelist.
	 */
	public void djleiBie(int position){
		Log.i("SelectCar", "==SelectCarDialog====djleiBie:" + position);
		String typecode = typelist.get(position).getId();
		String typename = typelist.get(position).getTypename();

		vbts.setTypeid(typecode);
		vbts.setTypename(typename);

		stylelist.clear();
		
		cbts = new CarBrandTypeStyle(getContext(), SelectCarDialog.this, typecode, 1);
		cbts.execute();
	}

	/**
	 * Parses the same "brsnds" shape as deHandle, but as types with a code, a name and a letter.
	 * It appends them, notifies the type adapter and shows the type panel. bta exists only after
	 * deHandle succeeds. A parse error keeps the types read so far and leaves the panel hidden.
	 */
	public void clickBrand(String return_value) {
		Log.i("SelectCar", "==SelectCarDialog====clickBrand:" + return_value);
		try {
			JSONObject json = new JSONObject(return_value);
			String brsnds = json.getString("brsnds");
			JSONArray beandsarray = new JSONArray(brsnds);
			for (int k = 0; k < beandsarray.length(); k++) {
				CarType ct = new CarType();
				ct.setId(beandsarray.getJSONObject(k).getString("typecode"));
				ct.setTypename(beandsarray.getJSONObject(k).getString("typename"));
				ct.setText(beandsarray.getJSONObject(k).getString("frist"));
				typelist.add(ct);
			}

			bta.notifyDataSetChanged();

			ll_addcar_type.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clicktype(String return_value) {
		Log.i("SelectCar", "==SelectCarDialog====clicktype:" + return_value);
		try {
			JSONObject json = new JSONObject(return_value);
			String brsnds = json.getString("brsnds");
			JSONArray beandsarray = new JSONArray(brsnds);

			for (int k = 0; k < beandsarray.length(); k++) {
				CarStyle cs = new CarStyle();
				cs.setId(beandsarray.getJSONObject(k).getString("stylecode"));
				cs.setStylename(beandsarray.getJSONObject(k).getString("stylename"));
				
				String linshi_year = beandsarray.getJSONObject(k).getString("year");
				
				cs.setYear(linshi_year);
				cs.setPailiang(beandsarray.getJSONObject(k).getString("pl"));
				cs.setBsxiang(beandsarray.getJSONObject(k).getString("fdj"));
				
				// A style is marked "1" when its year differs from the previous style's year, so
				// the first of each run of equal years is flagged: years 2015, 2015, 2016 flag the
				// first and third. all_year carries over between calls, so a new list's first
				// style is flagged only if its year differs from the last year seen.
				if ("".equals(all_year)) {
					cs.setIsn("1");
					all_year = linshi_year;
				} else {
					if (all_year.equals(linshi_year)) {
						
					} else {
						cs.setIsn("1");
						all_year = linshi_year;
					}
				}
				
				stylelist.add(cs);
			}

			bsa.notifyDataSetChanged();

			ll_addcar_style.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the decimal character codes of input and parses the result as one int: "B" gives 66
	 * and "AB" gives 6566. An empty string, or enough characters to pass int range, throws
	 * NumberFormatException.
	 */
	public static int character2ASCII(String input) { 
		char[] temp = input.toCharArray();
		StringBuilder builder = new StringBuilder();
		for (char each:temp) {
			builder.append((int)each);
		}
		String result = builder.toString();
		return Integer.parseInt(result); 
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the dialog; it hides the letter bubble for any message.
	 */
	Handler letterHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			tvChooseLetter.setVisibility(View.GONE);
		}
	};

	private String readTextFromSDcard(InputStream is) throws Exception {
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuffer buffer = new StringBuffer("");
		String str;
		while ((str = bufferedReader.readLine()) != null) {
			buffer.append(str);
			buffer.append("\n");
		}
		return buffer.toString();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back hides the type panel when it is visible and returns false without calling Dialog's
	  // handler. The style panel is not checked, so back with only that panel open takes the
	  // default path.
	  if (keyCode == KeyEvent.KEYCODE_BACK && ll_addcar_type.getVisibility() == View.VISIBLE) {
		  ll_addcar_type.setVisibility(View.GONE);
		  return false;
	  }else {
	   return super.onKeyDown(keyCode, event);
	  }
	 }
}
