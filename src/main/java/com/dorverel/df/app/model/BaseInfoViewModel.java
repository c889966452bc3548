/*
 * Adds nothing to BaseViewModel and inherits its context, userId and TAG.
 */
package com.dorverel.df.app.model;

public class BaseInfoViewModel extends BaseViewModel {
    public BaseInfoViewModel() {
        super();
    }
}
