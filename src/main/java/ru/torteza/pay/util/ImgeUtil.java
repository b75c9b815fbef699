package ru.torteza.pay.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Bitmap helpers for the avatar.
 */
public class ImgeUtil {

    /**
     * Returns a copy of the bitmap clipped to the largest circle centred in it; the corners are
     * transparent.
     */
    public static Bitmap getCircleMaskedBitmapUsingClip(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path path = new Path();
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }
}
