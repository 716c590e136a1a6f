/*
 * Shows the stored reading history as a vertical list, reusing the RecyclerView adapter held by
 * the Aplicacion object instead of building one here.
 */
package es.daltarix.escaner;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Vector;

//#########################################################################################################
public class ListadoBarras extends Activity {

    private Vector<CodBarras> datos;
    private RecyclerView recView;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listatobarras);
        recView = findViewById(R.id.RecView);
        recView.setHasFixedSize(true);
        Aplicacion aplic = (Aplicacion) getApplicationContext();
        // Because the adapter is shared with the application object, the list shows whatever it
        // holds when this screen opens; the cast requires Aplicacion to be the app's application
        // class.
        recView.setAdapter(aplic.getAdaptador());

        recView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
}
