package com.app.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * Part of the stand-in for the shop's backend: routes of the addresses, invoices, confirm, submit and pay. Orders are
 * kept in "orders" (UserOrderInfoBean JSON plus "uid"), unpaid = "waitPay", paid = "waitDelivery". Freight and the
 * full-reduction come from the store's record in "logistics"; the balance is the user's "money".
 */
class PayRoutes {

    static void register(StubServer s) {
        // ---- addresses ----
        s.route("app/appAddressShow", r -> {
            JSONArray out = new JSONArray();
            for (Object o : arr(s, "addresses")) {
                if (((JSONObject) o).getIntValue("uid") == r.num("uid")) {
                    out.add(o);
                }
            }
            return out;
        });
        s.route("app/appAddAddress", r -> {
            JSONObject a = new JSONObject(true);
            a.put("id", nextId(s, "addresses"));
            a.put("uid", r.num("uid"));
            writeAddress(s, a, r);
            arr(s, "addresses").add(a);
            return a;
        });
        s.route("app/appUpdAddress", r -> writeAddress(s, address(s, r.num("uid"), r.num("id")), r));

        // ---- invoice headers ----
        s.route("app/invoiceHeaderList", r -> {
            JSONArray out = new JSONArray();
            for (Object o : arr(s, "invoiceHeaders")) {
                if (((JSONObject) o).getIntValue("uid") == r.num("uid")) {
                    out.add(o);
                }
            }
            return out;
        });
        s.route("app/uploadInvoiceHeader", r -> {
            if (r.str("headername").trim().isEmpty()) {
                throw new StubServer.Fail("请填写发票抬头");
            }
            JSONObject h = new JSONObject(true);
            h.put("id", nextId(s, "invoiceHeaders"));
            h.put("uid", r.num("uid"));
            for (String k : new String[]{"companyid", "headertype", "headername", "dutyid", "bankname", "banknumber", "address", "phone"}) {
                h.put(k, r.str(k));
            }
            h.put("companyid", r.num("companyid"));
            h.put("headertype", r.num("headertype"));
            arr(s, "invoiceHeaders").add(h);
            return h;
        });

        // ---- confirm (price only, changes nothing) ----
        s.route("app/appOrderConfirmSettleByAddress", r -> settle(s, r, lines(s, r), new JSONArray(), false));
        s.route("app/appOrderConfirmSettleByAddress2", r -> {
            JSONArray items = JSON.parseArray(r.str("orderItems"));
            JSONArray lines = new JSONArray();
            for (Object o : items) {
                JSONObject it = (JSONObject) o;
                lines.add(line(s, it.getIntValue("id"), it.getIntValue("pid"), it.getFloatValue("number")));
            }
            String change = r.str("changeItems");
            return settle(s, r, lines, change.isEmpty() ? new JSONArray() : JSON.parseArray(change), false);
        });
        s.route("app/IntegralExchangeConfirm", r -> settle(s, r, lines(s, r), new JSONArray(), true));
        s.route("app/getConfirmTejiaChangeData", r -> {
            JSONObject offer = s.db.getJSONObject("tejiaChange");
            if (offer == null || offer.getIntValue("companyid") != r.num("companyID")) {
                throw new StubServer.Fail("没有换购活动");
            }
            JSONObject out = new JSONObject(true);
            out.putAll(offer);
            JSONArray products = new JSONArray();
            for (Object id : offer.getJSONArray("productIds")) {
                JSONObject p = (JSONObject) s.find("products", "id", id).clone();
                p.put("fullChangeprice", offer.getJSONObject("prices").getFloatValue(String.valueOf(id)));
                products.add(p);
            }
            out.remove("productIds");
            out.remove("prices");
            out.put("productList", products);
            return out;
        });

        // ---- submit ----
        s.route("app/appSubmitOrdersByShopcart", r -> {
            int uid = r.num("userId");
            JSONArray sent = JSON.parseArray(r.str("orderInfo"));
            JSONArray lines = new JSONArray();
            String address = "";
            for (Object o : sent) {
                JSONObject order = (JSONObject) o;
                address = order.getString("address");
                for (Object i : order.getJSONArray("orderItems")) {
                    JSONObject it = (JSONObject) i;
                    lines.add(line(s, it.getIntValue("id"), it.getIntValue("pid"), it.getFloatValue("number")));
                }
            }
            JSONArray change = new JSONArray();
            for (Object o : sent) {
                JSONArray dis = ((JSONObject) o).getJSONArray("disChangeOrderItems");
                if (dis != null) {
                    change.addAll(dis);
                }
            }
            JSONObject data = settle(s, r, lines, change, false, address, r.num("couponId"), uid);
            if (!data.getString("yunfeiErrmsg").isEmpty()) {
                throw new StubServer.Fail(data.getString("yunfeiErrmsg"));
            }
            // The ordered cart lines leave the cart; stock is reserved; the coupon is used up.
            for (Object o : lines) {
                JSONObject l = (JSONObject) o;
                Iterator<Object> it = arr(s, "cart").iterator();
                while (it.hasNext()) {
                    JSONObject c = (JSONObject) it.next();
                    if (l.getIntValue("id") != 0 && c.getIntValue("id") == l.getIntValue("id") && c.getIntValue("uid") == uid) {
                        it.remove();
                    }
                }
                JSONObject p = s.find("products", "id", l.getIntValue("pid"));
                p.put("stock", p.getFloatValue("stock") - l.getFloatValue("number"));
            }
            JSONObject coupon = userCoupon(s, uid, data.getIntValue("couponId"));
            if (coupon != null) {
                coupon.put("state", 1);
            }
            JSONArray out = new JSONArray();
            for (int k = 0; k < data.getJSONArray("orderList").size(); k++) {
                JSONObject order = data.getJSONArray("orderList").getJSONObject(k);
                JSONObject from = sent.getJSONObject(Math.min(k, sent.size() - 1));
                for (String f : new String[]{"receiver", "address", "post", "mobile", "usermessage", "createtype",
                        "notes", "invoice", "invoiceHeaderId", "invoicetype", "invoicePrice"}) {
                    if (from.containsKey(f)) {
                        order.put(f, from.get(f));
                    }
                }
                out.add(newOrder(s, order, uid, "waitPay"));
            }
            return out;
        });

        // ---- pay ----
        s.route("app/requestBillPay", r -> {
            JSONArray orders = payOrders(s, r);
            JSONObject user = s.find("users", "id", orders.getJSONObject(0).getIntValue("uid"));
            float due = 0;
            for (Object o : orders) {
                due += ((JSONObject) o).getFloatValue("total");
            }
            if (user.getFloatValue("money") + 0.001f < due) {
                throw new StubServer.Fail("账户余额不足");
            }
            user.put("money", round(user.getFloatValue("money") - due));
            for (Object o : orders) {
                ((JSONObject) o).put("status", "waitDelivery");
                ((JSONObject) o).put("paytype", "bill");
            }
            return orders;
        });
        s.route("app/requestTransferPay", r -> {
            JSONArray orders = payOrders(s, r);
            for (Object o : orders) {
                ((JSONObject) o).put("paytype", "transfer");
            }
            return orders;
        });
        s.route("app/appGetAlipayKey", r -> {
            JSONArray orders = payOrders(s, r);
            return "app_id=" + r.str("appId") + "&method=alipay.trade.app.pay&out_trade_no=" + r.str("outTradeNo")
                    + "&total_amount=" + r.str("totalAmount") + "&orders=" + orders.size();
        });

        // ---- points order and wheel prize ----
        s.route("app/requestJifenPay", r -> {
            int uid = r.num("userId");
            JSONObject user = s.find("users", "id", uid);
            JSONArray lines = new JSONArray();
            lines.add(line(s, 0, r.num("orders[0].orderItems[0].pid"), r.num("orders[0].orderItems[0].number")));
            JSONObject order = settle(s, r, lines, new JSONArray(), true).getJSONArray("orderList").getJSONObject(0);
            JSONObject item = order.getJSONArray("orderItems").getJSONObject(0);
            int points = item.getJSONObject("product").getIntValue("integralprice") * item.getIntValue("number");
            if (user.getIntValue("integral") < points) {
                throw new StubServer.Fail("积分不足");
            }
            if (item.getJSONObject("product").getFloatValue("stock") < item.getFloatValue("number")) {
                throw new StubServer.Fail("库存不足");
            }
            user.put("integral", user.getIntValue("integral") - points);
            JSONObject p = s.find("products", "id", item.getIntValue("pid"));
            p.put("stock", p.getFloatValue("stock") - item.getFloatValue("number"));
            copyReceiver(order, r, "orders[0].");
            order.put("total", 0);
            order.put("integral", points);
            JSONObject log = new JSONObject(true);
            log.put("id", nextId(s, "integralLogs"));
            log.put("uid", uid);
            log.put("companyid", order.getIntValue("companyid"));
            log.put("integral", -points);
            log.put("remarks", "积分兑换" + item.getString("productname"));
            log.put("createdate", now());
            arr(s, "integralLogs").add(log);
            JSONArray out = new JSONArray();
            out.add(newOrder(s, order, uid, "waitDelivery"));
            return out;
        });
        s.route("app/claimLotteryDrawProduct", r -> {
            // A product prize's log ("prizeLogs", state 0 = not claimed yet) carries its product, or names the
            // prize whose productId it is.
            JSONObject log = find(s, "prizeLogs", "id", r.num("drawLogId"));
            JSONObject prize = log == null ? null : s.find("prizes", "prizeId", log.get("prizeId"));
            int pid = log == null ? 0 : log.getJSONObject("product") != null ? log.getJSONObject("product").getIntValue("id")
                    : prize == null ? 0 : prize.getIntValue("productId");
            if (log == null || log.getIntValue("uid") != r.num("uid") || pid == 0) {
                throw new StubServer.Fail("奖品不存在");
            }
            if (log.getIntValue("state") != 0) {
                throw new StubServer.Fail("奖品已领取");
            }
            JSONArray lines = new JSONArray();
            lines.add(line(s, 0, pid, 1));
            JSONObject order = settle(s, r, lines, new JSONArray(), true, "", 0, r.num("uid"))
                    .getJSONArray("orderList").getJSONObject(0);
            copyReceiver(order, r, "");
            order.put("total", 0);
            log.put("state", 1);
            JSONArray out = new JSONArray();
            out.add(newOrder(s, order, r.num("uid"), "waitDelivery"));
            return out;
        });
    }

