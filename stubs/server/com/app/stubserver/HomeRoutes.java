/*
 * Each route reads the StubServer's shared lists and answers copies shaped for the app, paged by
 * slice, where a page below 1 counts as page 1: page 2 of size 3 holds items 3 to 5. Whether a
 * promotion applies is decided at call time. running compares each activity's start and end
 * strings with the current time as text in yyyy-MM-dd HH:mm:ss, so stored dates must use that same
 * format. group returns a product's entry from the first running activity that lists it. setCart
 * caps the quantity at that entry's maxBuy before it writes the cart line, and a line set to zero
 * or less is removed or never added.
 */
package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in for the shop's backend: routes of the home screens, promotions, categories and card cart
 * numbers. State: "notice", "lunbotu" (banners, popups and store tiles of a company), "homeCategorys" (menu entries),
 * "activities" (promotions; their discount groups list {pid, discountprice, maxBuy...} and their full-reduction rules
 * list pids) and the shared "products", "categories" and "cart".
 */
class HomeRoutes {
    /** Recommended products per page (the seed has few products, so pages are small). */
    private static final int PAGE_SIZE = 3;
    private static final int FLASH_PAGE_SIZE = 18;

    static void register(StubServer s) {
        s.route("app/getGonggao", r -> {
            JSONObject notice = s.db.getJSONObject("notice");
            JSONObject out = new JSONObject(true);
            if (notice != null && notice.getIntValue("companyid") == r.num("companyID")) {
                out.putAll(notice);
            }
            return out;
        });

        s.route("app/getAllCategory", r -> byCompany(s, "categories", r.num("companyID")));

        s.route("app/appCategoryProList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : s.list("products")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("cid") == r.num("cid") && p.getIntValue("state") == 1) {
                    found.add(p);
                }
            }
            return page(s, found, r.num("page"), PAGE_SIZE, r.num("uid"));
        });

        // companyID is the admin's id; product banners and product popups carry their product.
        s.route("app/getLunbotuData", r -> {
            JSONArray out = new JSONArray();
            for (Object o : byCompany(s, "lunbotu", adminCompany(s, r.num("companyID")))) {
                JSONObject lb = (JSONObject) o;
                if (lb.getString("imgtype").equals("product") || lb.getString("imgtype").equals("popuppro")) {
                    lb.put("product", CartRoutes.productOut(s, s.find("products", "id", lb.get("imgid")), r.num("uid")));
                }
                out.add(lb);
            }
            return out;
        });

        // Store tiles: the "advert" banners with the admin of the store they open.
        s.route("app/getAdShopData", r -> {
            JSONArray out = new JSONArray();
            for (Object o : byCompany(s, "lunbotu", r.num("companyID"))) {
                JSONObject lb = (JSONObject) o;
                if (lb.getString("imgtype").equals("advert")) {
                    lb.put("admin", StartRoutes.adminOut(s, s.find("admins", "id", lb.get("imgid"))));
                    out.add(lb);
                }
            }
            return out;
        });

        s.route("app/getHomeActionData", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : running(s, r.num("companyID"))) {
                out.add(activityOut(s, a, r.num("uid"), Integer.MAX_VALUE));
            }
            return out;
        });

        // The flash sale: the first running main-discount activity that is not a price-change one,
        // with all its discount products paged in productallList.
        s.route("app/getMainDiscountActivity", r -> {
            JSONObject out = new JSONObject(true);
            out.put("productallList", new JSONArray());
            for (JSONObject a : running(s, r.num("companyID"))) {
                if (a.getIntValue("maindiscount") == 1 && a.getIntValue("fullseckilltype") != 1) {
                    out = activityOut(s, a, r.num("uid"), Integer.MAX_VALUE);
                    List<JSONObject> all = new ArrayList<>();
                    for (Object g : out.getJSONArray("activityDiscountList")) {
                        for (Object p : ((JSONObject) g).getJSONArray("productList")) {
                            all.add((JSONObject) p);
                        }
                    }
                    out.put("productallList", slice(all, r.num("page"), FLASH_PAGE_SIZE));
                    break;
                }
            }
            return out;
        });

        s.route("app/appGetHomeCategorys", r -> byCompany(s, "homeCategorys", adminCompany(s, r.num("companyID"))));

        s.route("app/appAllProduct", r -> page(s, onSale(s, r.num("companyID")), r.num("page"), PAGE_SIZE, r.num("uid")));

        // Products of running promotions first, then the rest.
        s.route("app/getAllProductOrderByActivity", r -> {
            List<JSONObject> first = new ArrayList<>();
            List<JSONObject> rest = new ArrayList<>();
            for (JSONObject p : onSale(s, r.num("companyID"))) {
                (group(s, p.getIntValue("id")) != null ? first : rest).add(p);
            }
            first.addAll(rest);
            JSONArray out = page(s, first, r.num("page"), Math.max(r.num("pageSize"), 1), r.num("uid"));
            for (Object o : out) {
                JSONObject p = (JSONObject) o;
                JSONObject entry = group(s, p.getIntValue("id"));
                if (entry != null) {
                    applyDiscount(p, entry);
                }
            }
            return out;
        });

        s.route("app/getActionListById", r -> {
            JSONObject a = s.find("activities", "id", r.num("activityId"));
            if (a == null) {
                throw new StubServer.Fail("活动不存在");
            }
            return activityOut(s, a, r.num("uid"), Math.max(r.num("pageSize"), 1));
        });

        s.route("app/getTejiaActionProductList", r -> {
            for (Object o : s.list("activities")) {
                JSONObject a = activityOut(s, (JSONObject) o, r.num("uid"), Integer.MAX_VALUE);
                for (Object g : a.getJSONArray("activityDiscountList")) {
                    JSONObject group = (JSONObject) g;
                    if (group.getIntValue("id") == r.num("discountID")) {
                        List<JSONObject> all = new ArrayList<>();
                        for (Object p : group.getJSONArray("productList")) {
                            all.add((JSONObject) p);
                        }
                        return slice(all, r.num("page"), Math.max(r.num("pageSize"), 1));
                    }
                }
            }
            throw new StubServer.Fail("活动不存在");
        });

        // add 1 adds num to the cart line, add 0 sets it; 0 removes the line.
        s.route("app/addUserCart", r -> {
            JSONObject line = line(s, r.num("uid"), r.num("pid"));
            float old = line == null ? 0 : line.getFloatValue("number");
            return setCart(s, r, line, r.num("add") == 1 ? old + num(r) : num(r));
        });

        s.route("app/appUpProductCartNum", r -> setCart(s, r, line(s, r.num("uid"), r.num("pid")), num(r)));

        s.route("app/appCartsNumber", r -> {
            int n = 0;
            for (Object o : s.list("cart")) {
                if (((JSONObject) o).getIntValue("uid") == r.num("uid")) {
                    n++;
                }
            }
            return n;
        });
    }

    private static float num(StubServer.Req r) {
        return r.str("num").isEmpty() ? 0 : Float.parseFloat(r.str("num"));
    }

    /** Checks stock and the promotion limit, then writes the line; answers AddCartData JSON. */
    private static JSONObject setCart(StubServer s, StubServer.Req r, JSONObject line, float number) {
        JSONObject product = s.find("products", "id", r.num("pid"));
        if (product == null || s.find("users", "id", r.num("uid")) == null) {
            throw new StubServer.Fail("商品不存在");
        }
        CartRoutes.checkNumber(s, product, number);
        JSONObject entry = group(s, product.getIntValue("id"));
        if (entry != null && entry.getFloatValue("maxBuy") > 0 && number > entry.getFloatValue("maxBuy")) {
            throw new StubServer.Fail("该商品限购" + entry.getFloatValue("maxBuy") + product.getString("company"));
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("id", s.nextId("cart"));
            line.put("uid", r.num("uid"));
            line.put("pid", r.num("pid"));
            line.put("bussinessType", r.num("bussinessType"));
            if (number > 0) {
                s.list("cart").add(line);
            }
        } else if (number <= 0) {
            s.list("cart").remove(line);
        }
        line.put("number", number);
        JSONObject item = new JSONObject(true);
        item.putAll(line);
        item.put("product", CartRoutes.productOut(s, product, r.num("uid")));
        JSONObject data = new JSONObject();
        data.put("cartOrderitem", item);
        return data;
    }

    private static JSONObject line(StubServer s, int uid, int pid) {
        for (Object o : s.list("cart")) {
            JSONObject l = (JSONObject) o;
            if (l.getIntValue("uid") == uid && l.getIntValue("pid") == pid) {
                return l;
            }
        }
        return null;
    }

    private static int adminCompany(StubServer s, int adminId) {
        JSONObject admin = s.find("admins", "id", adminId);
        return admin == null ? 0 : admin.getIntValue("companyid");
    }

    /** Copies of the records of a list that belong to the company. */
    private static JSONArray byCompany(StubServer s, String list, int companyId) {
        JSONArray out = new JSONArray();
        for (Object o : s.list(list)) {
            JSONObject rec = (JSONObject) o;
            if (rec.getIntValue("companyid") == companyId) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(rec);
                out.add(copy);
            }
        }
        return out;
    }

    private static List<JSONObject> onSale(StubServer s, int companyId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("companyid") == companyId && p.getIntValue("state") == 1) {
                out.add(p);
            }
        }
        return out;
    }

    /** Page (1-based) of the products as ProductInfoBean JSON with the user's cart numbers. */
    private static JSONArray page(StubServer s, List<JSONObject> products, int page, int size, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : products) {
            out.add(CartRoutes.productOut(s, p, uid));
        }
        return slice(out, page, size);
    }

    private static JSONArray slice(List<JSONObject> all, int page, int size) {
        JSONArray out = new JSONArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The company's activities whose time span holds the present moment. */
    private static List<JSONObject> running(StubServer s, int companyId) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("activities")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("companyid") == companyId && a.getString("startdate").compareTo(now) <= 0
                    && a.getString("enddate").compareTo(now) >= 0) {
                out.add(a);
            }
        }
        return out;
    }

    /** The discount-group entry of a product in a running activity, or null. */
    private static JSONObject group(StubServer s, int pid) {
        for (Object o : s.list("activities")) {
            JSONObject a = (JSONObject) o;
            if (!running(s, a.getIntValue("companyid")).contains(a)) {
                continue;
            }
            for (Object g : a.getJSONArray("activityDiscountList")) {
                for (Object e : ((JSONObject) g).getJSONArray("products")) {
                    if (((JSONObject) e).getIntValue("pid") == pid) {
                        JSONObject entry = new JSONObject(true);
                        entry.putAll((JSONObject) e);
                        entry.put("activityid", a.getIntValue("id"));
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    private static void applyDiscount(JSONObject p, JSONObject entry) {
        p.put("activitytype", "discount");
        p.put("discountprice", entry.getFloatValue("discountprice"));
        // The exchange card shows an exchange activity's price under this name.
        p.put("fullChangeprice", entry.getFloatValue("discountprice"));
        p.put("activityid", entry.getIntValue("activityid"));
        p.put("discountMaxBuyNumber", entry.getFloatValue("maxBuy"));
        p.put("activitystock", entry.getFloatValue("activitystock"));
        p.put("activitysale", entry.getFloatValue("activitysale"));
    }

    /**
     * The activity as ActivityData JSON: discount groups with their first pageSize products at the
     * activity price, full-reduction rules with their products.
     */
    private static JSONObject activityOut(StubServer s, JSONObject a, int uid, int pageSize) {
        JSONObject out = new JSONObject(true);
        out.putAll(a);
        JSONArray groups = new JSONArray();
        for (Object g : a.getJSONArray("activityDiscountList")) {
            JSONObject group = new JSONObject(true);
            group.putAll((JSONObject) g);
            JSONArray products = new JSONArray();
            for (Object e : (JSONArray) group.remove("products")) {
                JSONObject entry = new JSONObject(true);
                entry.putAll((JSONObject) e);
                entry.put("activityid", a.getIntValue("id"));
                JSONObject p = CartRoutes.productOut(s, s.find("products", "id", entry.get("pid")), uid);
                applyDiscount(p, entry);
                if (products.size() < pageSize) {
                    products.add(p);
                }
            }
            group.put("productList", products);
            if (!group.containsKey("fullSeckillList")) {
                group.put("fullSeckillList", new JSONArray());
            }
            groups.add(group);
        }
        out.put("activityDiscountList", groups);
        JSONArray rules = new JSONArray();
        for (Object f : a.getJSONArray("activityFullList")) {
            JSONObject rule = new JSONObject(true);
            rule.putAll((JSONObject) f);
            JSONArray products = new JSONArray();
            JSONArray pids = (JSONArray) rule.remove("pids");
            JSONObject about = new JSONObject(true);
            about.putAll(rule);
            for (Object pid : pids) {
                JSONObject p = CartRoutes.productOut(s, s.find("products", "id", pid), uid);
                p.put("activityid", a.getIntValue("id"));
                p.put("activitytype", "fullreduction");
                p.put("activityFullreduction", about);
                p.put("activityTitleDes", rule.getString("fulldesContent"));
                products.add(p);
            }
            rule.put("productList", products);
            rules.add(rule);
        }
        out.put("activityFullList", rules);
        return out;
    }
}
