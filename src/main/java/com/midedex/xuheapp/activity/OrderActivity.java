/*
 * Paged list of the user's orders with an empty-state view. getData fetches 10 orders for page and
 * merges them into list. The adapter gets mHandler so a row's dialog can ask the activity to
 * cancel an order. After a cancel, or when a detail or payment screen reports a change, the list
 * reloads from page 1. Tapping an order opens its detail screen with type, order number, status
 * and id.
 */
package com.midedex.xuheapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.OrderAdapter;
import com.midedex.xuheapp.bean.OrderListBean;
import com.midedex.xuheapp.dialog.TipDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {

    /**
     * Shown only when no orders are loaded at all.
     */
    private LinearLayout ll_order_empty;
    private ListView lv_order;
    private MaterialRefreshLayout refresh_order;
    private OrderAdapter adapter;
    private List<OrderListBean> list = new ArrayList<>();
    /**
     * Shared by refresh, load-more, deletion and result handling; each getData response reads it
     * to decide whether to replace or append.
     */
    private int page = 1;//当前页数

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        lv_order = (ListView) findViewById(R.id.lv_order);
        refresh_order = (MaterialRefreshLayout) findViewById(R.id.refresh_order);
    }

    @Override
    protected void setListener() {
        // The clicked order's type, number, status and id go to the detail screen, which returns
        // result 1 or 101 when the list needs reloading.
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OrderListBean bean = list.get(position);
                Intent intent = new Intent(context, OrderDatailActivity.class);
                intent.putExtra("type", bean.getType());
                intent.putExtra("order_sn", bean.getOrder_sn());
                intent.putExtra("order_status", bean.getOrder_status());
                intent.putExtra("id", bean.getId());
                startActivityForResult(intent, 1);
            }
        });
        refresh_order.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at page 1, so its response replaces the list.
                page = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the next page. An empty result steps page back in getData.
                page = page + 1;
                getData();
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("我的订单");
        getData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void getData() {
        // The arguments are username, an empty filter, token, page and a page size of 10. The
        // refresh layout is passed to the handler.
        RestClient.get(UrlUtils.getOrderList(XuHeApplication.mUser.getUsername(), "", XuHeApplication.token, "" + page, "10"), context, new LoadingResponseHandler(context, true, refresh_order) {
            @Override
            protected void success(String response) {
                try {
                    // Reads data.order_list as a raw string with org.json, then fastjson turns it
                    // into beans. A malformed response is caught below and leaves the list
                    // unchanged.
                    String data = new org.json.JSONObject(response).getJSONObject("data").getString("order_list");
                    if (page == 1) {
                        list.clear();
                    }
                    List<OrderListBean> mList = JSONObject.parseArray(data, OrderListBean.class);
                    // An empty later page means the end was reached, so page goes back by one and
                    // the next load-more requests it again. An empty first page just leaves the
                    // list empty.
                    if (mList == null || mList.size() == 0) {
                        if (page != 1) {
                            page--;
                            ToastUtils.show(context, "已加载全部数据");
                        }
                    } else {
                        list.addAll(mList);
                    }
                    // Depends on the whole list, not the latest page. Load-more reaching the end
                    // therefore never shows the empty view while orders are listed.
                    ll_order_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                    if (adapter == null) {
                        // The adapter gets mHandler so its rows can send a message back here.
                        adapter = new OrderAdapter(context, list, mHandler);
                        lv_order.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 取消订单
    private void delOrder() {
        // The order to cancel is the row at the adapter's mCurrentPosition. On success the list
        // reloads from page 1 so the cancelled order is shown in its new state.
        RestClient.get(UrlUtils.delOrder(XuHeApplication.mUser.getUsername(), XuHeApplication.token, list.get(adapter.mCurrentPosition).getId()), context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                page = 1;
                getData();
            }
        });
    }

    /**
     * Runs on the thread that created the activity. Only TipDialog.WHICH_DIALOG messages start a
     * cancel; any other message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TipDialog.WHICH_DIALOG) {
                delOrder();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 支付成功，1 详情页返回
        if (resultCode == 101 || resultCode == 1) {
            page = 1;
            getData();
        }
    }
}
