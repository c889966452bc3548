/*
 * Adds only its own TAG, which hides the base TAG so logs name this class.
 */
package com.dorverel.df.app.model;

public class HomePageViewModel extends BaseViewModel {
    public static final String TAG = HomePageViewModel.class.getSimpleName();
    public HomePageViewModel() {
        super();
    }
}
