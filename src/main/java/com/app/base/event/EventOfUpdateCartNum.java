package com.app.base.event;

// The cart content changed; cart counts must be reloaded.
public class EventOfUpdateCartNum {
}
