/*
 * Stand-in for the Rotatable class of the rotatable library, which no registry here serves.
 * Written from this app's caller only: rotate(direction, degrees, duration) animates the view's
 * rotation on the axis that direction names (1 = X, 2 = Y, any other value = in its plane).
 */
package com.yayandroid.rotatable;

import android.animation.ObjectAnimator;
import android.view.View;

public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View view;

    private Rotatable(View view) {
        this.view = view;
    }

    public void rotate(int direction, float degrees, int duration) {
        String property = direction == ROTATE_X ? "rotationX"
                : direction == ROTATE_Y ? "rotationY" : "rotation";
        float from = direction == ROTATE_X ? view.getRotationX()
                : direction == ROTATE_Y ? view.getRotationY() : view.getRotation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, from + degrees);
        animator.setDuration(duration);
        animator.start();
    }

    public static class Builder {

        private final View view;

        public Builder(View view) {
            this.view = view;
        }

        /** The app names an axis again in each rotate call, so this one is only accepted. */
        public Builder direction(int direction) {
            return this;
        }

        public Rotatable build() {
            return new Rotatable(view);
        }
    }
}
