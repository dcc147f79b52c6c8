/*
 * Builds absolute request addresses for one backend host, with one static method per endpoint;
 * each returns a String for the caller to request. Every method follows the same path: it parses a
 * fixed literal with Uri.parse, opens a Uri.Builder through buildUpon, optionally appends query
 * parameters, then returns build().toString(). Most methods that take data send it as a single
 * query parameter named json. That value is a string the caller built, a string returned by a
 * StringUtil.json… helper, or a JSONObject serialised in place. The builder percent-encodes it.
 * Nothing is shared between calls, so the methods may be called in any order.
 */
package com.midedex.xuheapp.utils;

import android.net.Uri;

import org.json.JSONObject;

/**
 * URL工具类
 */
public class UrlUtils {

    /**
     * No query parameter is appended, so build() gives back the parsed literal and the returned
     * string equals the base address.
     */
    public static String getCode() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/sendsms.html").buildUpon();
        return uribBuilder.build().toString();
    }
    /**
     * Both ints become decimal text through String.valueOf and are appended in this order. For
     * example, page 2 and pagesize 10 give ...sendsms.html?page=2&pagesize=10. Zero or negative
     * values are passed through without any check.
     */
    public static String getCourseMore(int page, int pagesize) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/sendsms.html").buildUpon()
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pagesize", String.valueOf(pagesize));
        return uribBuilder.build().toString();
    }
    /**
     * Takes no arguments; the returned string is the literal area address, unchanged.
     */
    public static String getAdress() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/area.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * jsonString is appended raw, and appendQueryParameter percent-encodes it. The caller must
     * therefore pass plain JSON text, not already-encoded text. For example, {"a":1} becomes
     * ?json=%7B%22a%22%3A1%7D. Text that was encoded beforehand would be encoded a second time,
     * turning each % into %25.
     */
    public static String getIncome(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_income").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    /**
     * Like the other methods without parameters, this returns the literal unchanged, with no query
     * string.
     */
    public static String reg() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/reg.html").buildUpon();
        return builder.build().toString();
    }

    public static String get_invite() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/get_invite.html").buildUpon();
        return builder.build().toString();
    }
    /**
     * Returns the fixed get_puser address with no query attached.
     */
    public static String get_puser() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/get_puser.html").buildUpon();
        return builder.build().toString();
    }

    public static String share_qrcode_after() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/share_qrcode_after.html").buildUpon();
        return builder.build().toString();
    }
    /**
     * Returns the literal login address. Any credentials are not part of this string.
     */
    public static String login() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/login.html").buildUpon();
        return builder.build().toString();
    }

    /**
     * Same shape as getIncome. The caller decides the JSON layout, and the builder only encodes it
     * into the json parameter.
     */
    public static String sign_in(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/sign_in").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    /**
     * The caller's JSON text becomes the single encoded json parameter of the scan_qrcode address.
     */
    public static String scan_qrcode(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/scan_qrcode").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }




    public static String mod_phone() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/mod_phone.html").buildUpon();
        return builder.build().toString();
    }

    public static String findpass() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/findpass_2.html").buildUpon();
        return builder.build().toString();
    }

    /**
     * This path lies under /home/api/ rather than /home/wap/ or /home/zm/. Uri keeps the path
     * exactly as written.
     */
    public static String editloginpass() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/api/editloginpass.html").buildUpon();
        return builder.build().toString();
    }

    public static String set_pay_pass() {
        Uri.Builder builder = Uri.parse("http://api.backend.example/home/wap/set_pay_pass.html").buildUpon();
        return builder.build().toString();
    }



    /**
     * Builds the json payload here instead of taking it from the caller. The only key is token.
     */
    public static String getMyRanking(String token) {
        String json="";

        try {
            // A new JSONObject is made on each call. Android's JSONObject.put removes the mapping
            // when the value is null, so a null token yields the payload {}.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("token",token);
            json=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Example: token "ab" serialises to {"token":"ab"}, which is appended as
        // ?json=%7B%22token%22%3A%22ab%22%7D.
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/my_rank").buildUpon()
                .appendQueryParameter("json",json);
        return uribBuilder.build().toString();
    }
    /**
     * page is a String, so it goes into the JSON as a quoted string and not a number. For example,
     * token "t" and page "2" serialise with "page":"2". A null page drops that key, just as a null
     * token does.
     */
    public static String getRankingList(String token,String page) {
        String json="";

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("token",token);
            jsonObject.put("page",page);
            json=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/rank_list").buildUpon()
                .appendQueryParameter("json",json);
        return uribBuilder.build().toString();
    }
    /**
     * Returns the feedback address with no parameters. Whatever a request to it carries is
     * supplied outside this method.
     */
    public static String getFeedBackUrl() {

        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/feedback").buildUpon();
        return uribBuilder.build().toString();
    }
    /**
     * Same construction as getMyRanking: a token-only JSONObject, errors printed and swallowed,
     * and the result sent as the json parameter of my_team.
     */
    public static String getMyteam(String token) {
        String json="";

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("token",token);
            json=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/my_team").buildUpon()
                .appendQueryParameter("json",json);
        return uribBuilder.build().toString();
    }
    /**
     * The four arguments go to StringUtil.jsonMyManager in this order. Its returned string is
     * appended unmodified and encoded as the json parameter.
     */
    public static String getManager(String token, String level,String page,String size) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/my_team_member").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonMyManager(token,level,page,size));
        return uribBuilder.build().toString();
    }
    /**
     * Returns the fixed index.html address; no paging or filter values are attached.
     */
    public static String getHomeData() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/index.html").buildUpon();
        return uribBuilder.build().toString();
    }
    public static String getHomeDataMore() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/textrec.html").buildUpon();
        return uribBuilder.build().toString();
    }
    /**
     * gid, pid, page and size go to StringUtil.jsonCommentList in that order. The caller must keep
     * that order, because every parameter is a String and the compiler cannot catch a swap.
     */
    public static String getCommentList(String gid, String pid,String page,String size) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_comment").buildUpon()
                .appendQueryParameter("json", StringUtil.jsonCommentList(gid,pid,page,size));
        return uribBuilder.build().toString();
    }
    /**
     * Passes token, page and pagesize to StringUtil.jsonMycollect and sends its result as the
     * encoded json parameter of get_collect.
     */
    public static String getMycollect(String token,String page,String pagesize) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_collect").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonMycollect(token,page,pagesize));
        return uribBuilder.build().toString();
    }
    /**
     * Same argument order as getMycollect, but uses StringUtil.jsonMyarticle and the
     * get_collect_article path.
     */
    public static String getMyarticle(String token,String page,String pagesize) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_collect_article").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonMyarticle(token,page,pagesize));
        return uribBuilder.build().toString();
    }
    /**
     * Returns the update_member_info address bare. The member fields to update are not encoded
     * here.
     */
    public static String update_member_info() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/update_member_info").buildUpon();
        return uribBuilder.build().toString();
    }
    public static String getOfflineCity() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_areas").buildUpon();
        return uribBuilder.build().toString();
    }
    /**
     * The caller's JSON string is appended as json. Because it is encoded here, the caller must
     * not pre-encode it.
     */
    public static String get_member_info(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_member_info").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    /**
     * Same pattern as get_member_info, aimed at the my_zone path.
     */
    public static String my_zone(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/my_zone").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    /**
     * token, type, page and size go to StringUtil.jsonRechrgeList, and that helper's output
     * becomes the json value for finance_details.
     */
    public static String Rechargelist(String token, String type, String page, String size) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/finance_details").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonRechrgeList(token,type,page,size));
        return uribBuilder.build().toString();
    }

    /**
     * Returns order_before.html unchanged; no order data is attached to the address.
     */
    public static String orderBefore() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/order_before.html").buildUpon();
        return uribBuilder.build().toString();
    }
    public static String delInvite() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/del_invite.html").buildUpon();
        return uribBuilder.build().toString();
    }

    public static String addInvite() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_invite.html").buildUpon();
        return uribBuilder.build().toString();
    }
    /**
     * Returns the add_order address with no query. orderPay below is built the same way.
     */
    public static String addOrder() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_order.html").buildUpon();
        return uribBuilder.build().toString();
    }
    public static String orderPay() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/order_pay.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * Another /home/api/ path; the address is returned with no query.
     */
    public static String editAvatar() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/api/editavatar.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * The caller-supplied JSON is appended as the encoded json parameter of get_hangye.
     */
    public  static String get_hangye(String jsonString){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_hangye").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    public  static String hotWord(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/hotword.html").buildUpon();
        return uribBuilder.build().toString();
    }

    public  static String search(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/search.html").buildUpon();
        return uribBuilder.build().toString();
    }


    /**
     * Returns the literal tixian_before.html address; pullOutMoneyUrl below returns tixian.html.
     */
    public  static String checkPassUrl(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/tixian_before.html").buildUpon();
        return uribBuilder.build().toString();
    }

    public  static String pullOutMoneyUrl(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/tixian.html").buildUpon();
        return uribBuilder.build().toString();
    }
    public  static String getMoneyUrl(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/my_amt.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * Six Strings are passed to StringUtil.jsonOfflineList in exactly this order: token, type,
     * page, size, typenow, city. Reordering the arguments at a call site would swap fields without
     * any compile error.
     */
    public static String offlinelist(String token,String type, String page, String size,String typenow,String city) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_activity").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonOfflineList(token, type,page,size,typenow,city));
        return uribBuilder.build().toString();
    }

    public static String qrcode() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/qrcode.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * params is appended raw as json, so it must already be JSON text built by the caller.
     */
    public static String offlineDetail(String params) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_activity_detail").buildUpon()
                .appendQueryParameter("json",params);
        return uribBuilder.build().toString();
    }

    /**
     * token, activ_id, page and size go to StringUtil.jsonOfflinePerson, whose result is encoded
     * into the json parameter.
     */
    public static String offlineSignPerson(String token,String activ_id, String page, String size) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_activity_member").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonOfflinePerson(token, activ_id,page,size));
        return uribBuilder.build().toString();
    }


    public static String add_invite(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_invite.html").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * Returns the check_old_pay_pass.html address; no password value is appended to the URL.
     */
    public static String check_pay_pwd(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/check_old_pay_pass.html").buildUpon();
        return uribBuilder.build().toString();
    }
    public static String vip_list(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/vip_list.html").buildUpon();
        return uribBuilder.build().toString();
    }

    public static String recharge(){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/recharge.html").buildUpon();
        return uribBuilder.build().toString();
    }



    /**
     * The caller's params string becomes the encoded json parameter of activity_apply.
     */
    public static String to_SignUp(String params){
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/activity_apply").buildUpon()
                .appendQueryParameter("json",params);
        return uribBuilder.build().toString();
    }

    /**
     * Although this path is a wap .html page, it still takes the json parameter. Its value is
     * built by StringUtil.jsonOrderlist from username, status, token, page and size, in that
     * order.
     */
    public static String getOrderList(String username, String status, String token, String page, String size) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/order_list.html").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonOrderlist(username, status,token,page,size));
        return uribBuilder.build().toString();
    }

    /**
     * username, token and id go to StringUtil.jsonDelOrder, and the result is appended as json.
     */
    public static String delOrder(String username, String token, String id) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/del_order.html").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonDelOrder(username, token,id));
        return uribBuilder.build().toString();
    }

    /**
     * Same argument order as delOrder, but the JSON comes from StringUtil.jsonOrderInfo and the
     * path is order_info.html.
     */
    public static String OrderInfo(String username, String token, String id) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/order_info.html").buildUpon()
                .appendQueryParameter("json",StringUtil.jsonOrderInfo(username, token,id));
        return uribBuilder.build().toString();
    }

    /**
     * Returns client_update with no query; no version number is appended here.
     */
    public static String getVersion() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/client_update").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * The caller-built JSON string is encoded into the json parameter of my_activity.
     */
    public static String my_activity(String jsonString) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/my_activity").buildUpon()
                .appendQueryParameter("json",jsonString);
        return uribBuilder.build().toString();
    }

    public static String iscollect_text_rec() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/iscollect_text_rec").buildUpon();
        return uribBuilder.build().toString();
    }

    public static String add_text_rec() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/add_text_rec").buildUpon();
        return uribBuilder.build().toString();
    }

    public static String upvote_text_rec() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/upvote_text_rec").buildUpon();
        return uribBuilder.build().toString();
    }

    /**
     * token and gid go to StringUtil.jsonCollect, and its output is appended as the encoded json
     * value.
     */
    public static String add_collect(String token, String gid) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/add_collect").buildUpon()
                .appendQueryParameter("json", StringUtil.jsonCollect(token, gid));
        return uribBuilder.build().toString();
    }

