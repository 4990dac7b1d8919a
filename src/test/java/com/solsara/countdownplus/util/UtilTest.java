/*
 * Feeds JSON arrays to Util.select and reads the results back from the database. A complete array
 * replaces what was stored: old item 9 is gone, and A then B remain in array order. The second
 * array has an item with only id and headline, and afterwards the table still holds A and B. So
 * even C, which comes before the short item and is complete, is not stored.
 */
package com.solsara.countdownplus.util;

import static org.junit.Assert.assertEquals;

import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void selectReplacesAllRowsButKeepsThemWhenAnItemLacksAField() throws Exception {
        db.addNews(new Information(9, "Old", "Old news", "old.png"));
        new Util().select(db, new JSONArray("[{\"id\":1,\"headline\":\"A\",\"news\":\"a\",\"image\":\"a.png\"},"
                + "{\"id\":2,\"headline\":\"B\",\"news\":\"b\",\"image\":\"b.png\"}]"));
        List<Information> stored = db.getAllNews();
        assertEquals(2, stored.size());
        assertEquals("A", stored.get(0).getHeadline());
        assertEquals("b", stored.get(1).getNews());

        new Util().select(db, new JSONArray("[{\"id\":3,\"headline\":\"C\",\"news\":\"c\",\"image\":\"c.png\"},"
                + "{\"id\":4,\"headline\":\"D\"},{\"id\":5,\"headline\":\"E\",\"news\":\"e\",\"image\":\"e.png\"}]"));
        stored = db.getAllNews();
        assertEquals(2, stored.size());
        assertEquals("B", stored.get(1).getHeadline());
    }
}
