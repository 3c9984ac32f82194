/*
 * Feeds category image resources into a RecyclerView, sizing each tile from the screen width and
 * turning taps into CardActivity launches. The constructor reads the display width once, and every
 * new ViewHolder uses it to fix its image size. onBindViewHolder sets the image and a click
 * handler on it that carries the bound position. Taps elsewhere on the item go to the static
 * ItemClickListener registered through setOnItemClickListener.
 */
package com.seltario.tarot.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltario.tarot.AppInitializer;
import com.seltario.tarot.CardActivity;
import com.seltario.tarot.CategoryActivity;
import com.seltario.tarot.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] imageResources;
    private LayoutInflater inflater;
    /**
     * Static, so one listener is shared by every CategoryAdapter instance, and the latest
     * setOnItemClickListener call replaces it for all of them.
     */
    private static ItemClickListener clickListener;
    Context context;
    int screenWidth;

    //constructor that receives labels and context from CategoryActivity
    public CategoryAdapter(int[] imageResources, Context context) {
        AppInitializer.initialize();

        this.imageResources = imageResources;
        inflater = LayoutInflater.from(context);
        this.context = context;
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);

        // Read once here and reused by every ViewHolder, so tiles do not resize if the width later
        // changes.
        screenWidth = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        //gets the view from the list_category layout
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.IVList);

            //displays category labels as one third of the screen width
            int w = (screenWidth / 3) - 10;
            // For a 1080-pixel-wide screen, w = 1080 / 3 - 10 = 350 and h = (int)(350 × 1.63) =
            // 570, because the cast truncates 570.5.
            int h = (int) (w * 1.63);
            imageView.getLayoutParams().width = w;
            imageView.getLayoutParams().height = h;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured, so it reflects
                    // where the holder currently sits.
                    clickListener.onItemClick(getAdapterPosition(), v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) { return 0; }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_category, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        CategoryAdapter.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty grid instead of throwing.
        return (imageResources == null) ? 0 : imageResources.length;
    }

    //interact with CardActivity using the position of the label
    @Override
    //binds the category image and its click handler
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position indexes imageResources directly, so it must stay below the array length that
        // getItemCount reports.
        viewHolder.imageView.setBackgroundResource(imageResources[position]);
        //set listener to each image corresponds to position number
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is captured when the holder is bound. The cast that follows
                // requires the adapter's context to be a CategoryActivity.
                Intent i = new Intent(context, CardActivity.class);
                i.putExtra("category", position);
                context.startActivity(i);
                ((CategoryActivity) context).overridePendingTransition(R.anim.in_from_left, R.anim.anim_pause);
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
    }
}
