/*
 * Only free-hand strokes exist; DoodleView ignores the value passed.
 */
package com.prisario.photoeditor.view.doodle;

/** The shape a doodle stroke takes; the mosaic tool draws free hand. */
public enum ShapeType {
    HAND_WRITE
}
