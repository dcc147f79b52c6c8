/*
 * Stand-in for the app's own backend server: the endpoints of the launcher: limits, invitations and scanning.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONObject;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.fail;
import static com.midedex.xuheapp.server.Backend.ok;

class LauncherApi {
    static void register(Backend b) {
        // The inviter that a scanned invite link names: spm is their username.
        b.on("/home/wap/get_puser.html", r -> {
            if (r.user() == null) {
                return expired();
            }
            JSONObject p = b.users.get(r.get("spm"));
            if (p == null) {
                return fail("1", "推荐人不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("username", p.getString("username"));
            data.put("nickname", p.getString("nickname"));
            data.put("avatar", p.getString("avatar"));
            return ok(data);
        });
        // Check-in by an offline item's QR code ("offline" and "offline_apply" are Home's tables; a paid
        // offline order signs up too). Not signed up: data.type says which detail screen to open.
        b.on("/home/zm/scan_qrcode", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            String id = r.get("activ_id");
            JSONObject item = null;
            for (JSONObject o : b.table("offline")) {
                item = id != null && id.equals(o.getString("id")) ? o : item;
            }
            if (item == null) {
                return fail("1", "活动不存在");
            }
            boolean applied = false;
            for (JSONObject a : b.table("offline_apply")) {
                applied |= id.equals(a.getString("activ_id")) && user.getString("username").equals(a.getString("username"));
            }
            if (!applied) {
                JSONObject data = new JSONObject();
                data.put("type", item.getString("type"));
                JSONObject answer = fail("1", "您还未报名");
                answer.put("data", data);
                return answer;
            }
            JSONObject checkin = new JSONObject(true);
            checkin.put("activ_id", id);
            checkin.put("username", user.getString("username"));
            b.table("checkins").add(checkin);
            return ok("签到成功", null);
        });
    }
}
