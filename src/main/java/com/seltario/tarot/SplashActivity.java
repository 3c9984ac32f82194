/*
 * Splash screen that moves a meteor image across the display for five seconds, then replaces
 * itself with either the intro or the main screen. onCreate hands SharedPreferences to the shared
 * Constants, measures the meteor and starts a TranslateAnimation. It then posts a delayed Runnable
 * chosen by getIsFirst. The Handler is shared with onDestroy so that the pending step can be
 * cancelled.
 */
package com.seltario.tarot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private Constants _constants = Constants.getInstance();

    ImageView image_view_luotuo, image_view_cactus_l, image_view_cactus_r;
    ImageView image_view_meteor;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Assigned here, before any Constants getter below runs, from the private "UserDetail"
        // preferences file.
        _constants.preferences = getSharedPreferences("UserDetail", MODE_PRIVATE);

        image_view_luotuo = findViewById(R.id.image_view_luotuo);
        image_view_cactus_l = findViewById(R.id.image_view_cactus_l);
        image_view_cactus_r = findViewById(R.id.image_view_cactus_r);

        image_view_meteor = findViewById(R.id.image_view_meteor);

        // UNSPECIFIED specs with size 0 let the meteor report its natural size even though layout
        // has not happened yet.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕的宽度
        int height = getWindowManager().getDefaultDisplay().getHeight();
        image_view_meteor.measure(w, h);
        int width2 = image_view_meteor.getMeasuredWidth();
        int height2 = image_view_meteor.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image_view_meteor.getLayoutParams();
        int marginRight = layoutParams.rightMargin;//流星方块中marginRight的宽度

        // The meteor moves left by the screen width minus its right margin and down by the _840px
        // dimension. On a 1080-pixel-wide screen with a 40-pixel right margin it travels 1040
        // pixels left.
        Animation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -(width - marginRight),
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, getResources().getDimension(R.dimen._840px));

        // setFillAfter keeps the meteor at its end position instead of snapping back once the 5000
        // ms are over.
        animation.setFillAfter(true);
        animation.setDuration(5000);
        image_view_meteor.startAnimation(animation);

        // Both branches wait the same 5000 ms as the animation, so the next screen appears as the
        // meteor stops. finish() keeps the back key from returning to the splash.
        if (_constants.getIsFirst(SplashActivity.this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                    finish();
                }
            }, 5000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 5000);
        }


    }

    /** Leaving the splash early also drops its pending step to the next screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on this handler, which here means the
        // Runnable posted in onCreate.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Moves a view between 30 pixels above and 30 pixels below its place, one cycle every 3000 ms,
     * repeating without end. The duration argument becomes the set's start delay, not the length
     * of a cycle.
     */
    private void floatAnim(View view, int duration) {
        List<Animator> animList = new ArrayList<>();
        ObjectAnimator transAnim1 = ObjectAnimator.ofFloat(view, "translationY",
                -30,
                30,
                -30);
        transAnim1.setDuration(3000);
        transAnim1.setRepeatCount(ValueAnimator.INFINITE);
        transAnim1.setRepeatMode(ObjectAnimator.INFINITE);
        transAnim1.start();
        animList.add(transAnim1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animList);
        animatorSet.setStartDelay(duration);
        animatorSet.start();
    }
}
