/*
 * Binds a list of ShareBean posts to feed rows, each with avatar, name, text, relative time,
 * comment and like counts, and an optional image grid. getView inflates item_share once per
 * recycled row, keeps its child views in a ViewHolder stored as the view's tag, then refills them
 * and re-attaches click listeners bound to the current position. Deleting posts a request and, on
 * success, hands the row position to the Handler given by the owner. Liking sends a request and
 * raises the local count, and tapping the row opens ReplyActivity. Like and reply both need a
 * non-empty XuHeApplication.token, otherwise LoginActivity is started.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.LoginActivity;
import com.midedex.xuheapp.activity.ReplyActivity;
import com.midedex.xuheapp.bean.ShareBean;
import com.midedex.xuheapp.dialog.DeleteDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read live by getCount, getItem, getView and the click callbacks, so it must be non-null.
     * Changes the owner makes to it show up after notifyDataSetChanged.
     */
    private List<ShareBean> list;
    private LayoutInflater inflater;
    /**
     * Receives a Message with what = 5 and the deleted row's position in obj once a delete
     * succeeds.
     */
    private Handler mHandler;

    public ShareAdapter(Context context, List<ShareBean> list, Handler mHandler) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot and not the post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so item_share is inflated and every
        // child is looked up once; recycled rows then skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_share, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            holder.lyaout_share_item = (LinearLayout) convertView.findViewById(R.id.lyaout_share_item);
            holder.gv_share = (GridView) convertView.findViewById(R.id.gv_share);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            holder.layout_context = (LinearLayout) convertView.findViewById(R.id.layout_context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is only requested when the URL is non-empty. The default head image is shown
        // while loading, on error and without a URL (a recycled row drops the last row's avatar).
        if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
            Glide.with(context).load(list.get(position).getAvatar())
                    .placeholder(R.mipmap.default_head_img)
                    .error(R.mipmap.default_head_img)
                    .into(holder.img_head);
        } else {
            Glide.clear(holder.img_head);
            holder.img_head.setImageResource(R.mipmap.default_head_img);
        }
        holder.tv_name.setText(list.get(position).getNickname());
        holder.tv_text.setText(list.get(position).getContent());
        holder.tv_time.setText(StringUtil.getStandardDate(list.get(position).getAddtime()));
        // Only candel equal to the string "1" shows the delete button; any other value, null
        // included, hides it.
        if ("1".equals(list.get(position).getCandel())) {
            holder.img_delete.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so the captured position matches the row
            // currently shown.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens a confirm dialog, and the request is sent only from its positive
                    // button.
                    DeleteDialog.Builder builder = new DeleteDialog.Builder(context);
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {

                            // The body is a JSON object with the login token and the post's msid,
                            // serialised by fastjson and posted as the single form field json.
                            map = new HashMap<>();
                            map.put("token", XuHeApplication.token);
                            map.put("msid", list.get(position).getMsid());

                            String json = JSON.toJSONString(map);
                            RequestParams requestParams = new RequestParams();
                            requestParams.add("json", json);
                            RestClient.post(UrlUtils.feelings_del(), requestParams,
                                    context, new LoadingResponseHandler(context, true, null) {
                                        @Override
                                        protected void success(String result) {
                                            // The reply must be a JSON object with a msg string.
                                            // If parsing or that lookup fails, the exception is
                                            // printed and neither the Handler message nor the
                                            // dismissal happens, so the dialog stays open.
                                            JSONObject jsObj;
                                            try {
                                                jsObj = new JSONObject(result);
                                                ToastUtils.show(context, jsObj.getString("msg"));
                                                // Message.obtain takes a pooled Message, and the
                                                // position is boxed into obj for the Handler to
                                                // read.
                                                Message msg = Message.obtain();
                                                msg.what = 5;
                                                msg.obj = position;
                                                mHandler.sendMessage(msg);
                                                dialog.dismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout
            // whether or not the post can be deleted.
            holder.img_delete.setVisibility(View.INVISIBLE);
        }
        holder.tv_comment.setText(list.get(position).getComment());
        holder.tv_like.setText(list.get(position).getLike());
        // The like listener is bound on every row regardless of candel; without a token a tap only
        // opens LoginActivity.
        holder.img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(XuHeApplication.token)) {
                    map = new HashMap<>();
                    map.put("token", XuHeApplication.token);
                    map.put("msid", list.get(position).getMsid());

                    String json = JSON.toJSONString(map);
                    // The like request is a GET whose URL UrlUtils.like builds from the same token
                    // and msid JSON used for delete.
                    RestClient.get(UrlUtils.like(json), context,
                            new LoadingResponseHandler(context, true, null) {
                                @Override
                                protected void success(String result) {
                                    ToastUtils.show(context, "点赞成功");
                                    // The count is kept as a string: it is parsed, incremented and
                                    // turned back into text, so "12" becomes "13".
                                    // notifyDataSetChanged then redraws the rows with it.
                                    list.get(position).setLike(Integer.parseInt(list.get
                                            (position).getLike()) + 1 + "");
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // holder is not final, so this copy lets the reply listener read the like button of the
        // row it was bound with.
        final ViewHolder rowHolder = holder;
        holder.lyaout_share_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides msid, ReplyActivity receives the like button's enabled state under the
                // key like.
                if (!android.text.TextUtils.isEmpty(XuHeApplication.token)) {
                    Intent intent = new Intent(context, ReplyActivity.class);
                    intent.putExtra("msid", list.get(position).getMsid());
                    intent.putExtra("like", rowHolder.img_like.isEnabled());
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, "请先登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        // A non-null img is taken as a JSON array of strings. On malformed JSON the exception is
        // logged and the grid is hidden, so a recycled row shows no other post's images.
        if (list.get(position).getImg() != null) {
            holder.gv_share.setVisibility(View.VISIBLE);

            try {
                // A new list and a new ShareExperienceImageAdapter are built on each bind; for
                // example, img ["a.jpg","b.jpg"] yields a two-item list for the grid.
                imgList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(list.get(position).getImg());
                for (int i = 0; i < jsonArray.length(); i++) {
                    String imgUrl = jsonArray.getString(i);
                    imgList.add(imgUrl);
                }
                ShareExperienceImageAdapter shareExperienceImageAdapter = new ShareExperienceImageAdapter(context, imgList);
                holder.gv_share.setAdapter(shareExperienceImageAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
                holder.gv_share.setVisibility(View.GONE);
            }

        } else {
            holder.gv_share.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views; it is set as the row's tag and read back when the row is
     * recycled.
     */
    class ViewHolder {
        TextView tv_text;
        TextView tv_name;
        TextView tv_time;
        ImageView img_head;
        TextView tv_comment;
        TextView tv_like;
        LinearLayout lyaout_share_item;
        GridView gv_share;
        ImageView img_delete;
        ImageView img_like;
        LinearLayout layout_context;
    }

    /**
     * Each delete or like click replaces map with a fresh map before serialising it, and each bind
     * with images replaces imgList.
     */
    private Map<String, String> map;
    private List<String> imgList;
}
