// Part of the backend stand-in (see Backend): the endpoints of the app's home screens (home feed,
// announcements, health articles, messages, drug search and details, scan records, trace query,
// binding flag). Data: stubs/server/data/home.json; users and messages: core.json; scan records:
// reminders.json (read only).
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HomeApi {

    /** Articles per page of the feed, the announcements and the health list. */
    static final int ARTICLE_PAGE = 5;
    /** Messages per page. */
    static final int LIST_PAGE = 10;

    static void register(Backend b) {
        // home feed: notices (as the text of a JSON array), one page of news, the banner images
        b.route("Index/Articleapi/hpage2", req -> {
            List<Object> notices = new ArrayList<>();
            for (JsonObject a : articles(b, "1")) {
                if (notices.size() == 3) {
                    break;
                }
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("id", a.get("id").getAsString());
                notice.put("topic", a.get("topic").getAsString());
                notices.add(notice);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gonggao", b.gson.toJson(notices));
            data.put("zixun", page(b, articles(b, "2"), req.intParam("p", 1), ARTICLE_PAGE));
            data.put("img", b.plain(home(b).getAsJsonArray("banners")));
            return Backend.ok("", data);
        });
        b.route("Index/Articleapi/info", req -> articlePage(b, req));
        b.route("Index/Articleapi/health", req -> articlePage(b, req));
        b.route("Index/Articleapi/details", req -> {
            for (JsonElement a : home(b).getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(req.get("id"))) {
                    return Backend.ok("", Arrays.asList(b.plain(a)));
                }
            }
            return Backend.fail("The article does not exist");
        });

        // messages of core.json: newest first, state 2 = read
        b.route("Index/Articleapi/noticeList", req -> {
            if (CoreApi.user(b, req.get("user_id")) == null) {
                return Backend.fail("Please log in");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement m : messages(b)) {
                if (m.getAsJsonObject().get("user_id").getAsString().equals(req.get("user_id"))) {
                    mine.add(m.getAsJsonObject());
                }
            }
            mine.sort((x, y) -> Long.compare(y.get("addtime").getAsLong(), x.get("addtime").getAsLong()));
            List<Object> rows = new ArrayList<>();
            for (JsonObject m : mine) {
                rows.add(message(m));
            }
            return Backend.ok("", page(rows, req.intParam("p", 1), LIST_PAGE));
        });
        b.route("Index/Articleapi/noticeDetails", req -> {
            JsonObject m = messageById(b, req.get("id"));
            return m == null ? Backend.fail("The message does not exist") : Backend.ok("", message(m));
        });
        b.route("Index/Articleapi/saveNoticeState", req -> {
            JsonObject m = messageById(b, req.get("id"));
            if (m == null) {
                return Backend.fail("The message does not exist");
            }
            int state = req.intParam("state", -1);
            if (state < 0 || state > 2) {
                return Backend.fail("Unknown state");
            }
            m.addProperty("state", state);
            return Backend.ok("Saved", null);
        });

        // drug search in one pharmacy or in all of them
        b.route("Index/Homeapi/search_pharmacy", req -> {
            String name = req.get("name").trim().toLowerCase(Locale.ROOT);
            if (name.isEmpty()) {
                return Backend.fail("Please enter a drug name");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : home(b).getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                boolean inPharmacy = req.get("pharmacy_id").isEmpty() || g.get("pharmacy_id").getAsString().equals(req.get("pharmacy_id"));
                if (inPharmacy && g.get("topic").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("did", g.get("did").getAsString());
                    row.put("topic", g.get("topic").getAsString());
                    row.put("guige", g.get("guige").getAsString());
                    row.put("imgpath", g.get("imgpath").getAsString());
                    rows.add(row);
                }
            }
            return Backend.ok("", rows);
        });
        Backend.Handler drugDetails = req -> {
            JsonObject g = goods(b, req.get("did"));
            if (g == null) {
                return Backend.fail("The drug does not exist");
            }
            JsonObject p = pharmacy(b, g.get("pharmacy_id").getAsString());
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("imgpath", g.get("imgpath").getAsString());
            detail.put("ptopic", p.get("ptopic").getAsString());
            detail.put("address", p.get("address").getAsString());
            detail.put("localphone", p.get("localphone").getAsString());
            detail.put("id", p.get("id").getAsString());
            detail.put("x", p.get("x").getAsString());
            detail.put("y", p.get("y").getAsString());
            detail.put("pdtopic", g.get("topic").getAsString());
            detail.put("dosage_spec", g.get("dosage_spec").getAsString());
            detail.put("factory", g.get("factory").getAsString());
            detail.put("production_number", g.get("production_number").getAsString());
            return Backend.ok("", detail);
        };
        b.route("Index/Pharmacyapi/drug_details_two", drugDetails);
        b.route("Index/Pharmacyapi/drug_details_firm", drugDetails);
        // a not yet synced scan record (the reminders part keeps the records), with its pharmacy and drug
        b.route("Index/Homeapi/searchPharmacyDetails", req -> {
            JsonObject r = null;
            for (JsonElement e : b.data("reminders").getAsJsonArray("records")) {
                JsonObject record = e.getAsJsonObject();
                if (record.get("did").getAsString().equals(req.get("did"))
                        && (req.get("user_id").isEmpty() || record.get("uid").getAsString().equals(req.get("user_id")))) {
                    r = record;
                }
            }
            if (r == null) {
                return Backend.fail("The record does not exist");
            }
            JsonObject p = byField(home(b).getAsJsonArray("pharmacies"), "ptopic", r.get("ptopic").getAsString());
            JsonObject g = byField(home(b).getAsJsonArray("goods"), "topic", r.get("topic").getAsString());
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("imgpath", r.get("imgpath").getAsString());
            detail.put("ptopic", r.get("ptopic").getAsString());
            detail.put("address", p == null ? "" : p.get("address").getAsString());
            detail.put("localphone", p == null ? "" : p.get("localphone").getAsString());
            detail.put("id", p == null ? "" : p.get("id").getAsString());
            detail.put("x", r.get("x").getAsString());
            detail.put("y", r.get("y").getAsString());
            detail.put("pdtopic", r.get("topic").getAsString());
            detail.put("dosage_spec", g == null ? r.get("guige").getAsString() : g.get("dosage_spec").getAsString());
            detail.put("factory", g == null ? "" : g.get("factory").getAsString());
            detail.put("production_number", g == null ? "" : g.get("production_number").getAsString());
            return Backend.ok("", detail);
        });

        // trace query page address
        b.route("Index/Homeapi/getMedicineInfo2", req -> Backend.ok("", home(b).get("trace_url").getAsString()));

        // 1 when the user is bound to a pharmacy or a company
        b.route("Index/Bindapi/bindingInfo", req -> {
            JsonObject user = CoreApi.user(b, req.get("uid"));
            if (user == null) {
                return Backend.fail("No such user");
            }
            boolean bound = false;
            for (String key : new String[]{"pharmacy_id", "producer_id", "pharmenter_id"}) {
                bound |= user.has(key) && !user.get(key).getAsString().isEmpty();
            }
            return Backend.ok("", bound ? 1 : 0);
        });
    }

    static JsonObject home(Backend b) {
        return b.data("home");
    }

    /** Articles of one column (nav_id): 1 announcements, 2 home news, 3 health. */
    static List<JsonObject> articles(Backend b, String navId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : home(b).getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("nav_id").getAsString().equals(navId)) {
                list.add(a.getAsJsonObject());
            }
        }
        return list;
    }

    static Object articlePage(Backend b, Req req) {
        if (req.get("nav_id").isEmpty()) {
            return Backend.fail("Missing column");
        }
        return Backend.ok("", page(b, articles(b, req.get("nav_id")), req.intParam("p", 1), ARTICLE_PAGE));
    }

    static List<Object> page(Backend b, List<JsonObject> items, int p, int size) {
        List<Object> plain = new ArrayList<>();
        for (JsonObject item : items) {
            plain.add(b.plain(item));
        }
        return page(plain, p, size);
    }

    /** Page p (from 1; less counts as 1) of size items; empty past the end. */
    static List<Object> page(List<Object> items, int p, int size) {
        int from = (Math.max(p, 1) - 1) * size;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(from + size, items.size())));
    }

    static JsonArray messages(Backend b) {
        return b.data("core").getAsJsonArray("messages");
    }

    static JsonObject messageById(Backend b, String id) {
        for (JsonElement m : messages(b)) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** A message as the app reads it: id, topic, contents, addtime (epoch seconds), state. */
    static Map<String, Object> message(JsonObject m) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.get("id").getAsString());
        row.put("topic", m.get("title").getAsString());
        row.put("contents", m.get("contents").getAsString());
        row.put("addtime", m.get("addtime").getAsString());
        row.put("state", m.get("state").getAsInt());
        return row;
    }

    static JsonObject goods(Backend b, String did) {
        for (JsonElement g : home(b).getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("did").getAsString().equals(did)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject pharmacy(Backend b, String id) {
        for (JsonElement p : home(b).getAsJsonArray("pharmacies")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first item whose field has the value, or null. */
    static JsonObject byField(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
