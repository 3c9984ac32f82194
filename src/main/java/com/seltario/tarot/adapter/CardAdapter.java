/*
 * A RecyclerView adapter that deals face-down tarot cards, turns each into place after a random
 * short delay, and lets the user reveal cards by tapping until the limit held by the host
 * CardActivity is reached. Each counted pick flips the card and stores its one-based number in the
 * next of the slots card1 to card5. When the last allowed pick lands, a full-screen loading popup
 * appears after 1.5 s, and 3 s later a Timer thread sends the Volley request chosen by the
 * activity's category. The response is parsed into ResultCardBean extras on one shared Intent for
 * ResultActivity, which is started only while isAdLoaded is false. The context must be a
 * CardActivity, because clicks and responses cast it.
 */
package com.seltario.tarot.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.seltario.tarot.CardActivity;
import com.seltario.tarot.Constants;
import com.seltario.tarot.R;
import com.seltario.tarot.ResultActivity;
import com.seltario.tarot.TaroApplication;
import com.seltario.tarot.bean.CardBean;
import com.seltario.tarot.bean.ResultCardBean;
import com.yayandroid.rotatable.Rotatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing cards; remove and add change this list and notify the RecyclerView at the same
     * index.
     */
    private ArrayList<CardBean> list;
    private OnItemClickListener mItemClickListener;
    /**
     * Highest position that setAnimation has animated so far; it starts at -1 so that position 0
     * qualifies.
     */
    private int lastPosition = -1;
    /**
     * Replaced on every bind; runAnimationOn posts through it, so it must be set before that call.
     */
    private Handler handler;
    private View vLoding;
    /**
     * Full-screen loading popup built once in the constructor; it is shown when the final pick
     * lands and dismissed on a request error.
     */
    public PopupWindow pwLoding;
    /**
     * Counts taps on cards not yet picked and is compared with CardActivity.selectCount; it keeps
     * rising past that limit and is never reset here.
     */
    public int selectCount;
    private boolean mIsShowBack;
    /**
     * Both animator sets are shared by all rows and are reloaded by setAnimators on each bind;
     * flipCard retargets them on every call.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Size of the default display, used to make the loading popup cover the whole screen.
     */
    DisplayMetrics displaymetrics;
    private Constants _constants = Constants.getInstance();
    Context context;
    /**
     * Removes the entry and notifies only that row; a position outside the list makes ArrayList
     * throw IndexOutOfBoundsException.
     */
    public void remove(int position){
        list.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Inserts at position2, which must lie between 0 and the list size inclusive.
     */
    public void add(CardBean s, int position2){
        list.add(position2, s);
        notifyItemInserted(position2);
    }

    /**
     * Display metrics are read before setPopupWindow because it sizes the popup from them; the
     * Intent is created once so both request handlers fill the same object.
     */
    public CardAdapter(Context c, ArrayList<CardBean> list) {
        context = c;
        this.list = list;
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        setPopupWindow();
        intent = new Intent(context, ResultActivity.class);
    }
    /**
     * Parsed server results; the second and third are filled only by the three-card request.
     */
    ResultCardBean resultCardBean,resultCardBean2,resultCardBean3;
        /**
         * While true, the response handlers fill the intent but do not start it.
         */
        public boolean isAdLoaded = true;
    /**
     * Picked card numbers in pick order, each getNum()+1; a slot left at 0 was never filled.
     */
    int card1,card2,card3,card4,card5;

    public Intent intent;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every row uses the item_card layout, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderMain, final int position) {

        final ItemViewHolder itemViewHolder = (ItemViewHolder) holderMain;
        Constants.debug(list.get(position).getNum()+"");
        handler = new Handler();
        // Rotates the card back 180 degrees over ANIM_DURATION after a delay of 0, 100, 200, 300
        // or 400 ms (nextInt(5) * 100), so the cards do not all turn at once.
        runAnimationOn(itemViewHolder.image_view_card, 2, 180, new Random().nextInt(5) * 100);
        Constants.debug("page05_card_" + list.get(position).getNum());
        // Drawable names are one-based: a card with getNum() 0 shows page05_card_1. getIdentifier
        // returns 0 when no such drawable exists.
        int idImage = context.getResources().getIdentifier("page05_card_" + (list.get(position).getNum() +1), "drawable", context.getPackageName());
        itemViewHolder.image_view_card_in.setBackgroundResource(idImage);
        // A reused holder may still show another card's side, so show this card's own: the face
        // only if it was picked.
        itemViewHolder.image_view_card_in.setVisibility(list.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A picked card's back is fully transparent so its face shows through; an unpicked card's
        // back is fully opaque.
        itemViewHolder.image_view_card.setAlpha(list.get(position).isSelected() ? 0f : 1f);
        itemViewHolder.image_view_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {

                // Only a tap on a card not picked yet counts toward the limit.
                if(!list.get(position).isSelected()){
                selectCount++;
                // Only picks within the limit are revealed. With a limit of 3, picks 1 to 3 flip,
                // and a fourth tap raises selectCount to 4 and does nothing else.
                if(selectCount<=((CardActivity)context).selectCount) {
                    itemViewHolder.image_view_card_in.setVisibility(View.VISIBLE);

                    // The face is made visible first so that the in-animation has something to
                    // show while the back animates out.
                    flipCard(itemViewHolder.image_view_card_in, itemViewHolder.image_view_card);
                    list.get(position).setSelected(true);
                    // The slot follows the pick count; a sixth or later pick is revealed but not
                    // stored.
                    if(selectCount==1) card1 = list.get(position).getNum()+1;
                    else if(selectCount==2) card2 = list.get(position).getNum()+1;
                    else if(selectCount==3) card3 = list.get(position).getNum()+1;
                    else if(selectCount==4) card4 = list.get(position).getNum()+1;
                    else if(selectCount==5) card5 = list.get(position).getNum()+1;
                }
                // Because selectCount only rises, this equality holds for a single tap, so the
                // result flow starts once per adapter.
                if(selectCount == ((CardActivity) context).selectCount) {
                    // The popup appears 1.5 s after the last flip starts.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pwLoding.showAtLocation(arg0, Gravity.CENTER, 0, 0);
                            try {
                                // The request is sent from the Timer's own thread 3 s after the
                                // popup shows.
                                final Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {

                                        // "0" and "1" send only card1, with category ids 2 and 13.
                                        // "2" sends card1 to card3 with ids 101 to 103. Any other
                                        // value sends no request, but the ad is still shown.
                                        switch (((CardActivity)context).category) {
                                            case "0":
                                                GetResultCard(2,card1);
                                                break;
                                            case "1":
                                                GetResultCard(13,card1);
                                                break;
                                            case "2":
                                                GetResultCard3(101,card1,102,card2,103,card3);
                                                break;

                                        }
                                        ((CardActivity)context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((CardActivity)context).showAd();
                                            }
                                        });
                                        // Cancelling after the single run lets the Timer thread
                                        // end.
                                        timer.cancel();
                                    }
                                };
                                timer.schedule(timerTask, 3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1500);
                }
                }

            }
        });


        // Reloads the shared flip animators on every bind, so flipCard uses whichever sets were
        // loaded last.
        setAnimators();



    }


    /**
     * Animates only positions past the highest one seen. After positions 0 to 5 are bound,
     * lastPosition is 5: rebinding 3 does not animate, and binding 6 does and sets it to 6.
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
     * The listener is fired by a click on a row's root view, through ItemViewHolder.onClick.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        // All rows share one view type.
        return -1;
    }

    /**
     * Builds a focusable popup (the true argument) that fills the display, with a near-black
     * background at alpha 230 of 255 and a spinning loading image. It depends on displaymetrics
     * being set already.
     */
    void setPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vLoding = layoutInflater.inflate(R.layout.pop_loding, null);
        pwLoding = new PopupWindow(vLoding, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pwLoding.setWidth(displaymetrics.widthPixels);
        pwLoding.setHeight(displaymetrics.heightPixels);
        // For PopupWindow, -1 keeps the platform's default show and hide animation.
        pwLoding.setAnimationStyle(-1);

        pwLoding.setBackgroundDrawable(new ColorDrawable(Color.argb(230, 1, 1, 1)));
        pwLoding.setOutsideTouchable(true);

        TextView text_view_loading = vLoding.findViewById(R.id.text_view_loading);

        ImageView image_view_loding = vLoding.findViewById(R.id.image_view_loding);

        Animation a = AnimationUtils.loadAnimation(context, R.anim.rotate);
        image_view_loding.setAnimation(a);

    }
    /**
     * Holds the card's back (image_view_card, which takes the pick taps) and its face
     * (image_view_card_in), which lies hidden under it until the card is picked.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image_view_card,image_view_card_in;
        private RelativeLayout rl_card;

        public ItemViewHolder(View v) {
            super(v);
            image_view_card = v.findViewById(R.id.image_view_card);
            image_view_card_in = v.findViewById(R.id.image_view_card_in);

            rl_card = v.findViewById(R.id.rl_card);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the holder's current position to the registered listener, if there is
                // one.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }
    /**
     * Sways the view along X from -100 to 100 px and back, over 3000 ms per cycle and without end,
     * after the given start delay.
     */
    private void floatAnim(View targetView, int delay) {
        List<Animator> animators = new ArrayList<Animator>();

        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(targetView, "translationX", -100, 100, -100);
        translationAnim.setDuration(3000);
        translationAnim.setRepeatCount(ValueAnimator.INFINITE);
        translationAnim.setRepeatMode(-1);
        translationAnim.start();
        animators.add(translationAnim);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }
    /**
     * The duration parameter is the delay before the rotation starts; the rotation itself always
     * lasts ANIM_DURATION. The handler field must already be non-null.
     */
    public void runAnimationOn(final View view, final int rotateDirection, final int degree,
                               int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Rotatable.Builder(view).direction(0).build()
                        .rotate(rotateDirection, degree, ANIM_DURATION);
            }
        }, duration);
    }

    /**
     * Length of each card rotation in milliseconds.
     */
    private final int ANIM_DURATION = 2000;

    /**
     * Inflates anim_out and anim_in as AnimatorSets; the casts need both resources to have a set
     * as their root.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,R.animator.anim_in);


        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });

    }

    private void setCameraDistance() {
        float scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The tapped back view plays anim_out while the face plays anim_in, and both start together.
     * Since the sets are adapter-wide, a second flip retargets them even if the first is still
     * running.
     */
    public void flipCard(View mFrontImageView, View mBackImageView) {



        mRightOutSet.setTarget(mBackImageView);
        mLeftInSet.setTarget(mFrontImageView);
        mRightOutSet.start();
        mLeftInSet.start();
        mIsShowBack = true;
    }
    /**
     * Posts categoryId and cardId as JSON to BASE_URL plus JsonApi/GetResultCard. On success it
     * reads the "result" and "card" objects into resultCardBean, and on failure it hides the popup
     * and shows a toast.
     */
    private void GetResultCard(int categoryId, int cardId) {
        final String url = _constants.BASE_URL + "JsonApi/GetResultCard";
        Gson gson = new Gson();
        Map<String, Integer> m = new HashMap<String, Integer>();

        m.put("categoryId", categoryId);
        m.put("cardId", cardId);
        // The map is serialized by Gson and parsed again into a JSONObject for Volley. For
        // example, category 2 with card 7 gives {"categoryId":2,"cardId":7}, though key order may
        // vary.
        String json = gson.toJson(m);
        JSONObject js = null;
        try {
            js = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.debug(js.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, js,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Constants.debug(response.toString());
                        try {

                            // A missing key throws JSONException into the catch below, which only
                            // prints it, so the intent is never filled or started.
                            JSONObject result = response.getJSONObject("result");
                            JSONObject card = response.getJSONObject("card");

                            resultCardBean = new ResultCardBean();
                            resultCardBean.setResultContents(result.getString("Contents"));
                            resultCardBean.setCardContents(card.getString("Contents"));
                            resultCardBean.setJustice(card.getString("Justice"));
                            resultCardBean.setInverse(card.getString("Inverse"));
                            resultCardBean.setName(card.getString("Name"));
                            resultCardBean.setKeyword(card.getString("Keyword"));

                            intent.putExtra("result_card",resultCardBean);
                            intent.putExtra("category", ((CardActivity)context).category);

                            // All five slots are sent, so unused ones arrive as 0.
                            intent.putExtra("card1", card1);
                            intent.putExtra("card2", card2);
                            intent.putExtra("card3", card3);
                            intent.putExtra("card4", card4);
                            intent.putExtra("card5", card5);
                            // When the activity has been started, the host is finished so that the
                            // user cannot return to the picked cards.
                            if(!isAdLoaded) {
                                context.startActivity(intent);
                                ((CardActivity) context).finish();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Constants.debug(error.getMessage());
                // Hides the loading popup. selectCount stays at or above the limit, so further
                // taps do not start the result flow again.
                pwLoding.dismiss();
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("Content-Type", "application/json; charset=utf-8");
                return map;
            }
        };
        // The timeout is adjusted before the request joins the shared application queue.
        _constants.increaseTimeoutTime(jsObjRequest);
        TaroApplication.getInstance().addToRequestQueue(jsObjRequest);

    }
    /**
     * Same flow as GetResultCard, but with three category and card pairs sent to
     * JsonApi/GetResultCard3. The response must hold result, card, result2, card2, result3 and
     * card3.
     */
    private void GetResultCard3(int categoryId, int cardId,int categoryId2,int cardId2,int categoryId3,int cardId3) {
        final String url = _constants.BASE_URL + "JsonApi/GetResultCard3";
        Gson gson = new Gson();
        Map<String, Integer> m = new HashMap<String, Integer>();

        m.put("categoryId", categoryId);
        m.put("cardId", cardId);
        m.put("categoryId2", categoryId2);
        m.put("cardId2", cardId2);
        m.put("categoryId3", categoryId3);
        m.put("cardId3", cardId3);
        String json = gson.toJson(m);
        JSONObject js = null;
        try {
            js = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.debug(js.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, js,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Constants.debug(response.toString());
                        try {

                            JSONObject result = response.getJSONObject("result");
                            JSONObject card = response.getJSONObject("card");
                            JSONObject result2 = response.getJSONObject("result2");
                            JSONObject card2 = response.getJSONObject("card2");
                            JSONObject result3 = response.getJSONObject("result3");
                            JSONObject card3 = response.getJSONObject("card3");
                            resultCardBean = new ResultCardBean();
                            resultCardBean.setResultContents(result.getString("Contents"));
                            resultCardBean.setCardContents(card.getString("Contents"));
                            resultCardBean.setJustice(card.getString("Justice"));
                            resultCardBean.setInverse(card.getString("Inverse"));
                            resultCardBean.setName(card.getString("Name"));
                            resultCardBean.setKeyword(card.getString("Keyword"));

                            resultCardBean2 = new ResultCardBean();
                            resultCardBean2.setResultContents(result2.getString("Contents"));
                            resultCardBean2.setCardContents(card2.getString("Contents"));
                            resultCardBean2.setJustice(card2.getString("Justice"));
                            resultCardBean2.setInverse(card2.getString("Inverse"));
                            resultCardBean2.setName(card2.getString("Name"));
                            resultCardBean2.setKeyword(card2.getString("Keyword"));

                            resultCardBean3 = new ResultCardBean();
                            resultCardBean3.setResultContents(result3.getString("Contents"));
                            resultCardBean3.setCardContents(card3.getString("Contents"));
                            resultCardBean3.setJustice(card3.getString("Justice"));
                            resultCardBean3.setInverse(card3.getString("Inverse"));
                            resultCardBean3.setName(card3.getString("Name"));
                            resultCardBean3.setKeyword(card3.getString("Keyword"));
                            // Volley delivers on the main thread, so this Handler waits 1.5 s
                            // there. A Timer then waits a further 3 s and fills the intent on its
                            // own thread.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        final Timer timer = new Timer();
                                        TimerTask timerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                intent.putExtra("result_card",resultCardBean);
                                                intent.putExtra("result_card2",resultCardBean2);
                                                intent.putExtra("result_card3",resultCardBean3);
                                                intent.putExtra("category", ((CardActivity)context).category);

                                                intent.putExtra("card1", card1);
                                                // The qualifier is required here because the local
                                                // JSONObjects card2 and card3 in onResponse shadow
                                                // the int fields.
                                                intent.putExtra("card2", CardAdapter.this.card2);
                                                intent.putExtra("card3", CardAdapter.this.card3);
                                                intent.putExtra("card4", card4);
                                                intent.putExtra("card5", card5);
                                                ((CardActivity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    }
                                                });
                                                // The intent is started only while no ad is flagged
                                                // as loaded; otherwise it is left filled for later
                                                // use.
                                                if(!isAdLoaded) {
                                                    context.startActivity(intent);
                                                    ((CardActivity) context).finish();
                                                }
                                                timer.cancel();
                                            }
                                        };
                                        timer.schedule(timerTask, 3000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1500);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Constants.debug(error.getMessage());
                pwLoding.dismiss();
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("Content-Type", "application/json; charset=utf-8");
                return map;
            }
        };
        _constants.increaseTimeoutTime(jsObjRequest);
        TaroApplication.getInstance().addToRequestQueue(jsObjRequest);

    }
}
