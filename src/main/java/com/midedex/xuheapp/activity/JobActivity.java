/*
 * Loads a list of job names from the server, shows them in a list, and saves the one the user taps
 * as the member's job. getJob parses the response into jobBeanlist, and loadData turns that list
 * into maps for a SimpleAdapter whose rows carry "job_id" and "job_name". A tap reads the row map
 * back and passes the name to commit. commit posts it with the session token, copies the job the
 * server returns into XuHeApplication.mUser, and finishes with RESULT_OK.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.JobBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private ListView lv_job;
    private List<JobBean> jobBeanlist;
    private List<Map<String, Object>> list;
    private SimpleAdapter adapter;
    private String jobid;
    private String jobname;
    private Map<String, String> map;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_job);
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
        lv_job = (ListView) findViewById(R.id.lv_job);
    }

    @Override
    protected void setListener() {
        lv_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) lv_job.getItemAtPosition(position);
                // jobid is kept in a field, but only the name is sent by commit.
                jobid = map.get("job_id");
                jobname = map.get("job_name");
                // Each tap starts a new update request, so two quick taps send two posts.
                commit(jobname);
            }
        });
    }

    /**
     * 处理业务
     */
    @Override
    protected void processLogic() {
        setTopTitle("职业");
        getJob();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 获取职业
     */
    private void getJob() {
        // Starting from a fresh list means a repeated call does not append to old entries.
        jobBeanlist = new ArrayList<>();
        RestClient.get(UrlUtils.get_job(), this, new LoadingResponseHandler(JobActivity.this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must hold a "data" array whose i-th element is an object keyed
                    // by its 1-based position. For example, element 0 is read with key "1" and
                    // element 2 with key "3".
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        JobBean jobBean = new JobBean();
                        // The id is the entry's 1-based position, not a value from the server.
                        jobBean.setJob_id("" + (i + 1));
                        // getString throws JSONException when the positional key is missing. That
                        // ends the loop, and the catch below only prints the trace.
                        jobBean.setJob_name(dataObject.getString("" + (i + 1)));
                        jobBeanlist.add(jobBean);
                        // loadData runs on every pass, rebuilding and re-setting the adapter from
                        // everything parsed so far. If entry 3 fails to parse, entries 1 and 2
                        // stay on screen.
                        loadData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A new row list is built from the whole of jobBeanlist on each call, so earlier rows are
        // never duplicated.
        list = new ArrayList<>();
        for (JobBean jobBean : jobBeanlist) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("job_id", jobBean.getJob_id());
            map.put("job_name", jobBean.getJob_name());
            list.add(map);
            // Each row is logged as "id:name", for example "2:" followed by the second job name.
            Log.d(TAG + "loadData", jobBean.getJob_id() + ":" + jobBean.getJob_name());
        }
        // 创建SimpleAdapter对象
        //将数据源 list 添加到 SimpleAdapter 中去，这里一定要对应列表文件的Id
        adapter = new SimpleAdapter(this, list, R.layout.item_trade, new String[]{"job_id", "job_name"}, new int[]{R.id.tv_id, R.id.tv_trade});
        // 设置适配器
        lv_job.setAdapter(adapter);
    }

    private void commit(String job) {
        // Hashtable rejects null values, so this needs a non-null XuHeApplication.token or the put
        // below throws NullPointerException.
        map = new Hashtable<>();
        if (job.length() > 0) {
            map.put("job", job);
            map.put("token", XuHeApplication.token);
            // fastjson serializes the two entries into one JSON object string with keys "job" and
            // "token".
            String json = com.alibaba.fastjson.JSONObject.toJSONString(map);
            RequestParams params = new RequestParams();
            // The server receives the whole payload as a single form field named "json".
            params.add("json", json);
            RestClient.post(UrlUtils.update_member_info(), params, this, new LoadingResponseHandler(JobActivity.this, true, null) {
                @Override
                protected void success(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        // The job stored locally is the one echoed back in "data", not the tapped
                        // name. A response without "data.job" throws, so the activity stays open.
                        XuHeApplication.mUser.setJob(dataJsonObject.getString("job"));
                        Intent intent = new Intent();
                        intent.putExtra("changeuserinfo", "changeuserinfo");
                        // The "changeuserinfo" extra lets the caller see
                        // that user info changed.
                        setResult(RESULT_OK, intent);
                        // finish runs only after a parsed success, so a failed parse leaves the
                        // list showing.
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Reached when the tapped row's name is an empty string.
            ToastUtils.show(JobActivity.this, "请输入职业");
        }
    }
}
