/*
 * Lists team members with a circle avatar, nickname and username. getView inflates item_manager
 * only when no recycled row is given, and caches its three views in a holder stored as the row's
 * tag. It then binds the member at that position on every call. The list is held directly, so
 * count and items follow it.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.MyteamBean;
import com.midedex.xuheapp.utils.GlideCircleTransform;

import java.util.List;

/**
 * 下级成员列表：头像、昵称、手机号
 */
public class ManagerAdapter extends BaseAdapter {
    private Context context;
    private List<MyteamBean> list;

    public ManagerAdapter(Context context, List<MyteamBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is used as given.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and lookups run only for new rows. Recycled rows reuse the tagged holder,
        // which is why every field is rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manager, parent, false);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyteamBean bean = list.get(position);
        holder.tv_nickname.setText(bean.nickname);
        holder.tv_username.setText(bean.username);
        // The default head image covers both loading and load errors.
        Glide.with(context).load(bean.avatar).centerCrop().placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context)).into(holder.iv_avatar);
        return convertView;
    }

    /**
     * Inner holder for this adapter's three views; it is separate from the package's ViewHolder
     * class.
     */
    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_username;
    }
}
