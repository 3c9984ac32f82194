/*
 * Shows the result of a tarot draw for category "0", "1" or "2", as given in the intent. Card
 * images are resolved by name from the card1 to card3 extras. Titles, texts and messages come from
 * the serialized ResultCardBean extras. Category "2" shows three sections with three beans; the
 * other two show one. Each story button opens a single shared full-screen popup and fills it with
 * the matching bean's card contents, justice, inverse and keyword text. The popup is built once at
 * the end of onCreate, after the display metrics it is sized from have been read.
 */
package com.seltario.tarot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltario.tarot.bean.ResultCardBean;

public class Result2Activity extends AppCompatActivity implements View.OnClickListener {

    Constants  _constants = Constants.getInstance();
    LinearLayout ll_result_2,
            ll_result_3,
            ll_save_result;

    TextView text_view_content_pop,
            text_view_justice,
            text_view_inverse,
            text_view_keyword,

            text_view_msg,
            text_view_msg2,
            text_view_msg3,

            text_view_title,
            text_view_title2,
            text_view_title3,

            text_view_content,
            text_view_content2,
            text_view_content3;

    String category;
    ResultCardBean resultCardBean;
    ResultCardBean resultCardBean2;
    ResultCardBean resultCardBean3;

    private PopupWindow pwStory;
    private View vStory;
    DisplayMetrics displaymetrics;

    ImageView image_view_card,
            image_view_card2,
            image_view_card3;

    Button button_story,
    button_story2,
    button_story3;

