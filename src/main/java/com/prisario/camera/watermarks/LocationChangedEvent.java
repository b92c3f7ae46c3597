package com.prisario.camera.watermarks;

/** Posted on the bus when the current location or its address text changes. */
public class LocationChangedEvent {
}
