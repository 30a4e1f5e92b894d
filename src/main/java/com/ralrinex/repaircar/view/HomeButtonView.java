/*
 * Image view that draws a bitmap resource chosen through setAttribute, which also works out a
 * square button size and bottom-right margins from the screen size; onDraw paints that bitmap at
 * the view's top-left corner after the normal ImageView drawing.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class HomeButtonView extends ImageView {
    private Context context;
    private int screenWidth, screenHeight;
    private Rect mSrcRect;
    private Rect mDestRect;
    //背景图片
    private int imageDrawable;
    //宽高
    private int mBitWidth, mBitHeight;
    //左边距
    private int mBitLeftMargin;
    //上边距
    private int mBitTopMargin;

    public HomeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public HomeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeButtonView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 配置依赖参数
     *
     * @param imageDrawable
     * @param screenWidth
     * @param screenHeight
     */
    public void setAttribute(int imageDrawable, int screenWidth, int screenHeight) {
        this.imageDrawable = imageDrawable;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Both sides are one eighth of the screen width, and the gap is width/15; on a 1080x1920
        // screen the side is 135 and the gap 72, giving a left margin of 873 and a top margin of
        // 1713.
        mBitWidth = screenWidth / 8;
        mBitHeight = screenWidth / 8;
        mBitLeftMargin = screenWidth - mBitWidth - screenWidth / 15;
        mBitTopMargin = screenHeight - mBitHeight - screenWidth / 15;
        mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
        mDestRect = new Rect(mBitLeftMargin, mBitTopMargin, screenWidth / 15, screenWidth / 15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("yjtc", "homebutton-----------");
        // The resource must be a BitmapDrawable or the cast fails, and setAttribute must run first
        // so imageDrawable holds a real id rather than the default 0.
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(imageDrawable)).getBitmap(), 0, 0, null);
    }
}
