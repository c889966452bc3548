/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class UpgradeViewModel extends BaseViewModel {
    public UpgradeViewModel() {
        super();
    }
}
