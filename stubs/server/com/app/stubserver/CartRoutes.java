package com.app.stubserver;

/** Routes of the cart, product detail, recommendation, collect and search (issue 6). */
class CartRoutes {

    static void register(StubServer s) {
    }
}
