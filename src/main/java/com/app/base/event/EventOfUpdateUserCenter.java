package com.app.base.event;

// User data (points, orders) changed; the user centre must be reloaded.
public class EventOfUpdateUserCenter {
}
