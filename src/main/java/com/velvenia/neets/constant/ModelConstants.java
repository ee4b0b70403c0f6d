/*
 * Shared int codes for opening a screen for a result and answering it, string tags naming which
 * profile field is being edited, and a platform value. Each request code is odd (1001, 1003, 1005,
 * 1007) and its matching result code is the next number up, so no two pairs collide within one
 * onActivityResult.
 */
package com.velvenia.neets.constant;

/**
 * Activity Result常量
 */

public class ModelConstants {
    //-----------------Activity Result常量------------------

    /**
     * 从MyFragment到LoginActivity等待Result的RequestCode
     */
    public static final int RequestCode_MyFragment_To_LoginActivity = 1001;
    /**
     * 从LoginActivity回到MyFragment等待Result的ResultCode
     */
    public static final int ResultCode_LoginActivity_To_MyFragment = 1002;


    /**
     * 从LoginActivity到ValidateCodeActivity等待Result的RequestCode
     */
    public static final int RequestCode_LoginActivity_To_ValidateCodeActivity = 1003;
    /**
     * 从ValidateCodeActivity回到LoginActivity等待Result的ResultCode
     */
    public static final int ResultCode_ValidateCodeActivity_To_LoginActivity = 1004;

    /**
     * 从MyFragment到UserInfoDetailActivity等待Result的RequestCode
     */
    public static final int RequestCode_MyFragment_To_UserInfoDetailActivity = 1005;
    /**
     * 从UserInfoDetailActivity回到MyFragment等待Result的ResultCode
     */
    public static final int ResultCode_UserInfoDetailActivity_To_MyFragment = 1006;

    /**
     * 从UserInfoDetailActivity到UserInfoEditActivity等待Result的RequestCode
     */
    public static final int RequestCode_UserInfoDetailActivity_To_UserInfoEditActivity = 1007;
    /**
     * 从UserInfoEditActivity回到UserInfoDetailActivity等待Result的ResultCode
     */
    public static final int ResultCode_UserInfoEditActivity_To_UserInfoDetailActivity = 1008;

    //-----------------TAG常量------------------

    public static final String TAG_EDIT_NICKNAME = "nickname";
    /**
     * The two tags must stay distinct for a receiver to tell which field was edited;
     * PLATFORM_ANDROID is the string 1, so it is compared with equals, not as a number.
     */
    public static final String TAG_EDIT_SIGN= "sign";


    //-----------------Json字段常量--------------
    public static final String PLATFORM_ANDROID = "1";


}
