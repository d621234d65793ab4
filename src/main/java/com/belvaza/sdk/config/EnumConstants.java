/*
 * Shared string constants: bug and suggest, then login, regist, bind and password, each valued as
 * its lowercase name.
 */
package com.belvaza.sdk.config;

//常用枚举值
public class EnumConstants {
    public static final String BUG = "bug";
    public static final String SUGGEST = "suggest";
    public static final String LOGIN = "login";
    public static final String REGIST = "regist";
    public static final String BIND = "bind";
    public static final String PASSWORD = "password";

}
