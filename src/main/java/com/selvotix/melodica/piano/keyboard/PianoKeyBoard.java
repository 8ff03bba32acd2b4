/*
 * Custom view that draws a window onto the 88-key piano and plays key sounds on touch. Styled
 * attributes give colours, black-key ratios, images and text size. layoutKeys builds every white
 * and black key whenever size, count or images change. onDraw and findKey both shift by offset key
 * widths, so only keyCount white keys show. Each pointer that lands on a key presses it and plays
 * its sound, and lifts release it.
 */
package com.selvotix.melodica.piano.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selvotix.melodica.R;
import com.selvotix.melodica.piano.Const;
import com.selvotix.melodica.piano.sound.SoundPlayUtils;
import com.selvotix.melodica.ui.keyboard.KeyboardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows keyCount white keys of the 88-key piano, starting at white key index offset.
 */
public class PianoKeyBoard extends View {

    /**
     * One paint for all key bodies; each key draw sets its colour first.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorWhite, colorBlack, textColor, keyCount, offset;
    private final float blackHeightRatio, blackWidthRatio, textYRatio, textSize;
    private Bitmap imageWhite, imageBlack;
    private List<WhiteKey> whiteKeys = new ArrayList<>();
    private List<BlackKey> blackKeys = new ArrayList<>();
    // Titles of C to B for the current mode, null for none.
    private String[] titles;
    // Pressed key per pointer id
    private final SparseArray<Key> pressed = new SparseArray<>();

    public PianoKeyBoard(Context context) {
        this(context, null);
    }

    public PianoKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PianoKeyBoard);
        colorBlack = a.getColor(R.styleable.PianoKeyBoard_blackKeyColor, Color.BLACK);
        blackHeightRatio = a.getFloat(R.styleable.PianoKeyBoard_blackKeyHeightRatio, 0.6f);
        imageBlack = decode(a.getResourceId(R.styleable.PianoKeyBoard_blackKeyImage, 0));
        blackWidthRatio = a.getFloat(R.styleable.PianoKeyBoard_blackKeyWidthRatioToWhiteKeyWidth, 0.6f);
        // Defaults to 15 visible white keys, so a 1500 px wide view gets 100 px keys.
        keyCount = a.getInt(R.styleable.PianoKeyBoard_keyCount, 15);
        textColor = a.getColor(R.styleable.PianoKeyBoard_pronuncTextColor, Color.DKGRAY);
        // The default text size is 14sp converted to pixels for this display.
        textSize = a.getDimension(R.styleable.PianoKeyBoard_pronuncTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textYRatio = a.getFloat(R.styleable.PianoKeyBoard_pronuncTextYRatio, 0.85f);
        colorWhite = a.getColor(R.styleable.PianoKeyBoard_whiteKeyColor, Color.WHITE);
        imageWhite = decode(a.getResourceId(R.styleable.PianoKeyBoard_whiteKeyImage, 0));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
        // Loads the stored instrument's sounds before any touch can play; a later view with the
        // same instrument reuses them.
        SoundPlayUtils.init(context);
    }

    private Bitmap decode(int id) {
        // Resource id 0 means the attribute was not set; keys then show presses by greying.
        return id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
    }

    public int getColorWhite() {
        return colorWhite;
    }

    public void setColorWhite(int color) {
        colorWhite = color;
        invalidate();
    }

    public int getColorBlack() {
        return colorBlack;
    }

    public void setColorBlack(int color) {
        colorBlack = color;
        invalidate();
    }

    // Number of visible white keys
    public void setKeyCount(int count) {
        keyCount = count;
        // Re-clamps the offset, since the highest start depends on the count, e.g. count 20 allows
        // at most 32.
        moveToPosition(offset);
        // Key width is width divided by count, so every key must be rebuilt.
        layoutKeys();
    }

    public void setImageWhite(Bitmap image) {
        imageWhite = image;
        layoutKeys();
    }

    public void setImageBlack(Bitmap image) {
        imageBlack = image;
        layoutKeys();
    }

    // Index of the first visible white key, kept within 0..52-keyCount.
    public void moveToPosition(int position) {
        // With 15 keys, position 40 becomes 37 and -3 becomes 0; a count above 52 makes the upper
        // bound negative, and max then gives 0.
        offset = Math.max(0, Math.min(position, Const.WHITE.length - keyCount));
        invalidate();
    }

    public void setKeyTextMode(KeyboardViewModel.NoteTitleMode mode) {
        switch (mode) {
            case TEXT:
                titles = new String[]{"C", "D", "E", "F", "G", "A", "B"};
                break;
            case NUMBER:
                titles = new String[]{"1", "2", "3", "4", "5", "6", "7"};
                break;
            case NOTE:
                // The solfège titles come from string resources and so follow the app's locale.
                int[] ids = {R.string.text_do, R.string.text_re, R.string.text_mi, R.string.text_fa,
                        R.string.text_sol, R.string.text_la, R.string.text_si};
                titles = new String[7];
                for (int i = 0; i < 7; i++) titles[i] = getContext().getString(ids[i]);
                break;
            default:
                // Any other mode clears the titles, so no key shows text.
                titles = null;
        }
        applyTitles();
    }

    private float keyWidth() {
        // Before the view is measured getWidth is 0, giving zero-wide keys until onSizeChanged
        // lays them out again.
        return (float) getWidth() / keyCount;
    }

    // Lays out all 52 white and 36 black keys; onDraw shifts them by the offset.
    private void layoutKeys() {
        float keyWidth = keyWidth(), height = getHeight();
        whiteKeys = WhiteKey.generatorWhiteKey(keyWidth, height, height * textYRatio, imageWhite, textColor, textSize);
        blackKeys = BlackKey.generatorBlackKey(keyWidth, keyWidth * blackWidthRatio, height * blackHeightRatio,
                height * textYRatio, imageBlack, textColor, textSize);
        // Pressed entries point to the discarded keys, so they are dropped; a pointer lifted later
        // finds nothing to release.
        pressed.clear();
        // New keys have no text, so the current titles are applied again.
        applyTitles();
    }

    private void applyTitles() {
        // White key 0 is A0; A is the sixth title (C D E F G A B).
        for (int i = 0; i < whiteKeys.size(); i++) {
            // E.g. i=0 (A0) takes index 5, A, and i=2 (C1) takes index 0, C.
            whiteKeys.get(i).setText(titles == null ? null : titles[(i + 5) % 7]);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutKeys();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts left by offset key widths: offset 21 with 100 px keys moves the board 2100 px, so
        // white key 21 starts at x 0.
        canvas.translate(-offset * keyWidth(), 0);
        for (Key key : whiteKeys) key.draw(canvas, paint, colorWhite);
        // Black keys are drawn after the white ones so they cover them.
        for (Key key : blackKeys) key.draw(canvas, paint, colorBlack);
        canvas.restore();
    }

    // Black keys first, as they lie on top of the white keys.
    private Key findKey(float x, float y) {
        // Undoes the draw translation so the touch point is in key coordinates.
        x += offset * keyWidth();
        for (Key key : blackKeys) if (key.contains(x, y)) return key;
        for (Key key : whiteKeys) if (key.contains(x, y)) return key;
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a first down or final up the action index is 0; for other pointers it is the one
        // that changed.
        int index = event.getActionIndex(), id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                Key key = findKey(event.getX(index), event.getY(index));
                if (key != null) {
                    key.setPressed(true);
                    pressed.put(id, key);
                    // The key code indexes the loaded sound ids, 1 to 88.
                    SoundPlayUtils.play(key.getKeyCode());
                }
                break;
            // Only the lifted pointer's key is released; other fingers stay down.
            case MotionEvent.ACTION_POINTER_UP:
                key = pressed.get(id);
                if (key != null) key.setPressed(false);
                pressed.remove(id);
                break;
            case MotionEvent.ACTION_UP:
            // The last finger up or a cancelled gesture releases every key still held.
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < pressed.size(); i++) pressed.valueAt(i).setPressed(false);
                pressed.clear();
                break;
        }
        // Redraws after every event, moves included; a key stays pressed until its own pointer
        // lifts.
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
