/*
 * Home screen that pages through four images with a Y-axis rotation effect and opens CardActivity
 * when one of the first three animated pages is tapped. The pager's page index is passed on as the
 * "category" extra. When the agreement flag from Constants is not set, onCreate first shows a
 * privacy dialog. The dialog's two highlighted phrases open XieyiActivity and YinsiActivity. Exit
 * stores false and closes the activity; Enter stores true and, on Android 6.0 and above, asks for
 * any of three permissions not yet granted. The settings button opens SettingActivity.
 */
package com.seltario.tarot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seltario.tarot.customview.PrivacyDialog;
import com.zhy.magicviewpager.transformer.RotateYTransformer;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {
    /**
     * Shared Constants singleton; it is read for the agreement flag here and written by the dialog
     * buttons.
     */
    Constants _constants = Constants.getInstance();
    AnimationDrawable _animation;
 RelativeLayout rl_parent;
    static DisplayMetrics displaymetrics;
    private  ViewPager mViewPager;
     ImageButton image_button_setting,
        image_button_favorite;

    private   PagerAdapter mAdapter;

    private   CustomProgressDialog customProgressDialog;

    //用于显示的图标数据
    int[] imgRes = { R.drawable.maincard17,  R.drawable.maincard07, R.drawable.maincard03,
            R.drawable.maincard_up
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The dialog is only layered on top; the rest of onCreate still builds the pager and
        // buttons whether or not it is shown.
        if(!_constants.getIsAgree(this)) {
            showPrivacy();
        }

        rl_parent = findViewById(R.id.rl_parent);

        mViewPager = findViewById(R.id.id_viewpager);
        // Pages are created on demand by the pager, and the count follows imgRes, so four pages
        // exist, indexed 0 to 3.
        mViewPager.setAdapter(mAdapter = new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return imgRes.length;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1)
            {
                // Each page object returned by instantiateItem is the ImageView itself, so an
                // identity check is enough.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position)
            {
                ImageView view = new ImageView(MainActivity.this);
                view.setImageResource(imgRes[position]);

                // Every page except the last (index 3 of 4) casts its drawable to
                // AnimationDrawable and becomes clickable, so those resources must be
                // frame-animation drawables; the last page stays static and takes no taps.
                if(position != (imgRes.length -1)){
                    // The field is overwritten by each newly created page, so it refers only to
                    // the most recently instantiated animation.
                    _animation =(AnimationDrawable) view.getDrawable();
                    _animation.setOneShot(false);

                    // start() does not restart an animation that is already running, so it is
                    // stopped first to make the sequence begin from its first frame.
                    if (_animation.isRunning())
                    {
                        _animation.stop();
                    }
                    _animation.start();

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MainActivity.this, CardActivity.class);
                            // The final position is captured per page; tapping the second page,
                            // for example, sends category 1 as an int extra.
                            intent.putExtra("category", position);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right_to_left, R.anim.stay);
                        }
                    });
                }
                // Keeps the image's aspect ratio when the view is sized.
                view.setAdjustViewBounds(true);
                // The view must be added to the container and also returned, because
                // isViewFromObject matches pages by that same reference.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object)
            {
                // Called when the pager drops an off-screen page; removing the returned view keeps
                // the container in step with the adapter.
                container.removeView((View) object);
            }
        });
        // The true flag reverses the pages' drawing order while the transformer rotates them about
        // the Y axis during scrolls.
        mViewPager.setPageTransformer(true, new
                RotateYTransformer(45));
        image_button_favorite = findViewById(R.id.image_button_favorite);
        image_button_setting = findViewById(R.id.image_button_setting);
        // Both buttons report to this activity's onClick, which switches on the view id.
        image_button_setting.setOnClickListener(this);
       image_button_favorite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the settings id has a case; a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {

            case R.id.image_button_setting:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                startActivity(intentSetting);
                // The new screen slides up from the bottom while this one stays in place.
                overridePendingTransition(R.anim.slide_from_bottom_to_top, R.anim.stay);
                break;

        }
    }

    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_privacy_tips =  dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit =  dialog.findViewById(R.id.btn_exit);
        TextView btn_enter =  dialog.findViewById(R.id.btn_enter);

        dialog.show();

            String privacy_tips = getResources().getString(R.string.privacy_tips);
        String privacy_tips_key1 = getResources().getString(R.string.privacy_tips_key1);
        String privacy_tips_key2 = getResources().getString(R.string.privacy_tips_key2);

       final int ssStart1,
                ssEnd1,
                ssStart2,
                 ssEnd2;
          // Each key phrase must occur inside the tips text; if it is missing, indexOf gives -1
          // and setSpan throws. With a key of length 4 found at index 10, for example, the span
          // covers 10 to 14.
          ssStart1 = privacy_tips.indexOf(privacy_tips_key1);
            ssEnd1 = ssStart1 + privacy_tips_key1.length();

        ssStart2 = privacy_tips.indexOf(privacy_tips_key2);
         ssEnd2 = ssStart2 + privacy_tips_key2.length();

            SpannableString ss = new SpannableString(privacy_tips);
            // Both key ranges get the same colour; the clickable spans below do not override the
            // colour.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple_500)),
                    ssStart1, ssEnd1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple_500)),
                    ssStart2, ssEnd2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The first key phrase's range is made tappable and opens XieyiActivity.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intentXieyi = new Intent(MainActivity.this, XieyiActivity.class);
                    startActivity(intentXieyi);
                    overridePendingTransition(R.anim.slide_from_right_to_left, R.anim.stay);
                }

                @Override
                public void updateDrawState( TextPaint ds ) {
                    // 去除下划线
                    ds.setUnderlineText(false);
                }
            }, ssStart1, ssEnd1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second key phrase's range opens YinsiActivity in the same way.
        ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intentYinsi = new Intent(MainActivity.this, YinsiActivity.class);
                    startActivity(intentYinsi);
                    overridePendingTransition(R.anim.slide_from_right_to_left, R.anim.stay);
                }

                @Override
                public void updateDrawState( TextPaint ds ) {
                    // 去除下划线
                    ds.setUnderlineText(false);
                }
            }, ssStart2, ssEnd2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A transparent highlight stops a coloured flash over the phrase when it is tapped.
            tv_privacy_tips.setHighlightColor(0);
            // Without LinkMovementMethod the TextView does not deliver touches to
            // ClickableSpan.onClick.
            tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
            tv_privacy_tips.setText(ss);

            Display display = this.getWindowManager().getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The dialog is 80% of the display width; on a 1080-pixel-wide screen that gives 864
            // pixels.
            p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining dismisses the dialog, records false and closes the activity, so
                    // the app cannot be used without agreeing.
                    dialog.dismiss();
                    _constants.setIsAgree(false);
                    finish();
                }
            }
        );

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting records true through Constants before the permission check runs.
                _constants.setIsAgree(true);


                // 申请权限 android 6.0及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A request is made only if at least one of the three permissions is missing,
                    // and then all three are requested together with request code 0.
                    if ( ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions( MainActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_PHONE_STATE , Manifest.permission.INTERNET}, 0);
                    }

                }
            }
        });
    }

}
