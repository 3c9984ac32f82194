package com.seltario.tarot;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltario.tarot.adapter.CardAdapter;
import com.seltario.tarot.bean.CardBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lays the 22 cards face down in random order. The user picks 3 cards for the three-card spread
 * (category "2") and 1 card otherwise; CardAdapter asks the server for the reading.
 */
public class CardActivity extends AppCompatActivity {

    public String category;
    public int selectCount;

    RecyclerView recyclerview;
    CardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        category = String.valueOf(getIntent().getIntExtra("category", 0));
        selectCount = category.equals("2") ? 3 : 1;

        ArrayList<CardBean> cards = new ArrayList<CardBean>();
        for (int i = 0; i < 22; i++) {
            CardBean card = new CardBean();
            card.setNum(i);
            cards.add(card);
        }
        Collections.shuffle(cards);

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 6));
        adapter = new CardAdapter(this, cards);
        recyclerview.setAdapter(adapter);
    }

    /**
     * The app has no ad network, so no ad is shown: the reading opens as soon as it is there. If it
     * has not arrived yet, clearing isAdLoaded lets CardAdapter open it when it does.
     */
    public void showAd() {
        adapter.isAdLoaded = false;
        if (adapter.intent.hasExtra("result_card")) {
            startActivity(adapter.intent);
            finish();
        }
    }
}