    /** The list under the key, made empty when the seed has none. */
    static JSONArray arr(StubServer s, String key) {
        if (s.db.getJSONArray(key) == null) {
            s.db.put(key, new JSONArray());
        }
        return s.db.getJSONArray(key);
    }

    private static JSONObject find(StubServer s, String key, String field, Object value) {
        arr(s, key);
        return s.find(key, field, value);
    }

    private static int nextId(StubServer s, String key) {
        arr(s, key);
        return s.nextId(key);
    }

    private static JSONObject address(StubServer s, int uid, int id) {
        JSONObject a = find(s, "addresses", "id", id);
        if (a == null || a.getIntValue("uid") != uid) {
            throw new StubServer.Fail("地址不存在");
        }
        return a;
    }

    /** Writes the form into the address; a new default address takes the mark from the others. */
    private static JSONObject writeAddress(StubServer s, JSONObject a, StubServer.Req r) {
        if (r.str("addressee").trim().isEmpty() || r.str("telephone").trim().isEmpty() || r.str("fuzzyAddress").trim().isEmpty()) {
            throw new StubServer.Fail("请填写完整的收货信息");
        }
        for (String k : new String[]{"fuzzyAddress", "detailedAddress", "addressee", "telephone", "code"}) {
            a.put(k, r.str(k));
        }
        boolean first = true;
        for (Object o : arr(s, "addresses")) {
            first &= ((JSONObject) o).getIntValue("uid") != r.num("uid") || o == a;
        }
        a.put("defaul", first ? 1 : r.num("defaul"));
        if (a.getIntValue("defaul") == 1) {
            for (Object o : arr(s, "addresses")) {
                JSONObject other = (JSONObject) o;
                if (other != a && other.getIntValue("uid") == r.num("uid")) {
                    other.put("defaul", 0);
                }
            }
        }
        if (!a.containsKey("selected")) {
            a.put("selected", false);
        }
        return a;
    }