/**
 * token, page and pagesize go to StringUtil.jsonPlayLog in that order.
 */
public static String get_play_log(String token,String page,String pagesize) {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_play_log").buildUpon()
                .appendQueryParameter("json", StringUtil.jsonPlayLog(token, page, pagesize));
        return uribBuilder.build().toString();
    }
/**
 * Returns the add_play_log address bare, while get_play_log above carries its data in json.
 */
public static String uploadPlay() {
        Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/add_play_log").buildUpon();
        return uribBuilder.build().toString();
    }


/**
 * This path segment is spelled Zm, unlike the lowercase zm used elsewhere. Uri keeps it exactly as
 * written.
 */
public static String xieyi() {
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/Zm/reg_service").buildUpon();
    return uribBuilder.build().toString();
}

 public static String get_job() {
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_job").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * Mirrors getRankingList: token and page are put as strings, and null values drop their keys.
 * Failures are printed, and the URL is still returned.
 */
public static String get_scorerecord(String token,String page) {
    String json="";
    try {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("token",token);
        jsonObject.put("page",page);
        json=jsonObject.toString();
    }catch (Exception e){
        e.printStackTrace();
    }
    // The serialised JSON is encoded into the json parameter of get_score_list.
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_score_list").buildUpon()
          .appendQueryParameter("json", json);
    return uribBuilder.build().toString();
}



/**
 * Returns the get_ask_cate.html address with no query.
 */
public static String getQuestionSort(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/get_ask_cate.html").buildUpon();
    return uribBuilder.build().toString();
}

public static String askQuestion(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_ask.html").buildUpon();
    return uribBuilder.build().toString();

}


public static String getQuestionList(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/ask_list.html").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * The caller's JSON string is appended as json for feelings_list.
 */
public  static String feelings_list(String jsonString){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/feelings_list").buildUpon()
            .appendQueryParameter("json",jsonString);
    return uribBuilder.build().toString();
}

/**
 * Returns the get_upload_token.html address. Whatever the response holds is not read here.
 */
public static  String getOosConfig(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/get_upload_token.html").buildUpon();
    return uribBuilder.build().toString();
}

public static String getAnswerOrCommentList(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/ask_comment_list.html").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * Appends the caller's JSON as the encoded json parameter of feelings_upvote.
 */
public  static  String like(String jsonString){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/feelings_upvote").buildUpon()
            .appendQueryParameter("json",jsonString);
    return uribBuilder.build().toString();
}

public static String feelings_del(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/feelings_del").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * The caller-built JSON string becomes the json parameter of get_feelings_comments.
 */
public static String get_feelings_comments(String jsonString){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/get_feelings_comments").buildUpon()
            .appendQueryParameter("json",jsonString);
    return uribBuilder.build().toString();
}

public static String feelings_detail(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/feelings_detail").buildUpon();
    return uribBuilder.build().toString();
}


/**
 * Returns add_ask_comment.html with no parameters attached.
 */
public static String answerQustion(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_ask_comment.html").buildUpon();
    return uribBuilder.build().toString();

}
public static String getAnswerDel(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/ask_info.html").buildUpon();
    return uribBuilder.build().toString();
}

public static String getDiscussDel(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/ask_comment_info.html").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * Returns fee_list.html unchanged.
 */
public static String getAnswerPrice(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/fee_list.html").buildUpon();
    return uribBuilder.build().toString();
}
public static String toPraise(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/comment_like.html").buildUpon();
    return uribBuilder.build().toString();
}
public static String add_feelings_comment(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/add_feelings_comment").buildUpon();
    return uribBuilder.build().toString();
}


/**
 * The caller's JSON is encoded into the json parameter of add_feelings. The related
 * add_feelings_comment above carries no parameter.
 */
public static String add_feelings(String jsonString){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/add_feelings").buildUpon()
            .appendQueryParameter("json",jsonString);
    return uribBuilder.build().toString();
}
/**
 * Returns add_ask_comment_before.html with no query.
 */
public static String getRecordTime(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/add_ask_comment_before.html").buildUpon();
    return uribBuilder.build().toString();
}



/**
 * Returns the imguploadmaxnum address with no parameters.
 */
public  static String imguploadmaxnum(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/zm/imguploadmaxnum").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * Returns bind_wx.html unchanged; no binding data goes into the URL.
 */
public static String bind_wx(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/bind_wx.html").buildUpon();
    return uribBuilder.build().toString();
}

public static String MyQuestion(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/my_ask_list.html").buildUpon();
    return uribBuilder.build().toString();
}

public static String MyAnswer(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/my_ask_comment_list.html").buildUpon();
    return uribBuilder.build().toString();
}

/**
 * Returns limit_list.html with no query string.
 */
public static String limit_list(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/limit_list.html").buildUpon();
    return uribBuilder.build().toString();
}


/**
 * Returns the literal ask_comment_info.html address with no parameters.
 */
public static String AnswerDetail(){
    Uri.Builder uribBuilder = Uri.parse("http://api.backend.example/home/wap/ask_comment_info.html").buildUpon();
    return uribBuilder.build().toString();
}




}
