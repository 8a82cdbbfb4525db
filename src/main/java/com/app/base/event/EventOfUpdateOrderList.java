package com.app.base.event;

// Orders changed; order lists must be reloaded.
public class EventOfUpdateOrderList {
}
