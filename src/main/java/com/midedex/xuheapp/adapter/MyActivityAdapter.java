/*
 * Shows the user's activities as list rows with a title, place, date range, picture and status
 * label. getView inflates item_myactivity once for each row view, caches its five views in a
 * ViewHolder tag, and fills them from the ActivityBean at that position. The two branches bind the
 * text the same way and differ only in the picture. A present path is loaded with Picasso, and an
 * absent one clears the image so a recycled row does not keep another activity's picture.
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
import com.midedex.xuheapp.bean.ActivityBean;
import com.midedex.xuheapp.utils.DateUtil;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter {
    private List<ActivityBean> list;
    private LayoutInflater inflater;

    private Context context;

    public MyActivityAdapter(Context context, List<ActivityBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Expects a non-null list; there is no null guard here.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myactivity, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_icon_coll = (ImageView) convertView.findViewById(R.id.iv_icon_coll);
            holder.tv_proceed = (TextView) convertView.findViewById(R.id.tv_proceed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // "".equals runs first and is false for null, so the null test after it is reached without
        // a NullPointerException. Both null and empty count as no picture.
        if(!"".equals(list.get(position).getPic()) && list.get(position).getPic()!= null) {

            holder.tv_title.setText(list.get(position).getTitle());
            // Province and city are joined with no separator between them.
            holder.tv_city.setText(list.get(position).getProvince() + list.get(position).getCity());
            // start_time is a string taken as Unix seconds. Long.valueOf parses it, and
            // multiplying by 1000 gives the milliseconds DateUtil takes, so "1500000000" becomes
            // 1500000000000. A non-numeric value throws.
            String startDate = DateUtil.getStringDateLong(Long.valueOf(list.get(position).getStart_time()) * 1000);
            String endDate = DateUtil.getStringDateLong(Long.valueOf(list.get(position).getEnd_time()) * 1000);
            // Only the first ten characters of each formatted date are kept, and 至 joins the two
            // into one range label.
            String startDay = startDate.substring(0, 10);
            String endDay = endDate.substring(0, 10);
            String time = startDay + "至" + endDay;
            holder.tv_time.setText(time);

            // relative picture paths are resolved against the API host
            if (list.get(position).getPic() != null && list.get(position).getPic().contains("http")) {
                Picasso.with(context).load(list.get(position).getPic()).into(holder.iv_icon_coll);
            } else {
                Picasso.with(context).load("http://api.app.example" + list.get(position).getPic()).into(holder.iv_icon_coll);
            }

            // typenow "1" selects the first label, and any other value, null included, selects the
            // second.
            if ("1".equals(list.get(position).getTypenow())) {
                holder.tv_proceed.setText("(进行中)");
            } else {
                holder.tv_proceed.setText("(已结束)");
            }
        }else {
            // The text is bound exactly as in the picture branch above.
            holder.tv_title.setText(list.get(position).getTitle());

            holder.tv_city.setText(list.get(position).getProvince() + list.get(position).getCity());

            String startDate = DateUtil.getStringDateLong(Long.valueOf(list.get(position).getStart_time()) * 1000);
            String endDate = DateUtil.getStringDateLong(Long.valueOf(list.get(position).getEnd_time()) * 1000);
            String startDay = startDate.substring(0, 10);
            String endDay = endDate.substring(0, 10);
            String time = startDay + "至" + endDay;
            holder.tv_time.setText(time);

            // No picture: Picasso rejects an empty path, while a null one clears the row's image.
            Picasso.with(context).load((String) null).into(holder.iv_icon_coll);

            if ("1".equals(list.get(position).getTypenow())) {
                holder.tv_proceed.setText("(进行中)");
            } else {
                holder.tv_proceed.setText("(已结束)");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_city;
        TextView tv_time;
        TextView tv_proceed;
        ImageView iv_icon_coll;
    }
}
