// Part of the backend stand-in (see Backend): the endpoints the app's start calls (version check,
// unread count), the users every other part looks up, and two endpoints only older versions call.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CoreApi {

    static void register(Backend b) {
        b.route("Index/Versionapi/version", req -> {
            JsonObject version = b.data("core").getAsJsonObject("version");
            return Backend.ok("", b.plain(version));
        });
        b.route("Index/Userapi/unreadNum", req -> {
            int unread = 0;
            for (JsonElement m : b.data("core").getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("user_id").getAsString().equals(req.get("user_id")) && message.get("state").getAsInt() == 0) {
                    unread++;
                }
            }
            return Backend.ok("", unread);
        });
        // older versions (profile tab, AlartDilag): undo the user's binding to a pharmacy or company
        b.route("Index/Bindapi/bindingChange", req -> {
            JsonObject user = user(b, req.get("uid"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            for (String key : new String[]{"pharmacy_id", "producer_id", "pharmenter_id", "topic"}) {
                user.addProperty(key, "");
            }
            user.addProperty("code", 0);
            user.addProperty("state", false);
            return Backend.ok("Unbound", null);
        });
        // older points tab (ScoreStoreFragment): banner pictures and a page of the mall's products
        b.route("Index/Indexapi/integral", req -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement p : b.data("points").getAsJsonArray("products")) {
                products.add(p.getAsJsonObject());
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ad", b.plain(b.data("home").getAsJsonArray("banners")));
            data.put("shop", HomeApi.page(b, products, req.intParam("p", 1), PointsApi.PAGE_SIZE));
            return Backend.ok("", data);
        });
    }

    /** The user with this id, or null. */
    static JsonObject user(Backend b, String id) {
        for (JsonElement u : users(b)) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user with this phone, or null. */
    static JsonObject userByPhone(Backend b, String phone) {
        for (JsonElement u : users(b)) {
            if (u.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray users(Backend b) {
        return b.data("core").getAsJsonArray("users");
    }
}
