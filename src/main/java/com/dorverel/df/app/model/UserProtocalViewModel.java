/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class UserProtocalViewModel extends BaseViewModel {
    public UserProtocalViewModel() {
        super();
    }
}
