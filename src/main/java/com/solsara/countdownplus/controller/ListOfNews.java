/*
 * Shows the stored news headlines in a list and lets the user open one or refresh the feed.
 * onCreate builds the progress dialog, the database handler and the adapter, then downloads the
 * feed when the database is empty. jsonCloud queues a Volley request whose success callback saves
 * the response through Util and reloads the adapter from the database. Tapping a row stores that
 * item's id as the single saved position and starts News, which reads the id back.
 */
package com.solsara.countdownplus.controller;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.solsara.countdownplus.R;
import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;
import com.solsara.countdownplus.util.MySingleton;
import com.solsara.countdownplus.util.Util;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class ListOfNews extends ListActivity {
    private DatabaseHandler db;
    private Context context;
    private ProgressDialog pDialog;
    /**
     * Shared by onCreate and the jsonCloud success callback, which swaps in the freshly stored
     * rows; it must exist before jsonCloud first runs.
     */
    private ListAdapter adapter;
    private Util util;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // Set before init and toolBar, because toolBar loads its overflow icon with this context.
        context = getApplicationContext();
        init();
        db = new DatabaseHandler(this);
        // The adapter is built before the emptiness check because the jsonCloud callback writes
        // into it.
        adapter = new ListAdapter(db.getAllNews());
            // On an empty database this starts a download and replaces the flag with today's day
            // of the month at once. The response arrives asynchronously, so the flag is stored
            // even if that request later fails.
            if (db.getAllNews().isEmpty()) {
                Integer day = Calendar.getInstance().get(Calendar.DATE);
                jsonCloud();
                db.deleteFlag();
                db.addFlag(day);
            }
        setListAdapter(adapter);
        toolBar();
    }
    public void init() {
    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Please wait...");
    // Not cancelable, so the back key cannot dismiss it; both jsonCloud callbacks hide it.
    pDialog.setCancelable(false);}
    public void toolBar()
    {   Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        toolbar.setTitle("Top Stories");
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable resIcon = ContextCompat.getDrawable(context, R.drawable.ic_more_vert_white_24dp);
        toolbar.setOverflowIcon(resIcon);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListOfNews.this.onBackPressed();
            }
        });
        // action_update downloads the feed again; every item returns true, so each click counts as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_update:
                        jsonCloud();
                        break;
                    default:
                       break;
                }
                return true;
            }
            });
        // The menu is inflated straight into the Toolbar because ListActivity offers no support
        // action bar to host it.
        toolbar.inflateMenu(R.menu.main2);
        }
    /**
     * Shows the list in reverse order and records which item the user picked.
     */
    public class ListAdapter extends BaseAdapter {
        private List<Information> list;

        public ListAdapter(List<Information> list)
        { this.list = list; }

        /**
         * Replaces only the list reference, so the caller must then call notifyDataSetChanged, as
         * jsonCloud does.
         */
        public void setList(List<Information> list)
        { this.list = list; }

        @Override
        public int getCount()
        { return list.size(); }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reverses the order: with 5 items, position 0 reads index 4 and position 4 reads
            // index 0, so the last stored item is shown first.
            Integer index = list.size()-position-1;
            final Information information = list.get(index);
            View row = convertView;

            // A recycled row is reused; a layout is inflated only when none is passed in.
            if (row == null)
            { row = getLayoutInflater().inflate(R.layout.headlines, parent, false); }

            TextView textView = (TextView) row.findViewById(R.id.titulo);
            textView.setText(information.getHeadline());

            // The listener is set again on every call because a recycled row would otherwise keep
            // the previous item's listener. It clears the saved position and stores this item's
            // id, which News reads with getPos.
            row .findViewById(R.id.primary_target).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                { db.deletePos();
                    db.addPos(information.getId());
                clickNews(v);
            }
            });
    return row;}
    }
    public void clickNews(View view)
    { Intent setIntent = new Intent(this,News.class);
        startActivity(setIntent);
    }
    /**
     * Unlike MainActivity.jsonCloud, this runs no connectivity or day check and never touches the
     * flag; each call creates a new Util.
     */
    public void jsonCloud() {
        util = new Util();
        // The feed address comes from a system property, with a built-in default when it is unset.
        String urlJson = System.getProperty("news.url", "http://news-feed.example/");
        util.showpDialog(pDialog);
        JsonArrayRequest req = new JsonArrayRequest(urlJson, new Response.Listener<JSONArray>()
        {@Override
            public void onResponse(JSONArray response) {
                util.select(db,response);
                adapter.setList(db.getAllNews());
                adapter.notifyDataSetChanged();
                util.hidepDialog(pDialog);
            }}, new Response.ErrorListener()
        {@Override
        public void onErrorResponse(VolleyError error) {
            util.mensagem("Could not update the NEWS !", context);
            util.hidepDialog(pDialog);
        }});
        MySingleton.getInstance(context).addToRequestQueue(req);}
}
