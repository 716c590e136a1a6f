// Stand-in for fab-toolbar's FABToolbarLayout (not served): no morph animation, it only swaps the
// floating button and the toolbar beside it; see README.
package com.github.fafaldo.fabtoolbar.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FABToolbarLayout extends RelativeLayout {

    public FABToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hide();
    }

    /** Hides the floating button and shows the toolbar. */
    public void show() {
        mostrar(true);
    }

    /** Hides the toolbar and shows the floating button. */
    public void hide() {
        mostrar(false);
    }

    private void mostrar(boolean barra) {
        for (int i = 0; i < getChildCount(); i++) {
            View hijo = getChildAt(i);
            boolean esBoton = hijo instanceof FloatingActionButton;
            hijo.setVisibility(esBoton != barra ? View.VISIBLE : View.GONE);
        }
    }
}
