/*
 * Plays one course's audio or video with MediaPlayer and shows its details, tutor and paged
 * comments, with buttons for membership, favourites, sharing and commenting. processLogic fetches
 * the course. Its response fills the header views and decides whether the current network may
 * play, then judgePlay picks a source, and the comments are loaded afterwards. Playback runs
 * through mUIHandler on the main thread. EVENT_PLAY marks the player as preparing and prepares it
 * on a worker thread, onPrepared starts it along with the 200 ms progress loop, and message 11
 * returns everything to idle after completion or failure. mPlayerStatus, the visibility of
 * ll_video_play_pause and playFlag together decide whether resume, rotation and screen events
 * restart playback, while the CountDownTimer counts the watched seconds that onDestroy uploads.
 */
package com.midedex.xuheapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.bean.CommentBean;
import com.midedex.xuheapp.bean.CourseInforBean;
import com.midedex.xuheapp.bean.CourseLevelBean;
import com.midedex.xuheapp.dialog.CommentDialog;
import com.midedex.xuheapp.dialog.LiuLiangTipDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Constant;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.Mobile;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.ShareUtil;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.utils.Utils;
import com.midedex.xuheapp.widget.ButtonNoImg;
import com.midedex.xuheapp.widget.ListViewInScrollView;
import com.midedex.xuheapp.widget.ObservableScrollView;

import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity is itself the listener for player buffering, preparation and completion, for the
 * tab buttons and for scrolling, so all these callbacks share the fields below with onClickEvent.
 */
