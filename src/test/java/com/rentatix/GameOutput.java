/*
 * A JUnit rule that sends System.out into a buffer for one test, then restores the old stream and
 * replays everything captured onto it. toGame picks the game's messages out of that text by their
 * fixed prefix and parses each as the JSON object Native builds.
 */
package com.rentatix;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Keeps what the stand-ins print during a test: the game's messages among it. */
public class GameOutput extends ExternalResource {

    private static final String GAME_MESSAGE = "[Unity] NativeBridge.OnNativeNotification ";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        // Autoflush, so everything printed reaches the buffer as it is written.
        System.setOut(new PrintStream(printed, true));
    }

    @Override
    protected void after() {
        System.setOut(original);
        // Replayed after restoring, so the test's output still appears in the runner's log.
        original.print(text());
    }

    public synchronized String text() {
        return printed.toString();
    }

    /** The data of each message of that name that reached the game, oldest first. */
    public List<String> toGame(String name) throws JSONException {
        List<String> data = new ArrayList<>();
        // Split on newlines, so a message must sit on one line with nothing after its JSON; a
        // prefixed line that isn't JSON throws JSONException.
        for (String line : text().split("\n")) {
            if (line.startsWith(GAME_MESSAGE)) {
                JSONObject message = new JSONObject(line.substring(GAME_MESSAGE.length()));
                if (message.getString("name").equals(name)) {
                    data.add(message.getString("data"));
                }
            }
        }
        return data;
    }

    /** Like toGame, waiting up to five seconds for the first such message. */
    public List<String> awaitToGame(String name) throws Exception {
        // Polls every 100 ms at most 50 times, about five seconds, for messages sent from other
        // threads.
        for (int i = 0; i < 50 && toGame(name).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return toGame(name);
    }
}
