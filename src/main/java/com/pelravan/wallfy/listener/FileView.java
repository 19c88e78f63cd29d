package com.pelravan.wallfy.listener;

public interface FileView {
    /**
     * Receives the current page index with a delete request.
     */
    void onDeleteFile(int currentPage);
}
