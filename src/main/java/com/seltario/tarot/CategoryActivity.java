/*
 * Shows a three-column grid of category images and opens CardActivity for the tapped one, passing
 * the image's index as the "category" extra. The image array is built in the constructor, so it
 * already exists when onCreate hands it to CategoryAdapter. The on-screen back button and system
 * back both end the screen with the same transition pair.
 */
package com.seltario.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltario.tarot.adapter.CategoryAdapter;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {
    ImageButton backBTN;
    RecyclerView rv;
    CategoryAdapter adapter;
    //display category labels
    int[] categoryImages;

    public CategoryActivity() {
        AppInitializer.initialize();
        // Array order defines the index CardActivity receives: the first image is category 0 and
        // the ninth is category 8.
        categoryImages = new int[]{
                R.drawable.two_category, R.drawable.lovers_category, R.drawable.aces_category,
                R.drawable.magician_category, R.drawable.three_category, R.drawable.hierarchy_category,
                R.drawable.justice_category, R.drawable.sun_category, R.drawable.world_category};
    }

    //back press also plays the exit animation
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_pause, R.anim.two_separate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.IVBBack) {
            finish();
            overridePendingTransition(R.anim.anim_pause, R.anim.two_separate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        backBTN = findViewById(R.id.IVBBack);
        backBTN.setOnClickListener(this);
        rv = findViewById(R.id.RVCategory);
        // Three columns turn the nine images into three rows.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        adapter = new CategoryAdapter(categoryImages, this);
        rv.setAdapter(adapter);
        // The position here is the adapter position of the tapped item, which matches the index
        // into categoryImages.
        adapter.setOnItemClickListener(new CategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent i = new Intent(CategoryActivity.this, CardActivity.class);
                i.putExtra("category", position);
                startActivity(i);
                // The new screen slides in from the left while this one holds still under
                // anim_pause.
                overridePendingTransition(R.anim.in_from_left, R.anim.anim_pause);
            }
        });
    }
}
