/*
 * Feeds a RecyclerView with the barcode records held in a Vector, one card per record.
 * onCreateViewHolder inflates the item layout and caches its text views in a holder, and
 * onBindViewHolder copies the code, type and date of the record at a position into them. The
 * adapter reads the Vector it was given on every call, so records added through the same reference
 * are counted by getItemCount.
 */
package es.daltarix.escaner;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

public class AdaptadorListado extends RecyclerView.Adapter<AdaptadorListado.BarrasViewHolder> {

    /**
     * Kept by reference, not copied: getItemCount and onBindViewHolder both read it live.
     */
    private Vector<CodBarras> datos;

    public static class BarrasViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        private TextView txtCodigo;
        private TextView txtTipo;
        private TextView txtFecha;


        /**
         * Views are looked up once per holder, so binding, which repeats on every recycle, only
         * sets text.
         */
        BarrasViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            txtCodigo = itemView.findViewById(R.id.txtBarras);
            txtTipo= itemView.findViewById(R.id.txtTipo);
            txtFecha = itemView.findViewById(R.id.txtFecha);
        }

        public void bindBarras(CodBarras cb)  {
            txtCodigo.setText(cb.getCodigo());
            txtTipo.setText(cb.getTipo());
            txtFecha.setText(cb.getFecha());
        }
    }

    public AdaptadorListado(Vector<CodBarras> datos) {
        this.datos = datos;
    }

    @Override
    public BarrasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_codigo, viewGroup, false);
        return new BarrasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BarrasViewHolder barrasViewHolder, int position) {
        // Position must lie in 0..size-1 of the current Vector, or get throws.
        CodBarras p = datos.get(position);
        barrasViewHolder.bindBarras(p);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        //devolvemos el tamaño de la lista de códigos para el control de los items totales
        return datos.size();
    }
}
