/*
 * Shows one shared post (avatar, nickname, time, like count, text and images) with its replies,
 * and lets the user like it or add a reply. processLogic reads the post id and a like flag from
 * the intent, then getData fetches the detail, and loadData renders it and appends its replies to
 * the shared list behind the ReplyAdapter. Pull-to-refresh reloads the whole detail, while
 * load-more calls updata for further reply pages using the page and size counters. A reply typed
 * in DiscussDialog comes back through mHandler to comment(), which posts it and then reloads.
 * Every request rebuilds the shared map field and sends it as JSON.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.ReplyAdapter;
import com.midedex.xuheapp.bean.ReplyBean;
import com.midedex.xuheapp.bean.ShareBean;
import com.midedex.xuheapp.dialog.DiscussDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity{

    /*头像*/
    private ImageView img_head;
    /*昵称*/
    private TextView tv_name;
    /*时间*/
    private TextView tv_time;
    /*喜欢*/
    private ImageView img_like;
    /*喜欢数量*/
    private TextView tv_like;
    /*内容*/
    private TextView tv_text;
    /*图片容器*/
    private LinearLayout layout_img;
    /*回复列表*/
    private ListViewInScrollView lv_reply;
    /*评论容器*/
    private LinearLayout layout_comment;
    /*分享数据*/
    private ShareBean shareBean;
    /*参数集合*/
    private Map<String,String> map;
    /*分享id*/
    private String msid;
    /*我要评论*/
    private DiscussDialog discussDialog;
    /*刷新加载*/
    MaterialRefreshLayout refreshLayout;
    /*回复列表*/
    private List<ReplyBean> list=new ArrayList<>();
    /*回复列表适配器*/
    private ReplyAdapter adapter;
    /*无回复时显示*/
    private LinearLayout layout_null;
    /*是否能点赞*/
    private Boolean like;
    /*翻页*/
    private int page=1,size=10;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply);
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
        img_head= (ImageView) findViewById(R.id.img_head);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        img_like= (ImageView) findViewById(R.id.img_like);
        tv_like= (TextView) findViewById(R.id.tv_like);
        tv_text= (TextView) findViewById(R.id.tv_text);
        lv_reply= (ListViewInScrollView) findViewById(R.id.lv_reply);
        layout_img= (LinearLayout) findViewById(R.id.layout_img);
        layout_comment= (LinearLayout) findViewById(R.id.layout_comment);
        layout_null= (LinearLayout) findViewById(R.id.layout_null);
        refreshLayout= (MaterialRefreshLayout) findViewById(R.id.mrl_experience);

        // Pull-down reloads the full detail through getData, while pull-up asks updata for the
        // next reply page only.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Starting again from page 1 means the next load-more asks for page 2.
                page=1;
                // Clear the list before reloading, because loadData appends the parsed replies to
                // it; without the clear, every refresh would duplicate the replies. The adapter is
                // told, as its list is now empty.
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The field is advanced before the request and passed as the argument; inside
                // updata the parameter of the same name shadows this field.
                page++;
                updata(page);
            }
        });
    }

    @Override
    protected void setListener() {
        // The ids handled for these three views are in onClickEvent.
        img_like.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_null.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("回复详情");
        // msid identifies the post in every request below; like falls back to true when the extra
        // is absent, so liking stays enabled unless the caller passes false.
        msid=getIntent().getStringExtra("msid");
        like=getIntent().getBooleanExtra("like",true);
        getData();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_comment:
                // A new dialog is created on each click, and the field keeps the latest one so
                // comment's success handler can dismiss it.
                discussDialog=new DiscussDialog(context,R.style.mydialogstyle,mHandler);
                discussDialog.show();
                break;
            case R.id.img_like:
                like();
                break;
            case R.id.layout_null:
                discussDialog=new DiscussDialog(context,R.style.mydialogstyle,mHandler);
                discussDialog.show();
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so messages from the dialog are handled
     * there; only COMMENT_CODE is acted on, with msg.obj taken as the reply text, and any other
     * code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DiscussDialog.COMMENT_CODE:
                    comment((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * 评论
     *
     */
    private void comment(String comment_content) {

        // Hashtable rejects null keys and values, so a null token or msid throws
        // NullPointerException here rather than being sent.
        map = new Hashtable<>();
        map.put("token", XuHeApplication.token);
        map.put("msid",msid);
        map.put("comment_content",comment_content);

        // The whole map travels as one form field named json, holding text such as
        // {"token":...,"msid":...,"comment_content":...}; getData and like use the same shape.
        String json= JSON.toJSONString(map);
        RequestParams params=new RequestParams();
        params.add("json",json);

        RestClient.post(UrlUtils.add_feelings_comment(), params, context, new LoadingResponseHandler(context,true,null) {
            @Override
            protected void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The server's msg is shown as is; after that the dialog closes and the list
                    // is emptied so the full reload shows the new reply once, without duplicates.
                    ToastUtils.show(context,jsonObject.getString("msg"));
                    discussDialog.dismiss();
                    list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    page=1;
                    getData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 拉取回复详情数据
     *
     */
    private void getData() {
        // The detail request carries token and msid; its response's data object becomes shareBean,
        // which loadData renders.
        map=new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("msid",msid);
        String json= JSON.toJSONString(map);
        RequestParams params=new RequestParams();
        params.add("json",json);
        RestClient.post(UrlUtils.feelings_detail(), params, this, new LoadingResponseHandler(this,true,null) {
            @Override
            protected void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString on a nested object yields its JSON text, which fastjson then maps
                    // onto ShareBean.
                    String data=jsonObject.getString("data");

                    shareBean= JSON.parseObject(data, ShareBean.class);
                    loadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载数据
     *
     */
    private void loadData() {
        // Images from the previous load are removed first, because loadView adds one view per URL
        // and a reload would otherwise stack them.
        layout_img.removeAllViews();
        Glide.with(context).load(shareBean.getAvatar()).placeholder(R.mipmap.default_head_img)
                .error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context)).into(img_head);
        tv_name.setText(shareBean.getNickname());
        tv_time.setText(StringUtil.times(shareBean.getAddtime()));
        tv_like.setText(shareBean.getLike());
        tv_text.setText(shareBean.getContent());

        // Only the false case changes the button; when like is true the button is left in whatever
        // state it already has.
        if (like==false){
            img_like.setEnabled(like);
            img_like.setImageResource(R.mipmap.like_up);
        }

        // img holds a JSON array of URLs, each turned into its own ImageView; if an element fails
        // to parse, the images added before it stay.
        if(!TextUtils.isEmpty(shareBean.getImg())){
            try {
                JSONArray array=new JSONArray(shareBean.getImg());
                for(int i=0;i<array.length();i++){
                    String img=array.getString(i);
                    loadView(img);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /*回复列表*/
        if (!TextUtils.isEmpty(shareBean.getCommits())){
            // commits is a JSON array string; each element becomes a ReplyBean appended to list,
            // which is not cleared here, so callers clear it first, as onRefresh and comment do.
            layout_null.setVisibility(View.GONE);
            try {
                JSONArray dataArray=new JSONArray(shareBean.getCommits());
                for(int j=0;j<dataArray.length();j++){
                    ReplyBean bean=JSON.parseObject(dataArray.getString(j),ReplyBean.class);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
/*ListView适配器*/
            adapter=new ReplyAdapter(this,list);
            // A fresh adapter is built over the same list on each load, so later
            // notifyDataSetChanged calls in updata reach this one.
            lv_reply.setAdapter(adapter);
        }else {
            // With no replies the placeholder is shown, and clicking it opens the reply dialog;
            // the list and adapter keep their old contents.
            layout_null.setVisibility(View.VISIBLE);
        }
        // Ends the pull-down indicator, also on the first load where no refresh was started.
        refreshLayout.finishRefresh();
    }

    /**
     *动态加载图片
     */
    private void loadView(String img){
        ImageView imageView=new ImageView(this);
        imageView.setAdjustViewBounds(true);
        int width=layout_img.getWidth();
        imageView.setMaxWidth(width);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Images fill the container's width, keep their aspect ratio through adjustViewBounds, and
        // are separated by a 30-pixel bottom margin.
        lp.setMargins(0,0,0,30);
        layout_img.addView(imageView, lp);
        Glide.with(context).load(img)
                .placeholder(R.mipmap.icon_default_small)
                .error(R.mipmap.icon_default_small).into(imageView);
    }

    /**
     * 点赞
     *
     */
    private void like() {
        map=new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("msid",msid);
        String json= JSON.toJSONString(map);
        Log.d("点赞",json);
        // Unlike comment, the like request is a GET whose URL UrlUtils builds from the JSON text.
        RestClient.get(UrlUtils.like(json), this, new LoadingResponseHandler(this,true,null) {
            @Override
            protected void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    ToastUtils.show(ReplyActivity.this,jsonObject.getString("msg"));
                    // The count is bumped locally rather than re-read from the server, e.g. "12"
                    // becomes "13"; text that is not a plain integer throws NumberFormatException,
                    // which this catch does not handle.
                    int likes=Integer.parseInt(tv_like.getText().toString());
                    tv_like.setText(likes+1+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回成功时刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any returning screen that reports RESULT_OK reloads the
        // first reply page.
        switch (resultCode) {
            case RESULT_OK:
                updata(1);
                break;
        }
    }

    /**
     * Requests one page of replies by msid, page and size, without the token; page 1 replaces the
     * list and later pages append to it.
     */
    private void updata(final int page){
        map = new HashMap<>();
        map.put("msid",msid);
        map.put("page", page+"");
        map.put("size", size+"");

        String json= JSON.toJSONString(map);

        RestClient.get(UrlUtils.get_feelings_comments(json), this, new LoadingResponseHandler(this,true,null) {
            @Override
            protected void success(String response) {
                try {
                    android.util.Log.d("刷新",page+"");
                    JSONObject jsonObject=new JSONObject(response);
                    // The replies sit under data.commits here, not directly under data as in
                    // getData.
                    String data=jsonObject.getJSONObject("data").getString("commits");
                    List<ReplyBean> replies= com.alibaba.fastjson.JSONObject.parseArray(data,ReplyBean.class);
                    // E.g. a page-1 response with no replies shows the placeholder and hides the
                    // refresh layout; otherwise the list is replaced and a new adapter attached.
                    if (page==1) {
                        if (replies.size() == 0) {
                            layout_null.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            layout_null.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            list.clear();
                            list.addAll(replies);
                            adapter= new ReplyAdapter(ReplyActivity.this, list);
                            lv_reply.setAdapter(adapter);
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // With size 10, if page 3 comes back empty the user is told everything is
                        // loaded and the list is unchanged.
                        if (replies.size()==0) {
                            ToastUtils.show(context, "已加载完全部数据");
                        }else {
                            list.addAll(replies);
                            // Relies on an adapter already set by loadData or a page-1 updata over
                            // this same list.
                            adapter.notifyDataSetChanged();
                        }
                        // The load-more indicator is ended whether or not new replies arrived.
                        refreshLayout.finishRefreshLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
