/*
 * Shows a paged, pull-to-refresh list of the user's activities, requested with "type" 0 through
 * the URL that UrlUtils.my_activity builds. processLogic sets the title and asks for page 1. The
 * refresh listener resets or advances page before each further request. getData puts the shared
 * map and page counter into one JSON query, and its success callback replaces, extends or keeps
 * the shared row list, telling the adapter each time. Tapping a row opens the offline course
 * detail screen for that row's activ_id.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.midedex.xuheapp.adapter.MyActivityAdapter;
import com.midedex.xuheapp.bean.ActivityBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:我的活动页面
 */

public class MyActivityActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private LinearLayout layout_myactivity;
    private ListView lv_myactivity;
    private MaterialRefreshLayout refresh_collect;//转圈刷新
    private MyActivityAdapter myActivityAdapter;
    /**
     * Rows on screen. The adapter is built on this same list object, so it is only cleared and
     * appended in place, never replaced.
     */
    private List<ActivityBean> list = new ArrayList<>();
    /**
     * Reused for every request. getData overwrites all four of its keys on each call, so a new
     * query never mixes old and new values.
     */
    Map<String ,String> map =new HashMap<>();
    /**
     * Load-more raises this before the request. An empty later page lowers it again, so the next
     * load-more asks for the same page once more.
     */
    private int page=1;//当前页数
    private int size=10;//一页数据的个数
    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myactivity);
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

        layout_myactivity = (LinearLayout) findViewById(R.id.layout_myactivity);
        lv_myactivity = (ListView) findViewById(R.id.lv_myactivity);
        refresh_collect = (MaterialRefreshLayout) findViewById(R.id.refresh_collect);

    }
    /**
     * position indexes straight into list, because the adapter shows that same list.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent=new Intent(MyActivityActivity.this,OfflineCourseDetailActivity.class);
            intent.putExtra("activ_id",list.get(position).getActiv_id());
            startActivity(intent);
        }
    };

    @Override
    protected void setListener() {
        lv_myactivity.setOnItemClickListener(onItemClickListener);
        refresh_collect.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down starts again from page 1. The old rows are dropped only when the
                // reply arrives.
                page=1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before the request is sent. For example, page 3 is asked for while 2 is
                // loaded, and an empty reply sets it back to 2.
                page=page+1;
                getData();
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });

    }

    @Override
    protected void processLogic() {
        setTopTitle("我的活动");
        getData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Turns the map into a JSON string with fastjson, hands it to UrlUtils.my_activity and sends a
     * GET. For example, a second page carries token, type "0", page "2" and size "10". The refresh
     * layout goes to the response handler along with the request.
     */
    private void getData() {

        map.put("token", XuHeApplication.token);
        map.put("type","0");
        map.put("page", ""+page);
        map.put("size", ""+size);
        String mapJson=JSONObject.toJSONString(map);
        Log.d(TAG+"我的活动",UrlUtils.my_activity(mapJson));
        RestClient.get(UrlUtils.my_activity(mapJson), MyActivityActivity.this, new LoadingResponseHandler(context, true, refresh_collect) {
            @Override
            protected void success(String response) {
                try {
                    Log.d(TAG+"我的活动",response);
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    String data = object.getString("data");
                    // Refresh clears the old rows before the new ones are parsed. A missing "data"
                    // key throws above this line, so a bad reply leaves the list untouched. Rows
                    // were shown, so the adapter exists and learns of the clearing.
                    if (page==1&&list.size()!=0){
                        list.clear();
                        myActivityAdapter.notifyDataSetChanged();
                    }
                    List<ActivityBean> mList = JSONObject.parseArray(data, ActivityBean.class);
                    // An empty or missing array on a later page means there is nothing more, so
                    // page steps back and a toast says so. On page 1 the empty-state layout is
                    // shown instead.
                    if (mList == null || mList.size() == 0) {
                        if (page!=1){
                            page--;
                            ToastUtils.show(context, "已加载全部数据");
                        }else {
                            layout_myactivity.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layout_myactivity.setVisibility(View.GONE);
                        list.addAll(mList);
                        // The adapter is made on the first non-empty reply. After that, later
                        // replies only notify it, because it already holds list.
                        if (myActivityAdapter == null) {
                            myActivityAdapter = new MyActivityAdapter(context, list);
                            lv_myactivity.setAdapter(myActivityAdapter);
                        } else {
                            myActivityAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
