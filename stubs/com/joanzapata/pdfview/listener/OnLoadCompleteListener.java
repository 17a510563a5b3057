// Stand-in for android-pdfview's listener of that name (no registry here serves the PDF view).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);

}
