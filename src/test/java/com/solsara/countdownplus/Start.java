/*
 * Builds MainActivity under Robolectric and drives its main looper for about five seconds. It then
 * dumps the text of every TextView in the window, the latest toast, and the headlines in the
 * database, so a person can inspect the app's output by reading the test log.
 */
package com.solsara.countdownplus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsara.countdownplus.controller.MainActivity;
import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, lets it run a few seconds, and prints what the screen
 * shows. Run it by name: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of the 50 rounds advances the paused looper clock by 100 ms, so timed callbacks
        // run. It also sleeps 100 ms of real time, so Volley's background threads can post their
        // responses before the next idle.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The walk starts at the decor view, so toolbar and dialog-free window text is included
        // along with the content.
        print(activity.getWindow().getDecorView());
        System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
        // A new handler on the activity's context reads the rows the app stored during the run.
        for (Information information : new DatabaseHandler(activity).getAllNews()) {
            System.out.println("Stored news: " + information.getHeadline());
        }
    }

    /**
     * Depth-first walk in which any TextView subclass, such as a Button, is printed with its class
     * name. Groups are then descended child by child.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
