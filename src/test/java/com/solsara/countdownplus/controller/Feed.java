package com.solsara.countdownplus.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import newsfeed.NewsFeed;

/** Test helper: the feed stand-in on a free port of 127.0.0.1, with the app pointed at it. */
final class Feed {
    final HttpServer server;
    private final File folder;
    private final String url;

    Feed(File folder) throws IOException {
        this.folder = folder;
        server = NewsFeed.start(0, folder.toPath());
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("news.url", url);
    }

    /** Serves items with these ids, as "Headline N", "News N" and image N.png; none, an error. */
    void items(int... ids) throws IOException {
        File feed = new File(folder, "feed.json");
        StringBuilder json = new StringBuilder("[");
        for (int id : ids) {
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"id\":%d,\"headline\":\"Headline %d\",\"news\":\"News %d\",\"image\":\"%s%d.png\"}", id, id, id, url, id));
        }
        if (ids.length == 0) {
            feed.delete();
        } else {
            Files.write(feed.toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until Volley has delivered what makes done true. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