    /** The lines of a confirm request: cart line ids ("ois[i].id") or products ("ois[i].pid"/"number"). */
    private static JSONArray lines(StubServer s, StubServer.Req r) {
        JSONArray lines = new JSONArray();
        for (int i = 0; r.params.containsKey("ois[" + i + "].id") || r.params.containsKey("ois[" + i + "].pid"); i++) {
            int id = r.num("ois[" + i + "].id");
            if (id != 0) {
                JSONObject c = find(s, "cart", "id", id);
                if (c == null || c.getIntValue("uid") != r.num("userId")) {
                    throw new StubServer.Fail("购物车商品已失效，请刷新购物车");
                }
                lines.add(line(s, id, c.getIntValue("pid"), c.getFloatValue("number")));
            } else {
                lines.add(line(s, 0, r.num("ois[" + i + "].pid"), Float.parseFloat("0" + r.str("ois[" + i + "].number"))));
            }
        }
        if (lines.isEmpty()) {
            throw new StubServer.Fail("请选择商品");
        }
        return lines;
    }

    private static JSONObject line(StubServer s, int id, int pid, float number) {
        JSONObject p = s.find("products", "id", pid);
        if (p == null || p.getIntValue("state") == 0) {
            throw new StubServer.Fail("商品已下架");
        }
        JSONObject l = new JSONObject(true);
        l.put("id", id);
        l.put("pid", pid);
        l.put("number", number);
        l.put("product", p.clone());
        return l;
    }

