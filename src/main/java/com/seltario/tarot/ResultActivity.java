/*
 * Shows the cards drawn for a reading and passes the same reading on to Result2Activity. onCreate
 * reads a category, five card numbers and three serialized ResultCardBean objects from the
 * launching Intent. It then sets card drawables for a one-card layout (categories "0" and "1") or
 * a three-card layout (category "2"). onClick either closes the screen or copies every extra into
 * a new Intent and replaces this screen with the next one.
 */
package com.seltario.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltario.tarot.bean.ResultCardBean;

public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    Constants _constants = Constants.getInstance();

    ImageButton image_button_menu, image_button_result;

    String category;
    String card1, card2, card3, card4, card5;

    ImageView image_view_1_1;
    ImageView image_view_3_1, image_view_3_2, image_view_3_3;

    ResultCardBean resultCardBean, resultCardBean2, resultCardBean3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        category = getIntent().getStringExtra("category");
        // Each card number is read as an int, defaulting to 0 when the extra is absent, and kept
        // as decimal text so it can be appended to a drawable name; card 7 becomes "7".
        card1 = String.valueOf(getIntent().getIntExtra("card1", 0));
        card2 = String.valueOf(getIntent().getIntExtra("card2", 0));
        card3 = String.valueOf(getIntent().getIntExtra("card3", 0));
        card4 = String.valueOf(getIntent().getIntExtra("card4", 0));
        card5 = String.valueOf(getIntent().getIntExtra("card5", 0));

        resultCardBean = (ResultCardBean) getIntent().getSerializableExtra("result_card");
        resultCardBean2 = (ResultCardBean) getIntent().getSerializableExtra("result_card2");
        resultCardBean3 = (ResultCardBean) getIntent().getSerializableExtra("result_card3");

        image_view_1_1 = findViewById(R.id.image_view_1_1);
        image_view_3_1 = findViewById(R.id.image_view_3_1);
        image_view_3_2 = findViewById(R.id.image_view_3_2);
        image_view_3_3 = findViewById(R.id.image_view_3_3);

        image_button_menu = findViewById(R.id.image_button_menu);
        image_button_result = findViewById(R.id.image_button_result);


        // A category other than "0", "1" or "2" matches no case, so no card image is set at all.
        switch (category) {
            case "0":
            case "1":
                // getIdentifier looks the drawable up by name at run time: card1 "12" gives
                // page06_card_12. It returns 0 when no drawable has that name, and a resource id
                // of 0 leaves the view with no background.
                image_view_1_1.setBackgroundResource(getResources()
                        .getIdentifier("page06_card_" + card1, "drawable", getPackageName()));
                break;
            case "2"://三张牌
                image_view_3_1.setBackgroundResource(getResources()
                        .getIdentifier("page06_card_" + card1, "drawable", getPackageName()));

                image_view_3_2.setBackgroundResource(getResources()
                        .getIdentifier("page06_card_" + card2, "drawable", getPackageName()));

                image_view_3_3.setBackgroundResource(getResources()
                        .getIdentifier("page06_card_" + card3, "drawable", getPackageName()));
                break;
        }

        image_button_menu.setOnClickListener(this);
        image_button_result.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_menu:
                finish();
                break;
            case R.id.image_button_result:
                // The card values forwarded here are the String forms built in onCreate, not the
                // original ints, so the next screen receives them as String extras.
                Intent intent = new Intent(ResultActivity.this, Result2Activity.class);
                intent.putExtra("result_card", resultCardBean);
                intent.putExtra("result_card2", resultCardBean2);
                intent.putExtra("result_card3", resultCardBean3);

                intent.putExtra("category", category);
                intent.putExtra("card1", card1);
                intent.putExtra("card2", card2);
                intent.putExtra("card3", card3);
                intent.putExtra("card4", card4);
                intent.putExtra("card5", card5);

                // Calling finish() right after startActivity takes this screen off the back stack,
                // so going back from the next screen skips it. The transition set after finish
                // slides the new screen up from the bottom.
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_from_bottom_to_top, R.anim.stay);
                break;
        }
    }

}
