/*
 * Implemented by whatever reacts to tab taps; the index counts the layout's children from 0, in
 * layout order.
 */
package com.prisario.photoeditor.view.navigation;

/** Told which tab of a {@link NavigationLayout} was tapped. */
public interface OnNavigationClickListener {
    void onNavigationClick(int index);
}
