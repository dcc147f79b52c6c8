/*
 * Stand-in for the app's own backend server: the endpoints of the job screen (JobActivity) and the
 * basic profile that every logged-in screen reads.
 */
package com.midedex.xuheapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static com.midedex.xuheapp.server.Backend.expired;
import static com.midedex.xuheapp.server.Backend.ok;

class FoundationApi {
    static void register(Backend b) {
        // Element i carries its name under the key i+1: [{"1":"学生"},{"2":"教师"},...].
        b.on("/home/zm/get_job", r -> {
            JSONArray jobs = new JSONArray();
            for (Object name : b.seed.getJSONArray("jobs")) {
                JSONObject job = new JSONObject();
                job.put(String.valueOf(jobs.size() + 1), name);
                jobs.add(job);
            }
            return ok(jobs);
        });
        // Stores the fields sent for the token's user and answers them.
        b.on("/home/zm/update_member_info", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject sent = r.fields.clone();
            sent.remove("token");
            user.putAll(sent);
            return ok(sent);
        });
        // The user's stored fields, without the password.
        b.on("/home/zm/my_zone", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return expired();
            }
            JSONObject zone = user.clone();
            zone.remove("password");
            for (java.util.function.BiConsumer<JSONObject, JSONObject> extra : b.zone) {
                extra.accept(user, zone);
            }
            return ok(zone);
        });
    }
}
