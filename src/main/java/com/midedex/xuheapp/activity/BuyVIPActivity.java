/*
 * Shows the VIP plans from the server in a list. Tapping a plan opens SubmitOrderActivity with
 * that plan's details. The plan list is fetched once in processLogic, replaces the contents of
 * list, and a new adapter is set on each load. When the order screen returns result 101, this
 * screen closes too.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.bean.VIPBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通VIP：套餐列表，点选后提交订单
 */
public class BuyVIPActivity extends BaseActivity {

    private ListView lv_vip;
    /**
     * Holds the plans in the same order as the list rows, so an item click's position indexes
     * straight into it.
     */
    private List<VIPBean> list = new ArrayList<>();

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_vip);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        // Back button and title only; this screen has no right-hand button.
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        lv_vip = (ListView) findViewById(R.id.lv_vip);
    }

    @Override
    protected void setListener() {
        lv_vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps to list because the adapter is built on the same list.
                VIPBean vip = list.get(position);
                Intent intent = new Intent(context, SubmitOrderActivity.class);
                // Type 2 tells the order screen this is a VIP purchase; the plan id is sent as a
                // String.
                intent.putExtra("type", 2);
                intent.putExtra("id", String.valueOf(vip.id));
                intent.putExtra("money", vip.amt);
                intent.putExtra("title", vip.name);
                intent.putExtra("info", vip.desc);
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("开通VIP");
        getData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * The request body is a single "json" parameter holding username and token. The JSON is built
     * by string concatenation.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.vip_list(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                // Clearing first keeps a reload from appending duplicate plans.
                list.clear();
                // The plans are read from data.vip_list in the response.
                list.addAll(JSONObject.parseObject(result).getJSONObject("data").getJSONArray("vip_list").toJavaList(VIPBean.class));
                lv_vip.setAdapter(new CommonAdapter<VIPBean>(context, list, R.layout.item_vip) {
                    @Override
                    public void convert(ViewHolder helper, VIPBean item) {
                        helper.setText(R.id.tv_vip_name, item.name);
                        // Amount and unit are joined as text. For example, an amount of 30 and a
                        // unit of 元/月 display as 30元/月.
                        helper.setText(R.id.tv_vip_amt, item.amt + item.unit);
                        helper.setText(R.id.tv_vip_day, item.day_num);
                        helper.setText(R.id.tv_vip_desc, item.desc);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 means the order went through, so the VIP screen is closed as well. Any other result
        // leaves it open.
        if (resultCode == 101) {
            finish();
        }
    }
}
