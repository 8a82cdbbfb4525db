package com.app.base.event;

// Switches the home screen layout; modelType names the layout to show.
public class EventOfChangeScreen {
    public int modelType;
}
