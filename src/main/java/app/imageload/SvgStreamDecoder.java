package app.imageload;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import h1.v_2;

import java.io.IOException;
import java.io.InputStream;

public class SvgStreamDecoder implements f1.f_2<InputStream, SVG> {

    @Override
    public boolean a(@NonNull InputStream source, @NonNull f1.e_2 options) {
        // Accepts every stream; a non-SVG stream fails in decode instead.
        return true;
    }

    @Override
    public v_2<SVG> b(@NonNull InputStream source, int width, int height, @NonNull f1.e_2 options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            return new n1.b_2<>(svg);
        } catch (SVGParseException ex) {
            // Parse errors come back as IOException, the only checked exception this method may
            // throw.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
