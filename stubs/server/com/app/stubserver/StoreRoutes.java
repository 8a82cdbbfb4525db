package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Part of the stand-in for the shop's backend: routes of the stores, customer service chat and the company page. */
class StoreRoutes {
    private static final int PAGE_SIZE = 20;

    static void register(StubServer s) {
        // Stores are the company admins ("admins") plus the other stores ("stores"); a store's id is its company id.
        s.route("app/getStoreListShowData", r -> {
            JSONArray out = new JSONArray();
            for (String key : new String[]{"admins", "stores"}) {
                for (Object o : s.list(key)) {
                    out.add(StartRoutes.adminOut(s, (JSONObject) o));
                }
            }
            return out;
        });

        s.route("app/getStoreUserInfo", r -> {
            JSONObject store = StartRoutes.adminOut(s, store(s, r.num("storeCompanyId")));
            JSONObject data = new JSONObject(true);
            data.put("store", store);
            JSONArray ads = new JSONArray();
            for (Object ad : ofCompany(s, "storeAds", "companyid", store.getIntValue("companyid"))) {
                JSONObject a = new JSONObject(true);
                a.putAll((JSONObject) ad);
                a.put("admin", store);
                ads.add(a);
            }
            data.put("ads", ads);
            data.put("categories", ofCompany(s, "shopCategories", "companyid", store.getIntValue("companyid")));
            return data;
        });

        s.route("app/getStoreActionData", r -> {
            JSONObject store = store(s, r.num("companyID"));
            JSONArray out = new JSONArray();
            for (Object o : ofCompany(s, "storeActivities", "companyid", store.getIntValue("companyid"))) {
                JSONObject a = (JSONObject) o;
                JSONObject act = (JSONObject) a.clone();
                act.put("activityDiscountList", withProducts(s, a.getJSONArray("activityDiscountList")));
                act.put("activityFullList", withProducts(s, a.getJSONArray("activityFullList")));
                out.add(act);
            }
            return out;
        });

        s.route("app/appShopProduct", r -> {
            JSONObject store = store(s, r.num("companyID"));
            return page(ofCompany(s, "products", "companyid", store.getIntValue("companyid")), r.num("page"));
        });

        s.route("app/appShopCategoryProductList", r -> {
            JSONObject cat = s.find("shopCategories", "id", r.num("shopcid"));
            if (cat == null) {
                throw new StubServer.Fail("分类不存在");
            }
            return page(products(s, cat.getJSONArray("productIds")), r.num("page"));
        });

        // shopcid 0 searches the whole store.
        s.route("app/appShopCidProductSearch", r -> {
            JSONObject store = store(s, r.num("companyId"));
            JSONObject cat = s.find("shopCategories", "id", r.num("shopcid"));
            JSONArray all = cat == null ? ofCompany(s, "products", "companyid", store.getIntValue("companyid"))
                    : products(s, cat.getJSONArray("productIds"));
            JSONArray found = new JSONArray();
            for (Object o : all) {
                if (((JSONObject) o).getString("name").contains(r.str("keyword"))) {
                    found.add(o);
                }
            }
            return page(found, r.num("page"));
        });

        s.route("app/appGetRealmName", r -> s.db.getJSONObject("chat").getString("socketUrl"));

        // Page 1 is the newest messages; each page is in time order.
        s.route("app/appTalkNotes", r -> {
            JSONArray mine = new JSONArray();
            for (Object o : s.list("chatLogs")) {
                JSONObject m = (JSONObject) o;
                if (m.getIntValue("uid") == r.num("uid") && m.getIntValue("companyid") == r.num("companyID")) {
                    mine.add(m);
                }
            }
            int end = mine.size() - (Math.max(r.num("page"), 1) - 1) * PAGE_SIZE;
            return new JSONArray(mine.subList(Math.max(end - PAGE_SIZE, 0), Math.max(end, 0)));
        });

        // The picture is kept in memory and served under sendPicture/ + its picturepath.
        s.route("app/sendChatPictureWithComID", r -> {
            byte[] picture = r.files.get("picture");
            if (picture == null || picture.length == 0) {
                throw new StubServer.Fail("图片不能为空");
            }
            if (s.find("users", "id", r.num("uid")) == null) {
                throw new StubServer.Fail("用户不存在");
            }
            String path = "chat/" + s.nextId("chatLogs") + "_" + r.str("picture");
            s.files.put("sendPicture/" + path, picture);
            JSONObject m = addChatLog(s, r.num("uid"), r.num("companyID"), 1, r.str("uid"), "", path,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            m.put("serviceId", r.str("serviceId"));
            return m;
        });

        s.route("app/getTbCompanyInfo", r -> {
            JSONObject info = s.find("companyInfo", "companyID", r.num("companyID"));
            if (info == null) {
                throw new StubServer.Fail("公司不存在");
            }
            return info;
        });

        s.route("app/getCompanyhonor", r -> ofCompany(s, "companyHonors", "companyID", r.num("companyID")));
    }

    /** Adds a message to the chat log of the user with the company; answers the stored record. */
    static JSONObject addChatLog(StubServer s, int uid, int companyId, int type, String fromid, String context,
                                 String picturepath, String strtime) {
        JSONObject m = new JSONObject(true);
        m.put("id", s.nextId("chatLogs"));
        m.put("uid", uid);
        m.put("companyid", companyId);
        m.put("message_type", type);
        m.put("fromid", fromid);
        m.put("context", context);
        m.put("picturepath", picturepath);
        m.put("strtime", strtime);
        s.list("chatLogs").add(m);
        return m;
    }

    private static JSONObject store(StubServer s, int id) {
        JSONObject store = s.find("admins", "id", id);
        if (store == null) {
            store = s.find("stores", "id", id);
        }
        if (store == null) {
            throw new StubServer.Fail("店铺不存在");
        }
        return store;
    }

    private static JSONArray ofCompany(StubServer s, String list, String field, int companyId) {
        JSONArray out = new JSONArray();
        for (Object o : s.list(list)) {
            if (((JSONObject) o).getIntValue(field) == companyId) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONArray products(StubServer s, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject p = s.find("products", "id", id);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The activity's discount or full-reduction entries with their product ids made into productList. */
    private static JSONArray withProducts(StubServer s, JSONArray entries) {
        JSONArray out = new JSONArray();
        for (Object o : entries == null ? new JSONArray() : entries) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            e.put("productList", products(s, (JSONArray) e.remove("productIds")));
            out.add(e);
        }
        return out;
    }

    private static JSONArray page(JSONArray all, int page) {
        int from = Math.min((Math.max(page, 1) - 1) * PAGE_SIZE, all.size());
        return new JSONArray(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
    }
}
