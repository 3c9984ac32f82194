/*
 * A RecyclerView adapter for notices that shows each title with its formatted date and keeps the
 * body hidden until the title row is tapped. Dates come from the server as "/Date(millis)/"
 * strings and are shown as yyyy.MM.dd. A row slides up from the bottom only when it is bound at a
 * position higher than any bound before. remove and add keep the list and the RecyclerView in
 * step, and taps on a row's root view go to an optional listener.
 */
package com.seltario.tarot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltario.tarot.Constants;
import com.seltario.tarot.R;
import com.seltario.tarot.bean.NoticeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    ArrayList<NoticeBean> list;
    private OnItemClickListener mItemClickListener;
    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    Constants _constants = Constants.getInstance();
    public NoticeAdapter(Context context, ArrayList<NoticeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderMain, final int position) {

        final ItemViewHolder itemViewHolder = (ItemViewHolder) holderMain;
        itemViewHolder.text_view_title.setText(list.get(position).getTitle());
        itemViewHolder.text_view_content.setText(list.get(position).getContents());
        // A reused holder may have been expanded for another notice; each one starts collapsed.
        itemViewHolder.text_view_content.setVisibility(View.GONE);
        // Server dates arrive as "/Date(millis)/"
        String mDate = list.get(position).getInsDate().replace("/Date(","").replace(")/","");
        // For example, "/Date(1500000000000)/" becomes "1500000000000" and is parsed as epoch
        // milliseconds. Any other leftover characters, such as a time zone suffix, make parseLong
        // throw NumberFormatException.
        long date  = Long.parseLong(mDate);
        Date res = new Date(date);
        // Formats in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String sdate = sdf.format(res);
        itemViewHolder.text_view_date.setText(sdate);
        // The expanded state lives only in the view, so a rebind collapses it again.
        itemViewHolder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemViewHolder.text_view_content.getVisibility()==View.GONE) itemViewHolder.text_view_content.setVisibility(View.VISIBLE);
                else itemViewHolder.text_view_content.setVisibility(View.GONE);
            }
        });


        setAnimation(holderMain.itemView, position);
    }


    /**
     * Positions up to lastPosition do not animate again. After binding 0 to 4, a rebind of 2 is
     * still, and binding 5 animates and moves lastPosition to 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Removes the entry and notifies only that row; the index must be inside the list.
     */
    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Inserts at position2, which must lie between 0 and the list size inclusive.
     */
    public void add(NoticeBean notiBean, int position2) {
        list.add(position2, notiBean);
        notifyItemInserted(position2);
    }
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return -1;
    }
    /**
     * Caches the row's text views and the title row that toggles the body; a click on the root
     * view goes to the adapter's listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView text_view_title,text_view_date,text_view_content;
        ImageView image_view;
        RelativeLayout rl_title;
        public ItemViewHolder(View v) {
            super(v);
            text_view_title = v.findViewById(R.id.text_view_title);
            text_view_date = v.findViewById(R.id.text_view_date);
            text_view_content = v.findViewById(R.id.text_view_content);
            rl_title = v.findViewById(R.id.rl_title);


            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Passes the holder's current position to the listener, if one is set.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
