package app.fileload;

import f1.e_2;
import f1.f_2;

import h1.v_2;

import java.io.File;

/**
 * Loader factory whose fetcher reads the File model directly; width, height and options are
 * ignored.
 */
public class FileLoaderFactory implements f_2<File, File> {
    @Override
    public v_2<File> b(File model, int width, int height, e_2 options) {
        return new FileDataFetcher(model);
    }

    @Override
    public boolean a(File model, e_2 options) {
        // Every File model is accepted, so this loader handles all files.
        return true;
    }
}
