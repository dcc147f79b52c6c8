/*
 * Shows a paged, pull-to-refresh list of the user's courses. It uses the activity list layout and
 * MyActivityAdapter, and asks the my_activity URL with "type" 1. processLogic sets the title and
 * requests page 1, and pull-down and load-more set page before calling getData again. The success
 * callback clears the rows on page 1, then appends any new ones or handles an empty reply. Tapping
 * a row opens OfflineActDetailActivity with that row's activ_id.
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
 * Describe:我的课程页面
 */
public class MyCourseActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private LinearLayout layout_myactivity;
    private ListView lv_myactivity;
    private MaterialRefreshLayout refresh_collect;//转圈刷新
    private MyActivityAdapter myActivityAdapter;
    /**
     * Backs the adapter directly. It is changed only by clear and addAll, so the adapter never
     * needs a new list.
     */
    private List<ActivityBean> list = new ArrayList<>();
    /**
     * Kept between calls. getData writes all four keys each time, so every query carries the
     * current page.
     */
    Map<String ,String> map =new HashMap<>();
    /**
     * Starts at 1. A load-more raises it first, and an empty reply for a later page takes it back
     * down.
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
     * The tapped position is read straight from list, which is the list the adapter draws.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent=new Intent(MyCourseActivity.this,OfflineActDetailActivity.class);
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
                // A refresh always begins again at page 1. The callback then swaps out the current
                // rows.
                page=1;
                getData();
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Advanced before sending. For example, page 4 becomes 5, and an empty reply
                // returns it to 4, so another pull retries 5.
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
        setTopTitle("我的课程");
        getData();
    }
    @Override
    protected void onClickEvent(View v) {
    }
    /**
     * Builds the query from the map with fastjson, wraps it in the URL from UrlUtils.my_activity
     * and sends a GET. For example, a first load sends type "1", page "1" and size "10" with the
     * token.
     */
    private void getData() {
        map.put("token", XuHeApplication.token);
        map.put("type","1");
        map.put("page", ""+page);
        map.put("size", ""+size);
        String mapJson=JSONObject.toJSONString(map);
        Log.d(TAG+"我的课程",UrlUtils.my_activity(mapJson));
        RestClient.get(UrlUtils.my_activity(mapJson), MyCourseActivity.this, new LoadingResponseHandler(context, true, refresh_collect) {
            @Override
            protected void success(String response) {
                try {
                    Log.d(TAG+"我的课程",response);
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    String data = object.getString("data");
                    // Refresh drops old rows only after "data" is read, so a reply without it
                    // keeps the current list. Rows were shown, so the adapter exists and learns
                    // of the clearing.
                    if (page==1&&list.size()!=0){
                        list.clear();
                        myActivityAdapter.notifyDataSetChanged();
                    }
                    List<ActivityBean> mList = JSONObject.parseArray(data, ActivityBean.class);
                    // Nothing came back. A later page means the end of the data, so page steps
                    // back and a toast says so. Page 1 shows the empty-state layout.
                    if (mList == null || mList.size() == 0) {
                        if (page!=1){
                            page--;
                            ToastUtils.show(context, "已加载全部数据");
                        }else {
                            layout_myactivity.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layout_myactivity.setVisibility(View.GONE);
                        // New rows go on the end of the list. The first batch creates and sets the
                        // adapter, and later batches only notify it.
                        list.addAll(mList);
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
