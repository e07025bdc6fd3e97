/*
 * Pairs one drawn path with the paint used for it, so each stroke keeps its own paint settings.
 * Both objects are stored as given, with no copy made.
 */
package com.obbelix.widget.stickynotes;

import android.graphics.Paint;
import android.graphics.Path;

public class PenStroke {
    private Path path;
    private Paint paint;
    final DrawingView drawingView;

    public PenStroke(DrawingView drawingView, Path path, Paint paint) {
        this.drawingView = drawingView;
        this.path = path;
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

}
