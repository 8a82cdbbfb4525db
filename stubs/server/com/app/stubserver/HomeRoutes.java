package com.app.stubserver;

/** Routes of the home screens, promotions, categories and card cart numbers (issue 5). */
class HomeRoutes {

    static void register(StubServer s) {
    }
}
