/*
 * An OpenCV camera view that, each time the camera is initialized, can raise the preview to the
 * first supported size, then sets focus, barcode scene mode, torch and zoom from the shared
 * Aplicacion state. All of these settings are written back in one setParameters call. When the
 * camera supports zoom, a SeekBar passed in through setZoomControl sets its range and then drives
 * zoom live.
 */
package es.daltarix.escaner;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.util.List;

import org.opencv.android.JavaCameraView;

public class MiCamaraView extends JavaCameraView {

	protected SeekBar seekBar;
	Aplicacion aplic; 
	
    public MiCamaraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        aplic = (Aplicacion) context.getApplicationContext();
    }

    public MiCamaraView(Context context, int cameraId) {
        super(context, cameraId);
        aplic = (Aplicacion) context.getApplicationContext();
    }
    
    @Override
    protected boolean initializeCamera(int width, int height) {
        boolean ret = super.initializeCamera(width, height);
        
        Size resolucionActal = getResolution();
        Log.e("Resolucion","width:"+resolucionActal.width + " height: "+ resolucionActal.height);
        List<Size> resoluciones = getResolutionList();
        // Only the first entry of the supported list is compared; if the current preview is
        // narrower or shorter than it, the camera is reconnected at that size.
        if (resoluciones!=null && (resolucionActal.width<resoluciones.get(0).width || resolucionActal.height<resoluciones.get(0).height))
        	setResolution(resoluciones.get(0));
        
        // Parameters are read only after the possible reconnect, so they belong to the camera now
        // open.
        Camera.Parameters params = mCamera.getParameters();
		
		//habilitamos autofocus
		List<String> FocusModes = params.getSupportedFocusModes();
		
		// Continuous-picture focus is preferred, auto focus is the fallback, and with neither the
		// focus mode is left unchanged.
		if (FocusModes!= null && FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		else if (FocusModes!= null && FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		
		//modo de escena para códigos de barras
		List<String> ScenesModes = params.getSupportedSceneModes();
		if (ScenesModes!= null && ScenesModes.contains(Camera.Parameters.SCENE_MODE_BARCODE)){
			params.setSceneMode(Camera.Parameters.SCENE_MODE_BARCODE);
		}
		
		
		//activamos flash
		if (aplic.isTorch()){
			
				List<String> FlashModes = params.getSupportedFlashModes();
				// A device that lists no flash modes clears the stored torch flag; one that lists
				// modes without torch keeps the flag but gets no torch.
				if (FlashModes!= null){
					if (FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}
				}
				else
					aplic.setTorch(false);
		}
		
		//ponemos el zoom que tenemos guardado en la aplicción
		if (params.isZoomSupported()){
			enableZoomControls(params);
			// The stored percentage is scaled to the device range; zero means no valid value, so
			// the current zoom is kept.
			int zoom = damiZoom(params);
			if (zoom != 0)
				params.setZoom(zoom);
		}
		mCamera.setParameters(params);
		
		
        return ret;
    }
    
    //Resoluciones
		public List<Size> getResolutionList() {
			return mCamera.getParameters().getSupportedPreviewSizes();
		}

		public Size getResolution() {
			return mCamera.getParameters().getPreviewSize();
		}
		
		public void setResolution(Size resolution) {
	        disconnectCamera();
	        connectCamera(resolution.width, resolution.height);
	    }
		
	//Zoom
		public void setZoomControl(SeekBar _seekBar){
        	seekBar = _seekBar;
    	}
	    protected void enableZoomControls(Camera.Parameters params) {
	    	int maxZoom = params.getMaxZoom();
			// The SeekBar must already be set through setZoomControl; its range becomes 0 to
			// maxZoom, so progress maps straight to a zoom step.
			seekBar.setMax(maxZoom);
    		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

   		
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    			
    			}

    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {

    			}

    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    	   		 
    							
    	
    				
    				// Each progress change reads fresh parameters so that only zoom changes.
    				Camera.Parameters params = mCamera.getParameters();
    				params.setZoom(progress);
    				mCamera.setParameters(params);
    			}
    		});
    	}

	    private int damiZoom(Camera.Parameters params) {
	    	// retornamos el zoom guardado escalado a params.getMaxZoom(), o 0 si no hay valor válido
	    	
			int zoom = 0;
			int mizoom = aplic.getZoomValor();
			// Only percentages from 1 to 100 count; anything else returns 0.
			if (mizoom > 0 && mizoom <=100) {
				int maxZoom = params.getMaxZoom();
				if (maxZoom > 0) {
					// Integer division rounds down: maxZoom 30 and 50 percent give 15, while 3
					// percent gives 0.
					zoom = ((maxZoom * mizoom) /100);
				}
			}
			return zoom;
		}
	
	    
}
