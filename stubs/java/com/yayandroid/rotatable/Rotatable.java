/*
 * Stand-in for the Rotatable class of the rotatable library, which no registry here serves.
 * Written from this app's caller only: rotate(direction, degrees, duration) animates the view's
 * rotation on the axis that direction names (1 = X, 2 = Y, any other value = in its plane).
 */
package com.yayandroid.rotatable;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View view;

    private Rotatable(View view) {
        this.view = view;
    }

    public void rotate(int direction, float degrees, int duration) {
        ViewPropertyAnimator animator = view.animate().setDuration(duration);
        if (direction == ROTATE_X) {
            animator.rotationXBy(degrees);
        } else if (direction == ROTATE_Y) {
            animator.rotationYBy(degrees);
        } else {
            animator.rotationBy(degrees);
        }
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
