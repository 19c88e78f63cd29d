package com.pelravan.wallfy.listener;

public interface FileView {
    /**
     * Receives the list position of the file that was deleted.
     */
    void onDeleteFile(int position);
}
