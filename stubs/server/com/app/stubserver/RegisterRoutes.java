package com.app.stubserver;

/** Routes of the register, review state, password recovery and agreement pages (issue 4). */
class RegisterRoutes {

    static void register(StubServer s) {
    }
}
