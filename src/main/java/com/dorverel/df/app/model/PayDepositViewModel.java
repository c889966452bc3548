/*
 * Adds nothing to BaseViewModel and only inherits its context and userId.
 */
package com.dorverel.df.app.model;

public class PayDepositViewModel extends BaseViewModel {

    public PayDepositViewModel() {
        super();
    }
}
