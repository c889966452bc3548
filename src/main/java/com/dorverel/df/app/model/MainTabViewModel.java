/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class MainTabViewModel extends BaseViewModel {
    public MainTabViewModel() {
        super();
    }
}
