package com.app.base.event;

import android.app.Activity;

// Asks to go back to the home screen; currentActivity is the screen that posted it.
public class EventOfBackHome {
    public Activity currentActivity;
}
