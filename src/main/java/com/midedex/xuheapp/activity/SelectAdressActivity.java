/*
 * Lets the user pick a province and then a city from lists fetched from the server, and returns
 * the picked name to the caller. Both fetches post the shared map as a JSON string, with its
 * "parea" entry holding the parent area id. Each successful fetch rebuilds areaBeanList and
 * installs a fresh adapter through loadData. The count field tracks which level is on screen. A
 * first tap moves from the province list to the city list, and a second tap finishes with the
 * result. Back at the city level reloads the provinces, and a failed city fetch resets the level
 * so it matches the province list still shown.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.SelectAdressAdapter;
import com.midedex.xuheapp.bean.AreaBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAdressActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    private ListView lv_selectadress;
    private String area_id;
    private List<Map<String, Object>> list;
    private SelectAdressAdapter adapter;
    /**
     * Level of the list on screen: 1 while provinces are shown, 2 after a province tap has asked
     * for its cities. Tap handling, Back and the city fetch's failure path all read or reset it.
     */
    private int count;
    /**
     * Shared by both fetches. Each call overwrites "parea", so only the latest parent id is sent.
     */
    private Map<String, String> map = new Hashtable<String, String>();
    private List<AreaBean> areaBeanList;
    private AreaBean areaBean;
    /**
     * Message from the province response, shown when a tapped entry has status "0". City responses
     * never set it, so a blocked city shows the tip from the last province reply.
     */
    private String tip;
    /**
     * Accumulates the picked names with no separator: province "A" then city "B" gives "AB".
     */
    private String city = "";

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectprovince);
        // The province list is requested with parent id "1". Back at the city level uses the same
        // id to return here.
        area_id = "1";
        count = 1;
        selectProvince(area_id);
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected void findViewById() {
        lv_selectadress = (ListView) findViewById(R.id.lv_selectadress);

    }

    @Override
    protected void setListener() {
        lv_selectadress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaBean areaBean = (AreaBean) lv_selectadress.getItemAtPosition(position);

                area_id = areaBean.getArea_id();

                // Entries with status "0" can't be picked: the tip is shown, and the level and the
                // accumulated name stay as they were.
                if ("0".equals(areaBean.getStatus())) {
                    ToastUtils.show(SelectAdressActivity.this, tip);
                } else {
                    // Traced: tapping province "A" at level 1 stores its id in
                    // XuHeApplication.province, fetches its cities and moves to level 2. Tapping
                    // city "B" then stores "AB" and B's id in XuHeApplication and returns "AB" as
                    // the result.
                    city = city + areaBean.getCity();
                    if (count == 1) {
                        XuHeApplication.province = area_id;
                    }
                    if (count == 2) {
                        XuHeApplication.area = city;
                        XuHeApplication.area_id = area_id;
                        city = null;
                        Intent intent = new Intent();
                        intent.putExtra("area", XuHeApplication.area);
                        // The caller reads the picked name from the
                        // "area" extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Log.d("选择市", "123");
                        // The city fetch is asynchronous, so the refresh below acts on the current
                        // adapter before any reply arrives. The city list appears only when
                        // loadData installs a new adapter on success.
                        selectCity(area_id);
                        adapter.notifyDataSetChanged();
                        // The level becomes 2 at once, before the reply. The fail override sets it
                        // back to 1 if the fetch fails.
                        count++;
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("选择城市");
    }

    @Override
    protected void onClickEvent(View v) {
    }

    private void selectProvince(String area_id) {

        // A new list is made before posting, and the reply fills it. loadData then wraps that list
        // in a new adapter.
        areaBeanList = new ArrayList<AreaBean>();
        map.put("parea", area_id);
        String json = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", json);
        RestClient.post(UrlUtils.getAdress(), params, context, new LoadingResponseHandler(this, true, null) {

            @Override
            protected void success(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    JSONObject data = object.getJSONObject("data");
                    // A missing key (code, data, tip, plist or any entry field) throws
                    // JSONException and stops parsing. loadData is then not called, and the old
                    // list stays on screen.
                    tip = data.getString("tip");
                    JSONArray plist = data.getJSONArray("plist");

                    for (int i = 0; i < plist.length(); i++) {
                        areaBean = new AreaBean();
                        JSONObject area = plist.getJSONObject(i);
                        areaBean.setArea_id(area.getString("area_id"));
                        areaBean.setCity(area.getString("area_name"));
                        areaBean.setStatus(area.getString("status"));
                        areaBeanList.add(areaBean);
                    }

                    Log.d("areaBean", areaBeanList);
                    loadData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is consumed. Repeats from a held key return false and are left
        // to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // At city level, Back returns to the province list instead of closing. The reset
            // matches the one in the city fetch's fail override.
            if (count == 2) {
                selectProvince("1");
                count = 1;
                city = "";
            } else {
                finish();
            }
            return true;
        } else {
            return false;
        }
    }

    private void selectCity(String area_id) {

        areaBeanList = new ArrayList<AreaBean>();
        map.put("parea", area_id);
        String json = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", json);
        RestClient.post(UrlUtils.getAdress(), params, context, new LoadingResponseHandler(this, true, null) {

            @Override
            protected void success(String result) {
                Log.d(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    JSONObject data = object.getJSONObject("data");
                    JSONArray clist = data.getJSONArray("clist");

                    for (int i = 0; i < clist.length(); i++) {
                        areaBean = new AreaBean();
                        JSONObject area = clist.getJSONObject(i);
                        areaBean.setArea_id(area.getString("area_id"));
                        areaBean.setCity(area.getString("area_name"));
                        areaBean.setStatus(area.getString("status"));
                        areaBeanList.add(areaBean);
                    }

                    Log.d("areaBean", areaBeanList);
                    loadData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed city reply is treated like a network error, so the level and the
                    // name reset too.
                    fail(null, "网络异常");
                }

            }

            // No city list came, so the province list stays: the level and the name go back to it
            @Override
            protected void fail(String code, String msg) {
                super.fail(code, msg);
                count = 1;
                city = "";
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP failures are routed into fail, so they reset the level and the name the
                // same way.
                fail(null, "网络异常");
            }
        });
    }

    // 初始化数据
    private void loadData() {
        adapter = new SelectAdressAdapter(context, areaBeanList);
        lv_selectadress.setAdapter(adapter);
    }
}
