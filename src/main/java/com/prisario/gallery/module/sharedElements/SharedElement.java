package com.prisario.gallery.module.sharedElements;

/** A view shared by a list and the preview for the open/return transition; no screen supplies one yet. */
public class SharedElement {
}
