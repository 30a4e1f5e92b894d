/*
 * Binds Discount items to rows in ActionCarActivity's list, showing code, name, explanation,
 * price, points, purchase limit, quantity, a thumbnail and labels for the three delivery modes
 * read from the xlc, zt and tc strings. On each bind, isClickYes checks whether the row matches
 * the shop wid and delivery mode the activity has stored; matching rows get quantity, selection
 * and delete handlers, and the others are greyed out. Selection goes through toggleSelection,
 * which moves the item between the activity's isJiesuan and isJiesuan_bei lists and recomputes
 * totals; updateCarState then stores or clears the activity's constraint and refreshes the page.
 * Quantity changes and deletions are passed to the activity's updateCous and deleteListDot.
 */
package com.ralrinex.repaircar.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.ActionCarActivity;
import com.ralrinex.repaircar.bean.Discount;

import java.io.File;
import java.util.List;

public class PayAdapter extends BaseAdapter {

	private ActionCarActivity activity;
	private List<Discount> discountlist;
	/**
	 * Defaults to 1 unless the five-argument constructor supplies another value.
	 */
	private int sa_count = 1;
	private Context context;
	private int screenWidth;
	/**
	 * These three are overwritten on every getView call, so after a layout pass they hold the
	 * views of the last row bound, not of any particular item; getFrontView, getBackView and
	 * getTextCount read them.
	 */
	private View frontView;
	private View backView;
	private View myConvertView;
	private SharedPreferences settings;
	private ImageLoaderConfiguration imageLoaderConfig;
	/**
	 * These resource ids are reassigned at the start of each getView. toggleSelection depends on
	 * selectedIconRes and emptyBgRes being set, which holds because its listeners are only
	 * attached inside getView. An emptyBgRes of 0 makes setBackgroundResource remove the
	 * background, leaving the checkbox blank.
	 */
	private int selectedIconRes;
	private int emptyBgRes;
	private int blueTextColorRes;
	private int greyTextColorRes;
	private int frontBgRes;
	private int disabledBgRes;
	private int bottomBgRes;

	public PayAdapter(ActionCarActivity activity, Context context, List<Discount> discountlist, int screenWidth) {
		super();
		this.activity = activity;
		this.discountlist = discountlist;
		this.context = context;
		this.screenWidth = screenWidth;
	}

	public PayAdapter(ActionCarActivity activity, Context context, List<Discount> discountlist, int screenWidth, int sa_count) {
		super();
		this.activity = activity;
		this.discountlist = discountlist;
		this.context = context;
		this.screenWidth = screenWidth;
		this.sa_count = sa_count;
	}

	@Override
	public int getCount() {
		// Reports zero rows when no list was supplied, so the list shows nothing instead of
		// failing.
		int t = 0;
		if (discountlist != null) {
			t = discountlist.size();
		}
		return t;
	}

