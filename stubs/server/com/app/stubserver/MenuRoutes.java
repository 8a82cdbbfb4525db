package com.app.stubserver;

/** Routes of the home menu lists, coupons, points, lucky wheel and prizes (issue 9). */
class MenuRoutes {

    static void register(StubServer s) {
    }
}
