/*
 * Extends BaseViewModel with one UserPhoto field, null until something assigns it.
 */
package com.dorverel.df.app.model;

import com.dorverel.df.app.datamodel.UserPhoto;

public class UploadDrivingLicenseViewModel extends BaseViewModel {
    public UserPhoto userPhoto;

    public UploadDrivingLicenseViewModel() {
        super();
    }
}