    ImageButton image_button_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result2);

        // category must be present, because the equals calls below would throw on null. Any value
        // other than "0", "1" or "2" leaves the result views as the layout defines them.
        category = getIntent().getStringExtra("category");

        String card1 = getIntent().getStringExtra("card1");
        String card2 = getIntent().getStringExtra("card2");
        String card3 = getIntent().getStringExtra("card3");
        String card4 = getIntent().getStringExtra("card4");
        String card5 = getIntent().getStringExtra("card5");

        // Categories "0" and "1" use only the first bean; category "2" needs all three to be
        // present.
        resultCardBean = (ResultCardBean) getIntent().getSerializableExtra("result_card");
        resultCardBean2 = (ResultCardBean) getIntent().getSerializableExtra("result_card2");
        resultCardBean3 = (ResultCardBean) getIntent().getSerializableExtra("result_card3");

        button_story = findViewById(R.id.button_story);
        button_story2 = findViewById(R.id.button_story2);
        button_story3 = findViewById(R.id.button_story3);

        image_button_close = findViewById(R.id.image_button_close);

        text_view_msg = findViewById(R.id.text_view_msg);
        text_view_msg2 = findViewById(R.id.text_view_msg2);
        text_view_msg3 = findViewById(R.id.text_view_msg3);

        text_view_title = findViewById(R.id.text_view_title);
        text_view_title2 = findViewById(R.id.text_view_title2);
        text_view_title3 = findViewById(R.id.text_view_title3);

        text_view_content = findViewById(R.id.text_view_content);
        text_view_content2 = findViewById(R.id.text_view_content2);
        text_view_content3 = findViewById(R.id.text_view_content3);

        image_view_card = findViewById(R.id.image_view_card);
        image_view_card2 = findViewById(R.id.image_view_card2);
        image_view_card3 = findViewById(R.id.image_view_card3);

        ll_result_2 = findViewById(R.id.ll_result_2);
        ll_result_3 = findViewById(R.id.ll_result_3);
        ll_save_result = findViewById(R.id.ll_save_result);

        // 塔罗
        if(category.equals("0")) {
            // The drawable is looked up by name, so card1 "12" resolves page06_card_12. An unknown
            // name gives id 0, which leaves the view with no background.
            image_view_card.setBackgroundResource(getResources().getIdentifier("page06_card_" + card1, "drawable", getPackageName()));
            text_view_title.setText("财运塔罗");

            text_view_content.setText(resultCardBean.getResultContents());

            text_view_msg.setText("关于您的财运，您抽中了\"" + resultCardBean.getName() + "\"牌。");

        }
        else if(category.equals("1")) {
            image_view_card.setBackgroundResource(getResources().getIdentifier("page06_card_" + card1, "drawable", getPackageName()));
            text_view_title.setText("姻缘塔罗");
            text_view_content.setText(resultCardBean.getResultContents());

            text_view_msg.setText("艰辛的恋爱中，为了确认彼此是否为有缘之人，而选择了\"" + resultCardBean.getName() + "\"牌。");
        }
        else if(category.equals("2")) {
            image_view_card.setBackgroundResource(getResources().getIdentifier("page06_card_" + card1, "drawable", getPackageName()));
            image_view_card2.setBackgroundResource(getResources().getIdentifier("page06_card_" + card2, "drawable", getPackageName()));
            image_view_card3.setBackgroundResource(getResources().getIdentifier("page06_card_" + card3, "drawable", getPackageName()));

            // The second and third result sections are made visible only for the three-card
            // category.
            ll_result_2.setVisibility(View.VISIBLE);
            ll_result_3.setVisibility(View.VISIBLE);

            text_view_title.setText("现在考虑的问题的现状如何呢？");
            text_view_title2.setText("目前的障碍是什么？要怎样才能取得好的结果？");
            text_view_title3.setText("会有怎样的结果？");

            text_view_content.setText(resultCardBean.getResultContents());
            text_view_content2.setText(resultCardBean2.getResultContents());
            text_view_content3.setText(resultCardBean3.getResultContents());

            text_view_msg.setText("现在考虑的问题的现状如何呢？对于您的这个第一个问题，您抽中了\"" + resultCardBean.getName() + "\"牌。");
            text_view_msg2.setText("在第二个问题：“目前的障碍是什么？要怎样才能取得好的结果？”上，您选择了\"" + resultCardBean2.getName() + "\"牌。");
            text_view_msg3.setText("在第三个问题：“会有怎样的结果？”上，您选择了\"" + resultCardBean3.getName() + "\"牌。");
        }

        button_story.setOnClickListener(this);
        button_story2.setOnClickListener(this);
        button_story3.setOnClickListener(this);
        image_button_close.setOnClickListener(this);
        ll_save_result.setOnClickListener(this);

        // Metrics must be filled before setPopupWindow runs, because the popup takes its width and
        // height from them.
        WindowManager wmManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        displaymetrics = new DisplayMetrics();
        Display display = wmManager.getDefaultDisplay();
        display.getMetrics(displaymetrics);

        setPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_button_close:
                this.finish();
                overridePendingTransition ( R.anim.stay, R.anim.slide_from_top_to_bottom);
                break;

            case R.id.button_story:
                // One popup serves all three buttons, so its four text fields are overwritten with
                // the chosen bean's data each time it opens.
                pwStory.showAtLocation(v, Gravity.CENTER, 0, 0);
                text_view_content_pop.setText(resultCardBean.getCardContents());

                text_view_justice.setText(resultCardBean.getJustice());
                text_view_inverse.setText(resultCardBean.getInverse());
                text_view_keyword.setText(resultCardBean.getKeyword());

                break;
            case R.id.button_story2:
                pwStory.showAtLocation(v, Gravity.CENTER, 0, 0);
                text_view_content_pop.setText(resultCardBean2.getCardContents());

                text_view_justice.setText(resultCardBean2.getJustice());
                text_view_inverse.setText(resultCardBean2.getInverse());
                text_view_keyword.setText(resultCardBean2.getKeyword());
                break;
            case R.id.button_story3:
                pwStory.showAtLocation(v, Gravity.CENTER, 0, 0);
                text_view_content_pop.setText(resultCardBean3.getCardContents());

                text_view_justice.setText(resultCardBean3.getJustice());
                text_view_inverse.setText(resultCardBean3.getInverse());
                text_view_keyword.setText(resultCardBean3.getKeyword());
                break;

            // The popup's close button is registered to this activity, so it is handled in this
            // same switch.
            case R.id.image_button_popup_close:
                pwStory.dismiss();
                break;
        }
    }

    void setPopupWindow(){
        LayoutInflater inflaterStory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        vStory = inflaterStory.inflate(R.layout.pop_story, null);

        // The final true makes the popup focusable, so it takes key and touch input while shown.
        pwStory = new PopupWindow(vStory, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Sized to the full display in pixels so it covers the whole screen.
        pwStory.setWidth(displaymetrics.widthPixels);
        pwStory.setHeight(displaymetrics.heightPixels);
        // -1 selects the platform's default popup animation.
        pwStory.setAnimationStyle(-1);
        // Alpha 230 of 255 gives a nearly opaque, almost black backdrop behind the story text.
        pwStory.setBackgroundDrawable(new ColorDrawable(Color.argb(230, 1, 1, 1)));
        // Together with the background drawable, this lets a touch outside the content dismiss the
        // popup.
        pwStory.setOutsideTouchable(true);

        ImageButton image_button_popup_close = vStory.findViewById(R.id.image_button_popup_close);

         // This lookup is done inside the popup view, so it finds the popup's own
         // text_view_content and not the activity view with the same id.
         text_view_content_pop = vStory.findViewById(R.id.text_view_content);
         text_view_justice = vStory.findViewById(R.id.text_view_justice);
         text_view_inverse = vStory.findViewById(R.id.text_view_inverse);
         text_view_keyword = vStory.findViewById(R.id.text_view_keyword);

        image_button_popup_close.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The override adds the same downward closing animation as the close button.
        super.onBackPressed();
        finish();
        overridePendingTransition ( R.anim.stay, R.anim.slide_from_top_to_bottom);
    }
}
