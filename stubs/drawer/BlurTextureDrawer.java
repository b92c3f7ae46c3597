// Stands for the beauty engine SDK's renderer: the drawer of the blurred camera preview; like its base it makes
// no GL call.
package drawer;

public class BlurTextureDrawer extends TextureDrawer {
}
