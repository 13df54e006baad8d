// Part of the backend stand-in (see Backend): the endpoints of the app's agent screens: becoming an
// agent, the franchise (overview, profile, terms, application, records), declarations of forms read
// from a QR code (overview, records, declaring with a bank card), the bank cards, the drug subsidy
// (terms, applications and their details, applying with the bottles' codes) and adding a flow target.
// Its data is in agent.json; users are read from core.json (myAgent sets a user's is_type), the ID
// number of a verified user from account.json, the bottles' codes and drugs from storage.json, where
// addPharmenter also adds the new flow target to the companies of its kind.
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

class AgentApi {

    static final int PAGE_SIZE = 10;
    private static final String ID_CARD = "\\d{15}|\\d{17}[\\dXx]";

    static void register(Backend b) {
        // --- agent: a map whose success is read as the string "true"
        b.route("Index/Userapi/agent", req -> Backend.ok("", data(b).get("agent_page").getAsString()));
        b.route("Index/Userapi/myAgent", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if ("2".equals(user.get("is_type").getAsString())) {
                return Backend.fail("You are already an agent");
            }
            if (!"2".equals(user.get("authed").getAsString())) {
                return Backend.fail("Verify your real name first");
            }
            user.addProperty("is_type", "2");
            return Backend.ok("You are an agent now", null);
        });

        // --- declarations (type 1 in progress, 2 done) and franchises (type 1 under review, 2 joined)
        b.route("Index/Userapi/baodan", req -> overview(b, req, "baodan"));
        b.route("Index/Userapi/jiameng", req -> overview(b, req, "jiameng"));
        b.route("Index/Userapi/baodanRecord", req -> records(b, req, "baodan"));
        b.route("Index/Userapi/jiamengRecord", req -> records(b, req, "jiameng"));

        // the form of a QR code declared by an agent, paid to one of the agent's bank cards
        b.route("Index/Userapi/subAccount", req -> {
            JsonObject user = CoreApi.user(b, req.get("user_id"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if (!"2".equals(user.get("is_type").getAsString())) {
                return Backend.fail("Only agents can declare");
            }
            JsonObject account = find(array(b, "accounts"), "id", req.get("agent_id"));
            if (account == null || !account.get("uid").getAsString().equals(req.get("user_id"))) {
                return Backend.fail("Choose one of your bank cards");
            }
            JsonObject form = find(array(b, "forms"), "id", req.get("id"));
            if (form == null || !form.get("type").getAsString().equals(req.get("type"))) {
                return Backend.fail("No such form");
            }
            if (find(array(b, "baodan"), "form_id", req.get("id")) != null) {
                return Backend.fail("This form was already declared");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", nextId(array(b, "baodan")));
            record.addProperty("form_id", req.get("id"));
            record.addProperty("user_id", req.get("user_id"));
            record.addProperty("account_id", req.get("agent_id"));
            record.addProperty("type", 1);
            for (String field : new String[]{"topic", "username", "phone", "address", "imgpath", "commission"}) {
                record.addProperty(field, form.get(field).getAsString());
            }
            record.addProperty("time", now());
            array(b, "baodan").add(record);
            return Backend.ok("Declared", null);
        });

        // --- franchise application
        b.route("Index/Userapi/getUserProfile", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if (user.get("real_name").getAsString().isEmpty()) {
                return Backend.fail("Verify your real name first");
            }
            String idcard = "";
            JsonArray authentications = b.data("account").getAsJsonArray("authentications");
            if (authentications != null) {
                for (JsonElement e : authentications) {
                    if (e.getAsJsonObject().get("uid").getAsString().equals(req.get("id"))) {
                        idcard = e.getAsJsonObject().get("sfz_code").getAsString();
                    }
                }
            }
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("name", user.get("real_name").getAsString());
            profile.put("idcard", idcard);
            return Backend.ok("", profile);
        });
        b.route("Index/Userapi/jiamengAgent", req -> Backend.ok("", data(b).get("jiameng_agreement").getAsString()));
        // type 1: the user's pharmacy (yid) joins, type 2: the user's company
        b.route("Index/Userapi/jiamengConfirm", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if (req.get("name").trim().isEmpty() || !req.get("idcard").matches(ID_CARD)) {
                return Backend.fail("Wrong name or ID number");
            }
            String type = req.get("type");
            if (!("1".equals(type) || "2".equals(type)) || req.intParam("yid", 0) <= 0) {
                return Backend.fail("Bind your pharmacy or company first");
            }
            for (JsonElement e : array(b, "jiameng")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("ytype").getAsString().equals(type) && r.get("yid").getAsString().equals(req.get("yid"))) {
                    return Backend.fail(r.get("type").getAsInt() == 2 ? "Already joined" : "Already applied, under review");
                }
            }
            JsonObject record = new JsonObject();
            String jid = nextId(array(b, "jiameng"));
            record.addProperty("id", jid);
            record.addProperty("user_id", req.get("id"));
            record.addProperty("type", 1);
            record.addProperty("ytype", type);
            record.addProperty("yid", req.get("yid"));
            record.addProperty("name", req.get("name").trim());
            record.addProperty("idcard", req.get("idcard"));
            String topic = user.get("ph_name").getAsString();
            record.addProperty("topic", topic.isEmpty() ? req.get("name").trim() : topic);
            record.addProperty("username", req.get("name").trim());
            record.addProperty("phone", user.get("phone").getAsString());
            record.addProperty("address", user.get("address").getAsString());
            record.addProperty("imgpath", "");
            record.addProperty("time", now());
            record.addProperty("commission", "0");
            array(b, "jiameng").add(record);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("type", Integer.parseInt(type));
            reply.put("jid", Integer.parseInt(jid));
            return Backend.ok("Submitted, under review", reply);
        });

