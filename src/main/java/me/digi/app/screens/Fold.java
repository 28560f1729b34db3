/*
 * Hides or reveals a view by animating its bottom edge: on appearing it unfolds down from its top,
 * and on disappearing it folds back up. Both Visibility callbacks build the same animator and
 * differ only in direction.
 */
package me.digi.app.screens;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class Fold extends Visibility {

    public Fold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Fold() {
        super();
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view,
                             TransitionValues startValues, TransitionValues endValues) {
        return createFoldAnimator(view, false);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view,
                                TransitionValues startValues, TransitionValues endValues) {
        return createFoldAnimator(view, true);
    }

    /**
     * The range comes from the current top and measured height. With top 100 and height 50, the
     * bottom runs from 100 to 149 on appear, and reverse swaps the ends to run from 149 to 100.
     */
    private Animator createFoldAnimator(View view, boolean reverse) {
        int startBottom = view.getTop();
        int endBottom = view.getTop() + view.getMeasuredHeight() - 1;
        if (reverse) {
            int temp = startBottom;
            startBottom = endBottom;
            endBottom = temp;
        }
        // Setting the bottom to the start value first keeps the view from being drawn at its full
        // size before the first frame.
        view.setBottom(startBottom);

        ObjectAnimator foldAnimator = ObjectAnimator.ofInt(view, "bottom", startBottom, endBottom);
        foldAnimator.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        return foldAnimator;
    }
}
