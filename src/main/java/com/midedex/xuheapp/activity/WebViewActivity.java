/*
 * Shows a web page from the url passed in the launching Intent. For type 1 it also shows a bottom
 * bar to like, share and collect the item given by the id extra. processLogic reads the extras,
 * turns on JavaScript, and installs a chrome client that drives the progress bar and the top-bar
 * title before it loads the page. Like and collect state comes from the server: initData fetches
 * it up front for type 1 and again on every resume while logged in. like and collect post to their
 * own endpoints and update the icons and labels in their success callbacks. All three requests
 * send the same JSON, holding the app token and the id as gid.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.ShareUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共webview
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    private String url;
    /**
     * Stays 0 when the extra is absent; only type 1 makes the bottom bar visible in processLogic.
     */
    private int type = 0;
    private String title;
    private String info;
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    private String id;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.topbar_iv_back)
    TextView topbarIvBack;
    @BindView(R.id.topbar_tv_title)
    TextView topbarTvTitle;

    private String imageUrl;
    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        // Must come after setContentView, because ButterKnife looks up every @BindView field in
        // the inflated layout and its required lookups fail before that layout exists.
        ButterKnife.bind(this);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        // No TopView is supplied; the top bar here is made of the bound topbarIvBack and
        // topbarTvTitle views.
        return null;
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        // The activity itself listens to these four views; onClickEvent switches on the same ids.
        llLike.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        topbarIvBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes like and collect state each time the activity comes back while logged in,
        // whatever its type, for example after returning from the LoginActivity opened by a click.
        if (isLogin()) {
            initData();
        }
    }

    /**
     * Holds the collect state last reported by the server; both initData and collect set it.
     */
    private boolean isCollect = false;

    @Override
    protected void processLogic() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        info = getIntent().getStringExtra("info");
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        imageUrl=getIntent().getStringExtra("imageUrl");
        // Only type 1 reveals the like/share/collect bar and fetches that bar's state right away.
        if (type == 1) {
            viewBottom.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            if (isLogin()) {
                initData();
            }
        }
        pb.setMax(100);
        WebSettings webSettings = webView.getSettings();
        // Installing a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The top bar shows the page's own title, while the title extra is kept for
                // sharing.
                topbarTvTitle.setText(title);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // Example: progress 40 shows the bar at 40 out of the max of 100 set above; 100
                // hides it, and a later load below 100 shows it again.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        webView.loadUrl(url);// 直接从服务器加载
        Log.d("webview", url);
    }

    private void initData() {
        RequestParams params = new RequestParams();

        // Built by string concatenation, so token abc and id 7 give {"token":"abc","gid":"7"}, and
        // a missing id extra becomes the literal text null.
        params.put("json", "{\"token\":\"" + XuHeApplication.token + "\"" +
                ",\"gid\":\"" + id + "\"}");

        RestClient.post(UrlUtils.iscollect_text_rec(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject dataObject=jsonObject.getJSONObject("data");
                    // getInt throws JSONException when data or a key is missing, which skips every
                    // UI update after that point. Only 0 is tested, so any other value counts as
                    // set.
                    int iscollect = dataObject.getInt("iscollect");     //0为未收藏 1为已收藏
                    int isupvote = dataObject.getInt("isupvote");   //0为未点赞 1为已点赞
                    int upvotenum = dataObject.getInt("upvotenum"); //点赞数
                    if (iscollect == 0) {
                        ivCollect.setImageResource(R.mipmap.icon_collect_nor);
                        tvCollect.setText("收藏");
                        isCollect = false;
                    } else {
                        ivCollect.setImageResource(R.mipmap.icon_collect_sel);
                        tvCollect.setText("取消收藏");
                        isCollect = true;
                    }
                    if (isupvote == 0) {
                        iv_like.setImageResource(R.mipmap.icon_like);
                        tv_like.setText("点赞");
                    } else {
                        iv_like.setImageResource(R.mipmap.icon_like_2);
                        tv_like.setText("已赞");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            // The back control just closes the page.
            case R.id.topbar_iv_back:
                finish();
                break;
            case R.id.ll_like:
                // Liking and collecting need a login; otherwise LoginActivity opens, and onResume
                // reloads the state when the user comes back.
                if (isLogin()) {
                    like();
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_share:
                // Falls back to the title when info is empty; the assignment persists, so later
                // shares also use the title.
                if (TextUtils.isEmpty(info)){
                    info=title;
                }
                ShareUtil shareUtil = new ShareUtil(this);
                // Shares the page url with imageUrl as the picture; imageUrl is null when the
                // launching Intent had no such extra.
                shareUtil.startShareInterNetImg(title, info,imageUrl,url);
                break;
            case R.id.ll_collect:
                if (isLogin()) {
                    collect();
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    private void like() {
        // The label text serves as the like state: it reads 已赞 after initData reports isupvote or
        // after a successful like. A repeat tap then only shows a toast and sends no request.
        if (tv_like.getText().equals("已赞")){
            ToastUtils.show(context,"亲，您已点赞");
        }else {
            RequestParams params = new RequestParams();
            params.put("json", "{\"token\":\"" + XuHeApplication.token + "\"" +
                    ",\"gid\":\"" + id + "\"}");

            RestClient.post(UrlUtils.upvote_text_rec(), params, context, new LoadingResponseHandler(context, true, null) {
                @Override
                protected void success(String result) {
                    // The icon and label change on any success callback, without reading the
                    // response body.
                    iv_like.setImageResource(R.mipmap.icon_like_2);
                    tv_like.setText("已赞");
                    ToastUtils.show(context, "点赞成功");
                }
            });
        }

    }

    /**
     * 收藏
     */
    private void collect() {
        RequestParams params = new RequestParams();

        params.put("json", "{\"token\":\"" + XuHeApplication.token + "\"" +
                ",\"gid\":\"" + id + "\"}");

        // One endpoint toggles collection, and the msg in the reply decides the new state.
        RestClient.post(UrlUtils.add_text_rec(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    // Only the exact message 收藏成功 marks the item as collected; any other msg is
                    // treated as a removal and switches the icon back to icon_collect_nor.
                    if ("收藏成功".equalsIgnoreCase(msg)) {

                        ivCollect.setImageResource(R.mipmap.icon_collect_sel);
                        tvCollect.setText("取消收藏");
                        ToastUtils.show(context, "收藏成功");
                        isCollect = true;
                    } else {
                        ivCollect.setImageResource(R.mipmap.icon_collect_nor);
                        tvCollect.setText("收藏");
                        ToastUtils.show(context, "取消收藏成功");
                        isCollect = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
