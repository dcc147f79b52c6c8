/*
 * Stand-in for the app's own backend server: the endpoints of orders, payment, VIP and the wallet.
 * A user's balance is the stored field "total_amt" (also in my_zone), the pay password the stored
 * "pay_pass" hash, the inviter the stored "invite" (the inviter's phone). Orders are priced from
 * the stored goods; only a balance payment moves money, Alipay/WeChat payments stay unpaid.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;

class OrderApi {
    static void register(Backend b) {
        b.on("/home/wap/vip_list.html", r -> {
            if (r.user() == null) {
                return expired();
            }
            return ok(data("vip_list", b.table("vip_list")));
        });
        b.on("/home/wap/order_before.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject data = new JSONObject(true);
            data.put("is_mod", paidOrders(b, user) == 0 ? 1 : 0);
            if ("2".equals(r.get("type"))) {
                data.put("vipinfo", find(b.table("vip_list"), "id", r.get("id")));
            }
            JSONObject inviter = b.users.get(user.getString("invite"));
            if (inviter != null) {
                data.put("puser", puser(b, inviter));
            }
            return ok(data);
        });
        b.on("/home/wap/add_invite.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject inviter = b.users.get(r.get("invite"));
            if (inviter == null || inviter == user) {
                return fail("1", "推荐人不存在");
            }
            user.put("invite", inviter.getString("username"));
            return ok("绑定成功", data("puser", puser(b, inviter)));
        });
        b.on("/home/wap/del_invite.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            user.remove("invite");
            return ok("解除成功", new JSONObject());
        });
        b.on("/home/wap/add_order.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject good = good(b, r.get("type"), r.get("id"));
            if (good == null) {
                return fail("1", "商品不存在");
            }
            JSONObject order = new JSONObject(true);
            order.put("id", b.newId());
            order.put("type", r.get("type"));
            order.put("order_sn", String.valueOf(System.currentTimeMillis()) + order.getString("id"));
            order.put("tran_amt", good.getString("amt"));
            order.put("order_status", "0");
            order.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("gid", good.getString("id"));
            order.put("amt", good.getString("amt"));
            order.put("order_good", good);
            order.put("username", user.getString("username"));
            b.table("orders").add(order);
            JSONObject data = new JSONObject(true);
            data.put("order_sn", order.getString("order_sn"));
            data.put("total_amt", order.getString("tran_amt"));
            data.put("addtime", order.getLongValue("addtime"));
            return ok(data);
        });
        b.on("/home/wap/order_list.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String status = r.get("status");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : b.table("orders")) {
                if (o.getString("username").equals(user.getString("username"))
                        && (status == null || status.isEmpty() || status.equals(o.getString("order_status")))) {
                    mine.add(o);
                }
            }
            Collections.reverse(mine);
            return ok(data("order_list", new JSONArray(new ArrayList<Object>(r.page(mine)))));
        });
        b.on("/home/wap/order_info.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject order = order(b, user, "id", r.get("id"));
            return order == null ? fail("1", "订单不存在") : ok(data("order_info", order));
        });
        b.on("/home/wap/del_order.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject order = order(b, user, "id", r.get("id"));
            if (order == null || !"0".equals(order.getString("order_status"))) {
                return fail("1", "该订单不能取消");
            }
            order.put("order_status", "-1");
            return ok("取消成功", new JSONObject());
        });
        b.on("/home/wap/my_amt.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            return ok(data("total_amt", money(balance(user))));
        });
        b.on("/home/wap/check_old_pay_pass.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String msg = checkPass(user, r.get("pay_pass"));
            return msg != null ? fail("1", msg) : ok("密码正确", new JSONObject());
        });
        b.on("/home/wap/tixian_before.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            if (isEmpty(user.getString("pay_pass"))) {
                return fail("1", "请先设置支付密码");
            }
            JSONObject bank = user.getJSONObject("bank");
            JSONObject data = new JSONObject(true);
            data.put("tixian_lower", b.seed.getJSONObject("tixian").getString("tixian_lower"));
            data.put("tixian_tips", b.seed.getJSONObject("tixian").getString("tixian_tips"));
            for (String key : new String[]{"truename", "bank_sn", "bank_address"}) {
                data.put(key, bank == null ? "" : bank.getString(key));
            }
            data.put("allowed_money", money(balance(user)));
            return ok(data);
        });
        b.on("/home/wap/order_pay.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject order = order(b, user, "order_sn", r.get("order_sn"));
            if (order == null || !"0".equals(order.getString("order_status"))) {
                return fail("1", "订单不存在或已支付");
            }
            if (!"0".equals(r.get("paytype"))) {
                return payconfig(r.get("paytype"), order.getString("order_sn"), order.getString("tran_amt"));
            }
            String msg = checkPass(user, r.get("pay_pass"));
            if (msg != null) {
                return fail("1", msg);
            }
            double amt = order.getDoubleValue("tran_amt");
            if (balance(user) < amt) {
                return fail("1", "余额不足");
            }
            user.put("total_amt", money(balance(user) - amt));
            order.put("order_status", "1");
            record(b, user, "0", order.getString("tran_amt"), order.getJSONObject("order_good").getString("title"), "支付成功");
            if ("2".equals(order.getString("type"))) {
                vip(user, find(b.table("vip_list"), "id", order.getString("gid")));
            } else if ("0".equals(order.getString("type")) || "1".equals(order.getString("type"))) {
                HomeApi.signUp(b, user, order.getString("gid")); // a paid offline activity or course
            }
            return ok("支付成功", data("pay_status", 1));
        });
        b.on("/home/wap/recharge.html", r -> {
            if (r.user() == null) {
                return expired();
            }
            double amt;
            try {
                amt = Double.parseDouble(r.get("tran_amt"));
            } catch (RuntimeException e) {
                amt = 0;
            }
            if (amt <= 0) {
                return fail("1", "请输入正确的充值金额");
            }
            return payconfig(r.get("paytype"), "R" + System.currentTimeMillis(), money(amt));
        });
        b.on("/home/wap/tixian.html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String msg = checkPass(user, r.get("pay_pass"));
            if (msg != null) {
                return fail("1", msg);
            }
            double amt;
            try {
                amt = Double.parseDouble(r.get("tran_amt"));
            } catch (RuntimeException e) {
                amt = 0;
            }
            String lower = b.seed.getJSONObject("tixian").getString("tixian_lower");
            if (amt < Double.parseDouble(lower)) {
                return fail("1", "最低提现金额为" + lower + "元");
            }
            if (amt > balance(user)) {
                return fail("1", "提现金额超出可用余额");
            }
            if (isEmpty(r.get("truename")) || isEmpty(r.get("bank_sn"))) {
                return fail("1", "请填写姓名和银行卡号");
            }
            user.put("total_amt", money(balance(user) - amt));
            JSONObject bank = new JSONObject(true);
            for (String key : new String[]{"truename", "bank_sn", "bank_address"}) {
                bank.put(key, r.get(key) == null ? "" : r.get(key));
            }
            user.put("bank", bank);
            record(b, user, "0", money(amt), "提现", "审核中");
            return ok("提现申请成功", new JSONObject());
        });
        b.on("/home/zm/finance_details", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String type = r.get("type");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : b.table("finance")) {
                if (f.getString("username").equals(user.getString("username"))
                        && (isEmpty(type) || type.equals(f.getString("type")))) {
                    mine.add(f);
                }
            }
            Collections.reverse(mine);
            return ok(new JSONArray(new ArrayList<Object>(r.page(mine))));
        });
    }

    /**
     * The good an order of this type names: {id, title, pic, amt}, or null. Type 0/1 = an offline
     * activity/course (Home's "offline"), 2 = a VIP plan, 3 = listening to an answer's voice
     * (Interaction's "ask_comment").
     */
    static JSONObject good(Backend b, String type, String id) {
        JSONObject row = null;
        String title = null;
        if ("0".equals(type) || "1".equals(type)) {
            row = find(b.table("offline"), "id", id);
            title = row == null ? null : row.getString("title");
        } else if ("2".equals(type)) {
            row = find(b.table("vip_list"), "id", id);
            title = row == null ? null : row.getString("name");
        } else if ("3".equals(type)) {
            row = find(b.table("ask_comment"), "id", id);
            JSONObject limits = b.seed.getJSONObject("limits");
            title = limits == null ? "购买语音" : limits.getString("ask_order_title");
        }
        if (row == null) {
            return null;
        }
        JSONObject good = new JSONObject(true);
        good.put("id", id);
        good.put("title", title);
        good.put("pic", row.getString("pic") == null ? "" : row.getString("pic"));
        good.put("amt", row.getString("amt"));
        return good;
    }

    /** Alipay (1): an order text; WeChat (2): the prepay fields. Nothing is paid by this. */
    static JSONObject payconfig(String paytype, String sn, String amt) {
        if ("1".equals(paytype)) {
            // Only a short unsigned order text is built here, unlike an Alipay app payment, which
            // expects an order string signed with the merchant's key.
            return ok(data("payconfig", "app_id=standin&out_trade_no=" + sn + "&total_amount=" + amt));
        }
        if ("2".equals(paytype)) {
            JSONObject c = new JSONObject(true);
            c.put("appid", "standin");
            c.put("mch_id", "standin");
            // The prepay_id is built locally from the order number, while WeChat Pay hands one out
            // only from its own order call, so no WeChat payment stands behind these fields.
            c.put("prepay_id", "wx" + sn);
            c.put("nonce_str", Long.toHexString(System.nanoTime()));
            c.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            c.put("aabb", "standin");
            return ok(data("payconfig", c));
        }
        return fail("1", "请选择支付方式");
    }

    /** Sets the user's VIP plan and its end (seconds; "0" = permanent) after a paid plan order. */
    static void vip(JSONObject user, JSONObject plan) {
        boolean permanent = !isEmpty(user.getString("vip")) && !"0".equals(user.getString("vip"))
                && "0".equals(user.getString("vip_end_time"));
        user.put("vip", plan.getString("id"));
        int days = days(plan.getString("day_num"));
        if (days == 0 || permanent) {
            user.put("vip_end_time", "0");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long from = Math.max(now, user.getLongValue("vip_end_time"));
        user.put("vip_end_time", String.valueOf(from + (days + days(plan.getString("ext_day"))) * 86400L));
    }

    /** "90天" → 90. */
    static int days(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static void record(Backend b, JSONObject user, String type, String amt, String info, String status) {
        JSONObject f = new JSONObject(true);
        f.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        f.put("type", type);
        f.put("amt", amt);
        f.put("info", info);
        f.put("status_info", status);
        f.put("username", user.getString("username"));
        b.table("finance").add(f);
    }

    /** null when the sent hash matches the stored pay password, else the refusal. */
    static String checkPass(JSONObject user, String pass) {
        if (isEmpty(user.getString("pay_pass"))) {
            return "请先设置支付密码";
        }
        return user.getString("pay_pass").equals(pass) ? null : "支付密码错误";
    }

    static int paidOrders(Backend b, JSONObject user) {
        int n = 0;
        for (JSONObject o : b.table("orders")) {
            if (o.getString("username").equals(user.getString("username")) && "1".equals(o.getString("order_status"))) {
                n++;
            }
        }
        return n;
    }

    static JSONObject puser(Backend b, JSONObject inviter) {
        if (inviter.getString("id") == null) {
            inviter.put("id", b.newId());
        }
        JSONObject p = new JSONObject(true);
        p.put("pid", inviter.getString("id"));
        for (String key : new String[]{"username", "nickname", "truename", "avatar"}) {
            p.put(key, inviter.getString(key));
        }
        return p;
    }

    static JSONObject order(Backend b, JSONObject user, String key, String value) {
        for (JSONObject o : b.table("orders")) {
            if (o.getString("username").equals(user.getString("username")) && String.valueOf(o.get(key)).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (String.valueOf(row.get(key)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    static double balance(JSONObject user) {
        return user.getDoubleValue("total_amt");
    }

    static String money(double amt) {
        return String.format("%.2f", amt);
    }

    static JSONObject data(String key, Object value) {
        JSONObject data = new JSONObject(true);
        data.put(key, value);
        return data;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
