/*
 * Stand-in for the RotateYTransformer of the magicviewpager library, which no registry here
 * serves. Written from this app's caller only: it turns each page about its Y axis by its
 * offset from the centre, up to maxRotate degrees.
 */
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateYTransformer implements ViewPager.PageTransformer {

    private final float maxRotate;

    public RotateYTransformer(float maxRotate) {
        this.maxRotate = maxRotate;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        // A page left of centre turns about its right edge, a page right of centre about its left.
        page.setPivotX(offset < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(offset * maxRotate);
    }
}
