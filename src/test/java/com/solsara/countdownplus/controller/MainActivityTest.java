/*
 * Tests MainActivity's countdown wheels, menu items, map button and once-a-day news fetch under
 * Robolectric. The database flag holds the day of month of the last fetch. Tests that store
 * today's flag first get no fetch and no dialog. Tests that leave it empty start a Feed server and
 * idle the looper until Volley's answer closes the dialog or raises a toast. Countdown tests write
 * the activity's target date fields before setup, so the wheels can be checked against a known
 * gap.
 */
package com.solsara.countdownplus.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsara.countdownplus.R;
import com.solsara.countdownplus.dao.DatabaseHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);
    /**
     * The day of month, the same unit the flag is compared in.
     */
    private final Integer today = Calendar.getInstance().get(Calendar.DATE);
    private Feed feed;

    /**
     * Only the fetch tests create a Feed, so feed is null in the other tests.
     */
    @After
    public void stopFeed() {
        if (feed != null) {
            feed.server.stop(0);
        }
    }

    /**
     * With today's flag stored before setup, onCreate has nothing to fetch, which keeps dialogs
     * and toasts out of these tests.
     */
    private MainActivity startWithTodaysFlag() {
        db.addFlag(today);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String wheel(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The target fields are written on the unstarted activity, so that setup's lifecycle calls
     * count down to them.
     */
    private ActivityController<MainActivity> startCountdown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        Calendar target = Calendar.getInstance();
        // 86400 + 3600 + 60 + 30 seconds is 1 day, 1 hour, 1 minute and 30 seconds ahead, so the
        // day, hour and minute wheels should each read "1". Seconds drift, so they are not
        // asserted.
        target.add(Calendar.SECOND, 86400 + 3600 + 60 + 30);
        activity.year = target.get(Calendar.YEAR);
        activity.month = target.get(Calendar.MONTH);
        activity.monthDay = target.get(Calendar.DATE);
        activity.hour = target.get(Calendar.HOUR_OF_DAY);
        activity.minute = target.get(Calendar.MINUTE);
        activity.second = target.get(Calendar.SECOND);
        db.addFlag(today);
        controller.setup();
        // Idling runs the first posted tick, so the wheels have text before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void countdownShowsTimeLeft() {
        MainActivity activity = startCountdown().get();
        assertEquals("1", wheel(activity, R.id.activity_countdown_timer_days));
        assertEquals("1", wheel(activity, R.id.activity_countdown_timer_hours));
        assertEquals("1", wheel(activity, R.id.activity_countdown_timer_minutes));
    }

    @Test
    public void countdownStopsWhenTheScreenIsDestroyed() {
        ActivityController<MainActivity> controller = startCountdown();
        String seconds = wheel(controller.get(), R.id.activity_countdown_timer_seconds);
        controller.pause().stop().destroy();
        // Three seconds of looper time would change the seconds wheel if any tick were still
        // posted after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(seconds, wheel(controller.get(), R.id.activity_countdown_timer_seconds));
    }

    @Test
    public void passedTargetShowsZeroSeconds() {
        // Without set fields the target has already passed, so the seconds wheel is expected to
        // read "0".
        assertEquals("0", wheel(startWithTodaysFlag(), R.id.activity_countdown_timer_seconds));
    }

    @Test
    public void siteItemOpensTheSite() {
        MainActivity activity = startWithTodaysFlag();
        shadowOf(activity).clickMenuItem(R.id.action_site);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http", intent.getData().getScheme());
    }

    @Test
    public void shareItemOffersTheLink() {
        MainActivity activity = startWithTodaysFlag();
        // The share item is expected to wrap a text/plain SEND intent in a chooser titled "Share
        // link!", with text ending in the app's package id.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link!", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solsara.countdownplus"));
    }

    @Test
    public void mapButtonOpensTheMap() {
        MainActivity activity = startWithTodaysFlag();
        ArrayList<View> buttons = new ArrayList<View>();
        // Finds the button by its visible text "Map", because the test does not look it up by id,
        // and clicks the first match.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Map", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Maps.class.getName(), intent.getComponent().getClassName());

        Maps maps = Robolectric.buildActivity(Maps.class, intent).setup().get();
        ViewGroup content = (ViewGroup) maps.findViewById(android.R.id.content);
        // The Maps content's first child must be an ImageView with an image set.
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
    }

    @Test
    public void startFetchesTheNewsOnceADay() throws Exception {
        feed = new Feed(folder.getRoot());
        feed.items(1, 2, 3);
        Robolectric.buildActivity(MainActivity.class).setup();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The fetch shows a dialog during setup. Its dismissal marks that the response has been
        // handled.
        Feed.idleUntil(() -> !dialog.isShowing());

        assertEquals(3, db.getAllNews().size());
        // getAllNews returns rows in feed order, so index 2 is "Headline 3", while ListOfNews
        // shows them reversed.
        assertEquals("Headline 3", db.getAllNews().get(2).getHeadline());
        assertEquals(today, db.getFlag());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithTodaysFlagDoesNotFetch() {
        startWithTodaysFlag();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedErrorIsToldAndLeavesTheFlag() throws Exception {
        // No items are written, so there is no feed.json and the request gets a 404.
        feed = new Feed(folder.getRoot());
        Robolectric.buildActivity(MainActivity.class).setup();
        Feed.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Could not update the NEWS !", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed fetch leaves the empty table's flag at 0, so the next start tries again.
        assertEquals(Integer.valueOf(0), db.getFlag());
    }

    @Test
    public void offlineIsTold() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline. The toast is
        // checked right after setup, without idling.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Not connected to the internet !", ShadowToast.getTextOfLatestToast());
    }
}
