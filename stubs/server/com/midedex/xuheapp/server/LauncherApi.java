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
    }
}
