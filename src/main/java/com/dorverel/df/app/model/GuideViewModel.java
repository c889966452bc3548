/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class GuideViewModel extends BaseViewModel {
    public GuideViewModel() {
        super();
    }
}
