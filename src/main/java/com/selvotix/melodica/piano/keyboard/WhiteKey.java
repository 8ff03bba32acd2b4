/*
 * White key that holds its own title text, text point and text paint. The static generator makes
 * one key for each Const.WHITE entry, side by side in keyboard coordinates. Each key gets its key
 * code, the shared pressed image, the text colour and the text size. PianoKeyBoard then sets each
 * key's title through setText.
 */
package com.selvotix.melodica.piano.keyboard;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import com.selvotix.melodica.piano.Const;

import java.util.ArrayList;
import java.util.List;

public class WhiteKey extends Key {

    /**
     * Each key has its own paint, centre-aligned, so the text x is the middle of the key.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF pointF;
    private String text;

    public WhiteKey(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Builds the 52 white keys side by side, keyWidth wide and keyHeight high, with the text
     * centred horizontally at textY.
     */
    public static List<WhiteKey> generatorWhiteKey(float keyWidth, float keyHeight, float textY, Bitmap image, int textColor, float textSize) {
        List<WhiteKey> whiteKeyList = new ArrayList<>();
        for (int i = 0; i < Const.WHITE.length; i++) {
            // Key i spans i*w to (i+1)*w: with w=100, key 3 covers 300 to 400 and its text is
            // centred at x 350.
            WhiteKey key = new WhiteKey(i * keyWidth, 0, (i + 1) * keyWidth, keyHeight);
            key.setKeyCode(Const.WHITE[i]);
            key.setImage(image);
            key.setColor(textColor);
            key.setHeight(textSize);
            key.setDrawTextCoordinate((i + 0.5f) * keyWidth, textY);
            whiteKeyList.add(key);
        }
        return whiteKeyList;
    }

    public void setDrawTextCoordinate(float pointX, float pointY) {
        this.pointF = new PointF(pointX, pointY);
    }

    // The title for the keyboard's title mode, or null for none.
    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected PointF getTextPoint() {
        return pointF;
    }

    @Override
    protected String getTextToDraw() {
        return text;
    }

    @Override
    protected Paint getKeyTextPaint() {
        // Colour and size are copied into the paint on every draw, so later setColor or setHeight
        // calls show at the next draw.
        paint.setColor(color);
        paint.setTextSize(height);
        return paint;
    }
}
