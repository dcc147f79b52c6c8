/*
 * Lists cities and puts an alphabetical header on the first row of each initial letter. A row's
 * section is the upper-cased first character of its pinyin. A row gets a header when the linear
 * scan in getPositionForSection finds it first for that section, so rows sharing a letter group
 * under one header only if the list is sorted by pinyin.
 */
package com.midedex.xuheapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityBean> mCityList;

    public CityAdapter(Context mContext, List<CityBean> mCityList) {
        this.mContext = mContext;
        this.mCityList = mCityList;
        // The inflater is created once here and reused for every new row in getView.
        inflater = LayoutInflater.from(mContext);
        items = new ArrayList<String>();
        cityChar = new StringBuffer("");
    }

    @Override
    public int getCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.city_item, null);
            holder.cityFirstCharView = (TextView) convertView
                    .findViewById(R.id.tv_city_firstChar);
            holder.cityNameView = (TextView) convertView
                    .findViewById(R.id.tv_city_Name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each city needs a non-empty pinyin string, or charAt(0) throws.
        if (mCityList != null && mCityList.size() > 0) {
            CityBean cityBean = mCityList.get(position);
            String cityName = cityBean.getCityName();
            char cityFirstChar = cityBean.getCityPY().toUpperCase().charAt(0);
            holder.cityNameView.setText(cityName);
            int section = getSectionForPosition(position);
            // For example, with pinyin anshan, beijing, baoding, position 2 has section 'B' (66).
            // The first position for that section is 1, so position 2 gets no header.
            if (position == getPositionForSection(section)) {
                holder.cityFirstCharView.setVisibility(View.VISIBLE);
                holder.cityFirstCharView.setText(cityFirstChar + "");
            } else {
                holder.cityFirstCharView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView cityFirstCharView;
        TextView cityNameView;
    }

    /**
     * The section is the character code of the upper-cased first pinyin letter, so "shanghai"
     * gives 'S', which is 83.
     */
    public int getSectionForPosition(int position) {
        return mCityList.get(position).getCityPY().toUpperCase().charAt(0);
    }

    private LayoutInflater inflater;
    private List<String> items;
    private StringBuffer cityChar;

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */

    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each header check costs time in proportion to the
        // list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mCityList.get(i).getCityPY();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
