package com.prisario.photoeditor.dialog;

/** Error tip of the cutout tool: the tool keeps a field of this type but never opens it, so it has no members. */
public class DialogErrorTip {
}