	@Override
	public Discount getItem(int position) {
		Discount value = null;
		// Returns null when the list is missing or the position is at or past the end.
		if (discountlist != null && discountlist.size() > position) {
			value = discountlist.get(position);
		}
		return value;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so every child view is looked up again and every
		// listener is reassigned below. Each branch must set all handlers, or a recycled row would
		// keep the previous item's listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_adapter, null);
		}
		myConvertView = convertView;
		ImageLoader imageLoader = ImageLoader.getInstance();
		selectedIconRes = R.drawable.logo_lan;
		emptyBgRes = 0;
		blueTextColorRes = R.color.blue_text;
		greyTextColorRes =  R.color.dahui;
		frontBgRes =  R.drawable.repair_topbottom;
		disabledBgRes = R.drawable.adapte_top_bottom_hui_2;
		bottomBgRes = R.drawable.adapte_bottom_hui;
		LinearLayout ll_payadapter_all_left = (LinearLayout) convertView.findViewById(R.id.ll_payadapter_all_left);
		LinearLayout ll_repair_xianc = (LinearLayout) convertView.findViewById(R.id.ll_repair_xianc);
		frontView = ll_repair_xianc;
		LinearLayout ll_repair_yic = (LinearLayout) convertView.findViewById(R.id.ll_repair_yic);
		backView = ll_repair_yic;
		LinearLayout ll_payadapter_isxz = (LinearLayout) convertView.findViewById(R.id.ll_payadapter_isxz);
		// The checkbox box is a fifteenth of the screen width, e.g. 72 px square on a 1080 px
		// screen.
		ll_payadapter_isxz.getLayoutParams().width = screenWidth / 15;
		ll_payadapter_isxz.getLayoutParams().height = screenWidth / 15;
		final ImageView iv_payadapter_isxz = (ImageView) convertView.findViewById(R.id.iv_payadapter_isxz);
		ImageView iv_payadapter_slimg = (ImageView) convertView.findViewById(R.id.iv_payadapter_slimg);
		// The thumbnail is a fifth of the screen width, 216 px at 1080 px.
		iv_payadapter_slimg.getLayoutParams().width = screenWidth / 5;
		iv_payadapter_slimg.getLayoutParams().height = screenWidth / 5;
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_pay_adapter_guanbi);
		LinearLayout ll_repair_deleteou = (LinearLayout) convertView.findViewById(R.id.ll_repair_delete);
		LinearLayout ll_repair_xianshangtou = (LinearLayout) convertView.findViewById(R.id.ll_repair_xianshangtou);
		TextView tv_pay_adapter_code = (TextView) convertView.findViewById(R.id.tv_pay_adapter_code);
		TextView tv_pay_adapter_text = (TextView) convertView.findViewById(R.id.tv_pay_adapter_text);
		TextView tv_pay_adapter_exo = (TextView) convertView.findViewById(R.id.tv_pay_adapter_exo);
		TextView tv_pay_adapter_price = (TextView) convertView.findViewById(R.id.tv_pay_adapter_price);
		TextView tv_pay_adapter_int = (TextView) convertView.findViewById(R.id.tv_pay_adapter_int);
		TextView tv_pay_adapter_count = (TextView) convertView.findViewById(R.id.tv_pay_adapter_count);
		final TextView tv_payadapter_textnum = (TextView) convertView.findViewById(R.id.tv_payadapter_textnum);
		TextView tv_doodstype_textDown = (TextView) convertView.findViewById(R.id.tv_doodstype_textDown);
		final TextView tv_doodstype_textUp = (TextView) convertView.findViewById(R.id.tv_doodstype_textUp);
		ImageView iv_pay_adapter_guanbi = (ImageView) convertView.findViewById(R.id.iv_pay_adapter_guanbi);
		// The close icon is a twentieth of the screen width, 54 px at 1080 px.
		iv_pay_adapter_guanbi.getLayoutParams().width = screenWidth / 20;
		iv_pay_adapter_guanbi.getLayoutParams().height = screenWidth / 20;
		TextView tv_pay_adapter_daodian = (TextView) convertView.findViewById(R.id.tv_pay_adapter_daodian);
		TextView tv_pay_adapter_ziti = (TextView) convertView.findViewById(R.id.tv_pay_adapter_ziti);
		TextView tv_pay_adapter_kuaidi = (TextView) convertView.findViewById(R.id.tv_pay_adapter_kuaidi);
		final Discount discount = discountlist.get(position);
		int sa_count = this.sa_count;
		float sa_price = discount.getDiscount_price();
		int sa_integer = discount.getDiscount_Integral();

		final String ada_wid = discount.getWid();
		final String ada_xlc = discount.getXlc();
		final String ada_zt = discount.getZt();
		final String ada_tc = discount.getTc();
		Log.i("yjtc", "PayAdapter---------ada_wid:" + ada_wid + "--ada_xlc:" + ada_xlc + "--ada_zt:" + ada_zt + "--ada_tc:" + ada_tc);
		// Each delivery flag arrives as a string. Boolean.parseBoolean yields true only for "true"
		// in any letter case, so null, empty or any other text leaves the flag false and hides its
		// label below.
		boolean xlc = false;
		if (ada_xlc != null && !"".equals(ada_xlc)) {
			xlc = Boolean.parseBoolean(ada_xlc);
		}
		boolean zt = false;
		if (ada_zt != null && !"".equals(ada_zt)) {
			zt = Boolean.parseBoolean(ada_zt);
		}
		boolean tc = false;
		if (ada_tc != null && !"".equals(ada_tc)) {
			tc = Boolean.parseBoolean(ada_tc);
		}
		if (xlc) {
			tv_pay_adapter_daodian.setVisibility(View.VISIBLE);
		} else {
			tv_pay_adapter_daodian.setVisibility(View.GONE);
		}
		if (zt) {
			tv_pay_adapter_ziti.setVisibility(View.VISIBLE);
		} else {
			tv_pay_adapter_ziti.setVisibility(View.GONE);
		}
		if (tc) {
			tv_pay_adapter_kuaidi.setVisibility(View.VISIBLE);
		} else {
			tv_pay_adapter_kuaidi.setVisibility(View.GONE);
		}

		tv_pay_adapter_code.setText(" " + discount.getDiscount_code());
		tv_pay_adapter_text.setText(discount.getDiscount_name());
		tv_pay_adapter_exo.setText(discount.getExplain());
		// The float price is concatenated directly, so 12.5 shows as ￥12.5 and 12 as ￥12.0.
		tv_pay_adapter_price.setText("￥" + sa_price);
		tv_pay_adapter_int.setText(sa_integer + "积分");
		// The limit text appears only when max_count is positive; zero or below means no limit and
		// clears the recycled text.
		if (discount.getMax_count() > 0) {
			tv_pay_adapter_count.setText("限购" + discount.getMax_count() + "组");
		} else {
			tv_pay_adapter_count.setText("");
		}
		tv_payadapter_textnum.setText(discount.getDiscount_count() + "");
		final String thumbnail = discount.getThumbnail_image();
		// The thumbnail is fetched only for a non-empty URI. The stub, empty and failure cases all
		// fall back to the same grey icon, and loaded images are cached in memory and on disc.
		if (thumbnail != null && !"".equals(thumbnail)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_hui1).showImageForEmptyUri(R.drawable.icon_hui1).showImageOnFail(R.drawable.icon_hui1).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "repairfactory/cache");
			// The disc cache sits in repairfactory/cache under the app's own cache directory with
			// MD5 file names. The newest requests are served first (LIFO), and downloads use a 2 s
			// connect and 100 s read timeout.
			imageLoaderConfig = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(400, 400).threadPoolSize(50).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(200).discCache(new UnlimitedDiscCache(cacheDir)).imageDownloader(new BaseImageDownloader(context, 2 * 1000, 100 * 1000)).build();
			imageLoader.init(imageLoaderConfig);
			imageLoader.displayImage(thumbnail, iv_payadapter_slimg, options);// 加载图片
		}
		// Rows compatible with the shop and delivery mode already chosen in the activity become
		// interactive; the rest are greyed out in the else branch.
		if (isClickYes(ada_wid, xlc, zt, tc)) {
			ll_repair_xianc.setBackgroundResource(frontBgRes);
			ll_repair_xianc.setOnClickListener(null);
			ll_repair_xianshangtou.setBackgroundResource(bottomBgRes);
			ll_payadapter_isxz.setVisibility(View.VISIBLE);
			// The checkbox mirrors membership in the activity's isJiesuan list, compared with
			// Discount.equals, so it stays correct when rows are recycled.
			if (!activity.isJiesuan.contains(discount)) {
				iv_payadapter_isxz.setBackgroundResource(emptyBgRes);
			} else {
				iv_payadapter_isxz.setBackgroundResource(selectedIconRes);
			}
			// Only items with isxg equal to 0 can be increased; otherwise the plus button turns
			// grey and loses its listener.
			if (discount.getIsxg() == 0) {
				tv_doodstype_textUp.setTextColor(context.getResources().getColor(blueTextColorRes));
				tv_doodstype_textUp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						int up_count = discount.getDiscount_count();

						// With a positive max_count, an increase is allowed only below the cap.
						// With max 3 and count 2, updateCous is called with +1; with count 3, the
						// limit dialog shows instead. A non-positive max_count means unlimited.
						if (discount.getMax_count() > 0) {
							if (discount.getMax_count() > up_count) {
								activity.updateCous(discount, 1, PayAdapter.this);
							} else {
								new AlertDialog.Builder(context).setTitle("您好！").setMessage("最多每人只能购买" + discount.getMax_count() + "个！").setPositiveButton("确定", null).show();
							}
						} else {
							activity.updateCous(discount, 1, PayAdapter.this);
						}
					}
				});
			} else {
				tv_doodstype_textUp.setTextColor(context.getResources().getColor(greyTextColorRes));
				tv_doodstype_textUp.setOnClickListener(null);
			}

			tv_doodstype_textDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Decrementing never reaches zero here. Count 2 becomes 1 through updateCous
					// with -1, while count 1 gives down_count 0 and instead asks whether to delete
					// the item via deleteListDot.
					int down_count = discount.getDiscount_count() - 1;
					if (down_count > 0) {
						activity.updateCous(discount, -1, PayAdapter.this);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(discount.getDiscount_name());
						builder.setTitle("是否删除此项？");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.deleteListDot(discount);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						builder.create().show();
					}
				}
			});
			// Tapping the left area or the thumbnail both toggle this item's selection.
			ll_payadapter_all_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tv_cou = Integer.parseInt(tv_payadapter_textnum.getText().toString());
					toggleSelection(discount, iv_payadapter_isxz, ada_wid, ada_xlc, ada_zt, ada_tc);
				}
			});

			iv_payadapter_slimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tv_cou = Integer.parseInt(tv_payadapter_textnum.getText().toString());
					toggleSelection(discount, iv_payadapter_isxz, ada_wid, ada_xlc, ada_zt, ada_tc);
				}
			});
			// The delete button always asks for confirmation before removing the item.
			ll_repair_deleteou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteImeg(discount);
				}
			});
		} else {
			// For incompatible rows the checkbox is made INVISIBLE, so the layout keeps its space,
			// and tapping the front area explains that one order may only hold items from the same
			// city with the same delivery method.
			Log.i("yjtc", "PayAdapter-----hui====================================");
			ll_payadapter_isxz.setVisibility(View.INVISIBLE);
			ll_repair_xianc.setBackgroundResource(disabledBgRes);
			ll_repair_xianshangtou.setBackgroundResource(disabledBgRes);
			ll_repair_xianc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context).setTitle("您好：").setMessage("同一个定单只能选择同城并且同一配送方式的商品！").setPositiveButton("确定", null).show();
				}
			});
			// Empty listeners and nulls replace every handler the enabled branch may have left on
			// a recycled row.
			ll_payadapter_all_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			iv_payadapter_slimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			ll_repair_deleteou.setOnClickListener(null);
			tv_doodstype_textUp.setOnClickListener(null);
			tv_doodstype_textDown.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Writes the count into the last bound row only. The rebind from notifyDataSetChanged then
	 * resets every row's count from its Discount, so the displayed value follows the data.
	 */
	public void getTextCount(String count) {
		TextView tv_payadapter_textnum = (TextView) myConvertView.findViewById(R.id.tv_payadapter_textnum);
		tv_payadapter_textnum.setText(count);
		PayAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Both getters return views from the most recently bound row.
	 */
	public View getFrontView() {
		return frontView;
	}

	public View getBackView() {
		return backView;
	}

	/**
	 * Confirming passes the item to the activity's deleteListDot; cancelling does nothing.
	 */
	private void deleteImeg(final Discount discount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(discount.getDiscount_name());
		builder.setTitle("是否删除此项？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.deleteListDot(discount);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	/**
	 * 判断能否点击是否选择
	 */
	private boolean isClickYes(String wid, boolean xlc, boolean zt, boolean tc) {
		boolean clickable = false;
		// getCarAddWid returns the page's stored constraint as four strings: the shop wid, then
		// the xlc, zt and tc delivery flags, which are parsed the same way as the row's own flags.
		String pageiss[] = activity.getCarAddWid();
		boolean pageis_xlc = false;
		if (pageiss[1] != null && !"".equals(pageiss[1])) {
			pageis_xlc = Boolean.parseBoolean(pageiss[1]);
		}
		boolean pageis_zt = false;
		if (pageiss[2] != null && !"".equals(pageiss[2])) {
			pageis_zt = Boolean.parseBoolean(pageiss[2]);
		}
		boolean pageis_tc = false;
		if (pageiss[3] != null && !"".equals(pageiss[3])) {
			pageis_tc = Boolean.parseBoolean(pageiss[3]);
		}
		Log.i("yjtc", "PayAdapter-----isClickYes----page_wid:" + pageiss[0] + "--page_xlc:" + pageiss[1] + "--page_zt:" + pageiss[2] + "--page_tc:" + pageiss[3]);
		// All four being empty means nothing is selected yet, so any row may be picked; this check
		// needs empty strings, not null.
		if ("".equals(pageiss[0]) && "".equals(pageiss[1]) && "".equals(pageiss[2]) && "".equals(pageiss[3])) {
			clickable = true;
		} else {
			// Otherwise the row must belong to the stored wid and share at least one enabled
			// delivery mode. With stored wid A and only tc true, a row of A with zt and tc true
			// passes through tc. A row of A with only xlc true fails, and so does any row of
			// another wid.
			if (pageiss[0].equals(wid)) {
				if (xlc && pageis_xlc) {
					clickable = true;
					Log.i("yjtc", "PayAdapter-----isClickYes-========1====clickable:" + clickable);
				}
				if (zt && pageis_zt) {
					clickable = true;
					Log.i("yjtc", "PayAdapter-----isClickYes-========2====clickable:" + clickable);
				}
				if (tc && pageis_tc) {
					clickable = true;
					Log.i("yjtc", "PayAdapter-----isClickYes-========3====clickable:" + clickable);
				}
			}else{
				clickable = false;
			}
		}
		Log.i("yjtc", "PayAdapter-----isClickYes-============clickable:" + clickable);
		return clickable;
	}

	/**
	 * 改选中背景
	 */
	private void toggleSelection(Discount discount, ImageView iv_payadapter_isxz, String ada_wid, String ada_xlc, String ada_zt, String ada_tc) {
		boolean idHan;
		boolean idSize;
		// When selecting, idSize records whether other items were already selected before this one
		// is added; the item then moves from isJiesuan_bei to isJiesuan, and idHan false marks a
		// selection.
		if (!activity.isJiesuan.contains(discount)) {
			if (activity.isJiesuan.size() == 0) {
				idSize = false;
			} else {
				idSize = true;
			}
			iv_payadapter_isxz.setBackgroundResource(selectedIconRes);
			activity.isJiesuan.add(discount);
			activity.isJiesuan_bei.remove(discount);
			idHan = false;
		} else {
			// When deselecting, the item moves back to isJiesuan_bei, and idSize records whether
			// any selection remains after the removal.
			iv_payadapter_isxz.setBackgroundResource(emptyBgRes);

			activity.isJiesuan.remove(discount);
			activity.isJiesuan_bei.add(discount);
			if (activity.isJiesuan.size() == 0) {
				idSize = false;
			} else {
				idSize = true;
			}
			idHan = true;
		}
		// Totals are recomputed before the page constraint changes and the page refreshes.
		activity.xianshiJineJF();
		updateCarState(idHan, idSize, ada_wid, ada_xlc, ada_zt, ada_tc);
	}

	/**
	 * 更新购物车记录的店铺与配送方式
	 * 
	 * @param idHan
	 *            当前项是否变为非选中
	 * @param idSize
	 *            是否还有其他选中项
	 */
	private void updateCarState(boolean idHan, boolean idSize, String ada_wid, String ada_xlc, String ada_zt, String ada_tc) {
		Log.i("yjtc", "ActionCarActivity-====--idHan:" + idHan + "--idSize:" + idSize);
		// Only the switch between none and some selected touches the stored constraint.
		// Deselecting the last item clears it so every row re-enables; selecting the first item
		// stores this item's wid and flags so isClickYes greys out incompatible rows.
		if (idHan) {// 当前按钮变为非选中
			if (!idSize) {
				activity.clierCarAddWid();
			}
		} else {// 当前按钮变为选中
			if (!idSize) {
				activity.saveCarAddWid(ada_wid, ada_xlc, ada_zt, ada_tc);
			}
		}
		// The refresh runs in every case, so rows re-evaluate isClickYes against the new state.
		activity.fgRefreshPage();
	}
}
