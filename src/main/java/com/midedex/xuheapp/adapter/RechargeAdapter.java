/*
 * Lists recharge and deduction records one per row. getView formats the record's seconds timestamp
 * with transTime and splits it into a month-day part and an hour-minute part. It then shows the
 * signed, coloured amount, the description and a status text. setmRechargeBeanList only swaps the
 * list; the widget redraws when notifyDataSetChanged is called.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.RechargeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeAdapter extends BaseAdapter{

    private Context mContext;
    private List<RechargeBean> mRechargeBeanList;
    private LayoutInflater mInflater;

    public RechargeAdapter(Context mContext, List<RechargeBean> mRechargeBeanList) {
        this.mContext = mContext;
        this.mRechargeBeanList = mRechargeBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list without notifying the widget, so new rows appear only after
     * notifyDataSetChanged.
     */
    public void setmRechargeBeanList(List<RechargeBean> mRechargeBeanList) {
        this.mRechargeBeanList = mRechargeBeanList;
    }

    @Override
    public int getCount() {
        return mRechargeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRechargeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rechargeHolder = null;
        if (convertView == null) {
            rechargeHolder = new ViewHolder();
            // Inflating against parent without attaching keeps the layout params declared on the
            // row's XML root.
            convertView = mInflater.inflate(R.layout.recharge_list_item, parent, false);

            rechargeHolder.rechargeDateView = (TextView) convertView.findViewById(R.id.tv_recharge_date);
            rechargeHolder.rechargeTimeView = (TextView) convertView.findViewById(R.id.tv_recharge_time);
            rechargeHolder.rechargeMoneyView = (TextView) convertView.findViewById(R.id.tv_recharge_money);
            rechargeHolder.rechargeContentView = (TextView) convertView.findViewById(R.id.tv_recharge_content);
            rechargeHolder.rechargeStatusView = (TextView) convertView.findViewById(R.id.tv_recharge_status);

            convertView.setTag(rechargeHolder);
        } else {
            rechargeHolder = (ViewHolder) convertView.getTag();
        }

        if (mRechargeBeanList != null && mRechargeBeanList.size() > 0) {
            RechargeBean rechargeBean = mRechargeBeanList.get(position);
            String transTime = transTime(rechargeBean.getAddtime());
            // transTime always yields yyyy-MM-dd HH:mm:ss. So characters 5 to 9 are MM-dd and
            // characters 11 to 15 are HH:mm, with substring's end index being exclusive.
            String rechargeDate = transTime.substring(5,10);
            String rechargeTime = transTime.substring(11, 16);

            rechargeHolder.rechargeDateView.setText(rechargeDate);
            rechargeHolder.rechargeTimeView.setText(rechargeTime);

            // Type "0" is a deduction shown in red with a minus sign; "1" is a recharge shown in
            // green with a plus sign. getType must not be null. Only these two values set the
            // amount and description views.
            if (rechargeBean.getType().equals("0")) {//扣费
                rechargeHolder.rechargeMoneyView.setTextColor(Color.parseColor("#FC1406"));
                rechargeHolder.rechargeMoneyView.setText("-"+rechargeBean.getAmt());
                rechargeHolder.rechargeContentView.setText(rechargeBean.getInfo());
            } else if (rechargeBean.getType().equals("1")) {//充值
                rechargeHolder.rechargeMoneyView.setTextColor(Color.parseColor("#388100"));
                rechargeHolder.rechargeMoneyView.setText("+"+rechargeBean.getAmt());
                rechargeHolder.rechargeContentView.setText(rechargeBean.getInfo());
            }

            rechargeHolder.rechargeStatusView.setText(rechargeBean.getStatus_info());
        }

        return convertView;
    }

    //秒级时间戳 转换成 yyyy-MM-dd HH:mm:ss 时间格式
    public String transTime(String time) {
        // Parses time as a decimal count of seconds; a null or non-numeric string makes the Long
        // constructor throw NumberFormatException. The value is multiplied by 1000 for the
        // millisecond Date and formatted in the device's default time zone, so "0" gives the epoch
        // instant shown as local time.
        Long seconds = new Long(time);
        String date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = sdf.format(new Date(seconds * 1000l));// 时间戳转换成时间
        return date;

    }

    class ViewHolder {
        TextView rechargeDateView;
        TextView rechargeTimeView;
        TextView rechargeMoneyView;
        TextView rechargeContentView;
        TextView rechargeStatusView;
    }
}
