package com.app.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the shop's backend: routes of the cart, product detail, recommendation, collect and
 * search.
 */
class CartRoutes {
    private static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.route("app/appCartShow", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("cart")) {
                JSONObject line = (JSONObject) o;
                if (line.getIntValue("uid") == r.num("uid")) {
                    out.add(lineOut(s, line));
                }
            }
            return out;
        });

        s.route("app/appUpOrderitemCartNum", r -> {
            JSONObject line = userLine(s, r.num("uid"), r.num("oiid"));
            JSONObject product = s.find("products", "id", line.get("pid"));
            float num = Float.parseFloat(r.str("num").isEmpty() ? "0" : r.str("num"));
            checkNumber(s, product, num);
            if (num <= 0) {
                s.list("cart").remove(line);
            }
            line.put("number", num);
            JSONObject data = new JSONObject();
            data.put("cartOrderitem", lineOut(s, line));
            return data;
        });

        s.route("app/appDeleteShopcart", r -> {
            JSONArray deleted = new JSONArray();
            for (int i = 0; r.params.containsKey("ois[" + i + "].id"); i++) {
                JSONObject line = userLine(s, r.num("userId"), r.num("ois[" + i + "].id"));
                s.list("cart").remove(line);
                deleted.add(line.getIntValue("id"));
            }
            return deleted;
        });

        // Exchange (换购) offers of a main product: the offered products at their exchange price.
        s.route("app/getExchangeProductsData", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("exchangeProducts")) {
                JSONObject ex = (JSONObject) o;
                if (ex.getIntValue("mainPid") == r.num("pid")) {
                    JSONObject p = productOut(s, s.find("products", "id", ex.get("pid")), r.num("uid"));
                    p.put("promoteprice", ex.getFloatValue("promoteprice"));
                    p.put("discountprice", 0);
                    out.add(p);
                }
            }
            return out;
        });

        // The chosen exchange items replace those of the main cart line.
        s.route("app/addExchangeProductToShopcart", r -> {
            JSONObject main = s.find("cart", "id", r.num("mainOiid"));
            if (main == null) {
                throw new StubServer.Fail("购物车商品不存在");
            }
            JSONArray items = new JSONArray();
            for (int i = 0; r.params.containsKey("ois[" + i + "].pid"); i++) {
                if (!"true".equals(r.str("ois[" + i + "].chosed"))) {
                    continue;
                }
                JSONObject ex = exchange(s, main.getIntValue("pid"), r.num("ois[" + i + "].pid"));
                JSONObject item = new JSONObject(true);
                item.put("id", main.getIntValue("id") * 1000 + i + 1);
                item.put("pid", ex.getIntValue("pid"));
                item.put("number", Float.parseFloat(r.str("ois[" + i + "].number")));
                item.put("promoteprice", ex.getFloatValue("promoteprice"));
                item.put("exchangestate", 1);
                items.add(item);
            }
            main.put("exchangeItemList", items);
            JSONObject data = new JSONObject();
            data.put("cartOrderitem", lineOut(s, main));
            return data;
        });

        s.route("app/getProductDetailDataByBussinessType", r -> {
            JSONObject product = s.find("products", "id", r.num("pid"));
            if (product == null) {
                throw new StubServer.Fail("商品不存在");
            }
            JSONObject out = productOut(s, product, r.num("uid"));
            out.put("collect", favorite(s, r.num("uid"), r.num("pid")) != null);
            return out;
        });

        s.route("app/getProductSameRecom", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.list("products")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("cid") == r.num("cid") && p.getIntValue("state") == 1) {
                    out.add(productOut(s, p, r.num("uid")));
                }
            }
            return out;
        });

        // Collecting toggles: a second call removes the favourite. data.collect = the new state.
        s.route("app/appCollect", r -> {
            JSONObject product = s.find("products", "id", r.num("pid"));
            if (product == null || s.find("users", "id", r.num("uid")) == null) {
                throw new StubServer.Fail("收藏失败");
            }
            JSONObject fav = favorite(s, r.num("uid"), r.num("pid"));
            if (fav != null) {
                s.list("favorites").remove(fav);
            } else {
                fav = new JSONObject(true);
                fav.put("id", s.nextId("favorites"));
                fav.put("uid", r.num("uid"));
                fav.put("pid", r.num("pid"));
                fav.put("productname", product.getString("name"));
                fav.put("collectionprice", product.getFloatValue("promoteprice"));
                s.list("favorites").add(fav);
            }
            JSONObject data = new JSONObject();
            data.put("collect", fav != null && s.list("favorites").contains(fav));
            return data;
        });

        // Products on sale of the company whose name, common name or maker holds the keyword, paged.
        s.route("app/appProductSearch", r -> {
            String keyword = r.str("keyword").trim();
            List<JSONObject> found = new ArrayList<>();
            for (Object o : s.list("products")) {
                JSONObject p = (JSONObject) o;
                String text = p.getString("name") + "|" + p.getString("commonname") + "|" + p.getString("productioncompany");
                if (p.getIntValue("companyid") == r.num("companyId") && p.getIntValue("state") == 1
                        && text.contains(keyword)
                        && (r.num("cid") == 0 || p.getIntValue("cid") == r.num("cid"))
                        && (r.num("secondCid") == 0 || p.getIntValue("cid") == r.num("secondCid"))) {
                    found.add(p);
                }
            }
            JSONArray out = new JSONArray();
            int from = (Math.max(r.num("page"), 1) - 1) * PAGE_SIZE;
            for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
                out.add(productOut(s, found.get(i), r.num("uid")));
            }
            return out;
        });
    }

    /** The product as ProductInfoBean JSON with the user's cart quantity. */
    static JSONObject productOut(StubServer s, JSONObject product, int uid) {
        JSONObject out = new JSONObject(true);
        out.putAll(product);
        float cart = 0;
        for (Object o : s.list("cart")) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("uid") == uid && line.getIntValue("pid") == product.getIntValue("id")) {
                cart = line.getFloatValue("number");
            }
        }
        out.put("cartNumber", cart);
        return out;
    }

    /** A cart line as OrderItemBean JSON: the current product, its price and the line totals. */
    private static JSONObject lineOut(StubServer s, JSONObject line) {
        JSONObject out = new JSONObject(true);
        out.putAll(line);
        JSONObject product = s.find("products", "id", line.get("pid"));
        float price = price(product);
        out.put("product", productOut(s, product, line.getIntValue("uid")));
        out.put("productname", product.getString("name"));
        out.put("minnumber", product.getFloatValue("minnumber"));
        out.put("originalprice", product.getFloatValue("originalprice"));
        out.put("promoteprice", price);
        out.put("packnorms", product.getString("company"));
        out.put("total", money(price * line.getFloatValue("number")));
        JSONArray items = new JSONArray();
        JSONArray stored = line.getJSONArray("exchangeItemList");
        for (Object o : stored == null ? new JSONArray() : stored) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) o);
            JSONObject p = s.find("products", "id", item.get("pid"));
            item.put("product", p);
            item.put("productname", p.getString("name"));
            item.put("minnumber", p.getFloatValue("minnumber"));
            item.put("chosed", true);
            item.put("total", money(item.getFloatValue("promoteprice") * item.getFloatValue("number")));
            items.add(item);
        }
        out.put("exchangeItemList", items);
        return out;
    }

    private static JSONObject userLine(StubServer s, int uid, int oiid) {
        JSONObject line = s.find("cart", "id", oiid);
        if (line == null || line.getIntValue("uid") != uid) {
            throw new StubServer.Fail("购物车商品不存在");
        }
        return line;
    }

    /** Rejects an off-shelf product and a number past the stock (when the app checks stock). */
    static void checkNumber(StubServer s, JSONObject product, float num) {
        if (num <= 0) {
            return;
        }
        if (product.getIntValue("state") == 0) {
            throw new StubServer.Fail("商品已下架");
        }
        float stock = product.getFloatValue("stock");
        if ("true".equals(s.db.getJSONObject("config").getString("checkStock")) && num > stock) {
            throw new StubServer.Fail("库存不足，只剩" + stock + product.getString("company"));
        }
    }

    private static JSONObject exchange(StubServer s, int mainPid, int pid) {
        for (Object o : s.list("exchangeProducts")) {
            JSONObject ex = (JSONObject) o;
            if (ex.getIntValue("mainPid") == mainPid && ex.getIntValue("pid") == pid) {
                return ex;
            }
        }
        throw new StubServer.Fail("换购商品不存在");
    }

    private static JSONObject favorite(StubServer s, int uid, int pid) {
        for (Object o : s.list("favorites")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("uid") == uid && f.getIntValue("pid") == pid) {
                return f;
            }
        }
        return null;
    }

    /** The price charged: the activity price when set, else the list price. */
    static float price(JSONObject product) {
        float discount = product.getFloatValue("discountprice");
        return discount > 0 ? discount : product.getFloatValue("promoteprice");
    }

    private static float money(float v) {
        return new BigDecimal(Float.toString(v)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
