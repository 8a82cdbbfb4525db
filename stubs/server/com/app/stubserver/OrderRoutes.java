package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Part of the stand-in for the shop's backend: routes of the orders and refunds. Order status by list code: 0
 * waitPay, 1 waitDelivery, 2 waitReceive, 3 finish, 4 cancel.
 */
class OrderRoutes {
    static final String[] STATUS = {"waitPay", "waitDelivery", "waitReceive", "finish", "cancel"};

    static void register(StubServer s) {
        // The user's orders, newest first, 10 a page; status "" = all.
        s.route("app/appOrderShow", r -> {
            String code = r.str("status");
            String status = code.isEmpty() ? "" : STATUS[Integer.parseInt(code)];
            JSONArray all = new JSONArray();
            for (Object o : s.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("uid") == r.num("uid") && (status.isEmpty() || status.equals(order.getString("status")))) {
                    all.add(0, orderOut(s, order));
                }
            }
            int from = Math.max(r.num("page") - 1, 0) * 10;
            return new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
        });

        s.route("app/getOrderResult", r -> orderOut(s, order(s, r.num("oid"))));

        s.route("app/appCancelOrders", r -> {
            for (int i = 0; r.params.containsKey("oids[" + i + "]"); i++) {
                JSONObject order = order(s, r.num("oids[" + i + "]"));
                if (order.getIntValue("uid") != r.num("userId") || !"waitPay".equals(order.getString("status"))) {
                    throw new StubServer.Fail("订单不能取消");
                }
                order.put("status", "cancel");
            }
            return "";
        });

        s.route("app/appCompanyConfirmReceipt", r -> {
            JSONObject order = order(s, r.num("oid"));
            if (!"waitReceive".equals(order.getString("status"))) {
                throw new StubServer.Fail("订单未发货，不能确认收货");
            }
            order.put("status", "finish");
            return orderOut(s, order);
        });

        // Buy again: the order's product lines go into the cart, adding to a line of the same product.
        s.route("app/appBuyAgainWithBussiness", r -> {
            JSONObject order = order(s, r.num("oid"));
            if (s.db.getJSONArray("cart") == null) {
                s.db.put("cart", new JSONArray());
            }
            for (Object o : order.getJSONArray("orderItems")) {
                JSONObject item = (JSONObject) o;
                if ("wxyf".equals(item.getString("productcoding"))) {
                    continue;
                }
                JSONObject line = null;
                for (Object c : s.list("cart")) {
                    JSONObject rec = (JSONObject) c;
                    if (rec.getIntValue("uid") == r.num("userId") && rec.getIntValue("pid") == item.getIntValue("pid")
                            && rec.getIntValue("bussinessType") == r.num("bussinessType")) {
                        line = rec;
                    }
                }
                if (line == null) {
                    line = new JSONObject(true);
                    line.put("id", s.nextId("cart"));
                    line.put("uid", r.num("userId"));
                    line.put("pid", item.getIntValue("pid"));
                    line.put("number", 0);
                    line.put("bussinessType", r.num("bussinessType"));
                    s.list("cart").add(line);
                }
                line.put("number", line.getFloatValue("number") + item.getFloatValue("number"));
            }
            return "";
        });

        s.route("app/appExpressSearchRoute", r -> {
            JSONObject express = order(s, r.num("oid")).getJSONObject("express");
            if (express == null) {
                throw new StubServer.Fail("暂无物流信息");
            }
            return express;
        });

