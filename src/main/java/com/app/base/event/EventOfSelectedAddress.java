package com.app.base.event;

import com.app.base.data.AddressBean;

// The address picked in the address list.
public class EventOfSelectedAddress {
    public AddressBean addressBean;
}
