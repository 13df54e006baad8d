// Part of the backend stand-in (see Backend): the endpoints of the app's scanning screens.
// scanning.json holds:
// - "drugadmin": the outside drug-code query site (sp.drugadmin.com): the captchas it hands out in
//   turn, its sessions (cookie id -> captcha, checked) and the 20-digit codes it knows, each with the
//   number of times it was queried;
// - "medicines": the app server's drug info by code (Homeapi/getMedicineInfo);
// - "buys": the purchases of each scan record (by did). The scan records themselves are the
//   medication history "records" of reminders.json: Homeapi/query adds one (not synced yet), drug_xq
//   and downBuy read them;
// - "voucher": the old "?action=" API (api.php): its key and signing user, its accounts with their
//   award score, and the submitted query records with their invoice.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class ScanningApi {

    // Marks of the query site's result page the app cuts the drug name between, and the first
    // words of its "not found" text (the site's own words, escaped).
    private static final String NAME_MARK = "\u3010\u836f\u54c1\u901a\u7528\u540d\u3011";
    private static final String FORM_MARK = "\u3010\u5242\u578b\u3011";
    private static final String SORRY = "\u975e\u5e38\u62b1\u6b49";
    private static final String NO_BANNER = "/images/platform/codesearch_banner.jpg";

    // 3x5 pixel digits of the captcha image, one row per string
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static void register(Backend b) {
        // --- the outside query site ---
        b.route("showValidateCodeTwo", req -> {
            JsonObject site = b.data("scanning").getAsJsonObject("drugadmin");
            JsonArray captchas = site.getAsJsonArray("captchas");
            int next = site.get("next_captcha").getAsInt();
            String captcha = captchas.get(next % captchas.size()).getAsString();
            site.addProperty("next_captcha", next + 1);
            String session = "S" + site.get("next_session").getAsInt();
            site.addProperty("next_session", site.get("next_session").getAsInt() + 1);
            JsonObject state = new JsonObject();
            state.addProperty("captcha", captcha);
            state.addProperty("checked", false);
            site.getAsJsonObject("sessions").add(session, state);
            req.setResponseHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            req.setResponseType("image/png");
            return captchaImage(captcha);
        });
        b.route("network/registerAction!validateCode.action", req -> {
            JsonObject state = session(b, req);
            boolean right = state != null && state.get("captcha").getAsString().equalsIgnoreCase(req.get("sureCode").trim());
            if (state != null) {
                state.addProperty("checked", right);
            }
            return String.valueOf(right);
        });
        b.route("ivr/code/codeQuery.jhtml", req -> {
            JsonObject state = session(b, req);
            if (state == null || !state.get("checked").getAsBoolean()
                    || !state.get("captcha").getAsString().equalsIgnoreCase(req.get("captcha").trim())) {
                return page("", "<li>The captcha is wrong or has expired, please query again.</li>", "", NO_BANNER);
            }
            // a captcha serves one query
            state.addProperty("checked", false);
            String code = req.get("code");
            JsonObject known = b.data("scanning").getAsJsonObject("drugadmin").getAsJsonObject("codes").getAsJsonObject(code);
            if (known == null || code.length() != 20) {
                return page("", "<li>" + SORRY + ", the code " + code + " was not found. Check the code or ask the"
                        + " drug supervision office.</li>", "", NO_BANNER);
            }
            int queries = known.get("queries").getAsInt() + 1;
            known.addProperty("queries", queries);
            String items = "<li>" + NAME_MARK + " " + string(known, "name") + "</li>"
                    + "<li>" + FORM_MARK + " " + string(known, "form") + "</li>"
                    + "<li>Specification: " + string(known, "spec") + "</li>"
                    + "<li>Packing: " + string(known, "pack") + "</li>"
                    + "<li>Manufacturer: " + string(known, "factory") + "</li>"
                    + "<li>Batch: " + string(known, "batch") + "</li>"
                    + "<li>Produced: " + string(known, "production_date") + "</li>"
                    + "<li>Expires: " + string(known, "expiry_date") + "</li>"
                    + "<li>Approval: " + string(known, "approval") + "</li>"
                    + "<li>Status: " + string(known, "status") + "</li>";
            return page("Code query:" + code + " queried " + queries + " times", items, string(known, "note"), string(known, "banner"));
        });

        // --- the app server ---
        b.route("Index/Homeapi/getMedicineInfo", req -> {
            JsonObject medicine = b.data("scanning").getAsJsonObject("medicines").getAsJsonObject(req.get("code"));
            if (medicine == null) {
                return Backend.fail("No drug with this code");
            }
            return Backend.ok("", b.plain(medicine));
        });
        b.route("Index/Homeapi/query", req -> {
            if (CoreApi.user(b, req.get("uid")) == null) {
                return Backend.fail("Please log in");
            }
            if (req.get("code").isEmpty()) {
                return Backend.fail("No code");
            }
            JsonArray records = b.data("reminders").getAsJsonArray("records");
            int did = 0;
            for (JsonElement e : records) {
                did = Math.max(did, e.getAsJsonObject().get("did").getAsInt());
            }
            JsonObject record = new JsonObject();
            record.addProperty("did", String.valueOf(did + 1));
            record.addProperty("uid", req.get("uid"));
            record.addProperty("topic", req.get("topic"));
            record.addProperty("ptopic", "");
            record.addProperty("guige", "");
            record.addProperty("imgpath", req.get("img"));
            record.addProperty("x", "");
            record.addProperty("y", "");
            record.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            record.addProperty("active", req.get("is_ac"));
            record.addProperty("code", req.get("code"));
            record.addProperty("contents", req.get("result"));
            record.addProperty("address", req.get("address"));
            record.addProperty("synced", "0");
            records.add(record);
            return Backend.ok("Saved", String.valueOf(did + 1));
        });
        b.route("Index/Homeapi/drug_xq", req -> {
            if (CoreApi.user(b, req.get("uid")) == null) {
                return Backend.fail("Please log in");
            }
            JsonObject record = record(b, req.get("did"), req.get("uid"));
            if (record == null) {
                return Backend.fail("No such record");
            }
            JsonArray list = new JsonArray();
            list.add(record);
            return Backend.ok("", b.plain(list));
        });
        b.route("Index/Indexapi/downBuy", req -> {
            JsonObject record = record(b, req.get("did"), req.get("id"));
            if (record == null || (!req.get("nums").isEmpty() && !req.get("nums").equals(string(record, "code")))) {
                return Backend.fail("No such record");
            }
            JsonArray buys = b.data("scanning").getAsJsonObject("buys").getAsJsonArray(req.get("did"));
            return Backend.ok("", b.plain(buys == null ? new JsonArray() : buys));
        });

        // --- the old "?action=" API ---
        b.route("api.php", req -> {
            JsonObject voucher = b.data("scanning").getAsJsonObject("voucher");
            if (!signed(voucher, req)) {
                return reply("0002", "Bad key or signature", null);
            }
            JsonObject account = null;
            for (JsonElement a : voucher.getAsJsonArray("accounts")) {
                if (string(a.getAsJsonObject(), "account").equals(req.get("account")) && string(a.getAsJsonObject(), "pwd").equals(req.get("pwd"))) {
                    account = a.getAsJsonObject();
                }
            }
            if (account == null) {
                return reply("0001", "Wrong account or password", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            switch (req.get("action")) {
                case "queryAwardScore":
                    data.put("score", account.get("score").getAsInt());
                    return reply("1111", "", data);
                case "submitMedicine": {
                    if (req.get("code").isEmpty()) {
                        return reply("0003", "No code", null);
                    }
                    JsonObject submission = new JsonObject();
                    String uuid = UUID.randomUUID().toString().replace("-", "");
                    submission.addProperty("uuid", uuid);
                    submission.addProperty("account", req.get("account"));
                    submission.addProperty("code", req.get("code"));
                    submission.addProperty("name", req.get("name"));
                    submission.addProperty("medicineStr", req.get("medicineStr"));
                    submission.addProperty("invoice", 0);
                    voucher.getAsJsonArray("submissions").add(submission);
                    data.put("uuid", uuid);
                    return reply("1111", "", data);
                }
                case "submitBuyMedicineInvoice": {
                    JsonObject submission = null;
                    for (JsonElement e : voucher.getAsJsonArray("submissions")) {
                        if (string(e.getAsJsonObject(), "uuid").equals(req.get("uuid")) && string(e.getAsJsonObject(), "account").equals(req.get("account"))) {
                            submission = e.getAsJsonObject();
                        }
                    }
                    byte[] invoice = req.files.get("imgfile");
                    if (submission == null || invoice == null || invoice.length == 0) {
                        return reply("0004", "No such record or no invoice picture", null);
                    }
                    submission.addProperty("invoice", invoice.length);
                    account.addProperty("score", account.get("score").getAsInt() + 10);
                    data.put("uuid", req.get("uuid"));
                    return reply("1111", "", data);
                }
                default:
                    return reply("0005", "Unknown action", null);
            }
        });
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The query site's session named by the request's JSESSIONID cookie, or null. */
    private static JsonObject session(Backend b, Req req) {
        String cookie = req.headers.getOrDefault("cookie", "");
        int at = cookie.indexOf("JSESSIONID=");
        if (at < 0) {
            return null;
        }
        String id = cookie.substring(at + "JSESSIONID=".length()).split(";")[0].trim();
        return b.data("scanning").getAsJsonObject("drugadmin").getAsJsonObject("sessions").getAsJsonObject(id);
    }

    private static JsonObject record(Backend b, String did, String uid) {
        for (JsonElement e : b.data("reminders").getAsJsonArray("records")) {
            JsonObject record = e.getAsJsonObject();
            if (string(record, "did").equals(did) && string(record, "uid").equals(uid)) {
                return record;
            }
        }
        return null;
    }

    /** The query site's result page: red title, list items, blue note, banner image. */
    private static String page(String red, String items, String blue, String banner) {
        return "<html><body><div class=\"clearfix\">Drug code query</div>"
                + "<div class=\"result\"><p class=\"red\">" + red + "</p><ul>" + items + "</ul>"
                + "<p class=\"blue\">" + blue + "</p><img src=\"" + banner + "\"/></div></body></html>";
    }

    private static byte[] captchaImage(String captcha) throws Exception {
        int scale = 4;
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < captcha.length(); i++) {
            String glyph = DIGITS[captcha.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB(10 + i * 22 + (p % 3) * scale + dx, 10 + (p / 3) * scale + dy, 0x203080);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Whether key and auth are the API key and its signature of "key_yyyyMMddHHmmss" of the last two minutes. */
    private static boolean signed(JsonObject voucher, Req req) throws Exception {
        if (!string(voucher, "key").equals(req.get("key"))) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(string(voucher, "user").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        for (long t = now + 5000; t >= now - 120000; t -= 1000) {
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal((req.get("key") + "_" + format.format(new Date(t))).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            if (hex.toString().equals(req.get("auth"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> reply(String code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data == null ? new LinkedHashMap<>() : data);
        return reply;
    }
}
