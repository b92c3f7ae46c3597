package ui;

import theme.GalleryThemeProvider;

/**
 * The camera app's theme provider, installed at start: the gallery's light and dark themes.
 */
public class CameraTheme extends GalleryThemeProvider {
}
