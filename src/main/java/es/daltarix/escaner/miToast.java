/*
 * Shows a toast whose custom layout displays the given code text. The duration is fixed when the
 * toast is built. Each call to show inflates a new view and attaches it before displaying.
 */
package es.daltarix.escaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class miToast extends Toast {


	private Context context;
	
	public miToast(Context cont, int duration) {
		super(cont);
		context = cont;
		setDuration(duration);
	}

	 public void show(String codigo) {
		 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View vi = inflater.inflate(R.layout.custom_layout_toast, null);
		 TextView tv = vi.findViewById(R.id.barras_toast);
		 ImageView view = vi.findViewById(R.id.img_toast);
		 this.setView(vi);
		 tv.setText(codigo);
		 super.show();
	 }
	 

}
