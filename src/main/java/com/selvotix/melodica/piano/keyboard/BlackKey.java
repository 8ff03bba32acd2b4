/*
 * Builds the black piano keys and supplies their drawing details. A static factory creates one key
 * for each entry of Const.GAP, centred on a white-key boundary, and gives it its key code,
 * highlight image, text colour and text anchor. Black keys supply no label text or paint of their
 * own.
 */
package com.selvotix.melodica.piano.keyboard;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import com.selvotix.melodica.piano.Const;

import java.util.ArrayList;
import java.util.List;

public class BlackKey extends Key {

    public BlackKey(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }


    /**
     * generatorBlackKey 建立黑键
     * @param keyWidth 白键宽度
     * @param blackKeyWidth 黑键宽度
     * @param blackKeyHeight 黑键高度
     * @param textY text相对于Y轴的坐标
     * @param image 高光图
     * @param textColor text的颜色
     * @param textSize text的尺寸
     * @return 黑键列表
     */
    public static List<BlackKey> generatorBlackKey(float keyWidth, float blackKeyWidth, float blackKeyHeight, float textY, Bitmap image, int textColor, float textSize) {
        List<BlackKey> blackKeyList = new ArrayList<>();
        for (int i = 0; i < Const.GAP.length; i++) {
            // 依次向右偏移(gap +1)个白建的距离
            float center = (Const.GAP[i] + 1) * keyWidth;
            BlackKey key = new BlackKey(center - blackKeyWidth / 2f, 0, center + blackKeyWidth / 2f, blackKeyHeight);
            // Const.BLACK is indexed in step with Const.GAP, so it must be at least as long.
            key.setKeyCode(Const.BLACK[i]);
            key.setImage(image);
            key.setColor(textColor);
            key.setHeight(textSize);
            // The anchor's x equals the key's centre, so any text sits centred over the key.
            key.setDrawTextCoordinate((Const.GAP[i] + 1) * keyWidth, textY);
            blackKeyList.add(key);
        }
        return blackKeyList;
    }

    private PointF pointF;
    /**
     * getTextPoint returns null until this has been called.
     */
    public void setDrawTextCoordinate(float pointX, float pointY) {
        this.pointF = new PointF(pointX, pointY);
    }

    @Override
    protected PointF getTextPoint() {
        return pointF;
    }


    @Override
    protected String getTextToDraw() {
        // Null means this key has no label text.
        return null;
    }

    @Override
    protected Paint getKeyTextPaint() {
        return null;
    }

}
