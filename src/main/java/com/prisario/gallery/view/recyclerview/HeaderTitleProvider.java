/*
 * Declares one lookup from an adapter position to its section's header title.
 */
package com.prisario.gallery.view.recyclerview;

/** A sectioned list adapter that names the section a position belongs to. */
public interface HeaderTitleProvider {
    String getHeaderTitle(int position);
}
