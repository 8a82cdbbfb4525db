package com.app.base.event;

// The home screen must reload its activities.
public class EventofUpdataHome {
}