public class AudioPlayActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        ButtonNoImg.OnTVButtonCheckedChangedListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * The player moves idle, then preparing (set by EVENT_PLAY), then prepared (set by
     * onPrepared), and message 11 puts it back to idle.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED,
    }

    private final String TAG = "VideoPlayingActivity";

    private Context context;
    private ButtonNoImg btn_introduction;
    private ButtonNoImg btn_tutor;
    private ButtonNoImg btn_comment;
    private TextView topbar_iv_back;
    private TextView topbar_tv_title;
    @BindView(R.id.videoviewholder)
    RelativeLayout videoviewholder;
    @BindView(R.id.rv_top)
    RelativeLayout rv_top;
    @BindView(R.id.ll_remain)
    LinearLayout ll_remain;
    @BindView(R.id.ll_play)
    LinearLayout ll_play;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    /**
     * Holds the orientation last reported to onConfigurationChanged; the back and full-screen
     * buttons read it to decide whether to rotate or to finish.
     */
    private int mOrientation;
    @BindView(R.id.ll_video_play_pause)
    LinearLayout ll_video_play_pause;
    @BindView(R.id.full_screen_iv)
    ImageView full_screen_iv;
    //视频音频资源地址
    private String mVideoSource = "http://media.example/audio/2016072614308_53547d77362935f2ee64d45656ac0b30.mp3";
    private SeekBar musicProgress = null;
    private TextView mDuration = null;
    private TextView mCurrPostion = null;
    public MediaPlayer mediaPlayer;
    private int mLastPos = 0;
    //视频的标题
    private String title;
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private boolean mvvFlag = true; // 顶部显示不显示变量
    /**
     * Code of the progress refresh message. It reposts itself every 200 ms, so removeMessages with
     * this code is the way to stop the loop.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    @BindView(R.id.rl_vip_recharge)
    RelativeLayout rl_vip_recharge;
    @BindView(R.id.iv_video_bg)
    ImageView iv_video_bg;
    /**
     * Filled by findViewById in the order introduction, tutor, comment, so indexes 0, 1 and 2 in
     * setCheck refer to those tabs.
     */
    private ArrayList<ButtonNoImg> arrayList = new ArrayList<ButtonNoImg>();
    //播放按钮
    private ImageView mPlaybtn = null;
    @BindView(R.id.video_vip_tv)
    TextView video_vip_tv;
    @BindView(R.id.video_money_tv)
    TextView video_money_tv;
    @BindView(R.id.video_open_tv)
    TextView video_open_tv;
    @BindView(R.id.video_sv)
    ObservableScrollView video_sv;
    @BindView(R.id.video_intro_ll)
    LinearLayout video_intro_ll;
    @BindView(R.id.ll_unfold)
    LinearLayout ll_unfold;
    private boolean unfoldFlag = false; // 是否展开标志
    CourseInforBean courseInforBean;
    CourseLevelBean vipBean;
    @BindView(R.id.tv_course_name)
    TextView tv_course_name;
    @BindView(R.id.tv_play_count)
    TextView tv_play_count;
    @BindView(R.id.tv_course_intro)
    TextView tv_course_intro;
    @BindView(R.id.iv_unfold)
    ImageView iv_unfold;
    @BindView(R.id.ll_tutor)
    LinearLayout ll_tutor;
    @BindView(R.id.tv_tuor_introduction)
    TextView tv_tuor_introduction;
    @BindView(R.id.tv_tutor_name)
    TextView tv_tutor_name;
    @BindView(R.id.iv_tutor_head)
    ImageView iv_tutor_head;
    private String shareUrl;
    private String gid;
    @BindView(R.id.ll_no_comment)
    LinearLayout ll_no_comment;
    @BindView(R.id.tv_comment_sum)
    TextView tv_comment_sum;
    @BindView(R.id.refresh_comment)
    MaterialRefreshLayout refresh_comment;
    @BindView(R.id.comment_listview)
    ListViewInScrollView comment_listview;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.iv_video_share)
    TextView iv_video_share;
    @BindView(R.id.iv_video_collect)
    TextView iv_video_collect;
    private String username;
    private String token;
    CommonAdapter<CommentBean> commonAdapter;
    private List<CommentBean> commentBeanList = new ArrayList<>();
    /**
     * Comment page, starting at 1. Pull-to-refresh resets it to 1 and load-more increments it
     * before getCommentData runs.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Comes from the launching intent and may be null there; judgePlay fills it in when empty.
     * Every read first goes through TextUtils.isEmpty or "audio".equals before calling equals on
     * it.
     */
    private String playtype = "";
    /**
     * Message code 0 shares the what values of mUIHandler with 1, 10, 11 and 12.
     */
    private final int EVENT_PLAY = 0;
    /**
     * Watched seconds, raised once per tick and sent by uploadPlay. Every pause cancels the timer,
     * so paused time is not counted.
     */
    private int second = 0; //学习时长
    // 只用来每秒计数，直到 cancel：倒计时长得不会自己结束
    CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            second++;
            Log.e("倒数计时", millisUntilFinished / 1000 + " 观看时间 " + second);
        }

        @Override
        public void onFinish() {
        }
    };
    private Timer mTimer = new Timer();
    /**
     * Whether the current network allows playback without asking; getCourseData sets it from the
     * network type.
     */
    private boolean isSee = true;
    /**
     * Stream URLs from the course info. judgePlay chooses between them, and a blank value means
     * that kind of media is absent.
     */
    private String videoUrl = "";
    private String audioUrl = "";

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        // Starts as portrait, and onConfigurationChanged keeps it up to date from then on.
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
        // Clears the shared mobile-data consent, so each newly created screen asks again unless
        // the network check in getCourseData already allows playback.
        Constant.isIsSee = false;
        // Every @BindView field is null until this call, so any code that uses those fields must
        // run after it.
        ButterKnife.bind(this);
        context = this;
        title = getIntent().getStringExtra("course_name");
        // gid identifies the course in every request this screen sends.
        gid = getIntent().getStringExtra("gid");
        playtype = getIntent().getStringExtra("playtype");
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
        // Views outside the @BindView set are looked up by hand, and each tab button is added to
        // arrayList right after its lookup to keep the tab order.
        mPlaybtn = (ImageView) findViewById(R.id.play_iv);
        musicProgress = (SeekBar) findViewById(R.id.media_progress);
        mDuration = (TextView) findViewById(R.id.time_total);
        mCurrPostion = (TextView) findViewById(R.id.time_current);
        topbar_iv_back = (TextView) findViewById(R.id.topbar_iv_back);
        topbar_tv_title = (TextView) findViewById(R.id.topbar_tv_title);
        btn_introduction = (ButtonNoImg) findViewById(R.id.btn_introduction);
        arrayList.add(btn_introduction);
        btn_tutor = (ButtonNoImg) findViewById(R.id.btn_tutor);
        arrayList.add(btn_tutor);
        btn_comment = (ButtonNoImg) findViewById(R.id.btn_comment);
        arrayList.add(btn_comment);
    }

    @Override
    protected void setListener() {
        video_sv.setScrollViewListener(this);
        btn_introduction.setOnTVButtonCheckedChangedListener(this);
        btn_tutor.setOnTVButtonCheckedChangedListener(this);
        btn_comment.setOnTVButtonCheckedChangedListener(this);
        // All these clicks use this activity as the listener, and onClickEvent switches on the
        // same ids.
        mPlaybtn.setOnClickListener(this);
        ll_video_play_pause.setOnClickListener(this);
        ll_unfold.setOnClickListener(this);
        topbar_iv_back.setOnClickListener(this);
        full_screen_iv.setOnClickListener(this);
        videoviewholder.setOnClickListener(this);
        topbar_tv_title.setText(title);
        video_open_tv.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        iv_video_share.setOnClickListener(this);
        iv_video_collect.setOnClickListener(this);
        ll_tutor.setOnClickListener(this);
        ll_no_comment.setOnClickListener(this);
        // The only MediaPlayer. playUrl reuses it for each EVENT_PLAY through reset, and stop()
        // releases it and sets the field to null.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // SeekBar values are milliseconds, because message 1 sets the max to the duration and the
        // progress to the current position.
        musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        //评论下拉刷新加载
        refresh_comment.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Page 1 makes getCommentData clear the list and build a new adapter.
                page = 1;
                getCommentData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The next page is appended; if it adds nothing, the user sees the all-loaded
                // toast.
                page++;
                getCommentData();
            }

            @Override
            public void onfinish() {
                super.onfinish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // Comments are loaded only from inside the course response. The receiver lets screen on,
        // screen off and unlock events resume playback.
        getCourseData();
        startScreenBroadcastReceiver();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    /**
     * Stops the periodic refresh while the thumb is dragged so the handler does not pull it back,
     * then seeks to where the thumb was let go and restarts the loop.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Shows the time under the thumb as it moves, whether the change comes from the user
            // or from the setProgress call in message 1.
            updateTextViewWithTimeFormat(mCurrPostion, progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mediaPlayer.seekTo(seekBar.getProgress());
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
    }

    /**
     * Fetches course, membership and share info, fills the header, picks a playback path from the
     * network type and then loads comments. Any exception inside success is caught and dropped,
     * which also skips every step after the one that failed.
     */
    private void getCourseData() {
        // Guests send an empty username and token.
        if (isLogin()) {
            username = XuHeApplication.mUser.getUsername();
            token = XuHeApplication.token;
        } else {
            token = "";
            username = "";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("json", StringUtil.jsonCourseInfor(gid, username, token));
        RestClient.post("http://api.example/home/wap/good_info.html", requestParams, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    // data must contain good_info, vip_info and share_url; a missing key throws
                    // and skips the rest of this handler.
                    String good_info = json.getJSONObject("data").getString("good_info");
                    String vip_info = json.getJSONObject("data").getString("vip_info");
                    shareUrl = json.getJSONObject("data").getString("share_url");
                    courseInforBean = JSON.parseObject(good_info, CourseInforBean.class);
                    vipBean = JSON.parseObject(vip_info, CourseLevelBean.class);
                    videoUrl = courseInforBean.getVideo();
                    audioUrl = courseInforBean.getAudio();
                    //是否提示流量观看
                    String netType = Mobile.getCurrentNetType(context);//查看网络类型
                    // A blank cover URL shows the default image directly; otherwise Picasso shows
                    // the default image while loading and again if loading fails.
                    if (StringUtil.isBlank(courseInforBean.getPic())) {
                        iv_video_bg.setImageResource(R.drawable.icon_default_img);
                    } else {
                        Picasso.with(context).load(courseInforBean.getPic()).placeholder(R.drawable.icon_default_img).error(R.drawable.icon_default_img).into(iv_video_bg);
                    }
                    if (StringUtil.isBlank(courseInforBean.getAvatar())) {
                        iv_tutor_head.setImageResource(R.mipmap.default_head_img);
                    } else {
                        Glide.with(context)
                                .load(courseInforBean.getAvatar())
                                .centerCrop().placeholder(R.mipmap.default_head_img)
                                .error(R.mipmap.default_head_img).bitmapTransform(new GlideCircleTransform(context))
                                .into(iv_tutor_head);
                    }
                    tv_course_name.setText(courseInforBean.getTitle());
                    tv_play_count.setText(courseInforBean.getPlaynum());
                    tv_course_intro.setText(courseInforBean.getGinfo());
                    tv_tutor_name.setText(courseInforBean.getTname());
                    tv_tuor_introduction.setText(courseInforBean.getInfo());
                    // The line count is known only after layout, so the check runs before each
                    // draw: more than 4 lines shows the unfold control, fewer hides it. The
                    // listener stays registered and returns true so drawing goes ahead.
                    ViewTreeObserver vto = tv_course_intro.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (tv_course_intro.getLineCount() > 4) {
                                ll_unfold.setVisibility(View.VISIBLE);
                            } else {
                                ll_unfold.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                    tv_comment_sum.setText("评论(" + courseInforBean.getComment() + ")");
                    // is_collect "1" means the course is already a favourite, so the label offers
                    // removal; collectCourse switches it from the server's reply.
                    if (courseInforBean.getIs_collect().equals("1")) {
                        iv_video_collect.setText("取消收藏");
                    } else {
                        iv_video_collect.setText("收藏");
                    }
                    // An empty or "null" type means no network, "wifi" allows playback, and any
                    // other type counts as mobile data, where the is4GSee preference decides.
                    // Example: on mobile data with that preference off, isSee is false, and the
                    // consent dialog opens unless Constant.isIsSee was set by an earlier consent.
                    if (TextUtils.isEmpty(netType) || netType.equals("null")) {
                        isSee = false;
                        ToastUtils.show(context, "请检查网络");
                    } else if (netType.equals("wifi")) {
                        isSee = true;
                    } else {
                        if (PreferenceUtil.getBoolean("is4GSee", true)) {
                            //流量播放
                            isSee = true;
                        } else {
                            isSee = false;
                        }
                    }
                    // Constant.isIsSee is static, so a consent given here lasts until the next
                    // loadViewLayout resets it.
                    if (isSee || Constant.isIsSee) {
                        judgePlay();
                    } else {
                        ToastUtils.show(context, "请去设置里设置允许2G/3G/4G观看");
                        // Confirming records the consent and plays; cancelling closes the screen.
                        new LiuLiangTipDialog(context) {
                            @Override
                            public void confirmSuccess() {
                                super.confirmSuccess();
                                Constant.isIsSee = true;
                                //根据是否是收费，显示不同的播放界面
                                judgePlay();
                            }

                            @Override
                            public void cancelSuc() {
                                super.cancelSuc();
                                finish();
                            }
                        }.show();
                    }
                    // The cover is shown here, and message 10 hides it again only for non-audio
                    // playback.
                    iv_video_bg.setVisibility(View.VISIBLE);
                    // Comments load only after the course request succeeds, so a failed course
                    // request leaves the comment area empty.
                    getCommentData();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads one page of comments for gid and appends it to commentBeanList. Page 1 clears the list
     * and drops the adapter, so its response builds a new adapter, selects the introduction tab
     * and scrolls there. Later pages only notify the existing adapter, or show a toast when
     * nothing was added.
     */
    private void getCommentData() {
        if (page == 1) {
            commentBeanList.clear();
            // The old adapter is notified before being dropped, so the list view stops showing
            // rows from the cleared list.
            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
            commonAdapter = null;
        }
        RestClient.get(UrlUtils.getCommentList(gid, "0", "" + page, "" + pagesize), context, new LoadingResponseHandler(context, false, refresh_comment) {
            @Override
            protected void success(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    String comment_list = json.getString("data");
                    // Size before appending; comparing it after the append shows whether this page
                    // brought anything. Example: with 10 comments held and page 2 returning none,
                    // the size stays 10 and the all-loaded toast appears.
                    int size = commentBeanList.size();
                    commentBeanList.addAll(com.alibaba.fastjson.JSONObject.parseArray(comment_list, CommentBean.class));
                    // The list can be empty here only on page 1, because later pages keep the
                    // earlier items.
                    if (commentBeanList.size() == 0) {
                        tv_comment_sum.setText("评论(0)");
                        ll_no_comment.setVisibility(View.VISIBLE);
                        comment_listview.setVisibility(View.GONE);
                    } else {
                        ll_no_comment.setVisibility(View.GONE);
                        comment_listview.setVisibility(View.VISIBLE);
                        if (commonAdapter == null) {
                            commonAdapter = new CommonAdapter<CommentBean>(context, commentBeanList, R.layout.aty_comment_list_item) {
                                @Override
                                public void convert(final ViewHolder helper, final CommentBean item) {
                                    helper.setText(R.id.tv_comment_name, item.getNickname());
                                    helper.setText(R.id.tv_comment_time, item.getAddtime());
                                    helper.setText(R.id.tv_comment_infor, item.getContent());
                                    helper.setText(R.id.tv_like_sum, item.getLike());
                                    helper.setText(R.id.tv_comment_sum, item.getComment());
                                    if (StringUtil.isBlank(item.getAvatar())) {
                                        helper.setImageResource(R.id.iv_comment_head, R.mipmap.default_head_img);
                                    } else {
                                        helper.setImageByUrlDefault(R.id.iv_comment_head, item.getAvatar(), R.mipmap.default_head_img);
                                    }
                                    // When is_upvote is "1" the row shows the liked state and sets
                                    // no like handler; otherwise a tap on like sends an upvote for
                                    // a logged-in user, or opens login for a guest.
                                    if (item.getIs_upvote().equals("1")) {
                                        helper.setImageResource(R.id.iv_like, R.mipmap.like_up);
                                        helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.colorAccent_pressed));
                                        helper.setText(R.id.tv_like_sum, item.getLike());
                                    } else {
                                        helper.setImageResource(R.id.iv_like, R.mipmap.like_down);
                                        helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.gray_80));
                                        helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                RequestParams requestParams = new RequestParams();
                                                if (isLogin()) {
                                                    token = XuHeApplication.token;
                                                    requestParams.put("json", StringUtil.jsonLike(token, item.getId()));
                                                    RestClient.post("http://api.example/home/zm/upvote", requestParams, context, new LoadingResponseHandler(context, true, null) {
                                                        @Override
                                                        protected void success(String result) {
                                                            helper.setImageResource(R.id.iv_like, R.mipmap.like_up);
                                                            helper.getView(R.id.ll_like).setClickable(false);
                                                            // Shows the item's like count plus one, so like must
                                                            // be numeric text or parseInt throws. Clickability
                                                            // is turned off so the same row cannot be liked
                                                            // again.
                                                            helper.setText(R.id.tv_like_sum, (Integer.parseInt(item.getLike()) + 1) + "");
                                                            helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.colorAccent_pressed));
                                                            ToastUtils.show(context, "点赞成功");
                                                        }
                                                    });
                                                } else {
                                                    ToastUtils.show(context, "请先登录");
                                                    startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                                                }
                                            }
                                        });
                                    }
                                    // Opens the reply screen with this comment's id as pid, the
                                    // course gid and the whole comment bean.
                                    helper.getView(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(AudioPlayActivity.this, CommentActivity.class);
                                            intent.putExtra("pid", item.getId());
                                            intent.putExtra("gid", gid);
                                            intent.putExtra("comment", item);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            comment_listview.setAdapter(commonAdapter);
                            // A new adapter only exists after page 1, so the tabs and the scroll
                            // position go back to the introduction.
                            setCheck(0);
                            //滚动到课程介绍
                            Message message = new Message();
                            message.what = 12;
                            mUIHandler.sendMessage(message);
                        } else if (size == commentBeanList.size()) {
                            ToastUtils.TextToast(context, "已获取所有数据", Toast.LENGTH_LONG);
                        } else {
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs once course data and network consent are in place. A locked course (is_play "0") shows
     * the membership panel; otherwise it sets mVideoSource and posts EVENT_PLAY. Without a
     * playtype extra, video wins over audio, and when both are blank nothing is posted and play_iv
     * later reports that no media is available.
     */
    private void judgePlay() {
        if (courseInforBean.getIs_play().equals("0")) {
            //未开通，不播放,弹出充值布局，开通vip
            rl_vip_recharge.setVisibility(View.VISIBLE);
            // The price line is the membership amount followed by a per-year suffix.
            video_vip_tv.setText(vipBean.getName() + ": ");
            video_money_tv.setText(vipBean.getAmt() + "/年");
        } else {
            //直接点播
            rl_vip_recharge.setVisibility(View.GONE);
            if (TextUtils.isEmpty(playtype)) {
                //如果没传发片类型
                if(StringUtil.isBlank(videoUrl)){
                    //如果视频是空的，播放音频
                    if(StringUtil.isBlank(audioUrl)){
                        mVideoSource="";
                    }else{
                        //播放音频
                        mVideoSource = audioUrl;
                        playtype = "audio";
                        mUIHandler.sendEmptyMessage(EVENT_PLAY);
                    }
                }else{
                    //播放视频
                    mVideoSource = videoUrl;
                    playtype = "video";
                    mUIHandler.sendEmptyMessage(EVENT_PLAY);
                }
            } else {
                //音频或视频
                mVideoSource = playtype.equals("audio") ? audioUrl : videoUrl;
                mUIHandler.sendEmptyMessage(EVENT_PLAY);
            }
        }
    }

    /**
     * Dispatches clicks by view id. The pause overlay, play and full-screen ids check is_play
     * first, and a locked course only prompts for membership or for login.
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_no_comment:
                setComment();
                break;
            case R.id.topbar_iv_back:
                // In landscape, back returns to portrait instead of closing the screen.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.ll_unfold:
                // Folded shows 4 lines; unfolded allows up to 100.
                if (unfoldFlag) {
                    iv_unfold.setImageResource(R.mipmap.intro_down);
                    tv_course_intro.setMaxLines(4);
                    unfoldFlag = false;
                } else {
                    // 展开
                    iv_unfold.setImageResource(R.mipmap.intro_up);
                    tv_course_intro.setMaxLines(100);
                    unfoldFlag = true;
                }
                break;
            case R.id.videoviewholder:
                // A tap on the video area hides or shows the top bar and the play bar together,
                // and mvvFlag records which of the two it did.
                if (mvvFlag) {
                    rv_top.setVisibility(View.GONE);
                    ll_play.setVisibility(View.GONE);
                    mvvFlag = false;
                } else {
                    rv_top.setVisibility(View.VISIBLE);
                    ll_play.setVisibility(View.VISIBLE);
                    mvvFlag = true;
                }
                break;
            case R.id.ll_video_play_pause:
                if (courseInforBean.getIs_play().equals("0")) {
                    if (isLogin()) {
                        ToastUtils.show(context, "请开通会员");
                    } else {
                        ToastUtils.show(context, "请先登录");
                        startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                    }
                } else {
                    // The overlay only starts playback. Pausing goes through play_iv, which shows
                    // the overlay again.
                    if (!mediaPlayer.isPlaying()) {
                        mPlaybtn.setImageResource(R.mipmap.video_player_pause);
                        mediaPlayer.start();
                        ll_video_play_pause.setVisibility(View.GONE);
                        timer.start();
                    }
                }
                break;
            case R.id.play_iv:
                if (courseInforBean.getIs_play().equals("0")) {
                    if (isLogin()) {
                        ToastUtils.show(context, "请开通会员");
                    } else {
                        ToastUtils.show(context, "请先登录");
                        startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                    }
                } else {
                    //方便视频播放的暂停和播放的流转
                    if (!TextUtils.isEmpty(mVideoSource)) {
                        // Idle prepares the source from the start, and prepared switches between
                        // pause and play. A tap while preparing matches neither branch and does
                        // nothing.
                        if (mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE) {
                            mUIHandler.sendEmptyMessage(EVENT_PLAY);
                            mPlaybtn.setImageResource(R.mipmap.video_player_pause);
                            ll_video_play_pause.setVisibility(View.GONE);
                        } else if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                            if (mediaPlayer.isPlaying()) {
                                mPlaybtn.setImageResource(R.mipmap.video_player_playing);
                                ll_video_play_pause.setVisibility(View.VISIBLE);
                                // Pausing shows the overlay, which onResume and the screen
                                // receiver read as the user's pause, so they do not restart
                                // playback.
                                mediaPlayer.pause();
                                timer.cancel();
                                timer.onFinish();
                            } else {
                                mPlaybtn.setImageResource(R.mipmap.video_player_pause);
                                ll_video_play_pause.setVisibility(View.GONE);
                                mediaPlayer.start();
                                timer.start();
                            }
                        }
                    } else {
                        ToastUtils.show(context, "暂无音视频资料");
                    }
                }
                break;
            case R.id.full_screen_iv:
                if (courseInforBean.getIs_play().equals("0")) {
                    if (isLogin()) {
                        ToastUtils.show(context, "请开通会员");
                    } else {
                        ToastUtils.show(context, "请先登录");
                        startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                    }
                } else {
                    // setPlay pauses a running player and records in playFlag whether it was
                    // running, so onConfigurationChanged can resume it after the rotation.
                    setPlay();
                    // Requests the orientation opposite to mOrientation; mOrientation itself
                    // changes only when onConfigurationChanged reports the new one.
                    if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            case R.id.video_open_tv:
                if (isLogin()) {
                    //跳转到下定单
                    Intent intent = new Intent(AudioPlayActivity.this, SubmitOrderActivity.class);
                    // Passes the membership plan's id, price, name and description to the order
                    // screen.
                    intent.putExtra("type", 2);
                    intent.putExtra("id", vipBean.getId());
                    intent.putExtra("money", vipBean.getAmt());
                    intent.putExtra("title", vipBean.getName());
                    intent.putExtra("info", vipBean.getDesc());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.tv_comment:
                setComment();
                break;
            case R.id.iv_video_share:
                //分享
                new ShareUtil(AudioPlayActivity.this).startShareInterNetImg(title, courseInforBean.getGinfo(), courseInforBean.getPic(), shareUrl);
                break;
            case R.id.iv_video_collect:
                if (isLogin()) {
                    collectCourse();
                } else {
                    ToastUtils.show(context, "请先登录");
                    startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
                }
                break;
            case R.id.ll_tutor:
                Intent intent = new Intent(AudioPlayActivity.this, TutorInforActivity.class);
                // Opens the tutor page for the course's tid.
                intent.putExtra("tid", courseInforBean.getTid());
                startActivity(intent);
                break;
        }
    }

    //点击评论
    private void setComment() {
        // Guests are sent to login. After a comment is posted, the dialog's result gives the new
        // total, and page 1 is reloaded so the new comment appears.
        if (isLogin()) {
            username = XuHeApplication.mUser.getUsername();
            token = XuHeApplication.token;
            //评论弹窗
            new CommentDialog(context, R.style.mydialogstyle, gid, "0") {
                @Override
                public void commentSuccess(String result) {
                    super.commentSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        tv_comment_sum.setText("评论(" + jsonObject.getJSONObject("data").getString("comment_num") + ")");
                        page = 1;
                        //重新获取评论列表接口
                        getCommentData();
                        ToastUtils.show(context, "发表评论成功");
                    } catch (Exception e) {

                    }
                }
            }.show();
        } else {
            ToastUtils.show(context, "请先登录");
            startActivity(new Intent(AudioPlayActivity.this, LoginActivity.class));
        }
    }

    /**
     * ButtonNoImg点击监听
     *
     * @param id
     * @param isChecked
     */
    @Override
    public void onCheckedChaged(int id, boolean isChecked) {
        // Each tab scrolls to its section and marks itself selected. The tutor target adds the
        // intro block's height, the same offset that onScrollChanged uses.
        switch (id) {
            case R.id.btn_introduction:
                //课程介绍
                video_sv.scrollTo((int) video_intro_ll.getX(), (int) video_intro_ll.getY());
                setCheck(0);
                break;
            case R.id.btn_tutor:
                //导师
                video_sv.scrollTo((int) ll_tutor.getX(), (int) ll_tutor.getY() + video_intro_ll.getHeight());
                setCheck(1);
                break;
            case R.id.btn_comment:
                //评论
                video_sv.scrollTo((int) tv_comment_sum.getX(), (int) tv_comment_sum.getY());
                setCheck(2);
                break;
        }
    }

    /**
     * 设置选中
     *
     * @param num num为0 选择介绍，1选择导师，2选择评论
     */
    private void setCheck(int num) {
        // Checks only the button at num and clears the rest; a num outside 0 to 2 clears all
        // three.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == num) {
                arrayList.get(num).setChecked(true);
            } else {
                arrayList.get(i).setChecked(false);
            }
        }
    }

    /**
     * 监听滚动变化
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Maps scroll y to a tab, with 100 px of slack before each section. Example: with
        // video_intro_ll at y 300 and 500 tall, ll_tutor at y 50 and tv_comment_sum at y 900, y
        // below 400 selects introduction, below 650 tutor and below 900 comment; at 900 or more
        // the selection is left unchanged.
        if (y < (int) video_intro_ll.getY() + 100) {
            setCheck(0);
        } else if (y < (int) ll_tutor.getY() + 100 + video_intro_ll.getHeight()) {
            setCheck(1);
        } else if (y < (int) tv_comment_sum.getY()) {
            setCheck(2);
        }
    }

    /**
     * handler用来接收消息，更新播放进度和界面
     */

    Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY: {
                    // 从头开始播放；准备中再点播放不会再准备一次
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    // 先排“播放中”界面，准备失败的恢复（11）总在它之后
                    Message message = new Message();
                    message.what = 10;
                    mUIHandler.sendMessage(message);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            playUrl(mVideoSource);
                        }
                    }).start();
                    break;
                }
                // Shows the position and the duration, moves the bar only while playing, and
                // reposts itself in 200 ms. The loop ends when message 11, a seek-bar drag, a
                // successful upload or onDestroy removes it.
                case UI_EVENT_UPDATE_CURRPOSITION:
                    int currPosition = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    musicProgress.setMax(duration);
                    //正在播放时才更新进度条
                    if (mediaPlayer.isPlaying()) {
                        musicProgress.setProgress(currPosition);
                    }
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;
                // Shows the playing state before preparation finishes: the cover stays up for
                // audio and hides otherwise, and second counting starts.
                case 10:
                    if (!TextUtils.isEmpty(playtype)) {
                        if (!playtype.equals("audio")) {
                            iv_video_bg.setVisibility(View.GONE);
                        }
                    }
                    mPlaybtn.setImageResource(R.mipmap.video_player_pause);
                    ll_video_play_pause.setVisibility(View.GONE);
                    timer.start();
                    break;
                case 11:
                    //播放结束或失败，初始化
                    timer.cancel();
                    mPlaybtn.setImageResource(R.mipmap.video_player_playing);
                    iv_video_bg.setVisibility(View.VISIBLE);
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    // onCompletion queues one final refresh ahead of this message; that refresh
                    // draws the last position, and its repost is removed here before the display
                    // is reset to 00:00.
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    updateTextViewWithTimeFormat(mCurrPostion, 0);
                    break;
                case 12:
                    // Posted after the page-1 adapter is set, so the scroll uses the laid-out
                    // position of the intro block.
                    video_sv.scrollTo((int) video_intro_ll.getX(), (int) video_intro_ll.getY());
                    break;
            }
        }
    };

    /**
     * 更新播放进度,Formata时间
     *
     * @param timeTextView
     * @param millisecond
     */
    private void updateTextViewWithTimeFormat(TextView timeTextView, int millisecond) {
        String strHour = "", strMinute = "", strSecond = "";
        String strTemp = "";
        //读入ms，转换为hour:minute:second格式
        int hour = millisecond / 1000 / 3600;
        int minute = millisecond / 1000 % 3600 / 60;
        int second = millisecond / 1000 % 3600 % 60;

        if (hour != 0) {
            if (hour >= 10) {
                strHour = "" + hour;
            } else {
                strHour = "0" + hour;
            }
            if (minute >= 10) {
                strMinute = "" + minute;
            } else {
                strMinute = "0" + minute;
            }
            if (second >= 10) {
                strSecond = "" + second;
            } else {
                strSecond = "0" + second;
            }
            strTemp = String.format("%s:%s:%s", strHour, strMinute, strSecond);
        } else if (minute != 0) {
            if (minute >= 10) {
                strMinute = "" + minute;
            } else {
                strMinute = "0" + minute;
            }

            if (second >= 10) {
                strSecond = "" + second;
            } else {
                strSecond = "0" + second;
            }
            strTemp = String.format("%s:%s", strMinute, strSecond);
        } else {
            strMinute = "00";
            if (second >= 10) {
                strSecond = "" + second;
            } else {
                strSecond = "0" + second;
            }
            strTemp = String.format("%s:%s", strMinute, strSecond);
        }
        timeTextView.setText(strTemp);
    }

    //-----------------生命周期：onPause()、onDestroy()--------------------//
    @Override
    protected void onPause() {
        // Stops counting and pauses the player but leaves mPlayerStatus and the overlay unchanged;
        // those two are what onResume checks before resuming.
        Log.e(TAG, "pause暂停");
        super.onPause();
        timer.cancel();
        timer.onFinish();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mLastPos = mediaPlayer.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复已准备好、用户没有暂停（暂停时显示播放按钮）的播放
        if (!mediaPlayer.isPlaying() && mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED
                && ll_video_play_pause.getVisibility() == View.GONE) {
            mediaPlayer.start();
            mPlaybtn.setImageResource(R.mipmap.video_player_pause);
            ll_video_play_pause.setVisibility(View.GONE);
            timer.start();
        }
    }

    // 用来计算触碰的点击间隔时间
    private long mTouchTime;
    //控制bar是否显示
    private boolean barShow = true;

    /**
     * 响应触碰事件，判断是否为点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down followed by an up within 400 ms counts as a tap and flips barShow. The event is
        // always reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录触碰时间
            mTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断是否是点击事件
            if (System.currentTimeMillis() - mTouchTime < 400) {
                updateControlBar(!barShow);
            }
        }
        return true;
    }

    public void updateControlBar(boolean showBar) {
        // Only records the flag; no view changes here.
        barShow = showBar;
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Starts true. setPlay sets it to whether the player was running when full screen was toggled,
     * and onConfigurationChanged reads it.
     */
    private boolean playFlag = true;

    @Override
    protected void onDestroy() {
        Log.e(TAG, "销毁destroy");
        // Counting stops first, so the second value that uploadPlay sends is final.
        timer.cancel();
        timer.onFinish();
        // uploadPlay only sends the request. Its success callback may run after this method, and
        // its stop() then does nothing because mediaPlayer is already null.
        uploadPlay();
        // Pairs with the registration in startScreenBroadcastReceiver.
        unregisterReceiver(mScreenReceiver);
        //未登录或上传失败时 uploadPlay 不会释放：这里停止刷新并释放播放器
        mUIHandler.removeCallbacksAndMessages(null);
        mTimer.cancel();
        stop();
        super.onDestroy();
    }

    /**
     * 播放结束
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops counting, draws the final position once and then posts 11 to return to idle. The
        // refresh must be queued before 11 so that 11 can remove its repost.
        Log.e(TAG, "onCompletion");
        timer.cancel();
        timer.onFinish();
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        Message message = new Message();
        message.what = 11;
        mUIHandler.sendMessage(message);
    }

    /**
     * 实现OnPreparedListener接口,监听是否初始化完毕
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(TAG, "onPrepared");
        // Marking the player prepared before start lets play_iv switch pause and play, and lets
        // onResume, rotation and screen events resume playback.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mp.start();
        // Starts the 200 ms refresh loop.
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    /**
     * 屏幕旋转的时候使用
     */
    @Override
    /** 当手机的屏幕朝向发生改变时 */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait gives the player area a fixed height from Utils.dip2px(context, 200) and leaves
        // full screen; landscape makes the area fill the window and sets full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
            // 获取和设置宽高.
            RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) videoviewholder.getLayoutParams();
            rvParams.height = Utils.dip2px(context, 200);
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoviewholder.setLayoutParams(rvParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
            // 获取和设置宽高.
            RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) videoviewholder.getLayoutParams();
            rvParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rvParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoviewholder.setLayoutParams(rvParams);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //转屏前在播放（或全屏按钮刚暂停）时继续；已在播放的不再计时第二次
        if (playFlag && !mediaPlayer.isPlaying() && mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mPlaybtn.setImageResource(R.mipmap.video_player_pause);
            mediaPlayer.start();
            ll_video_play_pause.setVisibility(View.GONE);
            timer.start();
        }
    }

    private void setPlay() {
        // Pauses a running player the same way as play_iv; when nothing is playing it only clears
        // playFlag, so the rotation does not start playback.
        if (mediaPlayer.isPlaying()) {
            playFlag = true;
            mPlaybtn.setImageResource(R.mipmap.video_player_playing);
            mediaPlayer.pause();
            ll_video_play_pause.setVisibility(View.VISIBLE);
            timer.onFinish();
            timer.cancel();
        } else {
            playFlag = false;
        }
    }

    //收藏
    private void collectCourse() {
        // Adding and removing a favourite use the same request. The label follows the server's
        // msg, and any other msg leaves it unchanged.
        RequestParams requestParams = new RequestParams();
        if (isLogin()) {
            token = XuHeApplication.token;
            requestParams.put("json", StringUtil.jsonCollect(token, gid));
            RestClient.post("http://api.example/home/zm/add_collect", requestParams, context, new LoadingResponseHandler(context, true, null) {
                @Override
                protected void success(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = jsonObject.getString("msg");
                        if (msg.equals("收藏成功")) {
                            iv_video_collect.setText("取消收藏");
                            ToastUtils.show(context, msg);
                        } else if (msg.equals("收藏取消")) {
                            iv_video_collect.setText("收藏");
                            ToastUtils.show(context, msg);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so that share flows started from this screen
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //上传学习记录
    private void uploadPlay() {
        // Only logged-in users upload. A playtype of "audio" is sent as type "0" and anything
        // else, empty included, as "1", together with the watched seconds. On success the player
        // and the refresh loop are stopped as well.
        if (isLogin()) {
            String type;
            if ("audio".equals(playtype)) {
                type = "0";
            } else {
                type = "1";
            }
            RequestParams requestParams = new RequestParams();
            // token was last set by getCourseData or by a later action that checked login.
            requestParams.put("json", StringUtil.jsonUploadPlay(token, gid, type, "" + second));
            RestClient.post(UrlUtils.uploadPlay(), requestParams, context, new LoadingResponseHandler(context, false, null) {
                @Override
                protected void success(String result) {
                    Log.e(TAG, "上传播放记录成功");
                    stop();
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    timerTask.cancel();
                    mTimer.cancel();
                }
            });
        }
    }

    /**
     * Posts a progress refresh only when the player exists, is playing and the seek bar is not
     * being pressed.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && !musicProgress.isPressed()) {
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        }
    };

    //停止并释放播放器
    public void stop() {
        // The null check makes repeated calls harmless, such as onDestroy followed by the upload
        // success callback.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放音频或视频
     */
    public void playUrl(String videoUrl) {
        // Runs on the worker thread started by EVENT_PLAY. reset lets the single player take a new
        // source, and prepare blocks until the stream is ready.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();// 缓冲
            // Success returns here, so only a thrown exception reaches the failure message below.
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //播放失败：恢复到未播放
        mUIHandler.sendEmptyMessage(11);
    }
    //屏幕加锁解锁时恢复播放
    /** 自定义接收灭屏事件的广播接收器 **/
    private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
    /** 注册灭屏事件的广播接收器 **/
    private void startScreenBroadcastReceiver() {
        // Screen on, screen off and unlock all lead to the same resume check in the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on this activity's context; onDestroy unregisters it.
        context.registerReceiver(mScreenReceiver, filter);
    }

    /** 自定义接收灭屏事件的广播接收器 **/
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Resumes only a prepared player that the user did not pause (overlay hidden). Only
            // playback and second counting restart; the button icon is left as it was.
            if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)
                    || Intent.ACTION_USER_PRESENT.equals(action) ) {
                //屏幕改变需要处理的事情：恢复已准备好、用户没有暂停的播放
                if (!mediaPlayer.isPlaying() && mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED
                        && ll_video_play_pause.getVisibility() == View.GONE) {
                    mediaPlayer.start();
                    timer.start();
                }
            }
        }

    }
}
