package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the shop's backend: routes of the start and the login: company info, admin info, account
 * and guest login, user refresh.
 */
class StartRoutes {

    static void register(StubServer s) {
        s.route("app/appConnect", r -> {
            JSONObject company = s.db.getJSONObject("company");
            JSONObject data = new JSONObject(true);
            data.putAll(company);
            data.put("admin", adminOut(s, admin(s, company.getIntValue("companyID"))));
            JSONObject config = new JSONObject(true);
            for (Map.Entry<String, Object> e : s.db.getJSONObject("config").entrySet()) {
                config.put(e.getKey(), String.valueOf(e.getValue()));
            }
            data.put("config", config);
            return data;
        });

        s.route("app/appGetAdminInfo", r -> {
            JSONObject admin = admin(s, r.num("CompanyId"));
            if (admin == null) {
                throw new StubServer.Fail("商家不存在");
            }
            return adminOut(s, admin);
        });

        s.route("app/appLoginWithEnterType", r -> {
            String name = r.str("Name");
            for (Object o : s.list("users")) {
                JSONObject u = (JSONObject) o;
                boolean nameMatches = name.equals(u.getString("username")) || name.equals(u.getString("phone"));
                if (!name.isEmpty() && nameMatches && u.getIntValue("companyid") == r.num("companyID")
                        && r.str("password").equals(u.getString("password"))) {
                    return userOut(u);
                }
            }
            throw new StubServer.Fail("用户名或密码错误");
        });

        // Each guest gets a record of its own, so its later calls (cart, browsing) have a usable id.
        s.route("app/touristLogin", r -> {
            int companyId = r.num("companyID");
            if (admin(s, companyId) == null) {
                throw new StubServer.Fail("商家不存在");
            }
            JSONObject guest = new JSONObject(true);
            int id = s.nextId("users");
            guest.put("id", id);
            guest.put("companyid", companyId);
            guest.put("username", "游客" + id);
            guest.put("fullname", "游客");
            guest.put("usertype", "tourist");
            guest.put("audittype", -5);
            guest.put("integral", 0);
            guest.put("money", 0);
            guest.put("useStockRegion", "");
            guest.put("couponid", "");
            s.list("users").add(guest);
            return userOut(guest);
        });

        s.route("app/appgetUser", r -> {
            JSONObject u = s.find("users", "id", r.num("uid"));
            if (u == null) {
                throw new StubServer.Fail("用户不存在");
            }
            return userOut(u);
        });
    }

    static JSONObject admin(StubServer s, int companyId) {
        return s.find("admins", "companyid", companyId);
    }

    /** The admin as TbAdminBean JSON: its recommended product ids become the product records. */
    static JSONObject adminOut(StubServer s, JSONObject admin) {
        if (admin == null) {
            return null;
        }
        JSONObject out = new JSONObject(true);
        out.putAll(admin);
        JSONArray products = new JSONArray();
        JSONArray ids = (JSONArray) out.remove("storeRemmendProductIds");
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject p = s.find("products", "id", id);
            if (p != null) {
                products.add(p);
            }
        }
        out.put("storeRemmendProducts", products);
        return out;
    }

    /** The user as UserBean JSON, without the password. */
    static JSONObject userOut(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("password");
        return out;
    }
}