    private static JSONObject settle(StubServer s, StubServer.Req r, JSONArray lines, JSONArray change, boolean points) {
        return settle(s, r, lines, change, points, r.str("addressPrivice") + r.str("addressDetail"), r.num("couponId"), r.num("userId"));
    }

    /**
     * Prices the lines as ConfirmOrderData: one store order per company with its lines, the special-price
     * exchange items, freight for the address and the store's full-reduction; the best coupon the user holds
     * (or the one asked for) is taken off the whole. Points orders carry points as line totals and no money.
     */
    private static JSONObject settle(StubServer s, StubServer.Req r, JSONArray lines, JSONArray change, boolean points,
                                     String address, int couponId, int uid) {
        JSONObject user = s.find("users", "id", uid);
        JSONArray stores = new JSONArray();
        float oriTotal = 0, discount = 0, yunfeiTotal = 0;
        int jifen = 0;
        String err = "";
        for (Object o : lines) {
            JSONObject l = (JSONObject) o;
            JSONObject p = l.getJSONObject("product");
            JSONObject store = null;
            for (Object so : stores) {
                if (((JSONObject) so).getIntValue("companyid") == p.getIntValue("companyid")) {
                    store = (JSONObject) so;
                }
            }
            if (store == null) {
                store = new JSONObject(true);
                store.put("id", 0);
                store.put("companyid", p.getIntValue("companyid"));
                store.put("tbAdmin", StartRoutes.adminOut(s, StartRoutes.admin(s, p.getIntValue("companyid"))));
                store.put("orderItems", new JSONArray());
                store.put("disChangeOrderItems", new JSONArray());
                store.put("username", user == null ? "" : user.getString("fullname"));
                store.put("createtype", "app");
                store.put("usermessage", "");
                store.put("total", 0f);
                stores.add(store);
            }
            float number = l.getFloatValue("number");
            float price = points ? p.getIntValue("integralprice") : p.getFloatValue("promoteprice");
            l.put("uid", uid);
            l.put("productname", p.getString("name"));
            l.put("packnorms", p.getString("norms"));
            l.put("minnumber", p.getFloatValue("minnumber"));
            l.put("promoteprice", price);
            l.put("originalprice", p.getFloatValue("originalprice"));
            l.put("total", round(price * number));
            l.put("status", "Buying");
            store.getJSONArray("orderItems").add(l);
            if (points) {
                jifen += (int) (price * number);
            } else {
                store.put("total", round(store.getFloatValue("total") + price * number));
            }
        }
        JSONObject offer = s.db.getJSONObject("tejiaChange");
        for (Object o : change) {
            JSONObject c = (JSONObject) o;
            if (c.getFloatValue("number") <= 0 || offer == null) {
                continue;
            }
            JSONObject l = line(s, 0, c.getIntValue("pid"), c.getFloatValue("number"));
            float price = offer.getJSONObject("prices").getFloatValue(String.valueOf(c.getIntValue("pid")));
            l.put("productname", l.getJSONObject("product").getString("name"));
            l.put("promoteprice", price);
            l.put("total", round(price * c.getFloatValue("number")));
            l.put("status", "Buying");
            JSONObject store = stores.getJSONObject(0);
            store.getJSONArray("disChangeOrderItems").add(l);
            store.put("total", round(store.getFloatValue("total") + l.getFloatValue("total")));
        }
        for (Object so : stores) {
            JSONObject store = (JSONObject) so;
            float items = store.getFloatValue("total");
            oriTotal += items;
            JSONObject rule = points ? null : find(s, "logistics", "companyid", store.getIntValue("companyid"));
            float yunfei = 0, off = 0;
            if (rule != null) {
                JSONObject logistics = new JSONObject(true);
                for (String k : new String[]{"id", "companyid", "companyname", "defaultamount", "intervalamount", "startdate", "enddate", "remarks"}) {
                    logistics.put(k, rule.get(k));
                }
                yunfei = items >= rule.getFloatValue("defaultamount") ? 0 : rule.getFloatValue("yunfei");
                for (String region : rule.getJSONObject("regionYunfei").keySet()) {
                    if (address.contains(region) && items < rule.getFloatValue("defaultamount")) {
                        yunfei = rule.getJSONObject("regionYunfei").getFloatValue(region);
                    }
                }
                for (Object region : rule.getJSONArray("noDelivery")) {
                    if (address.contains((String) region)) {
                        err = "收货地址" + region + "不在配送范围内";
                    }
                }
                if (items >= rule.getFloatValue("fullprice")) {
                    off = rule.getFloatValue("fullreduce");
                }
                logistics.put("yunfei", yunfei);
                store.put("logistics", logistics);
            }
            store.put("yunfei", yunfei);
            store.put("total", round(items - off + yunfei));
            store.put("productnumber", store.getJSONArray("orderItems").size());
            discount += off;
            yunfeiTotal += yunfei;
        }
        JSONArray coupons = new JSONArray();
        float couponPrice = 0;
        float afterDiscount = oriTotal - discount;
        for (Object o : points ? new JSONArray() : arr(s, "userCoupons")) {
            JSONObject c = coupon(s, (JSONObject) o);
            boolean usable = ((JSONObject) o).getIntValue("uid") == uid && ((JSONObject) o).getIntValue("state") == 0
                    && afterDiscount >= c.getFloatValue("fullprice") && (couponId == 0 || couponId == c.getIntValue("id"))
                    && (c.getString("closingdate") == null || c.getString("closingdate").isEmpty()
                    || c.getString("closingdate").compareTo(now()) >= 0);
            if (usable && c.getFloatValue("couponprice") > couponPrice) {
                couponPrice = c.getFloatValue("couponprice");
                coupons.clear();
                coupons.add(c);
            }
        }
        if (couponPrice > 0) {
            JSONObject first = stores.getJSONObject(0);
            first.put("total", round(Math.max(0, first.getFloatValue("total") - couponPrice)));
        }
        JSONObject data = new JSONObject(true);
        data.put("orderList", stores);
        data.put("oriTotal", round(oriTotal));
        data.put("discountPrice", round(discount));
        data.put("couponPrice", couponPrice);
        data.put("couponList", coupons);
        data.put("couponId", coupons.isEmpty() ? 0 : coupons.getJSONObject(0).getIntValue("id"));
        data.put("yunfeiTotal", round(yunfeiTotal));
        data.put("total", round(Math.max(0, oriTotal - discount - couponPrice + yunfeiTotal)));
        data.put("jifenTotal", jifen);
        data.put("yunfeiErrmsg", err);
        return data;
    }

