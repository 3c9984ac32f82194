/*
 * Settings screen whose switch shows and changes the push preference kept by the shared Constants
 * instance, and whose three rows open the notice, about and privacy screens. The switch is set
 * from getIsPush before its listener is attached, so loading the stored value does not write it
 * back through setIsPush. Closing with the button or the back key slides the screen down.
 */
package com.seltario.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    Constants _constants = Constants.getInstance();
    SwitchCompat switch_push;
    LinearLayout ll_notice, ll_about, ll_yinsi;
    ImageButton image_button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        switch_push = findViewById(R.id.switch_push);
        ll_notice = findViewById(R.id.ll_notice);
        ll_about = findViewById(R.id.ll_about);
        ll_yinsi = findViewById(R.id.ll_yinsi);
        image_button_close = findViewById(R.id.image_button_close);

        ll_notice.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_yinsi.setOnClickListener(this);
        image_button_close.setOnClickListener(this);

        if (_constants.getIsPush(SettingActivity.this)) {
            switch_push.setChecked(true);
        } else {
            switch_push.setChecked(false);
        }

        // Every toggle by the user writes the new state straight through setIsPush; there is no
        // confirmation step.
        switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    _constants.setIsPush(true);
                } else {
                    _constants.setIsPush(false);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_notice:
                startActivity(new Intent(SettingActivity.this, NoticeActivity.class));
                // The new screen slides in from the right while this one stays still underneath.
                overridePendingTransition(R.anim.slide_from_right_to_left, R.anim.stay);
                break;
            case R.id.ll_about:
                // The about row reuses IntroActivity and marks the Intent with type "setting"; the
                // splash screen starts IntroActivity with no such extra.
                Intent intent = new Intent(SettingActivity.this, IntroActivity.class);
                intent.putExtra("type", "setting");
                startActivity(intent);
                break;
            case R.id.ll_yinsi:
                startActivity(new Intent(SettingActivity.this, YinsiActivity.class));
                overridePendingTransition(R.anim.slide_from_right_to_left, R.anim.stay);
                break;
            // The close button slides this screen down, the reverse of how it is expected to
            // enter.
            case R.id.image_button_close:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_from_top_to_bottom);
                break;
        }
    }

    /**
     * Back runs the default handling and then finish(), with the same slide-down exit animation as
     * the close button.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_from_top_to_bottom);
    }
}
