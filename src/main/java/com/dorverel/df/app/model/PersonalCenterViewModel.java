/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

/**
 * 个人中心ViewModel
 */

public class PersonalCenterViewModel extends BaseViewModel {
    public PersonalCenterViewModel() {
        super();
    }
}
