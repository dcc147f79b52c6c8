/*
 * Shows orders one per row and wires up each row's two buttons. getView fills in the order number,
 * goods title, amount and goods picture, then sets the pay and cancel buttons from order_status.
 * Paying opens PayActivity for a result on the hosting Activity. Cancelling records the row in
 * mCurrentPosition and shows a TipDialog that is given the Handler passed to the constructor. The
 * dialog's outcome is therefore left to whoever owns that Handler.
 */
package com.midedex.xuheapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.PayActivity;
import com.midedex.xuheapp.bean.OrderListBean;
import com.midedex.xuheapp.dialog.TipDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListBean> list;
    private LayoutInflater inflater;
    /**
     * Position of the row whose cancel button was tapped last. It is public, so code outside the
     * adapter can read which order the cancel dialog concerns.
     */
    public int mCurrentPosition;
    /**
     * Not used for drawing; it is only handed to each TipDialog.
     */
    Handler mHandler;

    public OrderAdapter(Context context,
                        List<OrderListBean> list,Handler mHandler) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.aty_order_list_item,
                    null);
            holder.tv_order_number = (TextView) convertView
                    .findViewById(R.id.tv_order_number);

            holder.tv_oder_title = (TextView) convertView
                    .findViewById(R.id.tv_oder_title);
            holder.tv_order_money = (TextView) convertView
                    .findViewById(R.id.tv_order_money);
            holder.tv_order_commit = (TextView) convertView
                    .findViewById(R.id.tv_order_commit);
            holder.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            holder.iv_icon_order = (ImageView) convertView.findViewById(R.id.iv_icon_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getOrder_good must return non-null, because its title and pic are read unconditionally.
        final OrderListBean orderListBean = list.get(position);
        //设置订单号
        holder.tv_order_number.setText(orderListBean.getOrder_sn());
        //设置标题
        holder.tv_oder_title.setText(orderListBean.getOrder_good().getTitle());
        // "-1" (cancelled) and "1" (completed) hide the pay button and turn the cancel button into
        // a disabled label. "0" (unpaid) shows the pay button and an enabled "cancel order"
        // button.
        if ("-1".equals(orderListBean.getOrder_status())) {//已取消
            holder.tv_order_commit.setVisibility(View.GONE);
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setText("已取消");
            holder.tv_cancel_order.setEnabled(false);
        } else if ("0".equals(orderListBean.getOrder_status())){
            holder.tv_order_commit.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setText("取消订单");
            holder.tv_cancel_order.setEnabled(true);
        }else if ("1".equals(orderListBean.getOrder_status())){
            holder.tv_order_commit.setVisibility(View.GONE);
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
            holder.tv_cancel_order.setText("已完成");
            holder.tv_cancel_order.setEnabled(false);
        }
        //设置订单金额

        holder.tv_order_money.setText(orderListBean.getTran_amt());
        // Only a pic containing "http" is loaded; otherwise the row shows the default picture
        // (and a load still pending for the recycled row is dropped).
        if (orderListBean.getOrder_good().getPic() != null && orderListBean.getOrder_good().getPic().contains("http")) {
            Picasso.with(context).load(orderListBean.getOrder_good().getPic()).into(holder.iv_icon_order);
        } else {
            Picasso.with(context).load(R.mipmap.default_head_img).into(holder.iv_icon_order);
        }
        // Listeners are set on every bind, not only at inflation. That way a recycled row's
        // buttons act on the order it now shows, not the one it was created for.
        holder.tv_order_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity, since it is cast before startActivityForResult.
                // Request code 2 lets that Activity recognise the result coming back from payment.
                Intent intent = new Intent(context,PayActivity.class);
                intent.putExtra("order_sn",orderListBean.getOrder_sn());
                intent.putExtra("type",orderListBean.getType());
                intent.putExtra("tran_amt",orderListBean.getTran_amt());
                intent.putExtra("title",orderListBean.getOrder_good().getTitle());
                ((Activity)context).startActivityForResult(intent, 2);
            }
        });
        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog(context,"取消提示", "您确认取消该笔订单？",
                        false, mHandler);
                // The row is recorded before the dialog is shown, so the value is already in place
                // while the dialog is visible. notifyDataSetChanged then redraws the visible rows.
                mCurrentPosition = position;
                notifyDataSetChanged();
                    tipDialog.show();
            }
        });

        return convertView;
    }

    /**
     * Caches the row's children found at inflation for reuse on every later bind.
     */
    class ViewHolder {
        private TextView tv_order_number;//订单号
        private TextView tv_oder_title;//标题
        private TextView tv_order_money;//价格
        private TextView tv_order_commit;//付款
        private TextView tv_cancel_order; //取消订单
        private ImageView iv_icon_order;
    }
}
