/*
 * Lists withdrawal records, one WithdrawalsBean per row of the withdrawals_adapter layout. getView
 * turns the bean's code fields into labels: type picks a WeChat or Alipay prefix for the account
 * and outside order number, while ordertype together with isTransfer picks a status text and its
 * colour. Count and item lookups accept a null list, but binding reads the list directly and
 * relies on the catch block to absorb failures.
 */
package com.ralrinex.repaircar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinex.repaircar.R;
import com.ralrinex.repaircar.bean.WithdrawalsBean;

import java.util.List;

public class WithdrawalsAdapter extends BaseAdapter {
    private List<WithdrawalsBean> islist;
    private Context context;

    public WithdrawalsAdapter(Context context, List<WithdrawalsBean> islist) {
        this.context = context;
        this.islist = islist;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        int count = 0;
        if (islist != null) {
            count = islist.size();
        }
        return count;
    }

    @Override
    public WithdrawalsBean getItem(int position) {
        // Returns null when the list is null or the position is at or past its end.
        WithdrawalsBean integerbean = null;
        if (islist != null && islist.size() > position) {
            integerbean = islist.get(position);
        }
        return integerbean;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a context nothing can be inflated or coloured, so the given view, possibly null,
        // is returned unchanged.
        if (context == null) {
            return convertView;
        }
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.withdrawals_adapter, null);
            }
            // Colour resources are resolved on every bind so the status branches below can apply
            // them.
            int hui = context.getResources().getColor(R.color.hui1);
            int hei = context.getResources().getColor(R.color.hei_text2);
            int lan = context.getResources().getColor(R.color.blue_text);
            TextView tv_withdrawalsadapte_dancode = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_dancode);//单号
            TextView tv_withdrawalsadapte_zhanghao = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_zhanghao);//提现账号
            TextView tv_withdrawalsadapte_waidanhao = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_waidanhao);//单号
            TextView tv_withdrawalsadapte_zz = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_zz);//是否转账
            TextView tv_withdrawalsadapte_date = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_date);//时间
            TextView tv_withdrawalsadapte_price = (TextView) convertView.findViewById(R.id.tv_withdrawalsadapte_price);//提现金额;

            // Unlike getItem, this reads the list without a bound check; an out-of-range position
            // or null list throws into the catch below, leaving the row unbound.
            WithdrawalsBean wlb = islist.get(position);
            Log.i("yjtc","WithdrawalsAdapter--单号:"+wlb.getProcode());

            tv_withdrawalsadapte_dancode.setText("单号:"+wlb.getProcode());
            String jsc = "";
            String ksc = "";
            // Example: type "1" with account "abc" shows "支付宝账号:abc"; any type other than "0" or
            // "1" leaves both prefixes empty, so only the raw values appear.
            if ("0".equals(wlb.getType())) {
                jsc = "微信账号:";
                ksc = "微信单号:";
            } else if ("1".equals(wlb.getType())) {
                jsc = "支付宝账号:";
                ksc = "支付宝单号:";
            }
            tv_withdrawalsadapte_zhanghao.setText(jsc + wlb.getAccount());
            tv_withdrawalsadapte_waidanhao.setText(ksc + wlb.getOrdercode());
            String zz = "";
            // Example: ordertype "1" with isTransfer "1" shows "已完成" in dark text; a null or
            // unknown ordertype fails both equals checks and falls to "未通过" in grey.
            if ("0".equals(wlb.getOrdertype())) {
                zz = "等待审批";
                tv_withdrawalsadapte_zz.setTextColor(lan);
            } else if ("1".equals(wlb.getOrdertype())) {
                // Only the exact string "0" means not yet transferred; any other isTransfer value,
                // null included, counts as completed.
                if("0".equals(wlb.getIsTransfer())){
                    zz = "已审批，等待转账";
                    tv_withdrawalsadapte_zz.setTextColor(hei);
                }else {
                    zz = "已完成";
                    tv_withdrawalsadapte_zz.setTextColor(hei);
                }

            } else {
                zz = "未通过";
                tv_withdrawalsadapte_zz.setTextColor(hui);
            }
            tv_withdrawalsadapte_zz.setText(zz);
            tv_withdrawalsadapte_date.setText(wlb.getDate());

            // The price string is appended as stored, with no number formatting.
            tv_withdrawalsadapte_price.setText("￥" + wlb.getPrice());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
