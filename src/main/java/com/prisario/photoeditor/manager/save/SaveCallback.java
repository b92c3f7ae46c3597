/*
 * A save task reports progress values and then onSaveTaskEnd; DraftSaveTask sends 100 and then the
 * end call.
 */
package com.prisario.photoeditor.manager.save;

/**
 * Progress of a background save, delivered on the main thread.
 */
public interface SaveCallback {
    void onProgressChanged(int progress);

    void onSaveTaskEnd();
}
