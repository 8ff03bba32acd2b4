/*
 * Base for piano keys: a fixed rectangle with a key code, a pressed flag, an optional pressed
 * image, and a text colour and size. PianoKeyBoard hit-tests keys with contains, sets pressed from
 * touches and calls draw with the body colour for white or black keys. Subclasses supply the text,
 * where it goes and the paint it uses.
 */
package com.selvotix.melodica.piano.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.graphics.ColorUtils;

public abstract class Key {

    /**
     * Fixed at construction and given in keyboard coordinates; the view shifts the canvas and
     * touch points by its offset instead of moving keys.
     */
    private final RectF rect;
    private int keyCode;
    private Bitmap image;
    private boolean pressed;
    // Text colour and size
    protected int color;
    protected float height;

    public Key(float left, float top, float right, float bottom) {
        rect = new RectF(left, top, right, bottom);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean contains(float x, float y) {
        return rect.contains(x, y);
    }

    /**
     * Draws the body in bodyColor (greyed while pressed without an image), the highlight
     * image while pressed, then the text if there is any.
     */
    public void draw(Canvas canvas, Paint paint, int bodyColor) {
        // With no image, a press is shown by mixing the body colour half and half with grey.
        if (pressed && image == null) {
            bodyColor = ColorUtils.blendARGB(bodyColor, Color.GRAY, 0.5f);
        }
        paint.setColor(bodyColor);
        // 1px inset on each side leaves a gap between neighbouring keys.
        canvas.drawRect(rect.left + 1, rect.top, rect.right - 1, rect.bottom, paint);
        // The image is stretched over the whole rect, on top of the body.
        if (pressed && image != null) {
            canvas.drawBitmap(image, null, rect, paint);
        }
        String text = getTextToDraw();
        // A null text, as when titles are off, skips the text and its point.
        if (text != null) {
            PointF point = getTextPoint();
            canvas.drawText(text, point.x, point.y, getKeyTextPaint());
        }
    }

    /**
     * Position of the text baseline, in the same coordinates as the rect.
     */
    protected abstract PointF getTextPoint();

    protected abstract String getTextToDraw();

    protected abstract Paint getKeyTextPaint();
}
