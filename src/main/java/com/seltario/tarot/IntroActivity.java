package com.seltario.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The intro shown on the first run, and the about page opened from Settings with type "setting".
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    Constants _constants = Constants.getInstance();
    String type;
    Button button_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        type = getIntent().getStringExtra("type");
        button_enter = findViewById(R.id.button_enter);
        button_enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        leave();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * From Settings this only goes back; on the first run it stores that the intro was seen and
     * opens the main screen.
     */
    private void leave() {
        if (!"setting".equals(type)) {
            _constants.setIsFirst(false);
            startActivity(new Intent(IntroActivity.this, MainActivity.class));
        }
        finish();
    }
}
