/*
 * Shows a list of TextListBean articles, the first row in a large style and every later row in a
 * compact style. Each inflated text_item holds both blocks, llOne and llMore, and getView shows
 * one and hides the other by position, so a recycled row can switch style. Row views are held in a
 * ViewHolder whose fields ButterKnife fills when the holder is built.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.TextListBean;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.widget.RoundAngleImageView;

import java.util.List;

public class TextAdapter extends BaseAdapter {
    private Context context;
    private List<TextListBean> textListBeen;

    public TextAdapter(Context context, List<TextListBean> textListBeen) {
        this.context = context;
        this.textListBeen = textListBeen;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not reached for it.
        return textListBeen == null ? 0 : textListBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the list without a null check.
        return textListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.text_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        TextListBean textListBean = textListBeen.get(position);
        // Position 0 fills the large block (ivImg, tvTime, tvNum, tv_large_text_title); every
        // other position fills the compact block (ivImg2, tvTime2, tvNum2, tvTitle).
        if (position == 0) {
            holder.llOne.setVisibility(View.VISIBLE);
            holder.llMore.setVisibility(View.GONE);
            // Pictures load only when the URL contains "http". Otherwise a recycled row drops its
            // earlier load and shows the placeholder.
            if (textListBean.pic != null && textListBean.pic.contains("http")) {
                Picasso.with(context).load(textListBean.pic)
                        .placeholder(R.drawable.icon_default_img)
                        .into(holder.ivImg);
            } else {
                Picasso.with(context).cancelRequest(holder.ivImg);
                holder.ivImg.setImageResource(R.drawable.icon_default_img);
            }
            holder.tvNum.setText(textListBean.like);
            // addtime is multiplied by 1000 before DateUtil.TransfTime, so a value of 1500 is
            // passed as 1500000. A null addtime hides the time, and INVISIBLE keeps its space.
            if (textListBean.addtime != null) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(DateUtil.getSpeakDuration(DateUtil.TransfTime(textListBean.addtime * 1000)));
            } else {
                holder.tvTime.setVisibility(View.INVISIBLE);
            }
            if (textListBean.title != null) {
                holder.tv_large_text_title.setVisibility(View.VISIBLE);
                holder.tv_large_text_title.setText(textListBean.title);
            } else {
                // A null title hides the large title view.
                holder.tv_large_text_title.setVisibility(View.GONE);
            }

        } else {
            holder.llOne.setVisibility(View.GONE);
            holder.llMore.setVisibility(View.VISIBLE);
            if (textListBean.pic != null && textListBean.pic.contains("http")) {
                Picasso.with(context).load(textListBean.pic)
                        .placeholder(R.drawable.icon_default_img)
                        .into(holder.ivImg2);
            } else {
                Picasso.with(context).cancelRequest(holder.ivImg2);
                holder.ivImg2.setImageResource(R.drawable.icon_default_img);
            }
            holder.tvNum2.setText(textListBean.like);
            if (textListBean.addtime != null) {
                holder.tvTime2.setVisibility(View.VISIBLE);
                holder.tvTime2.setText(DateUtil.getSpeakDuration(DateUtil.TransfTime(textListBean.addtime * 1000)));
            } else {
                holder.tvTime2.setVisibility(View.INVISIBLE);
            }
            // The compact title has no null check and is set as it stands.
            holder.tvTitle.setText(textListBean.title);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_img)
        RoundAngleImageView ivImg;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_one)
        LinearLayout llOne;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time2)
        TextView tvTime2;
        @BindView(R.id.tv_num2)
        TextView tvNum2;
        @BindView(R.id.iv_img2)
        RoundAngleImageView ivImg2;
        @BindView(R.id.ll_more)
        LinearLayout llMore;
        @BindView(R.id.tv_large_text_title)
        TextView tv_large_text_title;

        /**
         * Binding runs once per inflated row, in the constructor, so every field is set before
         * getView reads it, and a missing view makes bind throw.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
