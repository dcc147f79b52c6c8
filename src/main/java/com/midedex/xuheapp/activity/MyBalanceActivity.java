/*
 * Wallet screen that shows the balance and a paged list of records, and starts recharge or
 * withdrawal. getData loads the balance and resets the list to page 1. getList fetches 10 records
 * for the current page and merges them into list. Pull-to-refresh and load-more change page before
 * calling getList. Any return from the recharge or withdrawal screen runs getData again.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.RechargeAdapter;
import com.midedex.xuheapp.bean.RechargeBean;
import com.midedex.xuheapp.dialog.FixDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额、明细、充值、提现
 */
public class MyBalanceActivity extends BaseActivity {

    private TextView tv_balance;
    private Button btn_recharge;
    private Button btn_pullout;
    private ListView lv_balance;
    private MaterialRefreshLayout refresh_balance;
    private RechargeAdapter adapter;
    private List<RechargeBean> list = new ArrayList<>();
    /**
     * Shared by refresh, load-more and the response handler; each getList response reads it to
     * decide whether to replace or append.
     */
    private int page = 1;//当前页数

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_balance);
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
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_pullout = (Button) findViewById(R.id.btn_pullout);
        lv_balance = (ListView) findViewById(R.id.lv_balance);
        refresh_balance = (MaterialRefreshLayout) findViewById(R.id.refresh_balance);
    }

    @Override
    protected void setListener() {
        btn_recharge.setOnClickListener(this);
        btn_pullout.setOnClickListener(this);
        refresh_balance.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts at the first page, so its response replaces the list.
                page = 1;
                getList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the next page. If that page comes back empty, getList steps
                // page back again.
                page = page + 1;
                getList();
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("我的钱包");
        getData();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                // Number input dialog; whatever the user confirms is passed to the recharge screen
                // as the amount.
                new FixDialog(context, FixDialog.INPUT_TYPE_NUMBER, "充值", "充值金额", true) {
                    @Override
                    public void OK(String data) {
                        super.OK(data);
                        Intent intent = new Intent(context, RechargeActivity.class);
                        intent.putExtra("money", data);
                        // Request code 1; onActivityResult ignores the code and reloads for any
                        // return.
                        startActivityForResult(intent, 1);
                    }
                }.show();
                break;
            case R.id.btn_pullout:
                pullout();
                break;
        }
    }

    // 余额和第一页明细
    private void getData() {
        // Resetting page here makes the list request below replace the records instead of
        // appending.
        page = 1;
        RequestParams params = new RequestParams();
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.getMoneyUrl(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                // The balance is read from data.total_amt and shown with a ￥ prefix.
                tv_balance.setText("￥" + JSONObject.parseObject(result).getJSONObject("data").getString("total_amt"));
            }
        });
        // Called right after posting, not in the callback, so the balance and list requests run
        // side by side.
        getList();
    }

    private void getList() {
        // The arguments are token, an empty filter, the current page, and a page size of 10. The
        // refresh layout is handed to the handler.
        RestClient.get(UrlUtils.Rechargelist(XuHeApplication.token, "", "" + page, "10"), context, new LoadingResponseHandler(context, true, refresh_balance) {
            @Override
            protected void success(String result) {
                // Page 1 replaces the list; later pages append.
                if (page == 1) {
                    list.clear();
                }
                List<RechargeBean> mList = JSONObject.parseObject(result).getJSONArray("data").toJavaList(RechargeBean.class);
                // An empty later page means the end was reached. page goes back by one, so the
                // next load-more asks for the same page again. For example, if page 3 is empty,
                // page returns to 2 and the next load-more requests 3.
                if (mList.size() == 0 && page != 1) {
                    page--;
                    ToastUtils.show(context, "已加载全部数据");
                }
                list.addAll(mList);
                // The adapter is created once on the shared list; later loads only notify it.
                if (adapter == null) {
                    adapter = new RechargeAdapter(context, list);
                    lv_balance.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 提现：先查是否设置了支付密码和提现信息
    private void pullout() {
        RequestParams params = new RequestParams();
        params.put("json", "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\"" + XuHeApplication.token + "\"}");
        RestClient.post(UrlUtils.checkPassUrl(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                // The data object from the check is passed to the withdrawal screen field by
                // field.
                JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
                Intent intent = new Intent(context, WalletPulloutActivity.class);
                String[] keys = {"tixian_lower", "truename", "bank_sn", "bank_address", "tixian_tips", "allowed_money"};
                for (String key : keys) {
                    // Each value is copied as a String; a key missing from the response becomes a
                    // null extra.
                    intent.putExtra(key, data.getString(key));
                }
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, whatever the request or result code, so balance and records
        // stay current.
        getData();
    }
}
