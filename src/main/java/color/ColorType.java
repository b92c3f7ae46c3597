/*
 * Declaration order fixes the ordinals: COLOR is 0 and GRADIENT is 1.
 */
package color;

/** The kinds of colour the palette lists: plain colours or gradients. */
public enum ColorType {
    COLOR, GRADIENT
}
