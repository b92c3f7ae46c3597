// Stands for the beauty engine SDK's renderer: the drawer of the processed frame on the view; like every stand-in
// drawer it makes no GL call, so the frame is left as it came.
package filter;

import drawer.TextureDrawer;

public class OverlayRenderer extends TextureDrawer {
}
