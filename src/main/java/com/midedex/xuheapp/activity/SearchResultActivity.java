/*
 * Shows a paged list of items fetched from the server. The isShowSearch extra picks between a
 * search layout with an editable query box and a titled list. The query state (word, vip, cate,
 * sort, type, page) is seeded from the intent in processLogic. It is then changed by the search
 * button, the Enter key, the type tabs, the sort panel and pull-to-refresh, and each change calls
 * initData. initData posts the current state as JSON and replaces or extends goodListBeen from the
 * response. Views must be bound in findViewById before setListener and processLogic touch them,
 * and tapping a row opens a player or a web page for that item.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.SearchResultAdapter;
import com.midedex.xuheapp.bean.GoodListBean;
import com.midedex.xuheapp.bean.SearchRequestBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 描        述：搜索结果页
 */
public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    TextView ivBack;

    @BindView(R.id.tv_title)
    EditText tvTitle;

    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.tv_playnum)
    TextView tvPlaynum;
    @BindView(R.id.tv_addtime)
    TextView tvAddtime;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.rl_sort)
    RelativeLayout rlSort;


    /**
     * page counts from 1 and returns to 1 whenever the query changes. Load-more increments it, and
     * initData undoes the increment when that page comes back empty or cannot be parsed.
     */
    int page = 1;
    int pageSize = 10;
    String word = "";
    /**
     * type 0, 1 or 2 matches the tv_all, tv_mp3 and tv_video tabs and is sent as that digit.
     */
    int type = 0;
    /**
     * processLogic can leave sort null when the intent lacks the extra; the equalsIgnoreCase
     * checks and TextUtils.isEmpty both accept null.
     */
    String sort = "";
    String cate = "";
    String vip;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_mp3)
    TextView tvMp3;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;

    private List<GoodListBean> goodListBeen = new ArrayList<>();
    private SearchResultAdapter adapter;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.ll_search_top)
    LinearLayout llSearchTop;
    /**
     * It is read in loadViewLayout, before processLogic uses it to pick which top bar is shown.
     */
    private boolean isShowSearch = false;
    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.refresh)
    MaterialRefreshLayout refresh;
    @BindView(R.id.topbar_iv_back)
    TextView topbarIvBack;
    @BindView(R.id.topbar_tv_title)
    TextView topbarTvTitle;
    @BindView(R.id.rl_top_view)
    RelativeLayout rlTopView;

    private String title;
    /**
     * When true, choosing a sort rewrites the top-bar title as that sort's label followed by 排行.
     */
    private boolean flag = false;
    @BindView(R.id.tv_no_result)
    TextView tvNoResult;

    @BindView(R.id.ll_no_result)
    LinearLayout llNoResult;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
        XuHeApplication.getInstance().addActivity(this);
        isShowSearch = getIntent().getBooleanExtra("isShowSearch", false);

    }


    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return null;
    }

    @Override
    protected void findViewById() {
        // Fills every @BindView field and registers the @OnClick methods; the views used in
        // setListener and processLogic stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // The id switch in onClickEvent handles each of these clicks; ll only ever closes the sort
        // panel.
        llSort.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvMp3.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvPlaynum.setOnClickListener(this);
        tvAddtime.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvLike.setOnClickListener(this);

        ll.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // Any missing extra leaves its field null, and initData either skips that value or sends
        // it as it stands.
        word = getIntent().getStringExtra("word");
        vip = getIntent().getStringExtra("vip");
        cate = getIntent().getStringExtra("cate");
        sort = getIntent().getStringExtra("sort");
        title = getIntent().getStringExtra("title");
        flag = getIntent().getBooleanExtra("flag", false);
        hideSoftInput(tvTitle);

        // Only one top bar is visible: either the search bar filled with word or the titled bar.
        // The empty-result text is chosen to match.
        if (isShowSearch) {
            llSearchTop.setVisibility(View.VISIBLE);
            rlTopView.setVisibility(View.GONE);
            tvTitle.setText(word);
            tvNoResult.setText("暂无搜索结果");
        } else {
            llSearchTop.setVisibility(View.GONE);
            rlTopView.setVisibility(View.VISIBLE);
            topbarTvTitle.setText(title);
            tvNoResult.setText("暂无数据");
        }
        // Page 1 is loaded before the refresh listener is attached, so the first load does not
        // depend on a pull gesture.
        initData();

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down restarts at page 1, so success clears the list before adding to it.
                page = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more asks for the next page, for example going from 2 to 3. If page 3 comes
                // back empty or unparsable, success sets page back to 2, so the next pull asks for
                // page 3 again.
                page++;
                initData();
            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes goodListBeen directly, which is the list the adapter was built
                // with; no header rows are added to this list view here.
                GoodListBean goodListBean = goodListBeen.get(position);
                Intent intent = new Intent();

                // video is checked before audio, so an item flagged for both opens the player in
                // video mode. Items flagged for neither open a web page with the item's details.
                if (goodListBean.video == 1) {
                    intent.setClass(context, VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "video");
                } else if (goodListBean.audio == 1) {
                    intent.setClass(context, VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "audio");
                } else {
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", goodListBean.id);
                    intent.putExtra("info", goodListBean.info);
                    intent.putExtra("imageUrl", goodListBean.pic);
                    intent.putExtra("url", goodListBean.text_url);
                    intent.putExtra("title", goodListBean.title);
                }
                context.startActivity(intent);
            }
        });

        tvTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one Enter press from searching twice. Returning
                // false lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftInput(tvTitle);
                    search();

                }
                return false;
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.topbar_iv_back})
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sort panel and leaves the screen only when the panel is
        // already hidden.
        if (rlSort.getVisibility() == View.VISIBLE) {
            rlSort.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @OnClick(R.id.btn_right)
    public void search() {
        // A new query resets to page 1 but keeps the current type and sort.
        word = tvTitle.getText().toString().trim();
        page = 1;
        initData();
    }

    @Override
    protected void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.ll_sort:

                if (rlSort.getVisibility() == View.VISIBLE) {
                    rlSort.setVisibility(View.GONE);
                } else {
                    rlSort.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_all:
                // Tapping the active tab again does nothing. Choosing a new tab resets page, and
                // initType also clears sort, so that request is sent without a sort.
                if (type != 0) {
                    type = 0;
                    page = 1;
                    initType();
                    initData();
                }
                break;
            case R.id.tv_mp3:
                if (type != 1) {
                    type = 1;
                    page = 1;
                    initType();
                    initData();

                }
                break;
            case R.id.tv_video:
                if (type != 2) {
                    type = 2;
                    page = 1;

                    initType();
                    initData();
                }
                break;
            case R.id.tv_playnum:
                // Picking the current sort again does nothing. With flag true and a label reading
                // X, the title becomes "X排行".
                if (!"playnum".equalsIgnoreCase(sort)) {
                    sort = "playnum";
                    page = 1;
                    hiddenSortLayout();
                    initData();
                    if (flag) {
                        topbarTvTitle.setText(tvPlaynum.getText().toString().trim() + "排行");

                    }
                }
                break;
            case R.id.tv_addtime:
                if (!"addtime".equalsIgnoreCase(sort)) {
                    sort = "addtime";
                    page = 1;
                    hiddenSortLayout();
                    initData();
                    if (flag) {
                        topbarTvTitle.setText(tvAddtime.getText().toString().trim() + "排行");

                    }
                }
                break;
            case R.id.tv_collect:
                if (!"collect".equalsIgnoreCase(sort)) {
                    sort = "collect";
                    page = 1;
                    hiddenSortLayout();
                    initData();
                    if (flag) {
                        topbarTvTitle.setText(tvCollect.getText().toString().trim() + "排行");

                    }
                }
                break;
            case R.id.tv_like:
                if (!"like".equalsIgnoreCase(sort)) {
                    sort = "like";
                    page = 1;
                    hiddenSortLayout();
                    initData();
                    if (flag) {
                        topbarTvTitle.setText(tvLike.getText().toString().trim() + "排行");
                    }
                }
                break;
            // Tapping ll closes the sort panel if it is open and otherwise does nothing.
            case R.id.ll:
                if (rlSort.getVisibility() == View.VISIBLE) {
                    rlSort.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * Builds the request from the fields as they are at call time, so callers set page, type and
     * sort first. vip, sort and cate are copied only when non-empty, which otherwise leaves the
     * bean's own defaults. type, word, page and size are always set, with page and size as decimal
     * strings; for example, page 2 and size 10 become "2" and "10". The bean is sent as one JSON
     * string under the "json" form parameter.
     */
    public void initData() {

        RequestParams params = new RequestParams();

        SearchRequestBean bean = new SearchRequestBean();

        if (!TextUtils.isEmpty(vip)) {
            bean.vip = vip;
        }
        if (!TextUtils.isEmpty(sort)){

            bean.sort = sort;
        }



        if (!TextUtils.isEmpty(cate)) {
            bean.cate = cate;
        }

        bean.type = String.valueOf(type);

        bean.word = word;
        bean.page = String.valueOf(page);
        bean.size = String.valueOf(pageSize);

        params.put("json", JSONObject.toJSONString(bean));

        RestClient.post(UrlUtils.search(), params, context, new LoadingResponseHandler(context, true, refresh) {
            @Override
            protected void success(String result) {

                try {
                    // This parse comes before the clear below. A response without data or
                    // good_list throws JSONException: the shown list stays, a load-more's page++
                    // is undone and the user is told.
                    String good_list = new org.json.JSONObject(result).getJSONObject("data").getString("good_list");

                    // Only a first-page result replaces the list, and it clears even when the new
                    // page is empty. A search with no matches therefore shows an empty list plus
                    // the no-result layout.
                    if (page == 1) {
                        goodListBeen.clear();
                    }
                    List<GoodListBean> temp = JSONObject.parseArray(good_list, GoodListBean.class);

                    // An empty later page is treated as the end: page steps back, so the next
                    // load-more requests the same page number again.
                    if (temp == null || temp.size() == 0) {
                        if (page != 1) {
                            page--;
                        } else {
                            llNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llNoResult.setVisibility(View.GONE);
                        goodListBeen.addAll(temp);
                    }

                    // The adapter is created on the first successful response; after that,
                    // goodListBeen is changed in place and only notifyDataSetChanged is called.
                    if (adapter == null) {
                        adapter = new SearchResultAdapter(context, goodListBeen);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed load-more gives back its page increment. On page 1 nothing has been
                    // cleared, because the exception is thrown before the clear.
                    if (page != 1) {
                        page--;
                    }
                    ToastUtils.show(context, "网络异常");
                }

            }
        });
    }

    public void hideSoftInput(View v) {
        // Hides the keyboard for the window that v belongs to, using v's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    public void hiddenSortLayout() {
        rlSort.setVisibility(View.GONE);

    }

    /**
     * Resets all three tabs to the unselected look, then marks the tab that matches type; a type
     * outside 0–2 leaves all three unselected. It also clears sort, so switching tabs drops any
     * chosen sort order while the title keeps its last text.
     */
    public void initType() {
        tvAll.setBackgroundResource(R.mipmap.icon_search_0_2);
        tvMp3.setBackgroundResource(R.mipmap.icon_search_1_2);
        tvVideo.setBackgroundResource(R.mipmap.icon_search_2_2);
        tvAll.setTextColor(Color.parseColor("#919191"));
        tvMp3.setTextColor(Color.parseColor("#919191"));
        tvVideo.setTextColor(Color.parseColor("#919191"));

        sort = "";
        switch (type) {
            case 0:
                tvAll.setBackgroundResource(R.mipmap.icon_search_0_1);
                tvAll.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                tvMp3.setBackgroundResource(R.mipmap.icon_search_1_1);
                tvMp3.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                tvVideo.setBackgroundResource(R.mipmap.icon_search_2_1);
                tvVideo.setTextColor(Color.parseColor("#FFFFFF"));
                break;

        }
    }

}
