/*
 * getB chooses which array letters points to. onDraw splits the height into one equal cell per
 * entry, and onTouchEvent maps the finger's y to the same cell index. choose holds the highlighted
 * index and is -1 when the bar is not pressed; the listener fires only when that index changes.
 */
package com.ralrinex.repaircar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: a vertical A-Z bar; touching or sliding over it reports the letter under the finger.
 */
public class LetterIndexView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /** Car brands: "#" = top, "*" = bottom. */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "*"};
    /** Cities: "所在城市" (the located city, one character each) = top, "*" = bottom. */
    private static final String[] CITY_LETTERS = {"所", "在", "城", "市", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "*"};

    private String[] letters = LETTERS;
    /**
     * A value of -1 means no touch; anything else also shades the whole bar.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Picks the letter set: 0 = cities, anything else = car brands.
     */
    public String[] getB(int type) {
        // Returns the shared array itself, not a copy.
        letters = type == 0 ? CITY_LETTERS : LETTERS;
        invalidate();
        return letters;
    }

    public void setOnTouchingLetterChangelistener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose >= 0) {
            canvas.drawColor(Color.parseColor("#22000000")); // pressed
        }
        float cell = (float) getHeight() / letters.length;
        // The text size is 80% of the cell height or of the width, whichever is smaller.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Subtracting half of ascent + descent puts the text's vertical middle at the middle
            // of the cell.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 560 and 28 entries, y = 100 gives 100 / 560 * 28 = 5, which is "E". A
        // finger below the bar gives an index past the end, which the range check drops.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Sliding within one letter's cell reports it only once.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch removes the highlight and the shading, and tells
                // the listener nothing.
                choose = -1;
                invalidate();
                return true;
        }
        return true;
    }
}
