// Part of the backend stand-in (see Backend): the endpoints of the app's storage screens: binding a
// user to a company (producer "1", distributor "2", pharmacy "3"), the company's QR code and
// recipient list, drug packages (looked up by their 16-character code), storing them in, sending them
// out, stock and storage history.
// storage.json holds the companies of each kind (with their QR picture's path, "erweima"), the drugs
// (of the producer or distributor whose id is their producer_id), the packages (a box has "parent"
// ""; its items name the box as parent; "state" is stock / transit (sent to to_type/to_id, not yet
// stored by them) / sold), the "stock" records (a holder stored a package) and the "outs" records (a
// holder sent a package out). Binding writes the role "code" and the company id into the user of
// core.json.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StorageApi {

    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        // binding by company code
        b.route("API/Producer/bd_producer", req -> bindByCode(b, req, "1"));
        b.route("API/Pharmenter/bd_pharmenter", req -> bindByCode(b, req, "2"));
        b.route("API/User/bd_business", req -> bindByCode(b, req, req.get("type").isEmpty() ? "3" : req.get("type")));
        // binding by a scanned company QR "type,id"
        b.route("API/User/code_bd_ph", req -> {
            JsonObject user = CoreApi.userByPhone(b, req.get("phone"));
            if (user == null) {
                return reply(false, "Please log in");
            }
            JsonObject company = company(b, req.get("type"), req.get("id"));
            if (company == null) {
                return reply(false, "Not a company QR code");
            }
            bindUser(user, req.get("type"), company);
            return reply(true, "Bound to " + company.get("name").getAsString());
        });
        // binding to a pharmacy (older screens)
        b.route("Index/Bindapi/bindingMessage", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            JsonObject company = CoreApi.user(b, req.get("uid")) == null ? null : pharmacyOrKind(b, req);
            List<Object> data = new ArrayList<>();
            if (company != null) {
                Map<String, Object> place = new LinkedHashMap<>();
                place.put("topic", company.get("name").getAsString());
                place.put("address", company.get("address").getAsString());
                data.add(place);
            }
            reply.put("success", company != null);
            reply.put("data", data);
            return reply;
        });
        b.route("Index/Bindapi/binding", req -> {
            JsonObject user = CoreApi.user(b, req.get("uid"));
            if (user == null) {
                return Backend.fail("Please log in");
            }
            if (req.get("cid").trim().isEmpty()) {
                return Backend.fail("Please enter the binding account");
            }
            JsonObject company = pharmacyOrKind(b, req);
            if (company == null) {
                return Backend.fail("No pharmacy with this account");
            }
            bindUser(user, req.get("type").isEmpty() ? "3" : req.get("type"), company);
            user.addProperty("state", true);
            user.addProperty("topic", company.get("name").getAsString());
            user.addProperty("address", company.get("address").getAsString());
            return Backend.ok("Bound to " + company.get("name").getAsString(), null);
        });
        b.route("Index/Bindapi/bindingUrl", req -> {
            JsonObject user = CoreApi.user(b, req.get("user_id"));
            JsonObject company = user == null ? null : company(b, req.get("type"), user.get(idKey(req.get("type"))).getAsString());
            if (company == null) {
                return Backend.fail("Not bound");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", company.get("url").getAsString());
            return Backend.ok("ok", data);
        });
        // the user's own company: QR code and company code
        b.route("API/User/getErweimaAndCode", req -> {
            JsonObject user = CoreApi.user(b, req.get("uid"));
            if (user == null) {
                return reply(false, "Please log in");
            }
            String kind = user.get("code").getAsString();
            JsonObject company = company(b, kind, user.has(idKey(kind)) ? user.get(idKey(kind)).getAsString() : "");
            if (company == null) {
                return reply(false, "You are not bound to a company");
            }
            Map<String, Object> reply = reply(true, "ok");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("erweima", company.get("erweima").getAsString());
            data.put("code", company.get("code").getAsString());
            reply.put("data", data);
            return reply;
        });
        // a company's QR picture (its "erweima" path) holds "type,id", as the binding scan reads it
        b.route("uploads/erweima/*", req -> {
            for (String kind : new String[]{"1", "2", "3"}) {
                JsonObject company = find(companies(b, kind), "erweima", "/" + req.path);
                if (company != null) {
                    return Backend.picture(req, kind + "," + company.get("id").getAsString());
                }
            }
            return reply(false, "No such QR code");
        });
        // recipients of a kind, filtered by name, without the sender itself
        b.route("API/User/getPhList_v2", req -> {
            JsonArray companies = companies(b, req.get("type"));
            if (companies == null) {
                return reply(false, "Choose a recipient type");
            }
            String query = req.get("query").trim().toLowerCase(Locale.US);
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : companies) {
                JsonObject c = e.getAsJsonObject();
                String name = c.get("name").getAsString();
                if (c.get("id").getAsString().equals(req.get("current_pro")) || !name.toLowerCase(Locale.US).contains(query)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", c.get("id").getAsString());
                row.put("name", name);
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return reply(false, "No data");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("msg", rows);
            return reply;
        });
        // a package and its drug
        b.route("API/Drug/getDrugInfo", req -> {
            JsonObject pkg = pkg(b, req.get("code_sn"));
            if (pkg == null) {
                return reply(false, "No drug with this code");
            }
            JsonObject drug = drug(b, pkg.get("drug_id").getAsString());
            JsonObject producer = company(b, "1", drug.get("producer_id").getAsString());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", drug.get("name").getAsString());
            info.put("amount", pkg.get("amount").getAsString());
            info.put("specification", drug.get("specification").getAsString());
            info.put("batch", pkg.get("batch").getAsString());
            info.put("allow_num", drug.get("allow_num").getAsString());
            info.put("production_date", pkg.get("production_date").getAsString());
            info.put("expire_date", pkg.get("expire_date").getAsString());
            info.put("producer", producer.get("name").getAsString());
            info.put("producer_name", producer.get("name").getAsString());
            info.put("come", pkg.get("come").getAsString());
            info.put("url", drug.get("url").getAsString());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("msg", info);
            return reply;
        });
        // receiving a package that was sent to the distributor / pharmacy
        b.route("API/Pharmenter/storageIn", req -> storeIn(b, req, "2", req.get("pharmenter_id")));
        b.route("API/Pharmacy/storageIn", req -> storeIn(b, req, "3", req.get("pharmacy_id")));
        // a producer (or distributor) puts a new box and its items into stock
        b.route("API/Producer/storageIn", req -> storeNew(b, req, "1", req.get("producer_id")));
        b.route("API/Producer/storageIn_v2", req -> storeNew(b, req, req.get("user_type"), req.get("to_id")));
        // sending out
        b.route("API/Producer/storageOut_v3", req -> storeOut(b, req, req.get("user_type"), req.get("from_id"), req.get("to_type")));
        b.route("API/Producer/storageOut_v2", req -> storeOut(b, req, req.get("user_type"), req.get("from_id"), req.get("to_type")));
        b.route("API/Producer/batchStorageOut_v4", req -> storeOut(b, req, req.get("user_type"), req.get("from_id"), req.get("to_type")));
        b.route("API/Pharmacy/storageOut_v2", req -> storeOut(b, req, "3", req.get("pharmacy_id"), req.get("to_type")));
        b.route("API/Pharmacy/storageOut", req -> storeOut(b, req, "3", req.get("pharmacy_id"), req.get("to_type")));
        b.route("api/Pharmacy/batchStorageOut_v2", req -> storeOut(b, req, "3", req.get("pharmacy_id"),
                req.get("to_type").isEmpty() ? "3" : req.get("to_type")));
        // stock of a holder, page by page
        b.route("API/Drug/drugStorage", req -> {
            String kind = req.get("type");
            String id = req.get("id");
            Map<String, Object> reply;
            List<Object> rows = new ArrayList<>();
            if (company(b, kind, id) == null) {
                reply = reply(false, "You are not bound to a company");
            } else {
                List<JsonObject> records = newestFirst(records(b, "stock", kind, id));
                for (JsonObject r : page(records, req.intParam("p", 1))) {
                    String code = r.get("code_sn").getAsString();
                    JsonObject pkg = pkg(b, code);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", drug(b, pkg.get("drug_id").getAsString()).get("name").getAsString());
                    row.put("amount", pkg.get("amount").getAsString());
                    int out = 0;
                    for (JsonObject o : outsOf(b, kind, id, code)) {
                        out += o.get("amount").getAsInt();
                    }
                    row.put("out", String.valueOf(out));
                    row.put("time", r.get("time").getAsString());
                    row.put("code_sn", code);
                    row.put("operator", r.get("operator").getAsString());
                    rows.add(row);
                }
                reply = rows.isEmpty() ? reply(false, req.intParam("p", 1) == 1 ? "No stock yet" : "No more data") : reply(true, "ok");
            }
            reply.put("data", rows);
            return reply;
        });
        // where one stored package (or items of it) went
        b.route("API/Drug/getStorageOut", req -> {
            List<JsonObject> outs = newestFirst(outsOf(b, req.get("type"), req.get("id"), req.get("code_sn")));
            int p = req.intParam("p", 1);
            List<Object> rows = new ArrayList<>();
            for (JsonObject o : page(outs, p)) {
                String code = o.get("code_sn").getAsString();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("sn", code);
                row.put("topic", o.get("topic").getAsString());
                row.put("drug_id", o.get("drug_id").getAsString());
                row.put("operator", o.get("operator").getAsString());
                row.put("to_type", o.get("to_type").getAsString());
                row.put("time", o.get("time").getAsString());
                row.put("packlevel", hasItems(b, code) ? "W010" : "W020");
                rows.add(row);
            }
            Map<String, Object> reply = rows.isEmpty() && p > 1 ? reply(false, "No more records")
                    : reply(true, rows.isEmpty() ? "No outbound records" : "ok");
            reply.put("data", rows);
            reply.put("total", outs.size());
            return reply;
        });
        // storage history of a company: type "1" stored in, "0" sent out
        b.route("API/User/storageHistory", req -> {
            String kind = req.get("code");
            String id = req.get("qiye_id");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (company(b, kind, id) == null) {
                reply.put("success", false);
                reply.put("message", "You are not bound to a company");
                reply.put("sum", 0);
                return reply;
            }
            List<JsonObject> records = newestFirst(records(b, "1".equals(req.get("type")) ? "stock" : "outs", kind, id));
            int sum = 0;
            for (JsonObject r : records) {
                sum += amountOf(b, r);
            }
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : page(records, req.intParam("p", 1))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", drug(b, pkg(b, r.get("code_sn").getAsString()).get("drug_id").getAsString()).get("name").getAsString());
                row.put("amount", String.valueOf(amountOf(b, r)));
                row.put("time", r.get("time").getAsString());
                rows.add(row);
            }
            reply.put("success", !rows.isEmpty());
            reply.put("message", rows.isEmpty() ? "No more data" : rows);
            reply.put("sum", sum);
            return reply;
        });
        // the drugs of the producer or distributor whose id is sent as producer_id
        b.route("API/Producer/getProducerDrug", req -> {
            String producerId = req.get("producer_id");
            if (company(b, "1", producerId) == null && company(b, "2", producerId) == null) {
                return reply(false, "You are not bound to a producer or distributor");
            }
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : data(b).getAsJsonArray("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("producer_id").getAsString().equals(producerId)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", d.get("id").getAsString());
                    row.put("name", d.get("name").getAsString());
                    row.put("specification", d.get("specification").getAsString());
                    rows.add(row);
                }
            }
            Map<String, Object> reply = reply(true, "ok");
            reply.put("data", rows);
            return reply;
        });
    }

    private static Object bindByCode(Backend b, Req req, String kind) {
        Map<String, Object> reply;
        JsonObject user = CoreApi.userByPhone(b, req.get("phone"));
        JsonObject company = companyByCode(b, kind, req.get("code").trim());
        if (user == null) {
            reply = reply(false, "Please log in");
        } else if (req.get("code").trim().isEmpty()) {
            reply = reply(false, "Please enter the company code");
        } else if (company == null) {
            reply = reply(false, "No company with this code");
        } else if (req.files.containsKey("certify") && req.files.get("certify").length == 0) {
            reply = reply(false, "Please upload the business licence");
        } else {
            bindUser(user, kind, company);
            if (req.files.containsKey("certify")) {
                JsonObject licence = new JsonObject();
                licence.addProperty("phone", req.get("phone"));
                licence.addProperty("type", kind);
                licence.addProperty("company_id", company.get("id").getAsString());
                licence.addProperty("size", req.files.get("certify").length);
                array(b, "licences").add(licence);
            }
            reply = reply(true, "Bound to " + company.get("name").getAsString());
            reply.put("id", company.get("id").getAsInt());
            return reply;
        }
        reply.put("id", 0);
        return reply;
    }

    private static Object storeIn(Backend b, Req req, String kind, String id) {
        JsonObject pkg = pkg(b, req.get("code_sn"));
        JsonObject company = company(b, kind, id);
        if (pkg == null) {
            return reply(false, "No drug with this code");
        }
        if (company == null) {
            return reply(false, "You are not bound to a company");
        }
        if ("stock".equals(pkg.get("state").getAsString()) && isHeldBy(pkg, kind, id)) {
            return reply(false, "This drug is already in your stock");
        }
        if (!"transit".equals(pkg.get("state").getAsString()) || !kind.equals(pkg.get("to_type").getAsString())
                || !id.equals(pkg.get("to_id").getAsString())) {
            return reply(false, "This drug was not sent to you");
        }
        JsonObject sender = company(b, pkg.get("holder_type").getAsString(), pkg.get("holder_id").getAsString());
        for (JsonObject p : withItems(b, pkg)) {
            p.addProperty("come", sender == null ? "" : sender.get("name").getAsString());
            p.addProperty("holder_type", kind);
            p.addProperty("holder_id", id);
            p.addProperty("state", "stock");
            p.addProperty("to_type", "");
            p.addProperty("to_id", "");
        }
        addRecord(b, "stock", kind, id, pkg, operator(b, req.get("uid")));
        return reply(true, "Stored in");
    }

    private static Object storeNew(Backend b, Req req, String kind, String id) {
        JsonObject company = company(b, kind, id);
        if (company == null || !("1".equals(kind) || "2".equals(kind))) {
            return reply(false, "You are not bound to a producer");
        }
        if (req.get("production_date").isEmpty() || req.get("expire_date").isEmpty() || req.get("batch").isEmpty()) {
            return reply(false, "Please fill in the dates and the batch");
        }
        JsonObject drug = req.param("drug_id") != null ? drug(b, req.get("drug_id")) : firstDrugOf(b, id);
        if (drug == null) {
            return reply(false, "Please choose a drug");
        }
        List<String> items = new ArrayList<>();
        for (String code : req.get("first_code").split(",")) {
            if (!code.trim().isEmpty()) {
                items.add(code.trim());
            }
        }
        String box = req.get("second_code").trim();
        List<String> all = new ArrayList<>(items);
        all.add(box);
        for (String code : all) {
            if (code.length() != 16) {
                return reply(false, "Not a drug code: " + code);
            }
            if (pkg(b, code) != null || Collections.frequency(all, code) > 1) {
                return reply(false, "This code is already stored: " + code);
            }
        }
        JsonObject boxPkg = newPackage(b, box, "", drug, Math.max(items.size(), 1), req, kind, id, company);
        for (String code : items) {
            newPackage(b, code, box, drug, 1, req, kind, id, company);
        }
        addRecord(b, "stock", kind, id, boxPkg, operator(b, req.get("uid")));
        return reply(true, "Stored " + boxPkg.get("amount").getAsInt() + " items");
    }

    private static Object storeOut(Backend b, Req req, String kind, String id, String toType) {
        Map<String, Object> reply = storeOutChecked(b, req, kind, id, toType);
        if (!reply.containsKey("amount")) {
            reply.put("amount", 0);
        }
        return reply;
    }

    private static Map<String, Object> storeOutChecked(Backend b, Req req, String kind, String id, String toType) {
        JsonObject pkg = pkg(b, req.get("code_sn"));
        if (pkg == null) {
            return reply(false, "No drug with this code");
        }
        if (company(b, kind, id) == null) {
            return reply(false, "You are not bound to a company");
        }
        if (!"stock".equals(pkg.get("state").getAsString()) || !isHeldBy(pkg, kind, id)) {
            return reply(false, "This drug is not in your stock");
        }
        String topic;
        String state;
        if ("4".equals(toType)) {
            String mobile = req.get("mobile").trim();
            if (!mobile.isEmpty() && !mobile.matches("\\d{11}")) {
                return reply(false, "Wrong mobile number");
            }
            topic = (req.get("username").trim() + " " + mobile).trim();
            state = "sold";
        } else {
            JsonObject to = company(b, toType, req.get("to_id"));
            if (to == null) {
                return reply(false, "Please choose a recipient");
            }
            if (toType.equals(kind) && req.get("to_id").equals(id)) {
                return reply(false, "You cannot send to yourself");
            }
            topic = to.get("name").getAsString();
            state = "transit";
        }
        for (JsonObject p : withItems(b, pkg)) {
            p.addProperty("state", state);
            p.addProperty("to_type", toType);
            p.addProperty("to_id", req.get("to_id"));
        }
        JsonObject parent = pkg(b, pkg.get("parent").getAsString());
        if (parent != null && "stock".equals(parent.get("state").getAsString()) && isHeldBy(parent, kind, id)) {
            parent.addProperty("amount", parent.get("amount").getAsInt() - pkg.get("amount").getAsInt());
        }
        JsonObject out = addRecord(b, "outs", kind, id, pkg, operator(b, req.get("uid")));
        out.addProperty("drug_id", pkg.get("drug_id").getAsString());
        out.addProperty("to_type", toType);
        out.addProperty("to_id", req.get("to_id"));
        out.addProperty("topic", topic);
        Map<String, Object> reply = reply(true, "Sent out");
        reply.put("amount", pkg.get("amount").getAsInt());
        return reply;
    }

    /** {"success": .., "msg": ..}: the shape the storage screens read. */
    static Map<String, Object> reply(boolean success, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("msg", msg);
        return reply;
    }

    private static JsonObject data(Backend b) {
        return b.data("storage");
    }

    private static JsonArray array(Backend b, String name) {
        if (!data(b).has(name)) {
            data(b).add(name, new JsonArray());
        }
        return data(b).getAsJsonArray(name);
    }

    /** The companies of a kind ("1" producers, "2" distributors, "3" pharmacies), or null. */
    private static JsonArray companies(Backend b, String kind) {
        String name = "1".equals(kind) ? "producers" : "2".equals(kind) ? "pharmenters" : "3".equals(kind) ? "pharmacies" : null;
        return name == null ? null : data(b).getAsJsonArray(name);
    }

    static JsonObject company(Backend b, String kind, String id) {
        return find(companies(b, kind), "id", id);
    }

    private static JsonObject companyByCode(Backend b, String kind, String code) {
        return find(companies(b, kind), "code", code);
    }

    /** The pharmacy whose code or id is cid, or with a type the company of that kind with id cid. */
    private static JsonObject pharmacyOrKind(Backend b, Req req) {
        if (!req.get("type").isEmpty()) {
            return company(b, req.get("type"), req.get("cid"));
        }
        JsonObject byCode = companyByCode(b, "3", req.get("cid").trim());
        return byCode != null ? byCode : company(b, "3", req.get("cid").trim());
    }

    private static String idKey(String kind) {
        return "1".equals(kind) ? "producer_id" : "2".equals(kind) ? "pharmenter_id" : "pharmacy_id";
    }

    private static void bindUser(JsonObject user, String kind, JsonObject company) {
        user.addProperty("code", Integer.parseInt(kind));
        user.addProperty(idKey(kind), company.get("id").getAsString());
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pkg(Backend b, String code) {
        return code == null || code.isEmpty() ? null : find(data(b).getAsJsonArray("packages"), "code_sn", code);
    }

    private static JsonObject drug(Backend b, String id) {
        return find(data(b).getAsJsonArray("drugs"), "id", id);
    }

    private static JsonObject firstDrugOf(Backend b, String producerId) {
        return find(data(b).getAsJsonArray("drugs"), "producer_id", producerId);
    }

    private static boolean isHeldBy(JsonObject pkg, String kind, String id) {
        return pkg.get("holder_type").getAsString().equals(kind) && pkg.get("holder_id").getAsString().equals(id);
    }

    private static boolean hasItems(Backend b, String code) {
        return find(data(b).getAsJsonArray("packages"), "parent", code) != null;
    }

    /** The package and the items in it that are still where it is. */
    private static List<JsonObject> withItems(Backend b, JsonObject pkg) {
        List<JsonObject> list = new ArrayList<>();
        list.add(pkg);
        for (JsonElement e : data(b).getAsJsonArray("packages")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("parent").getAsString().equals(pkg.get("code_sn").getAsString())
                    && item.get("state").getAsString().equals(pkg.get("state").getAsString())
                    && isHeldBy(item, pkg.get("holder_type").getAsString(), pkg.get("holder_id").getAsString())) {
                list.add(item);
            }
        }
        return list;
    }

    private static JsonObject newPackage(Backend b, String code, String parent, JsonObject drug, int amount, Req req,
                                         String kind, String id, JsonObject company) {
        JsonObject p = new JsonObject();
        p.addProperty("code_sn", code);
        p.addProperty("parent", parent);
        p.addProperty("drug_id", drug.get("id").getAsString());
        p.addProperty("amount", amount);
        p.addProperty("batch", req.get("batch"));
        p.addProperty("production_date", req.get("production_date"));
        p.addProperty("expire_date", req.get("expire_date"));
        p.addProperty("come", company.get("name").getAsString());
        p.addProperty("holder_type", kind);
        p.addProperty("holder_id", id);
        p.addProperty("state", "stock");
        p.addProperty("to_type", "");
        p.addProperty("to_id", "");
        data(b).getAsJsonArray("packages").add(p);
        return p;
    }

    private static JsonObject addRecord(Backend b, String list, String kind, String id, JsonObject pkg, String operator) {
        JsonObject r = new JsonObject();
        r.addProperty("type", kind);
        r.addProperty("id", id);
        r.addProperty("code_sn", pkg.get("code_sn").getAsString());
        r.addProperty("amount", pkg.get("amount").getAsInt());
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        r.addProperty("operator", operator);
        data(b).getAsJsonArray(list).add(r);
        return r;
    }

    private static String operator(Backend b, String uid) {
        JsonObject user = CoreApi.user(b, uid);
        return user == null ? "" : user.get("username").getAsString();
    }

    /** The "stock" or "outs" records of one holder. */
    private static List<JsonObject> records(Backend b, String list, String kind, String id) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : data(b).getAsJsonArray(list)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsString().equals(kind) && r.get("id").getAsString().equals(id)) {
                records.add(r);
            }
        }
        return records;
    }

    /** What a holder sent out of one stored package: the package itself or items of it. */
    private static List<JsonObject> outsOf(Backend b, String kind, String id, String code) {
        List<JsonObject> outs = new ArrayList<>();
        for (JsonObject o : records(b, "outs", kind, id)) {
            JsonObject pkg = pkg(b, o.get("code_sn").getAsString());
            if (o.get("code_sn").getAsString().equals(code) || (pkg != null && pkg.get("parent").getAsString().equals(code))) {
                outs.add(o);
            }
        }
        return outs;
    }

    private static int amountOf(Backend b, JsonObject record) {
        return record.has("amount") ? record.get("amount").getAsInt() : pkg(b, record.get("code_sn").getAsString()).get("amount").getAsInt();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, int p) {
        int from = Math.max(p - 1, 0) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }
}
