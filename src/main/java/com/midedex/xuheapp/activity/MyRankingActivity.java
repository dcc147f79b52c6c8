/*
 * Ranking screen that shows the user's own rank and score above a paged list of ranked users.
 * getMyRank fills the header, and getData fetches the page held in page and merges it into list.
 * Refresh reloads both from page 1, while load-more only asks for the next list page. The list
 * rows are plain fastjson objects, not beans.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的排名页面，我的名次和积分，下面是按积分排的用户
 */
public class MyRankingActivity extends BaseActivity {

    private TextView tv_my_rank;
    private TextView tv_my_score;
    private ListView lv_ranking;
    private MaterialRefreshLayout refresh_ranking;
    private CommonAdapter<JSONObject> adapter;
    private List<JSONObject> list = new ArrayList<>();
    /**
     * Read by the getData response to decide whether to replace or append, and stepped back when a
     * page comes back empty.
     */
    private int page = 1;//当前页数

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myranking);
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
        tv_my_rank = (TextView) findViewById(R.id.tv_my_rank);
        tv_my_score = (TextView) findViewById(R.id.tv_my_score);
        lv_ranking = (ListView) findViewById(R.id.lv_ranking);
        refresh_ranking = (MaterialRefreshLayout) findViewById(R.id.refresh_ranking);
    }

    @Override
    protected void setListener() {
        // Refresh reloads the header and the first list page; load-more leaves the header as it
        // is.
        refresh_ranking.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getMyRank();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page = page + 1;
                getData();
            }
        });
    }

    @Override
    protected void processLogic() {
        setTopTitle("我的排名");
        getMyRank();
        getData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void getMyRank() {
        // Passes false where the list request passes true, and gets no refresh layout.
        RestClient.get(UrlUtils.getMyRanking(XuHeApplication.token), context, new LoadingResponseHandler(context, false, null) {
            @Override
            protected void success(String response) {
                // Rank and score are read from the data object and shown as text after their
                // labels.
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                tv_my_rank.setText("我的排名：" + data.getString("rank"));
                tv_my_score.setText("积分：" + data.getString("score"));
            }
        });
    }

    private void getData() {
        RestClient.get(UrlUtils.getRankingList(XuHeApplication.token, "" + page), context, new LoadingResponseHandler(context, true, refresh_ranking) {
            @Override
            protected void success(String response) {
                // data is taken as a raw string and parsed into a list of generic JSON objects.
                String data = JSONObject.parseObject(response).getString("data");
                List<JSONObject> mList = JSONObject.parseArray(data, JSONObject.class);
                // Page 1 replaces the rows; later pages append.
                if (page == 1) {
                    list.clear();
                }
                // A null or empty page adds nothing. On page 1 this leaves the list empty.
                if (mList == null || mList.size() == 0) {
                    if (page != 1) {
                        // 空的后续页：退回页码，下次加载更多还请求这一页
                        page--;
                        ToastUtils.show(context, "已加载全部数据");
                    }
                } else {
                    list.addAll(mList);
                }
                // The adapter is created once on the shared list; later loads only notify it.
                if (adapter == null) {
                    adapter = new CommonAdapter<JSONObject>(context, list, R.layout.item_ranking) {
                        @Override
                        public void convert(ViewHolder helper, JSONObject item) {
                            helper.setText(R.id.tv_rank, item.getString("rank"));
                            helper.setText(R.id.tv_nickname, item.getString("nickname"));
                            // Scores get the 分 suffix. For example, a score of 120 shows as 120分.
                            helper.setText(R.id.tv_score, item.getString("score") + "分");
                            // Rows without a usable avatar fall back to the default head image.
                            helper.setImageByUrl(R.id.iv_avatar, item.getString("avatar"), R.mipmap.default_head_img);
                        }
                    };
                    lv_ranking.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
