package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's start, as the launcher does it: Portada, then MainActivity with the camera open. */
@RunWith(RobolectricTestRunner.class)
public class PortadaTest {

    @Test
    public void laPortadaAbreMainActivity() throws InterruptedException {
        // The screen must ask for landscape before anything else is checked.
        Portada portada = Robolectric.buildActivity(Portada.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portada.getRequestedOrientation());
        Intent siguiente = null;
        // Polls up to 50 times, 100 ms apart, so the next activity may be started up to about five
        // seconds after setup.
        for (int i = 0; i < 50 && siguiente == null; i++) {
            Thread.sleep(100);
            siguiente = shadowOf(portada).getNextStartedActivity();
        }
        assertNotNull(siguiente);
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(portada.isFinishing());

        // MainActivity is built from the intent Portada sent, so it starts as the launch would
        // start it; it must reach RESUMED with its procesador set and the camera previewing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, siguiente).setup();
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(main.get()));
        assertNotNull(main.get().procesador);
        assertTrue(shadowOf(Tramas.camara(main.get())).isPreviewing());
    }
}
