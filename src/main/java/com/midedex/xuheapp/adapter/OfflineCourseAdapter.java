/*
 * Binds course rows the same way as the offline list. offline_course_item is inflated for each new
 * view and its children are cached in a ViewHolder tag. Each getView call copies one OfflineBean's
 * status, picture, title, formatted start time and city into those views. The status comes from
 * typenow, the picture is fetched asynchronously by Picasso into the rounded image view, and the
 * start time goes through DateUtil.transTime. The bean list is shared with the caller and read by
 * position on every call.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.OfflineBean;
import com.midedex.xuheapp.utils.DateUtil;

import java.util.List;

public class OfflineCourseAdapter  extends BaseAdapter {
    private Context mContext;
    private List<OfflineBean> mOfflineList;
    private LayoutInflater inflater;

    /**
     * The context is used both for the inflater built here and for each Picasso request made while
     * binding.
     */
    public OfflineCourseAdapter(Context mContext, List<OfflineBean> mOfflineList) {
        this.mOfflineList = mOfflineList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mOfflineList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOfflineList.get(position);
    }

    /**
     * Ids are simply positions, so an id is not tied to a particular course if the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflation and the five findViewById lookups happen only for a fresh view. A recycled
        // view already carries its ViewHolder in the tag set below.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.offline_course_item, null);

            mViewHolder.offlineCourseImageView = (RoundedImageView) convertView.findViewById(R.id.img_offlineCourse_photo);
            mViewHolder.offlineCourseStatusView = (TextView) convertView.findViewById(R.id.tv_offlineCourse_status);
            mViewHolder.offlineCourseContentView = (TextView) convertView.findViewById(R.id.tv_offlineCourse_content);
            mViewHolder.offlineCourseTimeView = (TextView) convertView.findViewById(R.id.tv_offlineCourse_time);
            mViewHolder.offlineCourseLocationView = (TextView) convertView.findViewById(R.id.tv_offlineCourse_location);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount makes the widget ask only for positions below the list size, so the get that
        // follows stays in range.
        if (mOfflineList != null && mOfflineList.size() > 0) {
            OfflineBean mOfflineBean = mOfflineList.get(position);
            // typenow must be non-null for equals. Statuses other than "2" and "1" have no label:
            // a reused row's previous status text and background are cleared.
            if (mOfflineBean.getTypenow().equals("2")) {
                mViewHolder.offlineCourseStatusView.setText("已结束");
                mViewHolder.offlineCourseStatusView.setBackgroundResource(R.mipmap.icon_offlinestatus_notonline);
            } else if(mOfflineBean.getTypenow().equals("1")){
                mViewHolder.offlineCourseStatusView.setText("进行中");
                mViewHolder.offlineCourseStatusView.setBackgroundResource(R.mipmap.icon_offlinestatus_online);
            } else {
                mViewHolder.offlineCourseStatusView.setText("");
                mViewHolder.offlineCourseStatusView.setBackgroundResource(0);
            }

            // getPic is passed to Picasso (an empty one as null, which Picasso accepts);
            // offline_default_img covers the pending load, a failed one and a missing picture.
            Picasso.with(mContext).load("".equals(mOfflineBean.getPic()) ? null : mOfflineBean.getPic())
                    .placeholder(R.mipmap.offline_default_img)
                    .error(R.mipmap.offline_default_img)
                    .into(mViewHolder.offlineCourseImageView);

            // Title, time and city are written on every bind, replacing whatever a recycled row
            // showed before.
            mViewHolder.offlineCourseContentView.setText(mOfflineBean.getTitle());
            String startTime = DateUtil.transTime(mOfflineBean.getStart_time());
            mViewHolder.offlineCourseTimeView.setText(startTime);
            mViewHolder.offlineCourseLocationView.setText(mOfflineBean.getCity());
        }

        return convertView;
    }

    /**
     * These fields are filled once at inflation and read on every later bind of the same view.
     */
    class ViewHolder {
        TextView offlineCourseStatusView;
        RoundedImageView offlineCourseImageView;
        TextView offlineCourseContentView;
        TextView offlineCourseTimeView;
        TextView offlineCourseLocationView;
    }
}
