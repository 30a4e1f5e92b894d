/*
 * Uses the parent's swipe and zoom but passes isFD 0, so the inherited tap never opens the
 * full-screen viewer. Instead onTap flips buttonsShown and hands the new state to
 * TZimageDroView.imgAll for both button rows, and setFull also wires those rows to flip the same
 * ViewFlipper. buttonsShown starts true, so the first tap passes 0.
 */
package com.ralrinex.repaircar.view;

import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * DragImageView with previous/next buttons: they flip the ViewFlipper, and a tap on the picture
 * shows or hides them.
 */
public class HinImageView extends DragImageView {

    private final LinearLayout ll_qian;
    private final LinearLayout ll_hou;
    private boolean buttonsShown = true;

    public HinImageView(Context context, LinearLayout ll_qian, LinearLayout ll_hou) {
        super(context, 0);
        this.ll_qian = ll_qian;
        this.ll_hou = ll_hou;
    }

    @Override
    public void setFull(final ViewFlipper flipper, Gallery gallery) {
        super.setFull(flipper, gallery);
        // With any of them null, the buttons get no listeners, but swiping still works through the
        // parent.
        if (ll_qian == null || ll_hou == null || flipper == null) {
            return;
        }
        ll_qian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showPrevious();
            }
        });
        ll_hou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.showNext();
            }
        });
    }

    @Override
    protected void onTap() {
        buttonsShown = !buttonsShown;
        new TZimageDroView(getContext()).imgAll(ll_qian, ll_hou, buttonsShown ? 1 : 0);
    }
}
