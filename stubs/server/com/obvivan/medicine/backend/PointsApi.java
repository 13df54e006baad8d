// Part of the backend stand-in (see Backend): the endpoints of the app's points screens: balances and
// history, rules page, web mall login, recommendation and the exchange of points for products.
// Balances are per user id in points.json ("balances": gained lintegral and used yintegral; the
// available integral is their difference), each change also adds a history record.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PointsApi {

    static final int PAGE_SIZE = 10;
    /** The recommender's link: its QR picture, which holds the link itself (ScoreScanActivity reads the id after "?id="). */
    static final String RECOMMEND_LINK = "http://app.example/index.php/Index/Indexapi/qrcode?id=";

    static void register(Backend b) {
        b.route("Index/Indexapi/integralDetail", req -> {
            String id = req.get("id");
            if (CoreApi.user(b, id) == null) {
                return Backend.fail("Please log in");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(records(b, id), req.intParam("p", 1))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("method", r.get("method").getAsString());
                row.put("details", r.get("details").getAsString());
                row.put("addtime", r.get("addtime").getAsString());
                rows.add(row);
            }
            JsonObject balance = balance(b, id);
            int gained = balance.get("lintegral").getAsInt();
            int used = balance.get("yintegral").getAsInt();
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("message", "ok");
            reply.put("integral", String.valueOf(gained - used));
            reply.put("yintegral", String.valueOf(used));
            reply.put("lintegral", String.valueOf(gained));
            reply.put("data", rows);
            return reply;
        });
        b.route("Index/Index/jifen.html", req -> data(b).get("rules").getAsString());
        b.route("Index/Integral/freeLogin", req -> {
            String uid = req.get("uid");
            if (CoreApi.user(b, uid) == null) {
                return Backend.fail("Please log in");
            }
            return Backend.ok("ok", "http://app.example/index.php/Index/Integral/mall?uid=" + uid);
        });
        b.route("Index/Integral/mall", req -> {
            String uid = req.get("uid");
            if (CoreApi.user(b, uid) == null) {
                return "<html><body><p>Please log in</p></body></html>";
            }
            StringBuilder html = new StringBuilder("<html><head><title>Points mall</title></head><body>");
            html.append("<p>Available points: ").append(available(b, uid)).append("</p><ul>");
            for (JsonElement p : data(b).getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                html.append("<li>").append(product.get("name").getAsString()).append(": ")
                        .append(product.get("integral").getAsString()).append(" points</li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        b.route("Index/Indexapi/recommend", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if ("0".equals(user.get("active_code").getAsString())) {
                return Backend.fail("Account not activated");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("erweima", RECOMMEND_LINK + req.get("id"));
            data.put("intro", "Friends who scan this code activate their account; you get "
                    + data(b).get("recommend_reward").getAsInt() + " points for each of them.");
            return Backend.ok("ok", data);
        });
        b.route("Index/Indexapi/qrcode", req -> CoreApi.user(b, req.get("id")) == null ? Backend.fail("No such user")
                : Backend.picture(req, RECOMMEND_LINK + req.get("id")));
        b.route("Index/Indexapi/integralMake", req -> {
            String tid = req.get("tid");
            String bid = req.get("bid");
            JsonObject recommender = CoreApi.user(b, tid);
            if (CoreApi.user(b, bid) == null) {
                return Backend.fail("Please log in");
            }
            if (recommender == null) {
                return Backend.fail("No such recommender");
            }
            if (tid.equals(bid)) {
                return Backend.fail("You cannot recommend yourself");
            }
            JsonArray recommendations = data(b).getAsJsonArray("recommendations");
            for (JsonElement r : recommendations) {
                if (r.getAsJsonObject().get("bid").getAsString().equals(bid)) {
                    return Backend.fail("You have already been recommended");
                }
            }
            JsonObject recommendation = new JsonObject();
            recommendation.addProperty("tid", tid);
            recommendation.addProperty("bid", bid);
            recommendations.add(recommendation);
            int reward = data(b).get("recommend_reward").getAsInt();
            change(b, tid, reward, "Recommend", "Recommended user " + bid);
            return Backend.ok("Recommended", null);
        });
        b.route("Index/Userapi/setActive", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("No such user");
            }
            user.addProperty("active_code", "1");
            return Backend.ok("Activated", null);
        });
        b.route("Index/Indexapi/myIntegral", req -> {
            String id = req.get("user_id");
            if (CoreApi.user(b, id) == null) {
                return Backend.fail("Please log in");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("integral", String.valueOf(available(b, id)));
            data.put("tishi", data(b).get("tishi").getAsString());
            data.put("shop", b.plain(data(b).getAsJsonArray("products")));
            return Backend.ok("ok", data);
        });
        b.route("Index/Indexapi/detail", req -> {
            JsonObject product = product(b, req.get("shop_id"));
            return product == null ? Backend.fail("No such product") : Backend.ok("ok", b.plain(product));
        });
        b.route("Index/Indexapi/exchange", req -> {
            String userId = req.get("user_id");
            if (CoreApi.user(b, userId) == null) {
                return Backend.fail("Please log in");
            }
            JsonObject product = product(b, req.get("shop_id"));
            if (product == null) {
                return Backend.fail("No such product");
            }
            int num = req.intParam("num", 0);
            if (num < 1) {
                return Backend.fail("Wrong quantity");
            }
            String smethod = req.get("smethod");
            if (!"1".equals(smethod) && !"2".equals(smethod)) {
                return Backend.fail("Choose delivery or pickup");
            }
            if ("1".equals(smethod)) {
                for (String field : new String[]{"receiver", "rphone", "raddress", "daddress", "postcode"}) {
                    if (req.get(field).trim().isEmpty()) {
                        return Backend.fail("Missing " + field);
                    }
                }
                if (!req.get("rphone").matches("\\d{11}")) {
                    return Backend.fail("Wrong phone number");
                }
            }
            int cost = product.get("integral").getAsInt() * num;
            if (available(b, userId) < cost) {
                return Backend.fail("Not enough points");
            }
            change(b, userId, -cost, "Exchange", "Exchanged " + product.get("name").getAsString() + " x" + num);
            JsonArray orders = data(b).getAsJsonArray("orders");
            long now = System.currentTimeMillis() / 1000;
            String id = String.valueOf(orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("user_id", userId);
            order.addProperty("shop_id", product.get("id").getAsString());
            order.addProperty("name", product.get("name").getAsString());
            order.addProperty("imgpath", product.get("imgpath").getAsString());
            order.addProperty("addtime", String.valueOf(now));
            // pickup orders get the code shown at the counter; delivery orders a tracking number later
            order.addProperty("code", "2".equals(smethod) ? String.format("%08d", (now * 31 + orders.size()) % 100000000) : "");
            order.addProperty("receiver", req.get("receiver"));
            order.addProperty("rphone", req.get("rphone"));
            order.addProperty("raddress", req.get("raddress"));
            order.addProperty("daddress", req.get("daddress"));
            order.addProperty("postcode", req.get("postcode"));
            order.addProperty("number", "");
            order.addProperty("smethod", smethod);
            order.addProperty("order_id", "E" + now + String.format("%03d", orders.size() + 1));
            order.addProperty("state", "1");
            order.addProperty("num", String.valueOf(num));
            order.addProperty("sintegral", String.valueOf(cost));
            orders.add(order);
            return Backend.ok("ok", b.plain(order));
        });
        b.route("Index/Indexapi/erecord", req -> {
            String id = req.get("id");
            if (CoreApi.user(b, id) == null) {
                return Backend.fail("Please log in");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement o : data(b).getAsJsonArray("orders")) {
                if (o.getAsJsonObject().get("user_id").getAsString().equals(id)) {
                    mine.add(0, o.getAsJsonObject());
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject o : page(mine, req.intParam("p", 1))) {
                rows.add(b.plain(o));
            }
            return Backend.ok("ok", rows);
        });
        b.route("Index/Indexapi/orderDetail", req -> {
            for (JsonElement o : data(b).getAsJsonArray("orders")) {
                if (o.getAsJsonObject().get("id").getAsString().equals(req.get("id"))) {
                    return Backend.ok("ok", b.plain(o));
                }
            }
            return Backend.fail("No such order");
        });
    }

    static JsonObject data(Backend b) {
        return b.data("points");
    }

    /** The user's history, newest first. */
    static List<JsonObject> records(Backend b, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement r : data(b).getAsJsonArray("records")) {
            if (r.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                mine.add(0, r.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Page p (from 1) of PAGE_SIZE rows. */
    static List<JsonObject> page(List<JsonObject> rows, int p) {
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    /** The user's balance record (created empty for a user who has none). */
    static JsonObject balance(Backend b, String userId) {
        JsonObject balances = data(b).getAsJsonObject("balances");
        if (!balances.has(userId)) {
            JsonObject empty = new JsonObject();
            empty.addProperty("lintegral", 0);
            empty.addProperty("yintegral", 0);
            balances.add(userId, empty);
        }
        return balances.getAsJsonObject(userId);
    }

    static int available(Backend b, String userId) {
        JsonObject balance = balance(b, userId);
        return balance.get("lintegral").getAsInt() - balance.get("yintegral").getAsInt();
    }

    /** Adds (or, negative, spends) points and records it in the user's history. */
    static void change(Backend b, String userId, int amount, String method, String details) {
        JsonObject balance = balance(b, userId);
        String field = amount >= 0 ? "lintegral" : "yintegral";
        balance.addProperty(field, balance.get(field).getAsInt() + Math.abs(amount));
        JsonObject record = new JsonObject();
        record.addProperty("user_id", userId);
        record.addProperty("method", method);
        record.addProperty("details", details);
        record.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        record.addProperty("amount", amount);
        data(b).getAsJsonArray("records").add(record);
    }

    static JsonObject product(Backend b, String id) {
        for (JsonElement p : data(b).getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }
}
