package es.daltarix.escaner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen shown in landscape with no title bar before MainActivity opens.
 */
public class Portada extends Activity {

	 /** Time the splash screen is shown before the main activity starts */
    private static final long SPLASH_SCREEN_DELAY = 400;
    private Timer timer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		      requestWindowFeature(Window.FEATURE_NO_TITLE);
		      setContentView(R.layout.portada);

			  
		      //Pasa a la pantalla principal tras la espera.
				//Set up a timer task
			      TimerTask task = new TimerTask() {

			         @Override
			         public void run() {
			                // Start the next activity
			                Intent mainIntent = new Intent().setClass(
			                   Portada.this, MainActivity.class);
			                startActivity(mainIntent);

			                // Close the activity so the user won't able to go back this
			                // activity pressing Back button
			                finish();
		 }
		      };
			     timer = new Timer();
			     // A one-shot Timer runs the task on its own background thread after 400 ms, so
			     // startActivity and finish are called from that thread.
			     timer.schedule(task, SPLASH_SCREEN_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash screen before the delay cancels the pending start.
		timer.cancel();
	}

}
