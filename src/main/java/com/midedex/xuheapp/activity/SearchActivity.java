/*
 * Search screen that shows hot search words as tappable tags and opens SearchResultActivity with a
 * word taken from a tapped tag or from the typed text. findViewById fills the view fields through
 * ButterKnife.bind, and the listeners and the first load use those fields. processLogic hides the
 * keyboard, loads the first page of hot words and sets up the refresh, tag and Enter-key
 * listeners. The page counter is shared: the refresh listener raises it, and the success callback
 * in initData sets it back to 0 when a page is empty or short.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.midedex.xuheapp.bean.HotWordsBean;
import com.midedex.xuheapp.bean.HotWordsResponseBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.FlowLayout;
import com.midedex.xuheapp.widget.TagAdapter;
import com.midedex.xuheapp.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.topbar_iv_back)
    TextView topbarIvBack;
    @BindView(R.id.topbar_tv_title)
    EditText topbarTvTitle;
    @BindView(R.id.topbar_iv_right)
    Button topbarIvRight;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.refresh)
    MaterialRefreshLayout refresh;

    /**
     * The first request uses page 1. After a reset to 0, the next refresh's page++ asks for page 1
     * again.
     */
    int page = 1;
    int pageSize = 30;

    private List<HotWordsBean> hotWordsBeen = new ArrayList<>();

    private TagAdapter<HotWordsBean> adapter;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        XuHeApplication.getInstance().addActivity(this);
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
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // Taps on the right button go to this activity as the listener, and onClickEvent below
        // handles their id by starting a search.
        topbarIvRight.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        hideSoftInput(topbarTvTitle);

        initData();

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Each pull-to-refresh asks for the next page. success() resets page to 0 after an
                // empty or short page, so the next pull asks for page 1 again.
                page++;
                initData();
            }
        });

        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                intent.setClass(context, SearchResultActivity.class);
                intent.putExtra("isShowSearch", true);
                // The position indexes hotWordsBeen, the same list the adapter was built on, so
                // the tapped tag and the word passed on match.
                intent.putExtra("word", hotWordsBeen.get(position).word);
                startActivity(intent);
                return false;
            }
        });

        topbarTvTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter key sends both a down and an up event. Reacting only to ACTION_DOWN
                // starts one search per press, and returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 这里写搜索事件
                    hideSoftInput(topbarTvTitle);
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // Page and size are sent as JSON strings inside one "json" parameter. For example, page 2
        // gives {"page":"2","size":"30"}.
        params.put("json", "{\"page\":\"" + page + "\",\"size\":\"" + pageSize + "\"}");
        RestClient.post(UrlUtils.hotWord(), params, context, new LoadingResponseHandler(context, false, refresh) {
            @Override
            protected void success(String result) {
                HotWordsResponseBean hotWordsResponseBean = JSONObject.parseObject(result, HotWordsResponseBean.class);
                // A missing or empty list only resets page. The tags already shown stay, because
                // hotWordsBeen is not cleared on this branch.
                if (hotWordsResponseBean.data == null || hotWordsResponseBean.data.hotword == null ||
                        hotWordsResponseBean.data.hotword.size() == 0) {
                    page = 0;
                } else {
                    // A page shorter than pageSize (e.g. 12 < 30) is taken as the last one: page goes
                    // back to 0, so the next refresh asks for page 1 again.
                    if (hotWordsResponseBean.data.hotword.size() < pageSize) {
                        page = 0;
                    }
                    // Each non-empty page replaces the tags rather than adding to them, so only
                    // the latest page is ever shown.
                    hotWordsBeen.clear();
                    hotWordsBeen.addAll(hotWordsResponseBean.data.hotword);
                    // The adapter is created once, on the first non-empty response, over
                    // hotWordsBeen. Later responses change that same list in place and only ask
                    // the adapter to redraw.
                    if (adapter == null) {
                        System.out.println("11111111111");
                        adapter = new TagAdapter<HotWordsBean>(hotWordsBeen) {
                            @Override
                            public View getView(FlowLayout parent, int position, HotWordsBean hotWordsBean) {
                                // Passing the flow layout as parent with attach false gives the
                                // tag its layout params without adding it; the adapter's caller
                                // places the returned view.
                                View view = LayoutInflater.from(context).inflate(R.layout.tag_search_hot_word, idFlowlayout, false);
                                TextView tv = (TextView) view.findViewById(R.id.tv);
                                System.out.println(hotWordsBean.word);
                                tv.setText(hotWordsBean.word);
                                return view;
                            }
                        };
                        idFlowlayout.setAdapter(adapter);
                    } else {
                        adapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.topbar_iv_right:
                search();
                break;
        }
    }

    @OnClick(R.id.topbar_iv_back)
    public void back() {
        finish();
    }

    public void search() {
        // The text is trimmed. If it is empty, the result screen still opens, only without a
        // "word" extra.
        String word = topbarTvTitle.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("isShowSearch", true);
        intent.setClass(context, SearchResultActivity.class);
        if (!TextUtils.isEmpty(word)) {
            intent.putExtra("word", word);
        }
        Log.e("eeeee", "wwwwwwww");
        startActivity(intent);
    }

    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Takes the window token from the given view, so the keyboard is hidden only if that view
        // is attached to a window.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
