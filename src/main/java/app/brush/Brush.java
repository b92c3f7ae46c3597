/*
 * A stroke starts with startAt, grows through extendTo or addPoint, is drawn with draw and is
 * emptied with clear.
 */
package app.brush;

import android.graphics.Canvas;

public interface Brush {

    void draw(Canvas canvas);

    void addPoint(float x, float y);

    void startAt(float x, float y);

    void extendTo(float x, float y);

    void clear();

    void setStrokeWidth(float width);

    void setAlpha(int alpha);

}
