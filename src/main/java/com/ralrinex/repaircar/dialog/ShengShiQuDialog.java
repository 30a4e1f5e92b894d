/*
 * Lets the user pick a province, city and district from three cascading spinners. The spinners
 * start with empty adapters. A ShengShiQuWidAsy task, handed this dialog and level 0, loads the
 * provinces. Choosing a province with a non-empty id starts a level-1 task with that id, and
 * choosing a city starts a level-2 task with the city id. Choosing a district, after the first
 * automatic selection, asks for confirmation and then passes all three beans to
 * AddAddressActivity.setSSQ and closes the dialog.
 */
package com.ralrinex.repaircar.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.activity.AddAddressActivity;
import com.ralrinex.repaircar.asynctask.ShengShiQuWidAsy;
import com.ralrinex.repaircar.bean.ShengShiQuBean;

import java.util.ArrayList;
import java.util.List;

public class ShengShiQuDialog extends Dialog {
	private Context context;

	/**
	 * The spinners and lists are public, and every task receives this dialog, so they are shared
	 * with the loading task.
	 */
	public Spinner spi_ssq_sheng, spi_ssq_shi, spi_ssq_qu;

	public List<ShengShiQuBean> sheng_list = new ArrayList<ShengShiQuBean>();
	public List<ShengShiQuBean> shi_list = new ArrayList<ShengShiQuBean>();
	public List<ShengShiQuBean> qu_list = new ArrayList<ShengShiQuBean>();

	private ShengShiQuWidAsy ssqasy;

	/**
	 * These hold the latest selections whose ids are non-empty; the confirmation message reads all
	 * three.
	 */
	public ShengShiQuBean ssqbSheng, ssqbShi, ssqbQu;

	private LinearLayout ll_sehgnshiqu_alls;

	/**
	 * While this is null, district choices are still recorded in ssqbQu but no confirmation is
	 * shown.
	 */
	private AddAddressActivity aaa;

	public void setAAA(AddAddressActivity aaa) {
		this.aaa = aaa;
	}

	@SuppressLint("InflateParams")
	public ShengShiQuDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.context = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_shengshiqu, null);
		setContentView(view);
		init(view);
	}

	private void init(View view) {
		ll_sehgnshiqu_alls = (LinearLayout) view
				.findViewById(R.id.ll_sehgnshiqu_alls);
		spi_ssq_sheng = (Spinner) view.findViewById(R.id.spi_ssq_sheng);
		spi_ssq_shi = (Spinner) view.findViewById(R.id.spi_ssq_shi);
		spi_ssq_qu = (Spinner) view.findViewById(R.id.spi_ssq_qu);

		// All three lists are empty at this point, so the spinners start with empty adapters.
		handleSpinner(sheng_list, spi_ssq_sheng);
		handleSpinner(shi_list, spi_ssq_shi);
		handleSpinner(qu_list, spi_ssq_qu);

		// 省份Spinner
		ssqasy = new ShengShiQuWidAsy(context);
		// setIm takes a province id, a city id, a level and this dialog; level 0 passes both ids
		// empty to request the province list.
		ssqasy.setIm("", "", 0, this);
		ssqasy.execute();

		// Tapping the outer layout closes the dialog without passing a choice to the activity.
		ll_sehgnshiqu_alls.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	/**
	 * 省下拉列表监听事件
	 * 
	 * @param spi_ssq_sheng_t
	 *            省下拉列表
	 */
	public void shengSpi(Spinner spi_ssq_sheng_t) {
		// The position is checked against the list size and the bean must have a non-empty id.
		// Each accepted selection creates a new task, because an AsyncTask instance can execute
		// only once. The province id goes in the first slot with level 1.
		spi_ssq_sheng_t.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("yjtc", "ShengShiQuWidAsy---spi_ssq_sheng--position:"
						+ position);
				if (sheng_list.size() > position) {
					ShengShiQuBean ssqb = sheng_list.get(position);
					if (ssqb.getId() != null && !"".equals(ssqb.getId())) {
						ssqbSheng = ssqb;
						// 市区Spinner
						ssqasy = new ShengShiQuWidAsy(context);
						ssqasy.setIm(ssqb.getId(), "", 1,
								ShengShiQuDialog.this);
						ssqasy.execute();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 市下拉列表监听事件
	 * 
	 * @param spi_ssq_shi_t
	 *            市下拉列表
	 */
	public void shiSpi(Spinner spi_ssq_shi_t) {
		spi_ssq_shi_t.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("yjtc", "ShengShiQuWidAsy---spi_ssq_shi--position:"
						+ position);
				// Follows the same guards as the province listener, but the city id goes in the
				// second slot with level 2 to request districts.
				if (shi_list.size() > position) {
					ShengShiQuBean ssqb = shi_list.get(position);
					if (ssqb.getId() != null && !"".equals(ssqb.getId())) {
						ssqbShi = ssqb;
						// 区县
						ssqasy = new ShengShiQuWidAsy(context);
						ssqasy.setIm("", ssqbShi.getId(), 2,
								ShengShiQuDialog.this);
						ssqasy.execute();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	// 区县选择次数，首次（自动）选择不弹出确认框
	private int selectCount = 0;

	/**
	 * 区下拉列表监听事件
	 * 
	 * @param spi_ssq_qu_t
	 *            区县下拉列表
	 */
	public void quSpi(Spinner spi_ssq_qu_t) {
		spi_ssq_qu_t.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (qu_list.size() > position) {
					ShengShiQuBean ssqb = qu_list.get(position);
					if (ssqb.getId() != null && !"".equals(ssqb.getId())) {
						ssqbQu = ssqb;
						// The selectCount > 0 check skips the first call: that call sees 0 and
						// shows nothing, and later calls see 1 or more and prompt. The count is
						// never reset when a new district list arrives, so only the first call in
						// the dialog's life is silent.
						if (aaa != null && selectCount > 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							// getWen is the same text handleSpinner shows as each label, so the
							// message repeats the visible names.
							builder.setMessage("是否选择 " + ssqbSheng.getWen()
									+ " " + ssqbShi.getWen() + " "
									+ ssqbQu.getWen() + " ？");
							builder.setTitle("请确认");

							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming hands all three beans to the activity and
											// closes; cancelling leaves ssqbQu set and the dialog
											// open.
											aaa.setSSQ(ssqbSheng, ssqbShi,
													ssqbQu);
											dismiss();
										}
									});

							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							builder.create().show();
						}

					}
				}
				// Incremented on every call, including calls rejected by the size or id checks.
				selectCount++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Builds one label per bean from getWen; the "" + concatenation turns a null name into "null".
	 * A new adapter is set on each call, so later list changes appear only after this is called
	 * again.
	 */
	public void handleSpinner(List<ShengShiQuBean> list, Spinner spinner) {
		List<String> sdlist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			sdlist.add("" + list.get(i).getWen());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, sdlist);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		spinner.setAdapter(adapter);
	}
}
