/*
 * Fills a list widget with one row per OfflineBean, inflating offline_item only for views that are
 * not being recycled. The row's five child views are cached in a ViewHolder stored as the view's
 * tag. getView looks up the bean by position in the caller's list. It then sets a status badge
 * from typenow, loads the picture through Picasso, and fills in the title, the start time
 * formatted by DateUtil.transTime, and the city. The list is the caller's own object, so changes
 * to it show up once the widget is told to refresh.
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

public class OfflineAdapter extends BaseAdapter {
    private Context mContext;
    private List<OfflineBean> mOfflineList;
    private LayoutInflater inflater;

    /**
     * Keeps a reference to the caller's list rather than a copy. The inflater is built once from
     * the same context that each Picasso request uses later.
     */
    public OfflineAdapter(Context mContext, List<OfflineBean> mOfflineList) {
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
     * The row position doubles as the id, so an id moves to a different item when the list is
     * reordered or items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null convertView means the widget has no view to recycle. Only then is the layout
        // inflated and the lookups by id done; a reused view brings its holder back through
        // getTag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.offline_item, null);

            mViewHolder.offlineImageView = (RoundedImageView) convertView.findViewById(R.id.img_offline_photo);
            mViewHolder.offlineStatusView = (TextView) convertView.findViewById(R.id.tv_offline_status);
            mViewHolder.offlineContentView = (TextView) convertView.findViewById(R.id.tv_offline_content);
            mViewHolder.offlineTimeView = (TextView) convertView.findViewById(R.id.tv_offline_time);
            mViewHolder.offlineLocationView = (TextView) convertView.findViewById(R.id.tv_offline_location);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Once the list is known to be non-empty, position is taken to be in range, because
        // getCount limits the positions the widget asks for.
        if (mOfflineList != null && mOfflineList.size() > 0) {
            OfflineBean mOfflineBean = mOfflineList.get(position);
            // typenow must not be null, since equals is called on it. Only "2" (ended) and "1" (in
            // progress) have a status label; any other value clears the one a recycled view showed.
            if (mOfflineBean.getTypenow().equals("2")) {
                mViewHolder.offlineStatusView.setText("已结束");
                mViewHolder.offlineStatusView.setBackgroundResource(R.mipmap.icon_offlinestatus_notonline);
            } else if(mOfflineBean.getTypenow().equals("1")){
                mViewHolder.offlineStatusView.setText("进行中");
                mViewHolder.offlineStatusView.setBackgroundResource(R.mipmap.icon_offlinestatus_online);
            } else {
                mViewHolder.offlineStatusView.setText("");
                mViewHolder.offlineStatusView.setBackgroundResource(0);
            }

            // The same default image is shown while the picture loads, when the load fails and
            // when there is none (Picasso rejects an empty path, so it gets null).
            Picasso.with(mContext).load("".equals(mOfflineBean.getPic()) ? null : mOfflineBean.getPic())
                    .placeholder(R.mipmap.offline_default_img)
                    .error(R.mipmap.offline_default_img)
                    .into(mViewHolder.offlineImageView);

            mViewHolder.offlineContentView.setText(mOfflineBean.getTitle());
            String startTime = DateUtil.transTime(mOfflineBean.getStart_time());
            mViewHolder.offlineTimeView.setText(startTime);
            mViewHolder.offlineLocationView.setText(mOfflineBean.getCity());
        }

        return convertView;
    }

    /**
     * Holds the child views found at inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {
        TextView offlineStatusView;
        RoundedImageView offlineImageView;
        TextView offlineContentView;
        TextView offlineTimeView;
        TextView offlineLocationView;
    }


}
