package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAtAGlanceTest extends HomeTestBase {

    @Test
    public void showsTheRoomCards() {
        List<String> texts = texts(openHome().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Kitchen") && texts.contains("Hallway"));
    }
}
