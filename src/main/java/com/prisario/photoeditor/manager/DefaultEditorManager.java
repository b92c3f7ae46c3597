package com.prisario.photoeditor.manager;

/**
 * The editor's default manager: the editor runs inside this app and keeps the device photo list
 * itself (PhotoLoader scans only under it).
 */
public class DefaultEditorManager {
}
