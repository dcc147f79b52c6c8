/*
 * Shows one answer with its author, time, like count and an optional paid voice clip, with a paged
 * list of replies beneath it, and lets the user like it, reply, play the voice or buy the right to
 * play it. Setup reads the answer id, registers a login receiver and calls getDisscussBaen, which
 * fills answerQuestionBean and the header through setMessage and then, while isrefreshList is
 * true, loads replies through getDiscussData. getDiscussData and submitComment read
 * answerQuestionBean, so they can run only after the header has loaded. page and discussList are
 * shared by pull to refresh, load more, posting a reply and login; each path that wants a fresh
 * list clears it and sets page to 1 before reloading. Result codes 121, 122 and 123 tell the
 * caller that a voice was bought, a reply was posted or a like was sent.
 */
package com.midedex.xuheapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.DiscussContentAdapter;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.dialog.DiscussDialog;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.MediaManager;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情页
 */
public class DiscussDetailActivity extends BaseActivity {

    /**
     * onActivityResult matches this code and treats resultCode 101 from the order screen as a
     * finished purchase.
     */
    public static final int BUYVOICE_ORDER_REQUESTCODE = 44;

    /**
     * These fields are filled by ButterKnife.bind in loadViewLayout, and each id must exist in
     * activity_discuss_detail.
     */
    @BindView(R.id.iv_discuss_answer_userImg)
    ImageView ivDiscussAnswerUserImg;
    @BindView(R.id.tv_discuss_answer_userName)
    TextView tvDiscussAnswerUserName;
    @BindView(R.id.tv_discuss_answer_dateTime)
    TextView tvDiscussAnswerDateTime;
    @BindView(R.id.tv_answer_discuss_praiseCount)
    TextView tvAnswerDiscussPraiseCount;
    @BindView(R.id.v_answer_discuss_aim)
    View vAnswerDiscussAim;
    @BindView(R.id.tv_answer_discuss_voiceTime)
    TextView tvAnswerDiscussVoiceTime;
    @BindView(R.id.ll_answer_discuss_recoder)
    LinearLayout llAnswerDiscussRecoder;
    @BindView(R.id.tv_answer_discuss_voicePrice)
    TextView tvAnswerDiscussVoicePrice;
    @BindView(R.id.tv_answer_discuss_playCount)
    TextView tvAnswerDiscussPlayCount;
    @BindView(R.id.rl_answer_discuss_hasVoice)
    RelativeLayout rlAnswerDiscussHasVoice;
    @BindView(R.id.tv_answer_discuss_content)
    TextView tvAnswerDiscussContent;
    @BindView(R.id.mrl_discuss_refresh)
    MaterialRefreshLayout refreshLayout;
    @BindView(R.id.lv_discuss)
    ListView lvDiscuss;
    @BindView(R.id.et_discuss_content)
    EditText etDiscussContent;
    @BindView(R.id.discuss_scroll)
    ScrollView discussScroll;
    @BindView(R.id.ll_no_comment)
    LinearLayout llNoComment;

