package com.cydarix.anseva311;

public class URLs {

    private static final String ROOT_URL = "https://civicportal.example/Api.php?apicall=";
    static final String ROOT_Direct_URL = "https://civicportal.example/";

    public static final String URL_LOGIN = ROOT_URL+"login";

    public static final String URL_REGISTER = ROOT_URL+"signup";
    public static final String URL_OTP_REGISTER = ROOT_URL+"otpsignup";
    public static final String URL_OTP_SMS_API_REGISTER = ROOT_URL+"otpupdatesignup";
    public static final String STATUS_IMG_URL = "https://civicportal.example/upload/";

    public static final String URL_ATTENDANCE = "https://civicportal.example/feedbackapi.php";



}
