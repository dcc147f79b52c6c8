/*
 * Lists the user's answers, each with an optional paid voice clip, and lets the user play, pause,
 * buy or praise an answer or open its discussion. getView binds each row from its bean and
 * attaches click handlers. Those handlers change the beans or the adapter's playback state and
 * then call notifyDataSetChanged, so the next bind redraws the speaker icon and the counts.
 * Playback state is shared by all rows. clickPosition names the one row whose clip is loaded,
 * isPlaying says whether it is running, and animation and pausedFrame hold its moving and frozen
 * icon. Audio goes through MediaManager, and buying or opening comments starts another activity
 * for a result.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.DiscussDetailActivity;
import com.midedex.xuheapp.activity.RequestionDetailActivity;
import com.midedex.xuheapp.activity.SubmitOrderActivity;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.MediaManager;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAnswerAdapater extends BaseAdapter {
    /**
     * Request code for the order screen opened when a clip cannot be played yet; the hosting
     * activity receives it in onActivityResult.
     */
    public static final int BUYVOICE_ORDER_REQUEST_CODE = 51;
    private Context mContext;
    private List<AnswerQuestionAndCommentBean> answerQuestionList;
    /**
     * Reassigned on every getView call, so it only points at the last row bound. The click
     * handlers capture the bean and position instead.
     */
    private MyViewHolder holder;
    // animation frame shown while playback is paused
    private Drawable pausedFrame;
    /**
     * Assigned only when the playing row is bound. Pause relies on that bind having run.
     */
    private AnimationDrawable animation;
    /**
     * One loading dialog is shared by all rows and shown while a clip prepares.
     */
    private LoadingDialog dialog;
    /**
     * -1 means no row's clip is loaded; otherwise it holds the position whose icon reflects
     * playback.
     */
    private int clickPosition = -1;
    /**
     * Only meaningful together with clickPosition: it is true while that row's clip is sounding.
     */
    private boolean isPlaying = false;

    public MyAnswerAdapater(Context mContext, List<AnswerQuestionAndCommentBean> answerQuestionList) {
        this.mContext = mContext;
        this.answerQuestionList = answerQuestionList;
        dialog = new LoadingDialog(mContext);
    }

    @Override
    public int getCount() {
        return answerQuestionList == null ? 0 : answerQuestionList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerQuestionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_answer_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(position);
        if (answerQuestionBean != null) {
            holder.tv_question_title.setText(answerQuestionBean.ask_title);
            // There are three icon states. Other rows show the static horn, the loaded row shows
            // the running animation while playing, and otherwise it shows the frame saved at
            // pause.
            if (clickPosition != position) {
                holder.aimView.setBackgroundResource(R.drawable.horn_03);
            } else {
                if (isPlaying) {
                    holder.aimView.setBackgroundResource(R.drawable.play_anim);
                    // Reading the AnimationDrawable back from the view is what gives pause a
                    // handle to snapshot later.
                    animation = (AnimationDrawable) holder.aimView.getBackground();
                    animation.start();
                } else {
                    holder.aimView.setBackgroundDrawable(pausedFrame);
                }
            }
            // is_audio "0" hides the whole voice block, and any other value, null included, shows
            // it.
            if ("0".equals(answerQuestionBean.is_audio)) {
                holder.isHaveVoiceLayout.setVisibility(View.GONE);
            } else {
                holder.isHaveVoiceLayout.setVisibility(View.VISIBLE);
                // The duration gets a trailing mark, so audio_time "15" reads 15''.
                holder.voiceTimeView.setText(answerQuestionBean.audio_time + "''");
                holder.voicePriceView.setText("￥" + answerQuestionBean.amt);
                holder.voicePlayCountView.setText(answerQuestionBean.buy_num);
                // The price is hidden when is_can_audio is "1", the state in which a tap plays the
                // clip instead of ordering it.
                if ("1".equals(answerQuestionBean.is_can_audio)) {
                    holder.voicePriceView.setVisibility(View.GONE);
                } else {
                    holder.voicePriceView.setVisibility(View.VISIBLE);
                }
                holder.playReCordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(answerQuestionBean.is_can_audio)) {
                            // A tap on the loaded row toggles it. Pause stores the animation's
                            // current frame in pausedFrame before the rebind, so the icon freezes
                            // where it was instead of going back to the horn.
                            if (clickPosition == position) {
                                if (isPlaying) {
                                    MediaManager.pause();
                                    isPlaying = false;
                                    pausedFrame = animation.getCurrent();
                                    notifyDataSetChanged();
                                } else {
                                    // Resume leaves pausedFrame as it is; the rebind shows the
                                    // running animation again.
                                    MediaManager.resume();
                                    isPlaying = true;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // For a different row, its position is recorded before loading,
                                // and onPrepared reads the bean back through clickPosition rather
                                // than the captured one.
                                clickPosition = position;
                                // The dialog is closed in onPrepared, or in onCompletion when the
                                // audio fails to load (the player then reports completion).
                                dialog.show();
                                MediaManager.playSound(answerQuestionBean.audio, new MediaManager.MediaPlayerPrepareListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(clickPosition);
                                        // buy_num must be a decimal integer string, and each
                                        // successful prepare adds one, so "9" becomes "10" on the
                                        // next bind.
                                        answerQuestionBean.buy_num = (Integer.parseInt(answerQuestionBean.buy_num) + 1) + "";
                                        dialog.dismiss();
                                        isPlaying = true;
                                        notifyDataSetChanged();
                                    }
                                }, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Resetting to -1 makes every row show the static icon on
                                        // the next bind. animation is unset when the first audio
                                        // tapped failed to load.
                                        clickPosition = -1;
                                        dialog.dismiss();
                                        if (animation != null) animation.stop();
                                        isPlaying = false;
                                        notifyDataSetChanged();
                                    }
                                });

                            }
                        } else if ("0".equals(answerQuestionBean.is_can_audio)) {
                            Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("sType", 2);
                            intent.putExtra("id", answerQuestionBean.id);
                            intent.putExtra("money", answerQuestionBean.amt);
                            intent.putExtra("title", XuHeApplication.limit.ask_order_title);
                            intent.putExtra("info", XuHeApplication.limit.ask_order_desc);
                            ((Activity) mContext).startActivityForResult(intent, BUYVOICE_ORDER_REQUEST_CODE);
                        }
                    }
                });
            }
            // Empty, the literal "null" and null all hide the answer text. Calling equals on the
            // literals first keeps the null case from throwing.
            if ("".equals(answerQuestionBean.comment_content) || "null".equals(answerQuestionBean.comment_content) || answerQuestionBean.comment_content == null) {
                holder.answerContentView.setVisibility(View.GONE);
            } else {
                holder.answerContentView.setVisibility(View.VISIBLE);
                holder.answerContentView.setText(answerQuestionBean.comment_content);
            }

            holder.dateTimeView.setText(DateUtil.transTime(answerQuestionBean.addtime));
            holder.praiseCountView.setText(answerQuestionBean.like);
            holder.commentCountView.setText(answerQuestionBean.comment);
            // Same praise flow as the discussion list: post the comment id with the stored
            // username and token, then raise like in place and redraw.
            holder.praiseCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AnswerQuestionAndCommentBean answerQuestionBean = answerQuestionList.get(position);
                    Map<String, String> map = new HashMap<>();
                    map.put("comment_id", answerQuestionBean.id);
                    map.put("username", XuHeApplication.mUser.getUsername());
                    map.put("token", XuHeApplication.token);
                    String mapStr = JSON.toJSONString(map);
                    RequestParams params = new RequestParams();
                    params.put("json", mapStr);
                    RestClient.post(UrlUtils.toPraise(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
                        @Override
                        protected void success(String result) {
                            // like must hold a decimal integer string, so "4" becomes "5".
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
                    // The bean is passed whole as a Serializable extra, so it must implement
                    // Serializable or the cast throws. Its id is also sent separately as ask_id.
                    intent.putExtra("AnswerBean", (Serializable) answerQuestionList.get(position));
                    intent.putExtra("ask_id", answerQuestionList.get(position).id);
                    ((Activity) mContext).startActivityForResult(intent, RequestionDetailActivity.DISSCUSS_ISPRAISE_REQUEST_CODE);
                }
            });
        }
        return convertView;
    }

    /**
     * Maps each field to its view id; the binder resolves these when the constructor calls
     * ButterKnife.bind.
     */
    class MyViewHolder {
        @BindView(R.id.tv_question_title)
        TextView tv_question_title;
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
}
