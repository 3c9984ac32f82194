/*
 * Shows a list of notices fetched from the server. onCreate wires a RecyclerView to a
 * NoticeAdapter that holds the same notices list, then calls getNotice once. getNotice shows a
 * non-cancelable progress dialog and queues a JSON request to BASE_URL plus "JsonApi/GetNotices"
 * on the application's request queue. On success it parses the "result" array into NoticeBean
 * objects, appends them to the shared list and refreshes the adapter. On failure it shows the
 * server's message for status 501 or a generic network error toast. Both the back button and
 * system back close the screen with a slide-out animation.
 */
package com.seltario.tarot;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.seltario.tarot.adapter.NoticeAdapter;
import com.seltario.tarot.bean.NoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity implements View.OnClickListener  {

    Constants _constants = Constants.getInstance();

     LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerview;
    NoticeAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so entries appended in onResponse become
     * visible after notifyDataSetChanged.
     */
    public ArrayList<NoticeBean> notices;
    ImageButton image_button_back;
    private  CustomProgressDialog customProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        this.notices = new ArrayList<NoticeBean>();
        this.recyclerview = findViewById(R.id.recyclerview);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerview.setLayoutManager(this.linearLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        this.recyclerview.setHasFixedSize(true);
        this.recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Turns off nested scrolling so the list does not pass scroll events to a scrolling
        // parent.
        this.recyclerview.setNestedScrollingEnabled(false);

        this.adapter = new NoticeAdapter(NoticeActivity.this, notices);
        this.recyclerview.setAdapter(adapter);

        this.adapter.SetOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

            }
        });

        this.image_button_back = findViewById(R.id.image_button_back);
        this.image_button_back.setOnClickListener(this);

        this.customProgressDialog = new CustomProgressDialog(this);
        // ColorDrawable(0) is fully transparent, so only the dialog's own content is drawn.
        this.customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The user cannot dismiss the dialog while loading; both response callbacks dismiss it
        // instead.
        this.customProgressDialog.setCancelable(false);

        // The list is never cleared before loading, so each call to getNotice appends to whatever
        // is already there.
        getNotice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_back:
                finish();
                // Old screen slides out to the right while the screen beneath stays put.
                overridePendingTransition ( R.anim.stay, R.anim.slide_from_left_to_right);
                break;
        }

    }

    public void getNotice(){
        // Shown before the request is queued and dismissed first thing in either callback.
        customProgressDialog.show();

        String URL = _constants.BASE_URL + "JsonApi/GetNotices";

        _constants.debug(URL);
        // The request is built from a URL and two listeners only, so no JSON body is sent.
        JsonObjectRequest request = new JsonObjectRequest(URL, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is dismissed before parsing so that it closes even when
                            // the parsing below throws.
                            customProgressDialog.dismiss();
                            try {
                                _constants.debug(response.toString());
                                // Each item needs Id, Title, Contents and InsDate. A missing key
                                // throws: items parsed before it stay in the list, but
                                // notifyDataSetChanged is skipped. If item 3 fails, for example,
                                // items 0 to 2 are stored but not yet shown.
                                JSONArray jsonArray = response.getJSONArray("result");
                                for(int i = 0; i< jsonArray.length(); i++) {
                                    JSONObject _jobj = jsonArray.getJSONObject(i);
                                    NoticeBean noticeBean = new NoticeBean();

                                    noticeBean.setId(_jobj.getInt("Id"));
                                    noticeBean.setTitle(_jobj.getString("Title"));
                                    noticeBean.setContents(_jobj.getString("Contents"));
                                    noticeBean.setInsDate(_jobj.getString("InsDate"));

                                    notices.add(noticeBean);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }, new Response.ErrorListener() {
                         @Override
                        public void onErrorResponse(VolleyError error) {
                             try {
                                 customProgressDialog.dismiss();

                                 _constants.debug(error.getMessage());

                    // networkResponse is null when no HTTP reply arrived, such as no connection or
                    // a timeout; that path shows the generic network-error toast.
                    NetworkResponse errorRes = error.networkResponse;
                    String stringData = "";
                    if (errorRes != null && errorRes.data != null) {
                        // The raw bytes are decoded with the platform default charset.
                        stringData = new String(errorRes.data);
                        JSONObject _r = new JSONObject(stringData);

                        // The error body must look like {"errors":{"status":...,"message":...}}.
                        // Only status 501 shows a toast; any other status, or a body that is not
                        // JSON, shows nothing and only prints the stack trace.
                        JSONObject _errors = _r.getJSONObject("errors");
                        int errorCode = _errors.getInt("status");
                        if(errorCode == 501){
                            String errorMessage = _errors.getString("message");
                            Toast.makeText(NoticeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NoticeActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The only header sent declares a UTF-8 JSON content type.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
        };

        // The request is passed to Constants to adjust its timeout before it is queued.
        _constants.increaseTimeoutTime(request);
        // Adding request to request queue
        TaroApplication.getInstance().addToRequestQueue(request);

    }

    @Override
    public void onBackPressed() {
        // The override exists to add the same closing slide animation used by the back button.
        super.onBackPressed();
        finish();
        overridePendingTransition ( R.anim.stay, R.anim.slide_from_left_to_right);
    }
}
