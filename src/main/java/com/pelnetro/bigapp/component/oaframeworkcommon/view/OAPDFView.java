/*
 * PDFView that ignores recycle() until destroy() has been called, so a recycle run from the
 * superclass, for example on detach, does not clear the loaded document. destroy() sets canRecycle
 * and then performs the real recycle.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

public class OAPDFView extends PDFView{
	/**
	 * Once set to true it stays true, and every later recycle call goes through.
	 */
	private boolean canRecycle;

    public OAPDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
		/*recycle()在destroy()之前不生效，防止onDetach时被还原为最原始状态*/
    }

    @Override
    public void recycle() {
        if(canRecycle){
            super.recycle();
        }
    }

    public void destroy(){
        canRecycle = true;
        recycle();
    }
}
