/*
 * Declares an empty class with no fields or methods.
 */
package com.pelravan.wallfy.fragments.main.favorites;

public class FavoritePresenter {
}
