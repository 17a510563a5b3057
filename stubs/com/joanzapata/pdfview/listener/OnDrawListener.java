// Stand-in for android-pdfview's listener of that name (no registry here serves the PDF view).
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);

}
