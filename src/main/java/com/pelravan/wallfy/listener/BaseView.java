/*
 * Lets a caller pass a view the title it should show.
 */
package com.pelravan.wallfy.listener;

public interface BaseView {

    void onSetTitle(String title);
}
