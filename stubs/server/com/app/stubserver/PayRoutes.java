package com.app.stubserver;

/** Routes of the addresses, invoices, confirm, submit and pay (issue 7). */
class PayRoutes {

    static void register(StubServer s) {
    }
}
