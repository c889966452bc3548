/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class AboutViewModel extends BaseViewModel {
    public AboutViewModel() {
        super();
    }
}