    /** A held coupon is a "userCoupons" record naming its offer in "couponId" (or carrying it whole). */
    private static JSONObject coupon(StubServer s, JSONObject held) {
        Object id = held.containsKey("couponId") ? held.get("couponId") : held.get("couponid");
        JSONObject offer = id == null ? null : find(s, "coupons", "id", id);
        return offer == null ? held : offer;
    }

    private static JSONObject userCoupon(StubServer s, int uid, int couponId) {
        for (Object o : arr(s, "userCoupons")) {
            JSONObject held = (JSONObject) o;
            if (couponId != 0 && held.getIntValue("uid") == uid && held.getIntValue("state") == 0
                    && coupon(s, held).getIntValue("id") == couponId) {
                return held;
            }
        }
        return null;
    }

    private static JSONObject newOrder(StubServer s, JSONObject order, int uid, String status) {
        int id = nextId(s, "orders");
        order.put("id", id);
        order.put("uid", uid);
        order.put("ordercode", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id));
        order.put("status", status);
        order.put("createdate", now());
        int n = 0;
        for (Object o : order.getJSONArray("orderItems")) {
            JSONObject it = (JSONObject) o;
            it.put("id", id * 100 + ++n);
        }
        arr(s, "orders").add(order);
        return order;
    }

    private static void copyReceiver(JSONObject order, StubServer.Req r, String prefix) {
        for (String k : new String[]{"receiver", "address", "post", "mobile", "usermessage"}) {
            order.put(k, r.str(prefix + k));
        }
    }

    /** The caller's unpaid orders named by "oids[i]". */
    private static JSONArray payOrders(StubServer s, StubServer.Req r) {
        JSONArray orders = new JSONArray();
        for (int i = 0; r.params.containsKey("oids[" + i + "]"); i++) {
            JSONObject o = find(s, "orders", "id", r.num("oids[" + i + "]"));
            if (o == null) {
                throw new StubServer.Fail("订单不存在");
            }
            if (!"waitPay".equals(o.getString("status"))) {
                throw new StubServer.Fail("订单" + o.getString("ordercode") + "已支付或已关闭");
            }
            orders.add(o);
        }
        if (orders.isEmpty()) {
            throw new StubServer.Fail("订单不存在");
        }
        return orders;
    }

    private static float round(float v) {
        return Math.round(v * 100) / 100f;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
