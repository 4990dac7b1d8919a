/*
 * Checks that getFlag reads 0 from an empty database and returns 17 after addFlag(17), the
 * day-of-month value the activities store.
 */
package com.solsara.countdownplus.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    @Test
    public void flagReadsZeroWhenEmptyAndTheStoredDayAfter() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertEquals(Integer.valueOf(0), db.getFlag());
        db.addFlag(17);
        assertEquals(Integer.valueOf(17), db.getFlag());
    }
}
