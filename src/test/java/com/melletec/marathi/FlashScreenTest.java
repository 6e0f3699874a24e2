/*
 * Checks that the splash activity starts the Dashboard only after its delay and then finishes.
 */
package com.melletec.marathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melletec.marathi.view.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashScreenTest {

    @Test
    public void opensDashboardAfterItsDelayAndFinishes() {
        FlashScreen flash = Robolectric.buildActivity(FlashScreen.class).setup().get();

        // Right after setup nothing has started yet; peek leaves the queue as it is.
        assertNull(shadowOf(flash).peekNextStartedActivity());

        // Advancing the main looper's clock by two seconds runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(flash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The splash screen closes itself once the Dashboard has started.
        assertTrue(flash.isFinishing());
    }
}
