package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.BelvaZaLoginResult;

/**
 * Raw Presenter type, so attachView accepts any BaseView. Parameter types differ between methods:
 * checkPhone takes codeType as an int, but requestSmsCode takes it as a String.
 * The two third-party logins take seven strings in the same order, but loginByThirdPartyOpenId
 * sends an openId and loginByThirdPartyAccount a token. The geetest variants take the
 * same bean type that GeetestListener.onVerifySuccess delivers.
 */
public interface LoginPresenter extends Presenter {

    /**
     * 游客登录
     *
     * @param geetestResult 极验验证码返回结果
     */
    void loginAsTourist(GeetestVerifySuccessBean geetestResult);

    /**
     * 绑定邀请码，成功后完成登录
     *
     * @param inviteCode 邀请码
     */
    void bindInviteCode(String inviteCode, BelvaZaLoginResult loginResult, boolean touristLogin, String token);

    /**
     * 检查手机号码是否已注册
     *
     * @param phone
     * @param codeType 原样交回 LoginView.onPhoneChecked
     */
    void checkPhone(String regionNo, String phone, int codeType);
    /**
     * 登录
     */

    /**
     * 手机号短信验证码登录<br>
     * @param regionNo 区号<br>
     * @param phone 手机号<br>
     * @param smsCode 短信验证码<br>
     */
    void loginBySms(String regionNo, String phone, String smsCode);


    /**
     * 发送短信验证码<br>
     * @param regionNo 区号<br>
     * @param phone 手机号<br>
     * @param codeType 验证码类型<br>
     * @param geetestResult 极验验证码返回结果
     */
    void requestSmsCode(String regionNo, String phone, String codeType, GeetestVerifySuccessBean geetestResult);


    /**
     * 手机号注册并登录<br>
     * @param regionNo 区号
     * @param phone 手机号
     * @param smsCode 短信验证码<br>
     * @param  password 密码<br>
     * @param nickName 昵称
     */
    void registerBySms(String regionNo, String phone, String smsCode, String password, String nickName);

    /**
     * 第三方登录<br>
     * @param platformType 第三方账号类型<br>
     * @param thirdToken 第三方账号token<br>
     */
    void loginByThirdPartyAccount(String platformType, String thirdToken, String unionId, String gender, String nickName, String headUrl, String macAddress);

    /**
     * 账号密码登录<br>
     * @param username 用户名<br>
     * @param  password 密码<br>
     * @param geetestResult 极验验证码返回结果
     */
    void loginByPassword(String regionNo, String username, String password, GeetestVerifySuccessBean geetestResult);

    /**
     * 第三方登录<br>
     * @param platformType 第三方账号类型<br>
     * @param openId 第三方账号openid<br>
     */
    void loginByThirdPartyOpenId(String platformType, String openId, String unionId, String gender, String nickName, String headUrl, String macAddress);

    /**
     * 重置密码
     *
     * @param authCode 短信验证码
     * @param newPassword 新密码
     */
    void resetPassword(String regionNo, String phone, String authCode, String newPassword);

}
