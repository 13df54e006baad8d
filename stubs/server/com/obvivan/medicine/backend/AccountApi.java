// Part of the backend stand-in (see Backend): the endpoints of the app's account screens (log in,
// register and reset with an SMS code, password, profile, avatar, suggestions, real-name
// verification, the My tab's status and unbinding, the about page). Users are in core.json; the
// issued SMS codes, suggestions, verification requests and the about page in account.json. Uploaded
// avatars are kept in memory and served at the URL saveIcon returns.
package com.obvivan.medicine.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.route("Index/Userapi/doLogin", req -> {
            JsonObject user = CoreApi.userByPhone(b, req.get("phone"));
            if (user == null || !user.get("pwd").getAsString().equals(req.get("pwd"))) {
                return Backend.fail("wrong phone or password");
            }
            return Backend.ok("logged in", publicUser(b, user));
        });

        // type 1: a code to register a new phone; type 2: a code to reset the password of a known one.
        b.route("Index/Userapi/getYzm", req -> {
            String phone = req.get("phone");
            String type = req.get("type");
            if (!phone.matches("\\d{11}")) {
                return Backend.fail("wrong phone number");
            }
            JsonObject user = CoreApi.userByPhone(b, phone);
            if ("1".equals(type) && user != null) {
                return Backend.fail("this phone is already registered");
            }
            if ("2".equals(type) && user == null) {
                return Backend.fail("this phone is not registered");
            }
            if (!"1".equals(type) && !"2".equals(type)) {
                return Backend.fail("wrong code type");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject issued = new JsonObject();
            issued.addProperty("code", code);
            issued.addProperty("type", type);
            codes(b).add(phone, issued);
            return Backend.ok("code sent", null);
        });

        b.route("Index/Userapi/doSign", req -> {
            String phone = req.get("phone");
            String error = checkCode(b, phone, req.get("code"), "1");
            if (error != null) {
                return Backend.fail(error);
            }
            if (CoreApi.userByPhone(b, phone) != null) {
                return Backend.fail("this phone is already registered");
            }
            if (!validPassword(req.get("pwd"))) {
                return Backend.fail("the password must be 6 to 16 letters or digits");
            }
            int max = 0;
            for (JsonElement u : CoreApi.users(b)) {
                max = Math.max(max, Integer.parseInt(u.getAsJsonObject().get("id").getAsString()));
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(max + 1));
            user.addProperty("phone", phone);
            user.addProperty("pwd", req.get("pwd"));
            for (String field : new String[]{"username", "sex", "age", "address", "icon", "real_name", "topic",
                    "ph_name", "producer_id", "pharmenter_id", "pharmacy_id", "yaofang_id", "yaoqi_id"}) {
                user.addProperty(field, "");
            }
            user.addProperty("is_type", "1");
            user.addProperty("active_code", "0");
            user.addProperty("state", false);
            user.addProperty("code", 0);
            user.addProperty("authed", "0");
            user.addProperty("is_shen", "0");
            CoreApi.users(b).add(user);
            codes(b).remove(phone);
            return Backend.ok("registered", null);
        });

        b.route("Index/Userapi/forgetPwd", req -> {
            String phone = req.get("phone");
            String error = checkCode(b, phone, req.get("code"), "2");
            if (error != null) {
                return Backend.fail(error);
            }
            JsonObject user = CoreApi.userByPhone(b, phone);
            if (user == null) {
                return Backend.fail("this phone is not registered");
            }
            if (!validPassword(req.get("pwd"))) {
                return Backend.fail("the password must be 6 to 16 letters or digits");
            }
            user.addProperty("pwd", req.get("pwd"));
            codes(b).remove(phone);
            return Backend.ok("password reset", null);
        });

        b.route("Index/Userapi/savePwd", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("no such user");
            }
            if (!user.get("pwd").getAsString().equals(req.get("oldPwd"))) {
                return Backend.fail("the old password is wrong");
            }
            if (!req.get("newPwd").equals(req.get("rePwd"))) {
                return Backend.fail("the new passwords differ");
            }
            if (!validPassword(req.get("newPwd"))) {
                return Backend.fail("the password must be 6 to 16 letters or digits");
            }
            user.addProperty("pwd", req.get("newPwd"));
            return Backend.ok("password changed", null);
        });

        b.route("Index/Userapi/getInfo", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("no such user");
            }
            return Backend.ok("", publicUser(b, user));
        });

        // One field per request: username, sex, age or address.
        b.route("Index/Userapi/setInfo", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("no such user");
            }
            String field = null;
            for (String f : new String[]{"username", "sex", "age", "address"}) {
                if (req.param(f) != null) {
                    field = f;
                }
            }
            if (field == null || req.get(field).trim().isEmpty()) {
                return Backend.fail("nothing to change");
            }
            if (field.equals("age") && !req.get("age").matches("\\d{1,3}")) {
                return Backend.fail("wrong age");
            }
            user.addProperty(field, req.get(field).trim());
            return Backend.ok("saved", null);
        });

        b.route("Index/Userapi/saveIcon", req -> {
            JsonObject user = CoreApi.user(b, req.get("id"));
            if (user == null) {
                return Backend.fail("no such user");
            }
            byte[] image = req.files.get("usericon");
            if (image == null || image.length == 0) {
                return Backend.fail("no image");
            }
            String path = "Uploads/icon/" + user.get("id").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
            b.route(path, get -> {
                get.setResponseType("image/jpeg");
                return image;
            });
            String icon = "http://api.pharmacy.example/" + path;
            user.addProperty("icon", icon);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("icon", icon);
            return Backend.ok("saved", data);
        });

        b.route("Index/Userapi/advice", req -> {
            JsonObject user = CoreApi.user(b, req.get("user_id"));
            if (user == null) {
                return Backend.fail("please log in");
            }
            String contents = req.get("contents").trim();
            if (contents.isEmpty() || contents.length() > 150) {
                return Backend.fail("the suggestion must be 1 to 150 characters");
            }
            JsonObject advice = new JsonObject();
            advice.addProperty("user_id", user.get("id").getAsString());
            advice.addProperty("contents", contents);
            list(b, "advice").add(advice);
            return Backend.ok("thanks", null);
        });

        // Reply {success, message}; the request waits for review (authed "1").
        b.route("API/User/authentic", req -> {
            JsonObject user = CoreApi.user(b, req.get("uid"));
            if (user == null) {
                return result(false, "please log in");
            }
            if (req.get("real_name").trim().isEmpty() || !req.get("sfz_code").matches("\\d{17}[\\dXx]")) {
                return result(false, "wrong name or ID number");
            }
            if (!req.files.containsKey("sfz_1") || !req.files.containsKey("sfz_2")) {
                return result(false, "both sides of the ID card are needed");
            }
            if ("2".equals(user.get("authed").getAsString())) {
                return result(false, "already verified");
            }
            user.addProperty("authed", "1");
            user.addProperty("real_name", req.get("real_name").trim());
            JsonObject request = new JsonObject();
            request.addProperty("uid", user.get("id").getAsString());
            request.addProperty("real_name", req.get("real_name").trim());
            request.addProperty("sfz_code", req.get("sfz_code"));
            request.addProperty("sfz_1_bytes", req.files.get("sfz_1").length);
            request.addProperty("sfz_2_bytes", req.files.get("sfz_2").length);
            list(b, "authentications").add(request);
            return result(true, "submitted, waiting for review");
        });

        // Top-level {code, id, is_shen, ph_name, authed, is_type}: the role code and the bound company's id.
        b.route("API/User/getStatus", req -> {
            JsonObject user = CoreApi.userByPhone(b, req.get("phone"));
            if (user == null) {
                return result(false, "no such user");
            }
            int code = user.get("code").getAsInt();
            String idField = code == 1 ? "producer_id" : code == 2 ? "pharmenter_id" : code == 3 ? "pharmacy_id" : null;
            int id = 0;
            if (idField != null && !user.get(idField).getAsString().isEmpty()) {
                id = Integer.parseInt(user.get(idField).getAsString());
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("code", code);
            status.put("id", id);
            status.put("is_shen", user.get("is_shen").getAsString());
            status.put("ph_name", user.get("ph_name").getAsString());
            status.put("authed", user.get("authed").getAsString());
            status.put("is_type", user.get("is_type").getAsString());
            return status;
        });

        // Reply {success, msg}.
        b.route("API/User/cancelPh", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            JsonObject user = CoreApi.userByPhone(b, req.get("phone"));
            if (user == null) {
                reply.put("success", false);
                reply.put("msg", "no such user");
            } else if (user.get("code").getAsInt() == 0) {
                reply.put("success", false);
                reply.put("msg", "no company is bound");
            } else {
                user.addProperty("code", 0);
                user.addProperty("is_shen", "0");
                user.addProperty("ph_name", "");
                for (String field : new String[]{"producer_id", "pharmenter_id", "pharmacy_id"}) {
                    user.addProperty(field, "");
                }
                reply.put("success", true);
                reply.put("msg", "unbound");
            }
            return reply;
        });

        b.route("Index/Userapi/aboutMy", req -> b.data("account").get("about").getAsString());
    }

    /** The user without the password. */
    private static Object publicUser(Backend b, JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("pwd");
        return b.plain(copy);
    }

    private static boolean validPassword(String pwd) {
        return pwd.matches("[A-Za-z0-9]{6,16}");
    }

    /** null when the code is the one last issued to the phone for this type, else the reason. */
    private static String checkCode(Backend b, String phone, String code, String type) {
        JsonElement issued = codes(b).get(phone);
        if (code.isEmpty()) {
            return "please enter the code";
        }
        if (issued == null || !issued.getAsJsonObject().get("type").getAsString().equals(type)
                || !issued.getAsJsonObject().get("code").getAsString().equals(code)) {
            return "wrong code";
        }
        return null;
    }

    /** Codes issued per phone: {"phone": {"code": .., "type": ..}}. */
    static JsonObject codes(Backend b) {
        JsonObject account = b.data("account");
        if (!account.has("codes")) {
            account.add("codes", new JsonObject());
        }
        return account.getAsJsonObject("codes");
    }

    private static JsonArray list(Backend b, String name) {
        JsonObject account = b.data("account");
        if (!account.has(name)) {
            account.add(name, new JsonArray());
        }
        return account.getAsJsonArray(name);
    }

    private static Map<String, Object> result(boolean success, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        return reply;
    }
}
