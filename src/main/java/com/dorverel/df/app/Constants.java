/*
 * Gathers fixed values shared across the app: service and parameter names, image type codes, a
 * base address, a date pattern, a debug flag, and nested groups of request codes, result codes and
 * key strings. No value here is reassigned at runtime.
 */
package com.dorverel.df.app;

public class Constants {
    public static final String SERVICE_GET_USER_INFO = "GetUserInfo";
    public static final String SERVICE_USER_FEEDBACK = "UserFeedback";
    public static final String SERVICE_UPDATE_USER_INFO = "UpdateUserInfo";
    public static final String SERVICE_UPDATE_DRIVE_LICENSE = "UpdateDriveLicense";
    public static final String PARAMS_UPLOAD_IMG = "UploadImg";
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    /**
     * OK equals THREE, so a switch statement cannot use both as separate case labels.
     */
    public static final int OK = 3;



    public static final String PARAMS_IMAGE_TYPE = "phototype";
    public static final String IMAGE_TYPE_PROFILE = "12500001";
    public static final String IMAGE_TYPE_DRIVING_LICENSE = "12500002";
    public static final String IMAGE_TYPE_FEEDBACK = "12500005";
    public static final String PARAMS_IMAGE_BASE64 = "imgbasiccode";


    public static final String BASE_URL = "http://service.example/";
    /**
     * MyApplication.initGson passes this same pattern as a separate literal. The quoted T is a
     * literal letter, and the pattern has no seconds fraction or time-zone field.
     */
    public static final String WORK_DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Boolean.parseBoolean("true") yields true. Because it is a method call, it is not a
     * compile-time constant, so code guarded by DEBUG is still compiled in rather than dropped.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * Private, so these values can be reached only from code inside Constants.
     */
    private interface WHAT {
        int SUCCEED = 0;
        int FAILURE = 1;
        int ERROR = 2;
    }


    /**
     * The three values are distinct, so each one identifies its own request.
     */
    public interface REQUEST_CODE {
        int CAMERA = 100;
        int WRITE = 101;
        int LOCATION= 102;
    }

    public interface RESULT_CODE {
        /**
         * -1 and 0 equal Android's Activity.RESULT_OK and RESULT_CANCELED, and 1 equals
         * RESULT_FIRST_USER, so these compare directly with the result code an activity returns.
         */
        int RESULT_OK = -1;
        int RESULT_CANCLE = 0;
        int RESULT_ERROR = 1;
    }

    public interface KEY {
        String IMG_PATH ="IMG_PATH";
        String PIC_WIDTH = "PIC_WIDTH";
        String PIC_HEIGHT = "PIC_HEIGHT";
    }




}
