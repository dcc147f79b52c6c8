/*
 * Supplies a list of discussion comments to an AdapterView as discuss_item rows and lets the user
 * praise a comment. getView recycles rows through a DsViewHolder kept in the view's tag. It binds
 * the avatar, name, time, praise count and text from the bean at that position and attaches a
 * click handler to the praise count. That handler posts the comment id with the app's stored
 * username and token. On success it raises the bean's like count in place and calls
 * notifyDataSetChanged, so the row is redrawn from the list.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussContentAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so praise updates write straight into these
     * beans. A null list reports zero rows from getCount.
     */
    private List<AnswerQuestionAndCommentBean> dsList;
    private Context mContext;

    public DiscussContentAdapter(Context mContext, List<AnswerQuestionAndCommentBean> dsList) {
        this.mContext = mContext;
        this.dsList = dsList;
    }

    @Override
    public int getCount() {
        return dsList == null ? 0 : dsList.size();
    }

    @Override
    public Object getItem(int position) {
        return dsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DsViewHolder holder;
        // A new row stores its holder as the tag and a recycled row reads it back, so the view
        // lookups run only once for each inflated view.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discuss_item, null);
            holder = new DsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DsViewHolder) convertView.getTag();
        }
        final AnswerQuestionAndCommentBean discussBean = dsList.get(position);
        // The avatar is cropped to a circle, and the default head image shows while it loads and
        // when the load fails.
        Glide.with(mContext).load(discussBean.avatar)
                .placeholder(R.mipmap.default_head_img)
                .error(R.mipmap.default_head_img)
                .bitmapTransform(new GlideCircleTransform(mContext))
                .into(holder.ivDiscussUserImg);
        holder.tvDiscussUserName.setText(discussBean.nickname);
        holder.tvDiscussDateTime.setText(DateUtil.transTime(discussBean.addtime));
        holder.tvDiscussPraiseCount.setText(discussBean.like);
        holder.tvDiscussContent.setText(discussBean.comment_content);
        // The listener is reattached on every bind, so a recycled row never praises the comment it
        // showed before.
        holder.tvDiscussPraiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AnswerQuestionAndCommentBean answerQuestionBean = dsList.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("comment_id", answerQuestionBean.id);
                map.put("username", XuHeApplication.mUser.getUsername());
                map.put("token", XuHeApplication.token);
                // The three fields travel as one JSON string under the single form key json.
                String mapStr = JSON.toJSONString(map);
                RequestParams params = new RequestParams();
                params.put("json", mapStr);
                RestClient.post(UrlUtils.toPraise(), params, mContext, new LoadingResponseHandler(mContext, true, null) {
                    @Override
                    protected void success(String result) {
                        // like must hold a decimal integer string, so "4" becomes "5" and the
                        // redraw shows it without reloading the list.
                        answerQuestionBean.like = (Integer.parseInt(answerQuestionBean.like) + 1) + "";
                        notifyDataSetChanged();
                        ToastUtils.show(mContext, "点赞成功");
                    }
                });
            }
        });
        return convertView;
    }

    class DsViewHolder {
        @BindView(R.id.iv_discuss_userImg)
        ImageView ivDiscussUserImg;
        @BindView(R.id.tv_discuss_userName)
        TextView tvDiscussUserName;
        @BindView(R.id.tv_discuss_dateTime)
        TextView tvDiscussDateTime;
        @BindView(R.id.tv_discuss_praiseCount)
        TextView tvDiscussPraiseCount;
        @BindView(R.id.tv_discuss_content)
        TextView tvDiscussContent;

        public DsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
