/*
 * Lets the user pick an industry from a list the server sends and saves that pick to the member
 * profile. processLogic calls setTrade, which fetches the list with the token, turns each entry
 * into a HangyeBean and hands the beans to loadData. loadData binds the beans to the ListView
 * through a SimpleAdapter. Tapping a row reads the id and name back from that row's map and calls
 * commit, which posts the id. When the reply has code "0", commit stores the returned value on the
 * shared user, returns RESULT_OK with a changeuserinfo extra and closes the screen.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.HangyeBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 行业
 */

public class TradeActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    private List<HangyeBean> hangyeBeanList;
    private List<Map<String, Object>> list;
    /**
     * Shared by two methods: setTrade fills it with the token for the GET, and commit replaces it
     * with a Hashtable holding hangye and token.
     */
    private Map<String, String> map;
    private ListView lv_trade;
    /**
     * hangyeid and hangyename are set only by a row tap, just before commit reads hangyeid.
     */
    private String hangyeid;
    private String hangyename;
    private SimpleAdapter adapter;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade);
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
        lv_trade = (ListView) findViewById(R.id.lv_trade);
    }

    @Override
    protected void setListener() {
        lv_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the HashMaps built in loadData, whose values are all Strings,
                // so these gets return the id and name bound to the tapped row.
                HashMap<String, String> map = (HashMap<String, String>) lv_trade.getItemAtPosition(position);
                hangyeid = map.get("hangye_id");
                hangyename = map.get("hangye_name");
                commit();
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("选择行业");
        setTrade();
    }

    @Override
    protected void onClickEvent(View view) {

    }

    private void setTrade() {
        hangyeBeanList = new ArrayList<HangyeBean>();
        // Only the token goes in; fastjson turns the map into a JSON string that is passed to
        // UrlUtils.get_hangye to build the request URL.
        map = new HashMap<String , String>();
        map.put("token" , XuHeApplication.token);
        String data = JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.get_hangye(data), this, new LoadingResponseHandler(this , true , null){
            @Override
            protected void success(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // The reply must hold a "data" array; without it getJSONArray throws and only
                    // the 网络异常 toast appears.
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                    for(int i = 0 ; i < dataJsonArray.length() ; i++){
                        HangyeBean hangyeBean = new HangyeBean();
                        org.json.JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                        // Ids come from position, not from the response. Element i must be an
                        // object keyed by the string i + 1: index 0 is read as {"1": name} and
                        // gets id "1". A missing key throws JSONException and stops parsing with
                        // the 网络异常 toast, but entries already added stay shown.
                        hangyeBean.setHangye_id(String.valueOf(i + 1));
                        hangyeBean.setHangye_name(dataJsonObject.getString(String.valueOf(i + 1)));
                        hangyeBeanList.add(hangyeBean);
                        Log.d(TAG + "行业" , hangyeBean);

                        // Runs once per parsed entry and rebuilds the adapter from the whole list
                        // so far, so three entries reset the ListView three times, the last time
                        // with all three rows.
                        loadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(TradeActivity.this, "网络异常");
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        list = new ArrayList<Map<String, Object>>();
        for(HangyeBean hangyeBean : hangyeBeanList){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("hangye_id", hangyeBean.getHangye_id());
            map.put("hangye_name", hangyeBean.getHangye_name());
            list.add(map);
            Log.d(TAG + "loadData" , hangyeBean.getHangye_id() + ":" + hangyeBean.getHangye_name());
        }

        // Keys map to views by position: hangye_id fills tv_id and hangye_name fills tv_trade in
        // each item_trade row.
        adapter = new SimpleAdapter(TradeActivity.this, list, R.layout.item_trade,
                new String[] { "hangye_id", "hangye_name"}, new int[] {
                R.id.tv_id, R.id.tv_trade});

        lv_trade.setAdapter(adapter);
    }


    /**
     * 保存
     */
    private void commit(){
        // Hashtable rejects null values, so a null hangyeid or token throws NullPointerException
        // here, before any request is sent.
        map = new Hashtable<>();
        map.put("hangye" , hangyeid);
        map.put("token" , XuHeApplication.token);
        String data = JSONObject.toJSONString(map);
        RequestParams params = new RequestParams();
        // The server gets the whole JSON as one form field named json.
        params.add("json" , data);
        Log.d(TAG , hangyeid);
        RestClient.post(UrlUtils.update_member_info(), params, this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d(TAG , result);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // code and msg must both be present; if either is missing, the JSONException
                    // is only printed and the user sees nothing.
                    String code = jsonObject.getString("code");
                    final String msg = jsonObject.getString("msg");
                    if("0".equals(code)){
                        org.json.JSONObject resultObject = jsonObject.getJSONObject("data");
                        // The cached user takes the value the server echoes in data.hangye, not
                        // the local hangyename.
                        XuHeApplication.mUser.setHangye(resultObject.getString("hangye"));
                        ToastUtils.show(TradeActivity.this, "更新成功");
                        Intent intent = new Intent();
                        intent.putExtra("changeuserinfo" , "changeuserinfo");
                        // RESULT_OK and the changeuserinfo extra go back to the activity that
                        // started this one for a result.
                        setResult(RESULT_OK , intent);
                        finish();
                    }else {
                        // Any code other than "0" shows the server's msg and keeps the list open.
                        ToastUtils.show(TradeActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Transport and HTTP errors show 网络异常, and the screen stays open for another pick.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.show(TradeActivity.this, "网络异常");
            }
        });
    }
}
