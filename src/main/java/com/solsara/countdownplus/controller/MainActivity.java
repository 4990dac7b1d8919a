/*
 * Main screen: it counts down to a fixed moment on four progress wheels and refreshes the stored
 * news once per day. onCreate finishes a duplicate launcher instance, prepares the dialog, may
 * start the news download, binds the wheels and starts a one-second CountDownTimer that redraws
 * them. The download runs only when the device is online and the stored day flag differs from
 * today. Menu items open a web page or a share chooser, and two click handlers open Maps or
 * ListOfNews.
 */
package com.solsara.countdownplus.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.todddavies.components.progressbar.ProgressWheel;
import com.solsara.countdownplus.R;
import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.util.MySingleton;
import com.solsara.countdownplus.util.Util;

import java.util.Calendar;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
    private DatabaseHandler db;
    private Context ctx;
    private ProgressDialog pDialog;
    private Util util;
    /**
     * Created in configureConferenceDate and cancelled in onDestroy.
     */
    private CountDownTimer timer;
//COUNT
        Calendar conferenceTime = Calendar.getInstance();
        private ProgressWheel mDaysWheel,
        mHoursWheel,
        mMinutesWheel,
        mSecondsWheel;
        /**
         * The remaining time split into whole units, recomputed on every tick.
         */
        private int mDisplayDays, mDisplayHours, mDisplayMinutes, mDisplaySeconds;
        /**
         * Target moment fields passed to Calendar.set, which takes a zero-based month, so month is
         * not the usual one-based number.
         */
        int hour = 14;
        int minute = 00;
        int second = 00;
        int monthDay = 21;
        int month = 03;
        int year = 2016;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ctx = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        db = new DatabaseHandler(this);
        // init may finish this instance. initDialog must come before jsonCloud, which shows the
        // dialog. configureViews must come before configureConferenceDate, because onTick writes
        // to the wheels.
        init();
        initDialog();
        jsonCloud();
        configureViews();
        configureConferenceDate();}
    @Override
    protected void onDestroy() {
        // Stops the ticks so onTick no longer updates wheels of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
    public void init() {
        // A launcher start that is not the root of its task is finished, leaving the existing task
        // on screen instead of stacking a second copy.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }
    public void initDialog() {
        pDialog=new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }
    public void click(View view)
    {Intent setIntent = new Intent(this,Maps.class);
    startActivity(setIntent);}
    public void click2(View view)
    {  Intent intent = new Intent(this, ListOfNews.class);
        startActivity(intent);
    }
    public void jsonCloud() {
        String urlJson = System.getProperty("news.url", "http://news-feed.example/");
        // Day of the month only, 1 to 31, so the flag comparison ignores month and year.
        final Integer day = Calendar.getInstance().get(Calendar.DATE);
        util = new Util();
        if (util.isOnline(ctx)) {
            // The download runs only when the stored flag differs from today's day.
            if (!db.getFlag().equals(day))
            {   util.showpDialog(pDialog);
                JsonArrayRequest req = new JsonArrayRequest(urlJson, new Response.Listener<JSONArray>()
                {@Override
                    public void onResponse(JSONArray response) {
                        // Saves the rows, then replaces the flag with today, so later launches on
                        // the same day skip the download.
                        util.select(db, response);
                        db.deleteFlag();
                        db.addFlag(day);
                        util.hidepDialog(pDialog);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The flag is left unchanged here, so the next launch tries the download
                        // again.
                        util.mensagem("Could not update the NEWS !", ctx);
                        util.hidepDialog(pDialog);
                    }
                });
                MySingleton.getInstance(ctx).addToRequestQueue(req);
            }
        }
        else { util.mensagem("Not connected to the internet !", ctx);
        }
    }
    /**
     * Both handled items break out of the switch, so every selection ends by returning the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {switch (item.getItemId())
    {
        case R.id.action_site:
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tomorrowlandbrasil.com/en/home"));
                    startActivity(browserIntent);
            break;

            case R.id.action_share:
                    createShareIntent();
                    break;
    }
                return super.onOptionsItemSelected(item);
    }
    public void createShareIntent()
    {   Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,"Solsara Brasil !");
        share.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.solsara.countdownplus");
        startActivity(Intent.createChooser(share,"Share link!"));
}
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {   getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    private void configureViews()
    {   mDaysWheel = (ProgressWheel) findViewById(R.id.activity_countdown_timer_days);
        mHoursWheel = (ProgressWheel) findViewById(R.id.activity_countdown_timer_hours);
        mMinutesWheel = (ProgressWheel) findViewById(R.id.activity_countdown_timer_minutes);
        mSecondsWheel = (ProgressWheel) findViewById(R.id.activity_countdown_timer_seconds);
    }

    private void configureConferenceDate()
    {
        conferenceTime.set(year, month, monthDay, hour, minute, second);
        long confMillis = conferenceTime.getTimeInMillis();
        Calendar nowTime = Calendar.getInstance();
        long nowMillis = nowTime.getTimeInMillis();
        // Milliseconds left until the target. If that moment has already passed, this is zero or
        // negative and CountDownTimer calls onFinish right away without ticking.
        long milliDiff = confMillis - nowMillis;
        timer = new CountDownTimer(milliDiff, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Example: 90061000 ms is 90061 s, giving 1 day (86400 s), 1 hour (3661/3600), 1
                // minute (61/60) and 1 second (90061 % 60).
                mDisplayDays = (int) (((millisUntilFinished / 1000) / 86400));
                mDisplayHours = (int) (((millisUntilFinished / 1000) - mDisplayDays * 86400) / 3600);
                mDisplayMinutes = (int) (((millisUntilFinished / 1000) - ((mDisplayDays * 86400) + (mDisplayHours * 3600))) / 60);
                mDisplaySeconds = (int) ((millisUntilFinished / 1000) % 60);
                mDaysWheel.setText(String.valueOf(mDisplayDays));
                // Progress is scaled so each wheel's full range comes to 360: 24 hours × 15, 60
                // minutes × 6 and 60 seconds × 6. Days use 1 per day.
                mDaysWheel.setProgress(1 * mDisplayDays);
                mHoursWheel.setText(String.valueOf(mDisplayHours));
                mHoursWheel.setProgress(15 * mDisplayHours);
                mMinutesWheel.setText(String.valueOf(mDisplayMinutes));
                mMinutesWheel.setProgress(6 * mDisplayMinutes);
                mSecondsWheel.setText(String.valueOf(mDisplaySeconds));
                mSecondsWheel.setProgress(6 * mDisplaySeconds);
            }

            @Override
            public void onFinish() {
                // Only the seconds wheel is reset when the countdown ends; the other wheels keep
                // their last values.
                mSecondsWheel.setText("0");
                mSecondsWheel.setProgress(0);
            }
        }.start();
    }
}
