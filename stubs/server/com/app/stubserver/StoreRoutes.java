package com.app.stubserver;

/** Routes of the stores, customer service chat and the company page (issue 10). */
class StoreRoutes {

    static void register(StubServer s) {
    }
}
