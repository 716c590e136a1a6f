package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EscaneoTest {

    @Test
    public void leeUnEan13() {
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        Camera camara = ReflectionHelpers.getField(actividad.findViewById(R.id.vista_camara), "mCamera");
        shadowOf(camara).invokePreviewCallback(Tramas.trama("4006381333931"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4006381333931", ((TextView) actividad.findViewById(R.id.CodBarras)).getText().toString());
    }
}
