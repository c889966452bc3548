/*
 * Adds nothing to BaseViewModel and only inherits its context and userId fields.
 */
package com.dorverel.df.app.model;

/**
 * 商户管控
 */

public class EXTKWebViewModel extends BaseViewModel {
    public EXTKWebViewModel() {
        super();
    }
}
