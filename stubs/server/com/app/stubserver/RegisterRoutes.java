package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * Part of the stand-in for the shop's backend: routes of the register, review state, password recovery and agreement
 * pages.
 */
class RegisterRoutes {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.route("app/checkUserCompanyName", r -> checkCompanyName(s, r.num("uid"), r.str("companyName")));

        // The company id comes as "uid"; the new account waits for review (audittype 0).
        s.route("app/appRegisterWithOpenType", r -> {
            int companyId = r.num("uid");
            if (StartRoutes.admin(s, companyId) == null) {
                throw new StubServer.Fail("商家不存在");
            }
            String companyName = checkCompanyName(s, companyId, r.str("companyName"));
            return StartRoutes.userOut(newUser(s, r, companyId, companyName));
        });

        s.route("app/appPublicRegister", r -> {
            int companyId = r.num("companyID");
            if (companyId <= 0) {
                throw new StubServer.Fail("商家不存在");
            }
            return StartRoutes.userOut(newUser(s, r, companyId, r.str("Name").trim()));
        });

        s.route("app/verificationAccountAndEmail", r -> userByMail(s, r).getString("mailbox"));

        // A new code replaces the account's earlier one; it counts only once verified.
        s.route("app/sendCodeToEmailBox", r -> {
            JSONObject user = userByMail(s, r);
            JSONArray codes = codes(s);
            codes.remove(s.find("resetCodes", "uid", user.get("id")));
            JSONObject code = new JSONObject(true);
            code.put("uid", user.get("id"));
            code.put("userName", r.str("userName"));
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("verified", false);
            codes.add(code);
            return user.getString("mailbox");
        });

        s.route("app/verificationEmailCode", r -> {
            JSONObject code = codeOf(s, r);
            if (!code.getString("code").equals(r.str("code").trim())) {
                throw new StubServer.Fail("验证码错误");
            }
            code.put("verified", true);
            return r.str("userName");
        });

        s.route("app/resetPassword", r -> {
            JSONObject code = codeOf(s, r);
            if (!code.getBooleanValue("verified")) {
                throw new StubServer.Fail("请先验证验证码");
            }
            if (r.str("newpw").isEmpty()) {
                throw new StubServer.Fail("新密码不能为空");
            }
            s.find("users", "id", code.get("uid")).put("password", r.str("newpw"));
            codes(s).remove(code);
            return r.str("userName");
        });

        s.route("agreement/user.html", r -> page(s, "用户协议", "注册或登录即表示您同意：您提供的企业及资质信息真实有效；"
                + "账号仅限本企业使用，请妥善保管密码；商品价格、库存以下单时页面显示为准；售后按平台规则办理。"));
        s.route("agreement/privacy.html", r -> page(s, "隐私协议", "为完成注册、下单、配送和售后，我们收集您的手机号、"
                + "企业信息、收货地址和订单记录，仅用于提供本应用的服务，不会出售给第三方。"));
    }

    /** A company name must be given and not yet used by an account of the company. */
    private static String checkCompanyName(StubServer s, int companyId, String name) {
        name = name.trim();
        if (name.isEmpty()) {
            throw new StubServer.Fail("企业名称不能为空");
        }
        for (Object o : s.list("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getIntValue("companyid") == companyId && name.equals(u.getString("fullname"))) {
                throw new StubServer.Fail("该企业名称已注册");
            }
        }
        return name;
    }

    /** Adds an account under review, keyed like the seed users, so the login route finds it by name. */
    private static JSONObject newUser(StubServer s, StubServer.Req r, int companyId, String fullname) {
        String name = r.str("Name").trim();
        if (name.isEmpty() || r.str("password").isEmpty()) {
            throw new StubServer.Fail("账号和密码不能为空");
        }
        if (account(s, name, companyId) != null) {
            throw new StubServer.Fail("该账号已注册");
        }
        JSONObject u = new JSONObject(true);
        u.put("id", s.nextId("users"));
        u.put("companyid", companyId);
        u.put("username", name);
        u.put("password", r.str("password"));
        u.put("phone", name);
        u.put("fullname", fullname);
        for (String key : new String[]{"ourcompanytype", "usertype", "mailbox", "region", "address", "businesslicensecode",
                "legalperson", "legalpersonid", "cardduedate", "manageduedate", "useStockRegion", "couponid"}) {
            u.put(key, "");
        }
        u.put("audittype", 0);
        u.put("integral", 0);
        u.put("money", 0.0);
        u.put("invoicetype", 0);
        u.put("hasBranch", false);
        u.put("alreadChangeNumber", 0);
        s.list("users").add(u);
        return u;
    }

    /** The company's account whose username or phone is the name, or null. */
    private static JSONObject account(StubServer s, String name, int companyId) {
        for (Object o : s.list("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getIntValue("companyid") == companyId && (name.equals(u.getString("username")) || name.equals(u.getString("phone")))) {
                return u;
            }
        }
        return null;
    }

    /** The account named by userName whose registered mailbox is emailBox. */
    private static JSONObject userByMail(StubServer s, StubServer.Req r) {
        JSONObject user = account(s, r.str("userName").trim(), r.num("companyID"));
        String mail = r.str("emailBox").trim();
        if (user == null || mail.isEmpty() || !mail.equalsIgnoreCase(user.getString("mailbox"))) {
            throw new StubServer.Fail("账号与注册邮箱不符");
        }
        return user;
    }

    private static JSONObject codeOf(StubServer s, StubServer.Req r) {
        JSONObject user = account(s, r.str("userName").trim(), r.num("companyID"));
        codes(s);
        JSONObject code = user == null ? null : s.find("resetCodes", "uid", user.get("id"));
        if (code == null) {
            throw new StubServer.Fail("请先获取验证码");
        }
        return code;
    }

    /** Codes sent for password recovery: {uid, userName, code, verified}. */
    private static JSONArray codes(StubServer s) {
        if (s.list("resetCodes") == null) {
            s.db.put("resetCodes", new JSONArray());
        }
        return s.list("resetCodes");
    }

    /** A plain HTML page titled with the page name and the company's name from the state. */
    private static String page(StubServer s, String title, String text) {
        String company = s.db.getJSONObject("company").getString("companyName");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                + company + title + "</h2><p>" + text + "</p></body></html>";
    }
}
