/*
 * Binds PlayBean items to rows of aty_play_list_item, reusing views through a ViewHolder tag. Each
 * row shows title, tname, info, a last-update time and a picture that Picasso loads from path.
 * updatetime is read as whole seconds: a non-numeric value makes Long.valueOf throw, and "60"
 * becomes 60000 ms before formatting.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.PlayBean;
import com.midedex.xuheapp.utils.DateUtil;

import java.util.List;

public class PlayAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference and read by position each time a row is bound.
     */
    private List<PlayBean> list;
    private LayoutInflater inflater;

    public PlayAdapter(Context context,
                            List<PlayBean> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and searched by id; a recycled one returns its holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.aty_play_list_item,
                    null);
            holder.tv_item_title = (TextView) convertView
                    .findViewById(R.id.tv_item_title);

            holder.tv_item_post = (TextView) convertView
                    .findViewById(R.id.tv_item_post);
            holder.tv_item_info = (TextView) convertView
                    .findViewById(R.id.tv_item_info);
            holder.tv_clock = (TextView) convertView.findViewById(R.id.tv_clock);
            holder.iv_icon_coll = (ImageView) convertView.findViewById(R.id.iv_icon_coll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置标题
        holder.tv_item_title.setText(list.get(position).getTitle());
        holder.tv_item_post.setText(list.get(position).getTname());
        holder.tv_item_info.setText(list.get(position).getInfo());
        //更新时间（秒）转为毫秒后显示
        holder.tv_clock.setText(DateUtil.getStringDateLong(Long.valueOf(list.get(position).getUpdatetime())*1000));
        // A path that already contains "http" is loaded as is. Any other path is treated as
        // relative and appended to a fixed host before loading.
        if (list.get(position).getPath() != null && list.get(position).getPath().contains("http"))
        {
            Picasso.with(context).load(list.get(position).getPath()).into(holder.iv_icon_coll);
        } else {
            Picasso.with(context).load("http://api.media.example" + list.get(position).getPath()).into(holder.iv_icon_coll);
        }
        return convertView;
    }

    /**
     * Holds the five child views so that rebinding skips findViewById.
     */
    class ViewHolder {
        private TextView tv_item_title;//标题
        private TextView tv_item_info;
        private TextView tv_item_post;
        private TextView tv_clock;//时间
        private ImageView iv_icon_coll;//图标
    }
}
