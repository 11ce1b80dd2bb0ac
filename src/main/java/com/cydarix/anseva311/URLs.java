/*
 * Derives the API endpoints from one root address, taken from the civicportal.url system property
 * or a built-in default. Api.php calls add an apicall name, and images sit under upload/.
 * URL_ATTENDANCE is fixed and ignores the property.
 */
package com.cydarix.anseva311;

public class URLs {

    static final String ROOT_Direct_URL = System.getProperty("civicportal.url", "https://civicportal.example/");
    private static final String ROOT_URL = ROOT_Direct_URL+"Api.php?apicall=";

    public static final String URL_LOGIN = ROOT_URL+"login";

    public static final String URL_REGISTER = ROOT_URL+"signup";
    public static final String URL_OTP_REGISTER = ROOT_URL+"otpsignup";
    public static final String URL_OTP_SMS_API_REGISTER = ROOT_URL+"otpupdatesignup";
    public static final String STATUS_IMG_URL = ROOT_Direct_URL+"upload/";

    public static final String URL_ATTENDANCE = "https://civicportal.example/feedbackapi.php";



}