    /**
     * Sent as comment_id to the header request; it comes from the "DiscussId" extra, or else from
     * the id of the "AnswerBean" extra.
     */
    private String discussId;
    /**
     * Null until the header request succeeds; the click handlers, getDiscussData and submitComment
     * all read its fields.
     */
    private AnswerQuestionAndCommentBean answerQuestionBean;
    /**
     * One-based page number of the reply list, 20 rows per request.
     */
    private int page = 1;
    /**
     * The adapter is built over this same list, so after any change it must be told with
     * notifyDataSetChanged.
     */
    private List<AnswerQuestionAndCommentBean> discussList;
    /**
     * Built only when page 1 returns at least one row, so it can still be null; every caller
     * except the later-page success path checks for that.
     */
    private DiscussContentAdapter discussAdapter;
    private Context mContext;
    private LoadingDialog dialog;
    /**
     * True from onPrepared until onCompletion; it decides between pause or resume and a fresh
     * prepare on the next tap.
     */
    private boolean audioPrepared = false;
    private AnimationDrawable animation;
    /**
     * Read after the header loads. onActivityResult sets it to false after a purchase; a login
     * sets it back to true, since the login receiver clears the list.
     */
    private boolean isrefreshList = true;//是否刷新评论列表
    /**
     * Registered in loadViewLayout and unregistered in onDestroy.
     */
    private LoginBroacastReciver loginBroacastReciver;
    private IntentFilter filter;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discuss_detail);
        // Must follow setContentView, since the binder finds the views in the layout just set.
        ButterKnife.bind(this);
        mContext = this;
        loginBroacastReciver = new LoginBroacastReciver();
        // Only broadcasts with this action reach the receiver.
        filter = new IntentFilter("com.midedex.xuheapp.login");
        registerReceiver(loginBroacastReciver, filter);
        dialog = new LoadingDialog(this);
        discussId = getIntent().getStringExtra("DiscussId");
        // Without either extra the cast result is null, and reading its id throws.
        if (discussId == null) discussId = ((AnswerQuestionAndCommentBean) getIntent().getSerializableExtra("AnswerBean")).id;
        discussList = new ArrayList<>();
        // The reply list is not loaded here; it is chained from the success of this header
        // request.
        getDisscussBaen();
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

    }

    @Override
    protected void setListener() {
        // Taps go to onClickEvent through BaseActivity; the voice area gets its listener later, in
        // setMessage.
        etDiscussContent.setOnClickListener(this);
        tvAnswerDiscussPraiseCount.setOnClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The success handler appends into discussList, so a refresh must clear it first
                // or old rows stay. The adapter is told, as its list is now empty.
                page = 1;
                discussList.clear();
                if (discussAdapter != null) discussAdapter.notifyDataSetChanged();
                getDiscussData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page moves ahead before the request, and its success appends the new rows to
                // those already shown.
                page++;
                getDiscussData();
            }
        });
    }

    @Override
    protected void processLogic() {
        topbar_tv_title.setText("评论详情");
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Voice area, clickable only once setMessage has found a voice clip.
            case R.id.ll_answer_discuss_recoder:
                // An empty or null token counts as logged out, and playing or buying requires
                // login.
                if (TextUtils.isEmpty(XuHeApplication.token)) {
                    ToastUtils.show(mContext, "请先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // "1" means the user may play the clip and "0" means it must be bought first;
                    // any other value makes the tap do nothing.
                    if ("1".equals(answerQuestionBean.is_can_audio)) {
                        // Pause when our audio is playing. Resume when it is loaded but stopped.
                        // Otherwise prepare it from the audio URL, with the loading dialog shown
                        // until onPrepared, or onCompletion when the audio fails to load.
                        if (MediaManager.mMediaPlayer != null && MediaManager.mMediaPlayer.isPlaying() && audioPrepared) {
                            MediaManager.pause();
                            animation.stop();
                        } else if (MediaManager.mMediaPlayer != null && audioPrepared) {
                            MediaManager.resume();
                            animation.start();
                        } else {
                            dialog.show();
                            MediaManager.playSound(answerQuestionBean.audio, new MediaManager.MediaPlayerPrepareListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            // audioPrepared is set together with animation, so the pause
                                            // and resume branches, which both require audioPrepared, always
                                            // find animation assigned.
                                            audioPrepared = true;
                                            vAnswerDiscussAim.setBackgroundResource(R.drawable.play_anim);
                                            animation = (AnimationDrawable) vAnswerDiscussAim.getBackground();
                                            animation.start();
                                            dialog.dismiss();
                                        }
                                    },
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Clearing audioPrepared makes the next tap prepare the audio
                                            // from the start. The static horn image replaces the
                                            // animation. Also reached when the audio fails to
                                            // load, before any animation was set.
                                            audioPrepared = false;
                                            dialog.dismiss();
                                            vAnswerDiscussAim.setBackgroundResource(R.drawable.horn_03);
                                            if (animation != null) animation.stop();
                                        }
                                    });
                        }
                    } else if ("0".equals(answerQuestionBean.is_can_audio)) {
                        // The order screen gets the comment id, the price amt and a title and text
                        // naming the author; its result returns under BUYVOICE_ORDER_REQUESTCODE.
                        Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("sType", 2);
                        intent.putExtra("id", answerQuestionBean.id);
                        intent.putExtra("money", answerQuestionBean.amt);
                        intent.putExtra("title", "购买语音");
                        intent.putExtra("info", "购买" + answerQuestionBean.nickname + "的语音播放权限");
                        startActivityForResult(intent, BUYVOICE_ORDER_REQUESTCODE);
                    }
                }
                break;
            case R.id.et_discuss_content:
                setComment();
                break;
            case R.id.tv_answer_discuss_praiseCount:   //点赞
                // The like request sends comment_id, and also username and token when they are
                // present.
                Map<String, String> map = new HashMap<>();
                map.put("comment_id", answerQuestionBean.id);
                if (XuHeApplication.mUser != null)
                    map.put("username", XuHeApplication.mUser.getUsername());
                if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
                    map.put("token", XuHeApplication.token);
                }
                String mapStr = JSON.toJSONString(map);
                RequestParams params = new RequestParams();
                params.put("json", mapStr);
                RestClient.post(UrlUtils.toPraise(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
                    @Override
                    protected void success(String result) {
                        // like is kept as a string, so it is parsed, raised by one and turned
                        // back, for example "4" to "5", without fetching the answer again.
                        answerQuestionBean.like = (Integer.parseInt(answerQuestionBean.like) + 1) + "";
                        tvAnswerDiscussPraiseCount.setText(answerQuestionBean.like);
                        // Tells the caller that a like was sent.
                        setResult(123);
                    }
                });
                break;
        }
    }

    /**
     * Fetches the answer shown at the top, then fills the header and, while isrefreshList holds,
     * the reply list.
     */
    public void getDisscussBaen() {
        Map<String, String> map = new HashMap<>();
        map.put("comment_id", discussId);
        // username goes only with a token; with a token but no user, only the token is sent.
        if (XuHeApplication.mUser != null && XuHeApplication.token != null) {
            map.put("username", XuHeApplication.mUser.getUsername());
            map.put("token", XuHeApplication.token);
        } else if (XuHeApplication.token != null) {
            map.put("token", XuHeApplication.token);
        }
        String pStr = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.put("json", pStr);
        RestClient.post(UrlUtils.getDiscussDel(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
            @Override
            protected void success(String result) {
                try {
                    // The answer arrives as the ask_comment_info member of data and is parsed into
                    // the bean by fastjson.
                    JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                    answerQuestionBean = JSON.parseObject(dataJson.getString("ask_comment_info"), AnswerQuestionAndCommentBean.class);
                    setMessage();
                    // Off after a purchase, so only the header is refreshed and the reply list
                    // already shown stays.
                    if (isrefreshList) {
                        getDiscussData();
                    }
                } catch (JSONException e) {
                    // On a malformed response the old header stays and no reply list is requested.
                    e.printStackTrace();
                }
            }
        });
    }

    public void setMessage() {
        // The avatar is cropped to a circle, and the default head image serves both while loading
        // and on error.
        Glide.with(this).load(answerQuestionBean.avatar).placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img)
                .bitmapTransform(new GlideCircleTransform(this)).into(ivDiscussAnswerUserImg);
        tvDiscussAnswerUserName.setText(answerQuestionBean.nickname);
        tvDiscussAnswerDateTime.setText(DateUtil.transTime(answerQuestionBean.addtime));
        tvAnswerDiscussPraiseCount.setText(answerQuestionBean.like);
        // Only is_audio "0" hides the voice block; any other value shows it and makes it
        // clickable.
        if ("0".equals(answerQuestionBean.is_audio)) {
            rlAnswerDiscussHasVoice.setVisibility(View.GONE);
        } else {
            rlAnswerDiscussHasVoice.setVisibility(View.VISIBLE);
            // The clip length gets a '' suffix, so 15 is shown as 15''.
            tvAnswerDiscussVoiceTime.setText(answerQuestionBean.audio_time + "''");
            tvAnswerDiscussVoicePrice.setText("花" + answerQuestionBean.amt + "元偷听");
            tvAnswerDiscussPlayCount.setText(answerQuestionBean.buy_num);
            llAnswerDiscussRecoder.setOnClickListener(this);
            // The price is hidden once the user may play the clip.
            if ("1".equals(answerQuestionBean.is_can_audio)) {
                tvAnswerDiscussVoicePrice.setVisibility(View.GONE);
            } else {
                tvAnswerDiscussVoicePrice.setVisibility(View.VISIBLE);
            }
        }
        tvAnswerDiscussContent.setText(answerQuestionBean.comment_content);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player pauses and resumes with this screen and is released in onDestroy.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        unregisterReceiver(loginBroacastReciver);
    }

    private DiscussDialog discussDialog;
    /**
     * DiscussDialog posts COMMENT_CODE with the reply text in msg.obj. The handler is created with
     * the activity on the main thread, so submitComment runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DiscussDialog.COMMENT_CODE:
                    submitComment((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Opens the reply dialog for a logged-in user; otherwise it shows a toast and opens the login
     * screen.
     */
    private void setComment() {
        if (isLogin()) {
            discussDialog = new DiscussDialog(context, R.style.mydialogstyle, mHandler);
            discussDialog.show();
        } else {
            ToastUtils.show(context, "请先登录");
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Requests one page of replies to answerQuestionBean, so the header must have loaded first.
     */
    private void getDiscussData() {
        Map<String, String> map = new HashMap<>();
        if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
            map.put("token", XuHeApplication.token);
        }
        if (XuHeApplication.mUser != null) {
            map.put("username", XuHeApplication.mUser.getUsername());
        }
        // pid is the answer's id and ask_id is its question, so only replies to this answer come
        // back.
        map.put("pid", answerQuestionBean.id);
        map.put("ask_id", answerQuestionBean.ask_id);
        map.put("page", "" + page);
        map.put("size", "20");
        String mapStr = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.put("json", mapStr);
        RestClient.post(UrlUtils.getAnswerOrCommentList(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    JSONObject dataJson = resultJson.getJSONObject("data");
                    String resultArrayStr = dataJson.getString("comment_list");
                    List<AnswerQuestionAndCommentBean> temp = JSON.parseArray(resultArrayStr, AnswerQuestionAndCommentBean.class);
                    // Rows are appended whatever the page, which is why every path that starts
                    // over at page 1 clears discussList first.
                    discussList.addAll(temp);
                    // On page 1, no rows shows the empty view and turns off load more; otherwise a
                    // new adapter is set over discussList and load more is turned back on.
                    if (page == 1) {
                        if (temp.size() == 0) {
                            llNoComment.setVisibility(View.VISIBLE);
                            lvDiscuss.setVisibility(View.GONE);
                            refreshLayout.setLoadMore(false);
                        } else {
                            llNoComment.setVisibility(View.GONE);
                            discussAdapter = new DiscussContentAdapter(mContext, discussList);
                            lvDiscuss.setAdapter(discussAdapter);
                            lvDiscuss.setVisibility(View.VISIBLE);
                            refreshLayout.setLoadMore(true);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // An empty later page only shows a toast. page keeps its raised value, so
                        // the next load more asks for the page after it.
                        if (temp.size() == 0) {
                            ToastUtils.show(context, "已加载全部数据");
                        } else {
                            discussAdapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error, so a page-1 load always leaves the scroll
                    // view at the top.
                    if (page == 1) {
                        discussScroll.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    /**
     * Posts the reply text as a child of this answer. It reads the user's name and token directly,
     * so it runs only after setComment has checked isLogin.
     */
    public void submitComment(final String comment) {
        Map<String, String> map = new HashMap<>();
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        map.put("ask_id", answerQuestionBean.ask_id);
        map.put("pid", answerQuestionBean.id);
        map.put("content", comment);
        String mapStr = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.put("json", mapStr);
        RestClient.post(UrlUtils.answerQustion(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String code = resultJson.getString("code");
                    String msg = resultJson.getString("msg");
                    // Only code "0" counts as success; on both outcomes the server's msg is shown
                    // as a toast.
                    if ("0".equals(code)) {
                        ToastUtils.show(mContext, msg);
                        discussDialog.dismiss();
                        // Reloads from page 1 so the new reply appears in server order, then tells
                        // the caller a reply was posted.
                        page = 1;
                        discussList.clear();
                        if (discussAdapter != null) discussAdapter.notifyDataSetChanged();
                        getDiscussData();
                        setResult(122);
                    } else {
                        ToastUtils.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BUYVOICE_ORDER_REQUESTCODE:
                // Only 101 is handled as a finished purchase; any other result leaves the screen
                // unchanged.
                if (resultCode == 101) {
                    tvAnswerDiscussVoicePrice.setVisibility(View.GONE);
                    // The header is fetched again to pick up the new is_can_audio, while the reply
                    // list is left as it is.
                    isrefreshList = false;
                    getDisscussBaen();
                    setResult(121);
                }
                break;
        }
    }

    /**
     * On login, the header is fetched again with the new token, and the list is cleared and
     * reloaded, also after a purchase has turned isrefreshList off.
     */
    class LoginBroacastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is rebuilt from page 1 with the new token, because the server's view of it
            // can change with the user.
            page = 1;
            isrefreshList = true;
            discussList.clear();
            if (discussAdapter != null) discussAdapter.notifyDataSetChanged();
            getDisscussBaen();
        }

    }
}
