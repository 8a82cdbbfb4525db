package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the shop's backend: routes of the home menu lists, coupons, points, lucky wheel and
 * prizes. State: "menuProducts" (home menu category → product ids), "exchanges" (exchange activities; their exchange
 * items come from "exchangeProducts"), "coupons" (offers; "center" = shown in the coupon centre, "aid" = reward of an
 * activity), "userCoupons" {id, uid, couponId, companyid, state 0 unused}, "integralLogs", "lotteries" (cost per
 * company), "prizes" (wheel slots in order) and "prizeLogs" (draws; "state" 0 = product prize not yet claimed).
 */
class MenuRoutes {
    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        // Often bought: the products of this user's orders, most often ordered first.
        s.route("app/getOfenBuyProducts", r -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (Object o : list(s, "orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("uid") != r.num("uid") || order.getJSONArray("orderItems") == null) {
                    continue;
                }
                for (Object l : order.getJSONArray("orderItems")) {
                    JSONObject p = ((JSONObject) l).getJSONObject("product");
                    int pid = p != null ? p.getIntValue("id") : ((JSONObject) l).getIntValue("pid");
                    counts.merge(pid, 1, Integer::sum);
                }
            }
            List<Integer> pids = new ArrayList<>(counts.keySet());
            pids.sort((a, b) -> counts.get(b) - counts.get(a));
            return page(products(s, pids, r.str("keyword"), r.num("uid")), r.num("page"), PAGE_SIZE);
        });

        s.route("app/homeMenuCategoryProducts", r -> {
            JSONObject menu = s.find("menuProducts", "categoryId", r.num("categoryId"));
            List<Integer> pids = menu == null ? new ArrayList<>() : menu.getJSONArray("pids").toJavaList(Integer.class);
            return page(products(s, pids, r.str("keyword"), r.num("uid")), r.num("page"), PAGE_SIZE);
        });

        // Points exchange: the company's products on shelf that have a points price.
        s.route("app/getJifenProductsnew", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("products")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("companyid") == r.num("companyID") && p.getIntValue("state") == 1
                        && p.getIntValue("integralprice") > 0) {
                    out.add(p);
                }
            }
            return out;
        });

        s.route("app/getActivityExchangeList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("exchanges")) {
                JSONObject ex = (JSONObject) o;
                if (ex.getIntValue("companyid") == r.num("companyID")) {
                    JSONObject a = new JSONObject(true);
                    a.put("id", ex.get("id"));
                    a.put("activityname", ex.get("activityname"));
                    out.add(a);
                }
            }
            return out;
        });

        // One exchange activity: its exchange items (at their exchange price) and a page of its main products.
        s.route("app/getExchangeMainProducts", r -> {
            JSONObject ex = s.find("exchanges", "id", r.num("exchangeId"));
            if (ex == null) {
                throw new StubServer.Fail("换购活动不存在");
            }
            List<Integer> mains = ex.getJSONArray("mainPids").toJavaList(Integer.class);
            JSONArray items = new JSONArray();
            for (Object o : list(s, "exchangeProducts")) {
                JSONObject e = (JSONObject) o;
                JSONObject p = s.find("products", "id", e.get("pid"));
                if (mains.contains(e.getIntValue("mainPid")) && p != null) {
                    JSONObject item = (JSONObject) p.clone();
                    item.put("promoteprice", e.get("promoteprice"));
                    items.add(item);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("id", ex.get("id"));
            out.put("activityname", ex.get("activityname"));
            out.put("exchangeProductList", items);
            out.put("mainProductList", page(products(s, mains, "", r.num("uid")), r.num("page"), PAGE_SIZE));
            return out;
        });

        // ---- coupons ----
        s.route("app/getCouponCenterList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("coupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("companyid") == r.num("companyID") && c.getBooleanValue("center") && !expired(c)) {
                    out.add(couponOut(c, userCoupon(s, r.num("uid"), c.getIntValue("id")) != null));
                }
            }
            return out;
        });

        s.route("app/getCoupon", r -> {
            JSONObject c = s.find("coupons", "id", r.num("couponId"));
            if (c == null || c.getIntValue("companyid") != r.num("companyID")) {
                throw new StubServer.Fail("优惠券不存在");
            }
            if (userCoupon(s, r.num("uid"), c.getIntValue("id")) != null) {
                throw new StubServer.Fail("您已领取过该优惠券");
            }
            if (expired(c)) {
                throw new StubServer.Fail("优惠券已过期");
            }
            if (c.getIntValue("stock") <= 0) {
                throw new StubServer.Fail("优惠券已领完");
            }
            c.put("stock", c.getIntValue("stock") - 1);
            return giveCoupon(s, r.num("uid"), c);
        });

        // The user's unused coupons of the company.
        s.route("app/getUserCouponsByCompany", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("userCoupons")) {
                JSONObject uc = (JSONObject) o;
                JSONObject c = s.find("coupons", "id", uc.get("couponId"));
                if (uc.getIntValue("uid") == r.num("uid") && uc.getIntValue("companyid") == r.num("companyID")
                        && uc.getIntValue("state") == 0 && c != null) {
                    out.add(couponOut(c, true));
                }
            }
            return out;
        });

        // The reward coupon of an activity (e.g. the invitation menu entry).
        s.route("app/getActivityCouponId", r -> {
            JSONObject c = s.find("coupons", "aid", r.num("aid"));
            if (c == null || expired(c)) {
                throw new StubServer.Fail("该活动暂无优惠券");
            }
            return c.getIntValue("id");
        });

        // ---- points ----
        s.route("app/getUserIntegralLogList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("integralLogs")) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("uid") == r.num("uid") && l.getIntValue("companyid") == r.num("companyID")) {
                    out.add(0, l);
                }
            }
            return out;
        });

        // ---- lucky wheel ----
        s.route("app/integralLotteryDrawGetPrizes", r -> {
            JSONObject out = new JSONObject(true);
            out.put("expendIntegral", cost(s, r.num("companyID")));
            out.put("lotterydrawPrizeList", prizes(s, r.num("companyID")));
            return out;
        });

        // Spends the cost, picks a prize with stock by probability, logs the draw and hands out non-product prizes.
        s.route("app/userIntegralLotteryDraw", r -> {
            int companyId = r.num("companyID");
            JSONObject user = s.find("users", "id", r.num("uid"));
            int cost = cost(s, companyId);
            if (user == null || user.getIntValue("audittype") != 1) {
                throw new StubServer.Fail("请先登录");
            }
            if (user.getIntValue("integral") < cost) {
                throw new StubServer.Fail("积分不足，无法抽奖");
            }
            List<JSONObject> open = new ArrayList<>();
            double total = 0;
            for (JSONObject p : prizes(s, companyId)) {
                if (p.getIntValue("stock") > 0) {
                    open.add(p);
                    total += p.getDoubleValue("probability");
                }
            }
            if (open.isEmpty()) {
                throw new StubServer.Fail("所有的奖品都没库存了");
            }
            JSONObject won = open.get(open.size() - 1);
            double x = RANDOM.nextDouble() * total;
            for (JSONObject p : open) {
                x -= p.getDoubleValue("probability");
                if (x < 0) {
                    won = p;
                    break;
                }
            }
            JSONObject prize = s.find("prizes", "prizeId", won.get("prizeId"));
            prize.put("stock", prize.getIntValue("stock") - 1);
            addIntegral(s, user, companyId, -cost, "积分抽奖");
            int type = won.getIntValue("prizeType");
            if (type == 1) {
                addIntegral(s, user, companyId, won.getIntValue("integralValue"), "抽奖获得" + won.getString("prizeName"));
            } else if (type == 2 && won.getJSONObject("coupon") != null) {
                giveCoupon(s, user.getIntValue("id"), s.find("coupons", "id", won.get("couponId")));
            }
            JSONObject log = new JSONObject(true);
            log.put("id", s.nextId("prizeLogs"));
            log.put("uid", user.get("id"));
            log.put("companyid", companyId);
            log.put("userName", mask(user.getString("username")));
            log.put("prizeId", won.get("prizeId"));
            log.put("prizename", won.get("prizeName"));
            log.put("prizetype", type);
            log.put("product", won.get("product"));
            log.put("state", type == 3 ? 0 : 1);
            log.put("createdate", now());
            s.list("prizeLogs").add(log);
            JSONObject out = new JSONObject(true);
            out.put("prizeId", won.get("prizeId"));
            out.put("prizeName", won.get("prizeName"));
            out.put("prizeType", type);
            out.put("drawLogId", log.get("id"));
            return out;
        });

        // The latest wins of all users (no "thank you" slots).
        s.route("app/getAllPrizeHistoryList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("prizeLogs")) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("companyid") == r.num("companyID") && l.getIntValue("prizetype") != 0) {
                    out.add(0, l);
                }
            }
            return page(out, 1, 20);
        });

        s.route("app/getLotteryDrawPrizeHistoryList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("prizeLogs")) {
                JSONObject l = (JSONObject) o;
                if (l.getIntValue("uid") == r.num("uid") && l.getIntValue("companyid") == r.num("companyID")
                        && l.getIntValue("prizetype") != 0) {
                    out.add(0, l);
                }
            }
            return page(out, r.num("page"), r.num("limit") > 0 ? r.num("limit") : 20);
        });
    }

    private static JSONArray list(StubServer s, String key) {
        JSONArray a = s.list(key);
        return a == null ? new JSONArray() : a;
    }

    /** The on-shelf products of the ids (in that order) whose name contains the keyword, with the user's cart count. */
    private static JSONArray products(StubServer s, List<Integer> pids, String keyword, int uid) {
        JSONArray out = new JSONArray();
        for (Integer pid : pids) {
            JSONObject p = s.find("products", "id", pid);
            if (p != null && p.getIntValue("state") == 1 && p.getString("name").contains(keyword)) {
                out.add(CartRoutes.productOut(s, p, uid));
            }
        }
        return out;
    }

    /** Page (1-based) of the list; a page past the end is empty. */
    private static JSONArray page(JSONArray all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean expired(JSONObject coupon) {
        String end = coupon.getString("closingdate");
        return end != null && !end.isEmpty() && LocalDate.parse(end).isBefore(LocalDate.now());
    }

    private static JSONObject couponOut(JSONObject c, boolean held) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"id", "couponprice", "fullprice", "startdate", "closingdate", "activityusable"}) {
            out.put(k, c.get(k));
        }
        out.put("alreadyGet", held);
        return out;
    }

    private static JSONObject userCoupon(StubServer s, int uid, int couponId) {
        for (Object o : s.list("userCoupons")) {
            JSONObject uc = (JSONObject) o;
            if (uc.getIntValue("uid") == uid && uc.getIntValue("couponId") == couponId) {
                return uc;
            }
        }
        return null;
    }

    private static JSONObject giveCoupon(StubServer s, int uid, JSONObject coupon) {
        JSONObject uc = new JSONObject(true);
        uc.put("id", s.nextId("userCoupons"));
        uc.put("uid", uid);
        uc.put("couponId", coupon.get("id"));
        uc.put("companyid", coupon.get("companyid"));
        uc.put("state", 0);
        uc.put("getdate", now());
        s.list("userCoupons").add(uc);
        return uc;
    }

    private static void addIntegral(StubServer s, JSONObject user, int companyId, int value, String remarks) {
        user.put("integral", user.getIntValue("integral") + value);
        JSONObject log = new JSONObject(true);
        log.put("id", s.nextId("integralLogs"));
        log.put("uid", user.get("id"));
        log.put("companyid", companyId);
        log.put("integral", value);
        log.put("remarks", remarks);
        log.put("createdate", now());
        s.list("integralLogs").add(log);
    }

    private static int cost(StubServer s, int companyId) {
        JSONObject l = s.find("lotteries", "companyid", companyId);
        if (l == null) {
            throw new StubServer.Fail("暂无抽奖活动");
        }
        return l.getIntValue("expendIntegral");
    }

    /** The company's wheel slots in order, with the prize's product or coupon. */
    private static List<JSONObject> prizes(StubServer s, int companyId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("prizes")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("companyid") == companyId) {
                JSONObject slot = (JSONObject) p.clone();
                if (p.getIntValue("prizeType") == 3) {
                    slot.put("product", s.find("products", "id", p.get("productId")));
                } else if (p.getIntValue("prizeType") == 2) {
                    JSONObject c = s.find("coupons", "id", p.get("couponId"));
                    slot.put("coupon", c == null ? null : couponOut(c, false));
                }
                out.add(slot);
            }
        }
        return out;
    }

    private static String mask(String name) {
        return name != null && name.length() == 11 ? name.substring(0, 3) + "****" + name.substring(7) : name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
