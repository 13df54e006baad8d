// Part of the backend stand-in (see Backend): the endpoints of the app's pharmacy screens (nearby map,
// pharmacy search, a pharmacy's page and goods, follows, procurement search, new pharmacy).
// Data: stubs/server/data/pharmacy.json (the drugs' ids are those of home.json's goods); users: core.json.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PharmacyApi {

    /** Drugs shown on a pharmacy's page before "view all". */
    static final int PREVIEW = 4;
    /** Rows per page of the goods, the followed pharmacies and the procurement search. */
    static final int PAGE = 10;

    static void register(Backend b) {
        // pharmacies of the city (cid) or, without one, of the province (sid)
        b.route("Index/Pharmacyapi/nearby", req -> {
            String city = req.get("cid").trim();
            String province = req.get("sid").trim();
            if (city.isEmpty() && province.isEmpty()) {
                return Backend.fail("Unknown location");
            }
            List<Object> stores = new ArrayList<>();
            for (JsonObject p : pharmacies(b)) {
                boolean near = city.isEmpty() ? province.equalsIgnoreCase(p.get("province").getAsString())
                        : city.equalsIgnoreCase(p.get("city").getAsString());
                if (near) {
                    stores.add(store(b, p, null));
                }
            }
            return Backend.ok("", stores);
        });
        b.route("Index/Pharmacyapi/search", req -> {
            String name = req.get("pname").trim().toLowerCase(Locale.ROOT);
            if (name.isEmpty()) {
                return Backend.fail("Please enter a pharmacy name");
            }
            List<Object> stores = new ArrayList<>();
            for (JsonObject p : pharmacies(b)) {
                if (p.get("topic").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                    stores.add(store(b, p, null));
                }
            }
            return Backend.ok("", stores);
        });

        // one pharmacy, with whether the user (uid, optional) follows it
        b.route("Index/Pharmacyapi/pharmacy_newone", req -> {
            JsonObject p = pharmacy(b, req.get("pid"));
            if (p == null) {
                return Backend.fail("The pharmacy does not exist");
            }
            return Backend.ok("", store(b, p, req.get("uid")));
        });
        // state "1" follows, "0" unfollows
        b.route("Index/Pharmacyapi/follow", req -> {
            String uid = req.get("uid");
            if (CoreApi.user(b, uid) == null) {
                return Backend.fail("Please log in");
            }
            JsonObject p = pharmacy(b, req.get("pid"));
            if (p == null) {
                return Backend.fail("The pharmacy does not exist");
            }
            String pid = p.get("pid").getAsString();
            JsonObject follow = follow(b, uid, pid);
            if ("1".equals(req.get("state"))) {
                if (follow != null) {
                    return Backend.fail("You already follow this pharmacy");
                }
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("pid", pid);
                data(b).getAsJsonArray("follows").add(f);
                return Backend.ok("Followed", store(b, p, uid));
            }
            if ("0".equals(req.get("state"))) {
                if (follow == null) {
                    return Backend.fail("You do not follow this pharmacy");
                }
                data(b).getAsJsonArray("follows").remove(follow);
                return Backend.ok("Unfollowed", store(b, p, uid));
            }
            return Backend.fail("Unknown state");
        });

        // a pharmacy's goods: type "1" the first few for its page, type "2" one page (p) of all
        b.route("Index/Pharmacyapi/drug", req -> {
            JsonObject p = pharmacy(b, req.get("pid"));
            if (p == null) {
                return Backend.fail("The pharmacy does not exist");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject d : drugs(b, p.get("pid").getAsString(), null)) {
                rows.add(drug(d));
            }
            if ("1".equals(req.get("type"))) {
                return Backend.ok("", rows.subList(0, Math.min(PREVIEW, rows.size())));
            }
            if ("2".equals(req.get("type"))) {
                return Backend.ok("", page(rows, req.intParam("p", 1)));
            }
            return Backend.fail("Unknown type");
        });
        // the categories a pharmacy has goods in: {"success":..,"data":[{"nid":..,"name":..}]}
        b.route("Index/Pharmacyapi/drug_top", req -> {
            JsonObject p = pharmacy(b, req.get("pid"));
            if (p == null) {
                return Backend.fail("The pharmacy does not exist");
            }
            List<Object> tabs = new ArrayList<>();
            for (JsonElement e : data(b).getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!drugs(b, p.get("pid").getAsString(), c.get("nid").getAsString()).isEmpty()) {
                    tabs.add(b.plain(c));
                }
            }
            return Backend.ok("", tabs);
        });
        // a pharmacy's goods of one category
        b.route("Index/Pharmacyapi/drug_all", req -> {
            JsonObject p = pharmacy(b, req.get("pid"));
            if (p == null) {
                return Backend.fail("The pharmacy does not exist");
            }
            String nid = req.get("nid");
            boolean known = false;
            for (JsonElement c : data(b).getAsJsonArray("categories")) {
                known |= c.getAsJsonObject().get("nid").getAsString().equals(nid);
            }
            if (!known) {
                return Backend.fail("The category does not exist");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject d : drugs(b, p.get("pid").getAsString(), nid)) {
                rows.add(drug(d));
            }
            return Backend.ok("", rows);
        });

        // the pharmacies the user follows, latest first, one page (p)
        b.route("Index/Bindapi/myFollow", req -> {
            String uid = req.get("uid");
            if (CoreApi.user(b, uid) == null) {
                return Backend.fail("Please log in");
            }
            List<Object> stores = new ArrayList<>();
            for (JsonElement e : data(b).getAsJsonArray("follows")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject p = pharmacy(b, f.get("pid").getAsString());
                if (f.get("uid").getAsString().equals(uid) && p != null) {
                    stores.add(0, store(b, p, uid));
                }
            }
            return Backend.ok("", page(stores, req.intParam("p", 1)));
        });

        // procurement search: goods whose name contains dname (all when empty) with their pharmacy, one page (p)
        b.route("Index/Homeapi/search_firm_drug", req -> {
            String name = req.get("dname").trim().toLowerCase(Locale.ROOT);
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : data(b).getAsJsonArray("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("topic").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                    continue;
                }
                JsonObject p = pharmacy(b, d.get("pid").getAsString());
                Map<String, Object> row = drug(d);
                row.put("ptopic", p.get("topic").getAsString());
                row.put("x", p.get("x").getAsString());
                row.put("y", p.get("y").getAsString());
                row.put("firm_id", p.get("pid").getAsString());
                rows.add(row);
            }
            return Backend.ok("", page(rows, req.intParam("p", 1)));
        });

        // a new pharmacy: name and address required, names are unique
        b.route("Index/Userapi/newYF", req -> {
            String name = req.get("name").trim();
            String address = req.get("address").trim();
            if (name.isEmpty()) {
                return Backend.fail("Please enter the pharmacy name");
            }
            if (address.isEmpty()) {
                return Backend.fail("Please enter the pharmacy address");
            }
            int last = 0;
            for (JsonObject p : pharmacies(b)) {
                if (p.get("topic").getAsString().equalsIgnoreCase(name)) {
                    return Backend.fail("The pharmacy already exists");
                }
                last = Math.max(last, Integer.parseInt(p.get("pid").getAsString()));
            }
            JsonObject p = new JsonObject();
            p.addProperty("pid", String.valueOf(last + 1));
            p.addProperty("topic", name);
            p.addProperty("address", address);
            for (String empty : new String[]{"localphone", "times", "sale", "imgpath", "x", "y", "city", "province"}) {
                p.addProperty(empty, "");
            }
            p.add("labels", new JsonArray());
            p.addProperty("bangding_id", req.get("bangding_id"));
            data(b).getAsJsonArray("pharmacies").add(p);
            return Backend.ok("The pharmacy was added", null);
        });
    }

    static JsonObject data(Backend b) {
        return b.data("pharmacy");
    }

    static List<JsonObject> pharmacies(Backend b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(b).getAsJsonArray("pharmacies")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject pharmacy(Backend b, String pid) {
        for (JsonObject p : pharmacies(b)) {
            if (p.get("pid").getAsString().equals(pid)) {
                return p;
            }
        }
        return null;
    }

    /** The pharmacy's drugs, of one category when nid is not null. */
    static List<JsonObject> drugs(Backend b, String pid, String nid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(b).getAsJsonArray("drugs")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("pid").getAsString().equals(pid) && (nid == null || d.get("nid").getAsString().equals(nid))) {
                list.add(d);
            }
        }
        return list;
    }

    static JsonObject follow(Backend b, String uid, String pid) {
        for (JsonElement e : data(b).getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("pid").getAsString().equals(pid)) {
                return f;
            }
        }
        return null;
    }

    /** A pharmacy as the app's Store reads it; state tells whether uid follows it. */
    static Map<String, Object> store(Backend b, JsonObject p, String uid) {
        String pid = p.get("pid").getAsString();
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("pid", pid);
        for (String key : new String[]{"topic", "address", "localphone", "times", "sale", "imgpath", "x", "y"}) {
            s.put(key, p.get(key).getAsString());
        }
        s.put("label_id", "");
        s.put("drugNum", drugs(b, pid, null).size());
        s.put("state", uid != null && follow(b, uid, pid) != null);
        s.put("tags", b.plain(p.getAsJsonArray("labels")));
        s.put("tages", b.plain(p.getAsJsonArray("labels")));
        return s;
    }

    static Map<String, Object> drug(JsonObject d) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"did", "topic", "guige", "imgpath"}) {
            row.put(key, d.get(key).getAsString());
        }
        return row;
    }

    /** Page p (from 1) of PAGE rows; empty past the end. */
    static List<Object> page(List<Object> rows, int p) {
        int from = Math.min(rows.size(), Math.max(0, (p - 1) * PAGE));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }
}
