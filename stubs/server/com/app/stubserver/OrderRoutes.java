package com.app.stubserver;

/** Routes of the orders and refunds (issue 8). */
class OrderRoutes {

    static void register(StubServer s) {
    }
}
