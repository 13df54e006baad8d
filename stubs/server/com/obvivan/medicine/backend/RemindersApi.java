// Part of the backend stand-in (see Backend): the endpoints of the app's reminders screens. Reminders
// are in reminders.json ("reminders", each of one user; "cycle" is one of the app's four cycle texts,
// "times" is "HH:mm,HH:mm", "charge" is "amount unit", "is_state" "1" on / "2" off); "next_rid" numbers
// new ones. Uploaded reminder photos are kept in memory and served under uploads/.
// The medication history: "records" (drugs a user scanned, "synced" "0" not yet uploaded / "1" uploaded),
// listed by searchPharmacys? (not synced) and recoded? (synced), deleted by delRecode, uploaded by synchro.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RemindersApi {

    static final int PAGE_SIZE = 10;

    /** The cycle texts the app maps to repeat flags: once, every day, every week, every month. */
    static final List<String> CYCLES = Arrays.asList("\u4e0d\u91cd\u590d", "\u6bcf\u5929", "\u6bcf\u5468", "\u6bcf\u6708");

    static void register(Backend b) {
        // the list: cycle and times as arrays
        b.route("Index/Homeapi/medicationList", req -> {
            String uid = req.get("uid");
            if (CoreApi.user(b, uid) == null) {
                return Backend.fail("Please log in");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : reminders(b)) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    mine.add(e.getAsJsonObject());
                }
            }
            int p = Math.max(req.intParam("p", 1), 1);
            List<Object> rows = new ArrayList<>();
            for (int i = (p - 1) * PAGE_SIZE; i < Math.min(p * PAGE_SIZE, mine.size()); i++) {
                JsonObject r = mine.get(i);
                Map<String, Object> row = row(r);
                row.put("cycle", Arrays.asList(r.get("cycle").getAsString()));
                row.put("times", Arrays.asList(r.get("times").getAsString().split(",")));
                rows.add(row);
            }
            return Backend.ok("ok", rows);
        });
        // one reminder: cycle and times as strings
        b.route("Index/Homeapi/medication", req -> {
            JsonObject r = find(b, req.get("uid"), req.get("rid"));
            if (r == null) {
                return Backend.fail("No such reminder");
            }
            Map<String, Object> row = row(r);
            row.put("cycle", r.get("cycle").getAsString());
            row.put("times", r.get("times").getAsString());
            List<Object> data = new ArrayList<>();
            data.add(row);
            return Backend.ok("ok", data);
        });
        b.route("Index/Homeapi/addMedication", req -> {
            if (CoreApi.user(b, req.get("uid")) == null) {
                return Backend.fail("Please log in");
            }
            String problem = check(req);
            if (problem != null) {
                return Backend.fail(problem);
            }
            JsonObject store = b.data("reminders");
            int rid = store.get("next_rid").getAsInt();
            store.addProperty("next_rid", rid + 1);
            JsonObject r = new JsonObject();
            r.addProperty("rid", String.valueOf(rid));
            r.addProperty("uid", req.get("uid"));
            r.addProperty("imgpath", "");
            r.addProperty("is_state", "1");
            fill(r, req);
            keepImage(b, req, r);
            reminders(b).add(r);
            return Backend.ok("Added", rid);
        });
        // either the switch ({uid, rid, is_state}) or the edit form ({uid, rid, dname, times, charge, cycle, contents})
        b.route("Index/Homeapi/saveMedication", req -> {
            JsonObject r = find(b, req.get("uid"), req.get("rid"));
            if (r == null) {
                return Backend.fail("No such reminder");
            }
            if (req.param("is_state") != null && req.param("times") == null) {
                return setState(r, req.get("is_state"));
            }
            String problem = check(req);
            if (problem != null) {
                return Backend.fail(problem);
            }
            fill(r, req);
            return Backend.ok("Saved", null);
        });
        b.route("Index/Homeapi/remind", req -> {
            JsonObject r = find(b, req.get("uid"), req.get("rid"));
            if (r == null) {
                return Backend.fail("No such reminder");
            }
            return setState(r, req.get("state"));
        });
        b.route("Index/Homeapi/saveImg", req -> {
            JsonObject r = find(b, req.get("uid"), req.get("rid"));
            if (r == null) {
                return Backend.fail("No such reminder");
            }
            if (!keepImage(b, req, r)) {
                return Backend.fail("No picture received");
            }
            return Backend.ok("Picture saved", r.get("imgpath").getAsString());
        });
        b.route("Index/Bindapi/delMedication", req -> {
            JsonObject r = find(b, req.get("uid"), req.get("rid"));
            if (r == null) {
                return Backend.fail("No such reminder");
            }
            reminders(b).remove(r);
            return Backend.ok("Deleted", null);
        });

        b.route("Index/Homeapi/searchPharmacys", req -> records(b, req, "0"));
        b.route("Index/Homeapi/recoded", req -> records(b, req, "1"));
        b.route("Index/Homeapi/delRecode", req -> {
            List<JsonObject> chosen = chosenRecords(b, req);
            if (chosen.isEmpty()) {
                return Backend.fail("Please choose the records");
            }
            for (JsonObject r : chosen) {
                b.data("reminders").getAsJsonArray("records").remove(r);
            }
            return Backend.ok("Deleted", null);
        });
        b.route("Index/Homeapi/synchro", req -> {
            List<JsonObject> chosen = chosenRecords(b, req);
            if (chosen.isEmpty()) {
                return Backend.fail("Please choose the records");
            }
            for (JsonObject r : chosen) {
                r.addProperty("synced", "1");
            }
            return Backend.ok("Synced", null);
        });
    }

    /** A page (p, 10 a page; all when p is missing) of the user's records (uid, or user_id) that are or are not synced. */
    private static Object records(Backend b, Req req, String synced) {
        String uid = req.param("uid") != null ? req.get("uid") : req.get("user_id");
        if (CoreApi.user(b, uid) == null) {
            return Backend.fail("Please log in");
        }
        List<Object> mine = new ArrayList<>();
        for (JsonElement e : b.data("reminders").getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid) && r.get("synced").getAsString().equals(synced)) {
                mine.add(b.plain(r));
            }
        }
        if (req.param("p") == null) {
            return Backend.ok("ok", mine);
        }
        int p = Math.max(req.intParam("p", 1), 1);
        return Backend.ok("ok", new ArrayList<>(mine.subList(Math.min((p - 1) * PAGE_SIZE, mine.size()), Math.min(p * PAGE_SIZE, mine.size()))));
    }

    /** The user's records named in did ("2,5,6"). */
    private static List<JsonObject> chosenRecords(Backend b, Req req) {
        List<String> ids = Arrays.asList(req.get("did").split(","));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : b.data("reminders").getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(req.get("uid")) && ids.contains(r.get("did").getAsString())) {
                chosen.add(r);
            }
        }
        return chosen;
    }

    static JsonArray reminders(Backend b) {
        return b.data("reminders").getAsJsonArray("reminders");
    }

    /** The reminder rid of user uid, or null. */
    static JsonObject find(Backend b, String uid, String rid) {
        for (JsonElement e : reminders(b)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("rid").getAsString().equals(rid) && r.get("uid").getAsString().equals(uid)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> row(JsonObject r) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rid", r.get("rid").getAsString());
        row.put("topic", r.get("topic").getAsString());
        row.put("imgpath", r.get("imgpath").getAsString());
        row.put("charge", r.get("charge").getAsString());
        row.put("is_state", r.get("is_state").getAsString());
        row.put("contents", r.get("contents").getAsString());
        return row;
    }

    /** What is wrong with the form's values, or null. */
    private static String check(Req req) {
        if (req.get("dname").trim().isEmpty()) {
            return "Please enter the medicine name";
        }
        if (req.get("times").isEmpty()) {
            return "Keep at least one time";
        }
        for (String time : req.get("times").split(",")) {
            if (!time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
                return "Bad time " + time;
            }
        }
        if (!CYCLES.contains(req.get("cycle"))) {
            return "Please choose a repeat cycle";
        }
        return null;
    }

    private static void fill(JsonObject r, Req req) {
        r.addProperty("topic", req.get("dname").trim());
        r.addProperty("times", req.get("times"));
        r.addProperty("charge", req.get("charge"));
        r.addProperty("cycle", req.get("cycle"));
        r.addProperty("contents", req.get("contents"));
    }

    private static Object setState(JsonObject r, String state) {
        if (!state.equals("1") && !state.equals("2")) {
            return Backend.fail("Bad state");
        }
        r.addProperty("is_state", state);
        return Backend.ok("ok", null);
    }

    /** Keeps an uploaded "imgpath" file as the reminder's picture; false when there is none. */
    private static boolean keepImage(Backend b, Req req, JsonObject r) {
        final byte[] image = req.files.get("imgpath");
        if (image == null || image.length == 0) {
            return false;
        }
        String path = "uploads/remind_" + r.get("rid").getAsString() + "_" + System.nanoTime() + ".jpg";
        b.route(path, get -> {
            get.setResponseType("image/jpeg");
            return image;
        });
        r.addProperty("imgpath", "http://app.medicine.example/" + path);
        return true;
    }
}
