/*
 * Runs the scanning screen. An OpenCV camera view hands each grayscale frame to Procesador, and
 * onCameraFrame then polls the code kept in Aplicacion. A non-empty code is posted to a
 * main-thread Handler, which beeps and shows it only when it differs from the previous one, then
 * clears it. onResume reloads preferences into Aplicacion and starts loading OpenCV
 * asynchronously; onManagerConnected enables the camera view only after the library reports
 * success. A floating button toggles a toolbar whose items close it, open the history list or open
 * preferences, and a screen wake lock is taken on create and resume.
 */
package es.daltarix.escaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

//#########################################################################################################
public class MainActivity extends Activity implements CameraBridgeViewBase.CvCameraViewListener2, LoaderCallbackInterface {

    private static final String TAG = "Escaner MainActivity";
    private MiCamaraView cameraView;
    private int indiceCamara;
    private final String STATE_CAMERA_INDEX = "cameraIndex";
    protected PowerManager.WakeLock wakelock;
    /**
     * Starting maximum frame size, passed to the view in onManagerConnected; onCameraViewStarted
     * replaces both values with the size the camera actually started at.
     */
    private int cam_anchura = 1920;
    private int cam_altura = 1080;
    private FABToolbarLayout morph;
    /**
     * True while the FAB toolbar is shown; every toolbar action resets it, so the next button tap
     * shows the toolbar again.
     */
    public boolean mimenu = false;
    public SeekBar miZoom ;
    /**
     * Lets the anonymous listeners build Intents from the activity, since inside them this refers
     * to the listener.
     */
    public Activity THIS;
    private miToast mostraBarras;
    public TextView codBarras;
    Procesador procesador;
    ToneGenerator toneGen1;
    //#####################################################################################################
    public Handler mostrarCodBarras = new Handler () {
        @Override
        public void handleMessage ( Message msg ) {
            try
            {
                // After handling, the code is stored as the previous one and cleared, so frames
                // without a new read post nothing.
                // The posted code, since an earlier message may already have cleared the stored one.
                String codigoBarras  = msg.obj.toString();
                String codigoBarrasAnterior  = ((Aplicacion)getApplication()).getCodigoBarrasAnterior();
                // A code equal to the last one handled gets no beep and no display, so a barcode
                // that stays in view is not announced again.
                if (codigoBarras.equals(codigoBarrasAnterior)){

                }else{
                    // The previous generator is released before a new one is created, so only one
                    // is held at a time; onDestroy releases the last one.
                    if (toneGen1 != null) toneGen1.release();
                    toneGen1 = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                    // The tone lasts 150 ms.
                    toneGen1.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                    mostraBarras.show(codigoBarras);
                    codBarras.setText(codigoBarras);
                }
                ((Aplicacion)getApplication()).setCodigoBarrasAnterior(codigoBarras);
                ((Aplicacion)getApplication()).setCodigoBarras("");

            }
            catch(Exception e)
            {
                Log.e(TAG, "No se pudo mostrar el código", e);
            }
        }
    };
    //#####################################################################################################
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.entrada_alfa, R.anim.salida_alfa);
        THIS = this;
        final FloatingActionButton fab = findViewById(R.id.fab);
        morph = findViewById(R.id.fabtoolbar);
        final View uno = findViewById(R.id.uno);
        final View tres = findViewById(R.id.tres);
        final View cuatro = findViewById(R.id.cuatro);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mimenu){
                    morph.show();
                    mimenu = true;
                }else {
                    morph.hide();
                    mimenu = false;
                }
            }
        });

        uno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morph.hide();
                mimenu = false;
            }
        });

        tres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((Aplicacion)getApplication()).hayDatosLista()){
                    Intent h = new Intent(THIS, ListadoBarras.class);
                    startActivity(h);
                    overridePendingTransition(R.anim.entrada_derecha, R.anim.salida_izquierda);
                }
                else
                {
                    Toast.makeText(MainActivity.this,"El Historial está vacío.",Toast.LENGTH_LONG).show();
                }
                morph.hide();
                mimenu = false;
            }
        });

        cuatro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(THIS, PreferenciasActivity.class);
                startActivity(i);
                morph.hide();
                mimenu = false;
            }
        });


        cameraView = findViewById(R.id.vista_camara);
        cameraView.setCvCameraViewListener(this);
        cameraView.setZoomControl(findViewById(R.id.CameraZoomControls));
        codBarras = findViewById(R.id.CodBarras);

        miZoom = findViewById(R.id.CameraZoomControls);
        indiceCamara = CameraBridgeViewBase.CAMERA_ID_BACK;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, for as long as the lock is
        // held.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
        // Not counted: onCreate and onResume both acquire, and one release must free it.
        wakelock.setReferenceCounted(false);
        wakelock.acquire();
        // A long-duration toast centred on the screen, reused for every new code.
        mostraBarras = new miToast(getApplicationContext(),Toast.LENGTH_LONG);
        mostraBarras.setGravity(Gravity.CENTER,0,0);

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        boolean visiblezoom = preferencias.getBoolean("zoom",false);

        // cargarPreferencias repeats this check on every onResume, so a change made on the
        // preferences screen takes effect on return.
        if (visiblezoom == false)
            miZoom.setVisibility(View.GONE);
        else
            miZoom.setVisibility(View.VISIBLE);
    }
    //#########################################################################################################
    @Override
    public void onPause() {
        super.onPause();
        // Stops frame delivery while the activity is not in front; onResume re-enables it through
        // the OpenCV loader callback.
        if (cameraView != null)
            cameraView.disableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        cargarPreferencias();
        // Loading is asynchronous; the camera view is enabled later in onManagerConnected, not
        // here.
        OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_1_0, this, this);
        // Acquires the lock again in case onSaveInstanceState released it.
        wakelock.acquire();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null)
            cameraView.disableView();
        wakelock.release();
        if (toneGen1 != null) toneGen1.release();
    }
    //#########################################################################################################
    private void cargarPreferencias(){
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        boolean visiblezoom = preferencias.getBoolean("zoom",false);

        if (visiblezoom == false)
            miZoom.setVisibility(View.GONE);
        else
            miZoom.setVisibility(View.VISIBLE);

        ((Aplicacion)getApplication()).setTorch(preferencias.getBoolean("torch", false));
        ((Aplicacion)getApplication()).zoomValorDePreferencias(preferencias.getString("zoomValor", "0"));
        ((Aplicacion)getApplication()).setGuardarHistorial(preferencias.getBoolean("Historial", true));
        ((Aplicacion)getApplication()).setMultipleLectura(preferencias.getBoolean("MultipleLectura", false));
    }

    //#########################################################################################################
    @Override
    public void onCameraViewStarted(int width, int height) {
        cam_altura = height;
        cam_anchura = width;
        // A new Procesador is created each time the view starts, so frames after a restart go to a
        // fresh instance; it exists before the first onCameraFrame call.
        procesador = new Procesador(MainActivity.this);
    }
    @Override
    public void onCameraViewStopped() { }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // gray() gives a single-channel frame; the Mat that procesa returns is what the view
        // displays.
        Mat entrada = inputFrame.gray();
        Mat salida = procesador.procesa(entrada);
        String cadenaC = ((Aplicacion)getApplication()).getCodigoBarras();
        // The handler resets the stored code to "" after each message, so only a new read posts
        // again; until it runs, several frames may post the same code.
        if (!cadenaC.equals("")){
            Message msg =  new  Message();
            msg.obj = cadenaC;
            mostrarCodBarras.sendMessage(msg);
        }

        return salida;
    }
    //#########################################################################################################
    @Override
    public void onManagerConnected(int status) {
        switch (status) {

            case LoaderCallbackInterface.SUCCESS:
                Log.i(TAG, "OpenCV se cargo correctamente");
                // cam_anchura by cam_altura is the upper bound on the preview size: 1920 by 1080
                // on the first load, then the size of the last start.
                cameraView.setMaxFrameSize(cam_anchura, cam_altura); // Tamaño de la ventana de captura
                cameraView.enableView();
                break;
            default:
                Log.e(TAG, "OpenCV no se cargo");
                Toast.makeText(this, "OpenCV no se cargo", Toast.LENGTH_LONG).show();
                // Without OpenCV the scanner cannot run, so the activity closes after telling the
                // user.
                finish();
                break;
        }
    }

    @Override
    public void onPackageInstall(final int operation, InstallCallbackInterface callback) {

        Toast.makeText(this, "Necesitas Instalar Opencv Manager 3.1.0", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {return true; }

    //#########################################################################################################
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState ) {

        // Stores the camera index under "cameraIndex".
        savedInstanceState.putInt(STATE_CAMERA_INDEX, indiceCamara);
        // Releasing here lets the screen turn off once state is saved; onResume acquires the lock
        // again.
        wakelock.release();
        super.onSaveInstanceState(savedInstanceState);
    }
    //#########################################################################################################
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //Inflar el menú; esto sitúa los elementos en éste del Action Bar.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    //#########################################################################################################
}
