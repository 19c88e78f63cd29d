/*
 * Declares no methods of its own; onSetTitle, which the presenter calls, comes through BaseView.
 */
package com.pelravan.wallfy.category;

import com.pelravan.wallfy.listener.BaseView;

public interface CategoryView extends BaseView {
}