        // A refund request per line; the line waits for the refund.
        s.route("app/appRefundItemlist", r -> {
            JSONArray made = new JSONArray();
            for (int i = 0; r.params.containsKey("ois[" + i + "].id"); i++) {
                int oiid = r.num("ois[" + i + "].id");
                JSONObject order = null;
                JSONObject item = null;
                for (Object o : s.list("orders")) {
                    for (Object it : ((JSONObject) o).getJSONArray("orderItems")) {
                        if (((JSONObject) it).getIntValue("id") == oiid) {
                            order = (JSONObject) o;
                            item = (JSONObject) it;
                        }
                    }
                }
                if (item == null) {
                    throw new StubServer.Fail("订单商品不存在");
                }
                String st = item.getString("status");
                if (!"Buying".equals(st) && !"RefundRefuse".equals(st)) {
                    throw new StubServer.Fail(item.getString("productname") + " 已申请售后");
                }
                float number = Float.parseFloat(r.str("ois[" + i + "].refundNumber").isEmpty() ? "0" : r.str("ois[" + i + "].refundNumber"));
                boolean whole = number <= 0 || number >= item.getFloatValue("number");
                JSONObject refund = new JSONObject(true);
                refund.put("id", s.nextId("refunds"));
                refund.put("uid", order.getIntValue("uid"));
                refund.put("oid", order.getIntValue("id"));
                refund.put("ordercode", order.getString("ordercode"));
                refund.put("oiid", oiid);
                refund.put("productname", item.getString("productname"));
                refund.put("number", whole ? item.getFloatValue("number") : number);
                refund.put("total", whole ? item.getFloatValue("total") : Math.round(number * item.getFloatValue("promoteprice") * 100) / 100f);
                refund.put("type", r.num("type"));
                refund.put("cause", r.str("cause").trim());
                refund.put("status", "waitRefund");
                refund.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                s.list("refunds").add(refund);
                item.put("status", "waitRefund");
                made.add(refund);
            }
            if (made.isEmpty()) {
                throw new StubServer.Fail("请选择要售后的商品");
            }
            return made;
        });

        // The user's refunds, newest first; cancelled ones are left out.
        s.route("app/appMyRefund", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("refunds")) {
                JSONObject refund = (JSONObject) o;
                if (refund.getIntValue("uid") == r.num("uid") && !"cancel".equals(refund.getString("status"))) {
                    out.add(0, refund);
                }
            }
            return out;
        });

        s.route("app/appRefundCancel", r -> {
            for (int i = 0; r.params.containsKey("exRefundIds[" + i + "]"); i++) {
                JSONObject refund = refund(s, r.num("exRefundIds[" + i + "]"));
                if (refund.getIntValue("uid") != r.num("id") || !"waitRefund".equals(refund.getString("status"))) {
                    throw new StubServer.Fail("该售后不能撤销");
                }
                refund.put("status", "cancel");
                for (Object o : order(s, refund.getIntValue("oid")).getJSONArray("orderItems")) {
                    if (((JSONObject) o).getIntValue("id") == refund.getIntValue("oiid")) {
                        ((JSONObject) o).put("status", "Buying");
                    }
                }
            }
            return "";
        });

        s.route("app/appRefundExpress", r -> {
            JSONObject refund = refund(s, r.num("rid"));
            if (refund.getIntValue("type") != 0 || !"waitRefund".equals(refund.getString("status"))) {
                throw new StubServer.Fail("该售后无需退货");
            }
            if (r.str("expresscompany").trim().isEmpty() || r.str("expressordercode").trim().isEmpty()) {
                throw new StubServer.Fail("请填写快递公司和快递单号");
            }
            refund.put("expresscompany", r.str("expresscompany").trim());
            refund.put("expressordercode", r.str("expressordercode").trim());
            return refund;
        });
    }

    static JSONObject order(StubServer s, int id) {
        JSONObject order = s.find("orders", "id", id);
        if (order == null) {
            throw new StubServer.Fail("订单不存在");
        }
        return order;
    }

    static JSONObject refund(StubServer s, int id) {
        JSONObject refund = s.find("refunds", "id", id);
        if (refund == null) {
            throw new StubServer.Fail("售后记录不存在");
        }
        return refund;
    }

    /**
     * The order as UserOrderInfoBean JSON, with its store (the company's admin) when the record has none.
     * Lines without a product code get one from their product id (the refund form reads every line's code).
     */
    static JSONObject orderOut(StubServer s, JSONObject order) {
        for (Object o : order.getJSONArray("orderItems")) {
            JSONObject line = (JSONObject) o;
            if (line.getString("productcoding") == null) {
                line.put("productcoding", String.format("P%03d", line.getIntValue("pid")));
            }
        }
        JSONObject out = new JSONObject(true);
        out.putAll(order);
        if (out.get("tbAdmin") == null) {
            out.put("tbAdmin", StartRoutes.adminOut(s, StartRoutes.admin(s, order.getIntValue("companyid"))));
        }
        return out;
    }
}
