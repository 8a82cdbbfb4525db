package com.app.base.event;

import com.app.base.data.Invoice;

// The invoice chosen for a store order on the invoice screen.
public class EventOfAppleFapiao {
    public Invoice invoice;
}
