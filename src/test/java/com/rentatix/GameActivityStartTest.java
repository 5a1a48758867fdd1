package com.rentatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentatix.start.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityStartTest {

    @Rule
    public final GameOutput output = new GameOutput();

    @Test
    public void startInitialisesTheSdksAndTellsTheGame() throws Exception {
        GameActivity activity = Start.launch().get();
        Start.report(activity);

        assertEquals(1, output.toGame("ActivityInit").size());
        assertTrue(output.text().contains("[Adjust] initSdk"));
        assertTrue(output.text().contains("[Helpshift] install"));
        assertTrue(output.text().contains("[Facebook] sdkInitialize"));
    }
}
