// Stands for the beauty engine SDK's renderer: the callback of its video recorder, which hears it start, advance and finish its file.
package c3;

import java.io.File;

public interface RecordCallback {
    void onPrepared();

    void onRecordProgress(Long timestamp);

    void onRecordFinished(File recordFile);
}
