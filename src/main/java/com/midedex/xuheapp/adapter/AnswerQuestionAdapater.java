/*
 * Renders answer entries with avatar, optional teacher badge, optional paid voice clip, text, date
 * and like and comment counts, and handles taps on each row. Playback state is shared by all rows
 * through clickPosition, isPlaying, animation and pausedFrame. A clip tap records the row and
 * shows a loading dialog, and the MediaManager callbacks then update that state and call
 * notifyDataSetChanged so that getView redraws the horn icons. A tap on a locked clip stores the
 * row in clickWhich and opens the order screen; refreshData later refetches that entry and swaps
 * it in.
 */
package com.midedex.xuheapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.DiscussDetailActivity;
import com.midedex.xuheapp.activity.LoginActivity;
import com.midedex.xuheapp.activity.RequestionDetailActivity;
import com.midedex.xuheapp.activity.SubmitOrderActivity;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.MediaManager;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionAdapater extends BaseAdapter {
    private Context mContext;
    /**
     * Row whose clip is loaded or playing. -1 matches no row, so no row shows playback state.
     */
    private int clickPosition = -1;
    /**
     * This is read only for the row at clickPosition: true draws the running animation, and false
     * draws pausedFrame.
     */
    private boolean isPlaying = false;
    /**
     * Reassigned on every getView call, so it refers to the row bound most recently, not to any
     * particular row.
     */
    private MyViewHolder holder;
    /**
     * Frame captured at pause time, so the paused row keeps showing it across redraws instead of
     * restarting the animation.
     */
    private Drawable pausedFrame;

    /**
     * Animation of the playing row's horn, set when that row is redrawn while playing. A pause
     * reads its current frame, and completion stops it.
     */
    private AnimationDrawable animation;
    private LoadingDialog dialog;


    /**
     * Request code used to start the order screen from a locked clip, so that result can be told
     * apart from the comment screen's code.
     */
    public static final int BUYVOICE_ORDER_REQUEST_CODE = 51;
    private List<AnswerQuestionAndCommentBean> answerQuestionList;
    /**
     * Row whose clip the user chose to buy. It is set before the order screen opens and tells
     * refreshData which entry to replace; it starts at 0.
     */
    public int clickWhich;

    public AnswerQuestionAdapater(Context mContext, List<AnswerQuestionAndCommentBean> answerQuestionList) {
        this.mContext = mContext;
        this.answerQuestionList = answerQuestionList;
        dialog = new LoadingDialog(mContext);
    }

    /**
     * Refetches the entry at clickWhich and replaces it in the list, so that row reflects the
     * server's current data.
     */
    public void refreshData() {
        Map<String, String> map = new HashMap<>();
        // Token and username are added only when present, so a logged-out request carries just
        // comment_id.
        if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
            map.put("token", XuHeApplication.token);
        }
        if (XuHeApplication.mUser != null) {
            map.put("username", XuHeApplication.mUser.getUsername());
        }
        map.put("comment_id", answerQuestionList.get(clickWhich).id);
        String mapStr = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        // The whole map goes to the server as one JSON string under the single form field json.
        params.put("json", mapStr);
        RestClient.post(UrlUtils.AnswerDetail(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
            @Override
            protected void success(String result) {
                try {
                    // The replacement is read from data.ask_comment_info. A missing key throws
                    // JSONException, which is logged and leaves the list unchanged.
                    AnswerQuestionAndCommentBean answerBean = JSON.parseObject(new JSONObject(result).getJSONObject("data").getString("ask_comment_info"), AnswerQuestionAndCommentBean.class);
                    // Removing and then inserting at the same index keeps every other row where it
                    // was.
                    answerQuestionList.remove(clickWhich);
                    answerQuestionList.add(clickWhich, answerBean);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return answerQuestionList == null ? 0 : answerQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A view is inflated and its holder bound only when convertView is
        // null; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_question_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(position);
        if (answerQuestionBean != null) {
            Glide.with(mContext)
                    .load(answerQuestionBean.avatar)
                    .placeholder(R.mipmap.default_head_img)
                    .error(R.mipmap.default_head_img)
                    .bitmapTransform(new GlideCircleTransform(mContext))
                    .into(holder.answerPersonImgView);
            holder.answerPersonNameView.setText(answerQuestionBean.nickname);
            // is_teacher equal to "1" shows the badge, and any other value hides it.
            if (answerQuestionBean.is_teacher.equals("1")) {
                holder.answerPersonIsTeacher.setVisibility(View.VISIBLE);
            } else {
                holder.answerPersonIsTeacher.setVisibility(View.GONE);
            }
            // Only the row at clickPosition shows playback state. Every other row, including a
            // recycled view that last showed playing, is reset to the idle horn.
            if (clickPosition != position) {
                holder.aimView.setBackgroundResource(R.drawable.horn_03);
            } else {
                if (isPlaying) {
                    // Setting play_anim and starting it restarts the animation on each redraw. The
                    // drawable is kept so that a later pause can capture its current frame.
                    holder.aimView.setBackgroundResource(R.drawable.play_anim);
                    animation = (AnimationDrawable) holder.aimView.getBackground();
                    animation.start();
                } else {
                    // Also reached while the clip is still loading, before onPrepared sets
                    // isPlaying; pausedFrame may then be null or left over from an earlier pause.
                    holder.aimView.setBackgroundDrawable(pausedFrame);

                }
            }
            // is_audio "0" hides the whole voice block; any other value, null included, shows it.
            if ("0".equals(answerQuestionBean.is_audio)) {
                holder.isHaveVoiceLayout.setVisibility(View.GONE);
            } else {
                holder.isHaveVoiceLayout.setVisibility(View.VISIBLE);
                // Duration gets two apostrophes appended, so an audio_time of 30 shows as 30''.
                holder.voiceTimeView.setText(answerQuestionBean.audio_time + "''");
                holder.voicePriceView.setText("花" + answerQuestionBean.amt + "元偷听");
                holder.voicePlayCountView.setText(answerQuestionBean.buy_num);
                // The price label is hidden when is_can_audio is "1" and shown for any other
                // value.
                if ("1".equals(answerQuestionBean.is_can_audio)) {
                    holder.voicePriceView.setVisibility(View.GONE);
                } else {
                    holder.voicePriceView.setVisibility(View.VISIBLE);
                }
                holder.playReCordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a token nothing plays or is bought, and the user is sent to
                        // login. mContext must be an Activity for this cast and the later ones.
                        if (XuHeApplication.token == null || "".equals(XuHeApplication.token)) {
                            ToastUtils.show(mContext, "请先登录");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            ((Activity) mContext).startActivity(intent);
                        } else {
                            // is_can_audio "1" plays the clip and "0" opens the order screen; any
                            // other value makes the tap do nothing.
                            if ("1".equals(answerQuestionBean.is_can_audio)) {
                                // Tapping the row already loaded toggles pause and resume without
                                // reloading; tapping a different row loads a new clip.
                                if (clickPosition == position) {
                                    if (isPlaying) {
                                        /**
                                         * 暂停操作
                                         */
                                        MediaManager.pause();
                                        isPlaying = false;
                                        // The current frame is kept so that the redraw below
                                        // freezes this row on it rather than restarting at the
                                        // first frame.
                                        pausedFrame = animation.getCurrent();
                                        notifyDataSetChanged();

                                    } else {
                                        MediaManager.resume();
                                        isPlaying = true;
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    clickPosition = position;
                                    dialog.show();
                                    // The loading dialog stays up from here until `onPrepared`,
                                    // or `onCompletion` when the audio fails to load.
                                    // Play state is only set once the player is ready.
                                    MediaManager.playSound(answerQuestionBean.audio, new MediaManager.MediaPlayerPrepareListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(clickPosition);
                                            // The play count goes up locally once the player is
                                            // ready, on the bean found through clickPosition.
                                            // buy_num must be numeric text, or parseInt throws.
                                            answerQuestionBean.buy_num = (Integer.parseInt(answerQuestionBean.buy_num) + 1) + "";
                                            dialog.dismiss();
                                            isPlaying = true;
                                            notifyDataSetChanged();
                                        }
                                    }, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // -1 matches no row, so every row falls back to the
                                            // idle icon on redraw. Also reached when the audio
                                            // fails to load, before any animation was set.
                                            clickPosition = -1;
                                            dialog.dismiss();
                                            if (animation != null) animation.stop();
                                            isPlaying = false;
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else if ("0".equals(answerQuestionBean.is_can_audio)) {
                                // Remembered so that refreshData can replace this entry after the
                                // order.
                                clickWhich = position;
                                Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                                // The order screen gets the fixed codes type 3 and sType 2, the
                                // entry id, its price amt, and texts from XuHeApplication.limit,
                                // which must be non-null here.
                                intent.putExtra("type", 3);
                                intent.putExtra("sType", 2);
                                intent.putExtra("id", answerQuestionBean.id);
                                intent.putExtra("money", answerQuestionBean.amt);
                                intent.putExtra("title", XuHeApplication.limit.ask_order_title);
                                intent.putExtra("info", XuHeApplication.limit.ask_order_desc);
                                ((Activity) mContext).startActivityForResult(intent, BUYVOICE_ORDER_REQUEST_CODE);
                            }
                        }
                    }
                });
            }
            // Empty, the literal text "null", and null all hide the text. Each equals is called on
            // a constant string, so a null value does not throw before the last check.
            if ("".equals(answerQuestionBean.comment_content) || "null".equals(answerQuestionBean.comment_content) || answerQuestionBean.comment_content == null) {
                holder.answerContentView.setVisibility(View.GONE);
            } else {
                holder.answerContentView.setVisibility(View.VISIBLE);
                holder.answerContentView.setText(answerQuestionBean.comment_content);
            }
            // addtime is formatted through DateUtil.transTime, while the like and comment counts
            // are shown exactly as the strings received.
            holder.dateTimeView.setText(DateUtil.transTime(answerQuestionBean.addtime));
            holder.praiseCountView.setText(answerQuestionBean.like);
            holder.commentCountView.setText(answerQuestionBean.comment);
            holder.praiseCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up again at click time and captured, so the success
                    // handler increments that same object.
                    final AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(position);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("comment_id", answerQuestionBean.id);

                    if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
                        map.put("token", XuHeApplication.token);
                    }
                    if (XuHeApplication.mUser != null) {
                        map.put("username", XuHeApplication.mUser.getUsername());
                    }
                    String mapStr = JSON.toJSONString(map);
                    RequestParams params = new RequestParams();
                    params.put("json", mapStr);
                    RestClient.post(UrlUtils.toPraise(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
                        @Override
                        protected void success(String result) {
                            // A like is never undone here: each successful post adds one to like,
                            // which must be numeric text.
                            answerQuestionBean.like = (Integer.parseInt(answerQuestionBean.like) + 1) + "";
                            notifyDataSetChanged();
                            ToastUtils.show(mContext, "点赞成功");
                        }
                    });
                }
            });
            holder.commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussDetailActivity.class);
                    // The whole bean is passed, so the cast needs AnswerQuestionAndCommentBean to
                    // be Serializable; ask_id is also sent as its own extra.
                    intent.putExtra("AnswerBean", (Serializable) answerQuestionList.get(position));
                    intent.putExtra("ask_id", answerQuestionList.get(position).ask_id);
                    ((Activity) mContext).startActivityForResult(intent, RequestionDetailActivity.DISSCUSS_ISPRAISE_REQUEST_CODE);
                }
            });
        }
        return convertView;
    }


    /**
     * Fields are filled by the ViewBinder when ButterKnife.bind runs in the constructor, and every
     * id must exist in answer_question_item.
     */
    class MyViewHolder {
        @BindView(R.id.iv_answer_question_item_userImg)
        ImageView answerPersonImgView;
        @BindView(R.id.tv_answer_question_item_userName)
        TextView answerPersonNameView;
        @BindView(R.id.tv_answer_question_item_isTeacher)
        TextView answerPersonIsTeacher;
        @BindView(R.id.rl_answer_question_item_hasVoice)
        RelativeLayout isHaveVoiceLayout;
        @BindView(R.id.id_recoder)
        LinearLayout playReCordView;
        @BindView(R.id.id_recoder_anim)
        View aimView;
        @BindView(R.id.tv_voice_time)
        TextView voiceTimeView;
        @BindView(R.id.tv_voice_price)
        TextView voicePriceView;
        @BindView(R.id.tv_voice_playCount)
        TextView voicePlayCountView;
        @BindView(R.id.tv_answer_question_content)
        TextView answerContentView;
        @BindView(R.id.tv_answer_question_date)
        TextView dateTimeView;
        @BindView(R.id.tv_answer_question_item_praiseCount)
        TextView praiseCountView;
        @BindView(R.id.tv_answer_question_item_commentCount)
        TextView commentCountView;

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 停止播放
     */
    public void stopAim() {
        // With clickPosition at -1 no row matches, so the redraw shows the idle horn everywhere;
        // isPlaying is left unchanged.
        clickPosition = -1;
        notifyDataSetChanged();
        MediaManager.release();
    }

}
