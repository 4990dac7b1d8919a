/*
 * Tests ListOfNews against the app database and a local feed server. Each test starts the server
 * through Feed on a temporary folder, seeds rows with store or feed items with Feed.items, builds
 * the activity, and reads rows back by asking the list adapter for fresh views. Feed answers are
 * awaited with Feed.idleUntil, which idles the main looper until a condition holds.
 */
package com.solsara.countdownplus.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solsara.countdownplus.R;
import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListOfNewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Rows written here are the ones the activity later reads, so seeding must happen before
     * buildActivity.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private Feed feed;

    @Before
    public void startFeed() throws Exception {
        // Feed sets the news.url property to this server's port, so it has to run before any
        // activity is built.
        feed = new Feed(folder.getRoot());
    }

    @After
    public void stopFeed() {
        // A delay of 0 stops the server at once, so the next test gets a fresh port and folder.
        feed.server.stop(0);
    }

    private void store(int... ids) {
        for (int id : ids) {
            db.addNews(new Information(id, "Stored " + id, "Text " + id, "http://localhost/" + id + ".png"));
        }
    }

    /**
     * A null convertView makes the adapter inflate a new row, so this works even when the ListView
     * has not laid out any children.
     */
    private static View row(ListOfNews list, int position) {
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static String headline(ListOfNews list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.titulo)).getText().toString();
    }

    @Test
    public void showsStoredHeadlinesLastFirst() {
        store(1, 2, 3);
        ListOfNews list = Robolectric.buildActivity(ListOfNews.class).setup().get();
        assertEquals(3, list.getListAdapter().getCount());
        // Ids 1, 2 and 3 were stored in that order, so the last one added, "Stored 3", is expected
        // at position 0 and "Stored 1" at position 2.
        assertEquals("Stored 3", headline(list, 0));
        assertEquals("Stored 1", headline(list, 2));
    }

    @Test
    public void emptyListFetchesAndStoresTodaysFlag() throws Exception {
        feed.items(1, 2);
        final ListOfNews list = Robolectric.buildActivity(ListOfNews.class).setup().get();
        // Checked right after setup, before the looper is idled for the feed's answer, and
        // compared with today's day of month.
        assertEquals(Integer.valueOf(Calendar.getInstance().get(Calendar.DATE)), db.getFlag());
        Feed.idleUntil(() -> list.getListAdapter().getCount() == 2);
        // Feed items 1 and 2 are shown in the same reverse order, so "Headline 2" comes first.
        assertEquals("Headline 2", headline(list, 0));
    }

    @Test
    public void backArrowFinishes() {
        store(1);
        ListOfNews list = Robolectric.buildActivity(ListOfNews.class).setup().get();
        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar2);
        assertEquals("Top Stories", toolbar.getTitle());
        // The Up arrow has no id of its own, so the toolbar's ImageButton children are clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(list.isFinishing());
    }

    @Test
    public void updateRefreshesTheListAndTellsAnError() throws Exception {
        store(1);
        feed.items(7, 8, 9);
        final ListOfNews list = Robolectric.buildActivity(ListOfNews.class).setup().get();
        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar2);
        toolbar.getMenu().performIdentifierAction(R.id.action_update, 0);
        // The one stored row is replaced rather than joined: three feed items give a count of 3,
        // not 4.
        Feed.idleUntil(() -> list.getListAdapter().getCount() == 3);
        assertEquals("Headline 9", headline(list, 0));

        // With no ids, feed.json is deleted and the server answers 404, which is expected to show
        // the error toast.
        feed.items();
        toolbar.getMenu().performIdentifierAction(R.id.action_update, 0);
        Feed.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not update the NEWS !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedRowOpensItsArticle() {
        store(1, 2, 3);
        ListOfNews list = Robolectric.buildActivity(ListOfNews.class).setup().get();
        // Rows are shown 3, 2, 1, so position 1 is item 2, and the click is expected to record 2
        // as the position.
        row(list, 1).findViewById(R.id.primary_target).performClick();
        assertEquals(Integer.valueOf(2), db.getPos());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(News.class.getName(), intent.getComponent().getClassName());

        // News is built from the very intent the list started, so its screen must show stored item
        // 2.
        News news = Robolectric.buildActivity(News.class, intent).setup().get();
        assertEquals("Stored 2", ((TextView) news.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Text 2", ((TextView) news.findViewById(R.id.text)).getText().toString());
        assertEquals("http://localhost/2.png", ((NetworkImageView) news.findViewById(R.id.networkImageView)).getImageURL());
        // Robolectric does not carry out navigateUpTo: the Up arrow is on and leads to the list.
        assertTrue((news.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The parent intent resolves to ListOfNews, which is where the Up arrow leads.
        assertEquals(ListOfNews.class.getName(), news.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