        // --- bank cards: banktype is the card number, bankid the branch
        b.route("Index/Userapi/selectAccount", req -> {
            if (CoreApi.user(b, req.get("id")) == null) {
                return Backend.fail("Please log in");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : array(b, "accounts")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(req.get("id"))) {
                    rows.add(b.plain(e));
                }
            }
            return Backend.ok("", rows);
        });
        b.route("Index/Userapi/addAccount", req -> {
            JsonObject user = CoreApi.user(b, req.get("uid"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if (!"2".equals(user.get("authed").getAsString())) {
                return Backend.fail("Verify your real name first");
            }
            if (req.get("name").trim().isEmpty() || req.get("bankid").trim().isEmpty()) {
                return Backend.fail("Fill in the card holder and the branch");
            }
            if (!req.get("idcar").matches(ID_CARD)) {
                return Backend.fail("Wrong ID number");
            }
            if (!req.get("banktype").matches("\\d{12,19}")) {
                return Backend.fail("Wrong card number");
            }
            if (!req.get("bankphone").matches("\\d{11}")) {
                return Backend.fail("Wrong phone number");
            }
            for (JsonElement e : array(b, "accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("uid").getAsString().equals(req.get("uid")) && a.get("banktype").getAsString().equals(req.get("banktype"))) {
                    return Backend.fail("This card was already added");
                }
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", nextId(array(b, "accounts")));
            account.addProperty("uid", req.get("uid"));
            account.addProperty("name", req.get("name").trim());
            account.addProperty("idcar", req.get("idcar"));
            account.addProperty("banktype", req.get("banktype"));
            account.addProperty("bankid", req.get("bankid").trim());
            account.addProperty("bankphone", req.get("bankphone"));
            account.addProperty("imgpath", "");
            array(b, "accounts").add(account);
            return Backend.ok("Card added", null);
        });

        // --- drug subsidy: replies {success, data, msg}; status -1 failed, 0 under review, 1 subsidised
        b.route("API/Drug/butieInfo", req -> data(b).get("butie_info").getAsString());
        b.route("API/Drug/butieHis", req -> {
            if (CoreApi.user(b, req.get("id")) == null) {
                return reply(false, null, "Please log in");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : array(b, "butie")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(req.get("id"))) {
                    mine.add(0, e.getAsJsonObject()); // newest first
                }
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(mine, req.intParam("p", 1))) {
                rows.add(b.plain(r));
            }
            return reply(true, rows, "ok");
        });
        b.route("API/Drug/butieDetail", req -> {
            JsonObject record = find(array(b, "butie"), "id", req.get("id"));
            if (record == null) {
                return reply(false, null, "No such application");
            }
            return reply(true, b.plain(record), "ok");
        });
        // sn: the bottles' codes joined with ","; one application per drug
        b.route("API/Drug/butieApply", req -> {
            if (CoreApi.user(b, req.get("id")) == null) {
                return reply(false, null, "Please log in");
            }
            List<String> claimed = new ArrayList<>();
            for (JsonElement e : array(b, "butie")) {
                for (String sn : e.getAsJsonObject().get("sn").getAsString().split(",")) {
                    claimed.add(sn);
                }
            }
            Map<String, List<String>> byDrug = new LinkedHashMap<>();
            for (String sn : req.get("sn").split(",")) {
                if (sn.trim().isEmpty()) {
                    continue;
                }
                JsonObject pack = find(b.data("storage").getAsJsonArray("packages"), "code_sn", sn);
                if (pack == null) {
                    return reply(false, null, "Unknown code " + sn);
                }
                String drugId = pack.get("drug_id").getAsString();
                if (!data(b).getAsJsonObject("subsidy_drugs").has(drugId)) {
                    return reply(false, null, "The drug of " + sn + " is not in the subsidy programme");
                }
                if (claimed.contains(sn)) {
                    return reply(false, null, "The code " + sn + " was already used");
                }
                claimed.add(sn);
                if (!byDrug.containsKey(drugId)) {
                    byDrug.put(drugId, new ArrayList<String>());
                }
                byDrug.get(drugId).add(sn);
            }
            if (byDrug.isEmpty()) {
                return reply(false, null, "Scan at least one code");
            }
            for (Map.Entry<String, List<String>> drug : byDrug.entrySet()) {
                JsonObject record = new JsonObject();
                record.addProperty("id", nextId(array(b, "butie")));
                record.addProperty("user_id", req.get("id"));
                JsonObject d = find(b.data("storage").getAsJsonArray("drugs"), "id", drug.getKey());
                record.addProperty("drug_name", d == null ? "" : d.get("name").getAsString());
                record.addProperty("butie_title", data(b).getAsJsonObject("subsidy_drugs").getAsJsonObject(drug.getKey())
                        .get("butie_title").getAsString());
                record.addProperty("amount", String.valueOf(drug.getValue().size()));
                record.addProperty("sn", String.join(",", drug.getValue()));
                record.addProperty("ctime", now());
                record.addProperty("etime", "");
                record.addProperty("status", 0);
                record.addProperty("jifen", "");
                record.addProperty("tips", "");
                record.addProperty("info", "");
                array(b, "butie").add(record);
            }
            return reply(true, byDrug.size(), "Submitted, under review");
        });

        // --- a flow target: type 2 distributor, 3 pharmacy; reply {success, msg, id}
        b.route("API/User/addPharmenter", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            String type = req.get("type");
            String name = req.get("name").trim();
            JsonArray companies = b.data("storage").getAsJsonArray("2".equals(type) ? "pharmenters" : "3".equals(type) ? "pharmacies" : "-");
            String error = null;
            if (companies == null) {
                error = "Choose a type";
            } else if (name.isEmpty() || req.get("contact_name").trim().isEmpty()) {
                error = "Fill in the name and the contact";
            } else if (!req.get("telephone").matches("\\d{11}|\\d{3,4}-?\\d{7,8}")) {
                error = "Wrong phone number";
            } else if (find(companies, "name", name) != null) {
                error = "This company already exists";
            }
            if (error != null) {
                reply.put("success", false);
                reply.put("msg", error);
                reply.put("id", 0);
                return reply;
            }
            int id = 0;
            for (String kind : new String[]{"producers", "pharmenters", "pharmacies"}) {
                id = Math.max(id, Integer.parseInt(nextId(b.data("storage").getAsJsonArray(kind))));
            }
            JsonObject company = new JsonObject();
            company.addProperty("id", String.valueOf(id));
            company.addProperty("code", ("2".equals(type) ? "PE" : "PH") + String.format("%04d", id));
            company.addProperty("name", name);
            company.addProperty("address", "");
            company.addProperty("erweima", "");
            company.addProperty("url", "");
            company.addProperty("contact_name", req.get("contact_name").trim());
            company.addProperty("telephone", req.get("telephone"));
            companies.add(company);
            JsonObject target = company.deepCopy();
            target.addProperty("type", type);
            array(b, "flow_targets").add(target);
            reply.put("success", true);
            reply.put("msg", "Added");
            reply.put("id", id);
            return reply;
        });
    }

    /** {success, data{yes, no, count, commission, detail[topic, time, commission]}} of a user's records. */
    private static Object overview(Backend b, Req req, String kind) {
        if (CoreApi.user(b, req.get("id")) == null) {
            return Backend.fail("Please log in");
        }
        int yes = 0;
        int no = 0;
        int commission = 0;
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject r : mine(b, kind, req.get("id"))) {
            if (r.get("type").getAsInt() == 2) {
                yes++;
                commission += Integer.parseInt(r.get("commission").getAsString());
                done.add(r);
            } else {
                no++;
            }
        }
        List<Object> detail = new ArrayList<>();
        for (JsonObject r : page(done, req.intParam("p", 1))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topic", r.get("topic").getAsString());
            row.put("time", r.get("time").getAsString());
            row.put("commission", r.get("commission").getAsString());
            detail.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("yes", yes);
        data.put("no", no);
        data.put("count", yes + no);
        data.put("commission", commission);
        data.put("detail", detail);
        return Backend.ok("", data);
    }

    /** Together<List<Order>>: a user's records of one type, a page at a time. */
    private static Object records(Backend b, Req req, String kind) {
        if (CoreApi.user(b, req.get("id")) == null) {
            return Backend.fail("Please log in");
        }
        int type = req.intParam("type", 0);
        if (type != 1 && type != 2) {
            return Backend.fail("Wrong type");
        }
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject r : mine(b, kind, req.get("id"))) {
            if (r.get("type").getAsInt() == type) {
                ofType.add(r);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (JsonObject r : page(ofType, req.intParam("p", 1))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"id", "time", "topic", "username", "phone", "address", "imgpath"}) {
                row.put(field, r.get(field).getAsString());
            }
            rows.add(row);
        }
        return Backend.ok("", rows);
    }

    private static List<JsonObject> mine(Backend b, String kind, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(b, kind)) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static Map<String, Object> reply(boolean success, Object data, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("data", data);
        reply.put("msg", msg);
        return reply;
    }

    static List<JsonObject> page(List<JsonObject> rows, int p) {
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
    }

    private static JsonObject data(Backend b) {
        return b.data("agent");
    }

    private static JsonArray array(Backend b, String name) {
        if (!data(b).has(name)) {
            data(b).add(name, new JsonArray());
        }
        return data(b).getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        if (rows != null) {
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(field) && o.get(field).getAsString().equals(value)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static String nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
