package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.Presenter;
import com.belvaza.sdk.model.GeetestVerifySuccessBean;
import com.belvaza.sdk.model.BelvaZaLoginResult;

/**
 * Raw Presenter type, so attachView accepts any BaseView. Parameter types differ between methods:
 * loginWithCode takes areaCode as an int, but bindPhoneNumber takes it as a String.
 * registerAccount takes seven strings in a fixed order, with smsCode and deviceId after
 * sourceDesc. loginByThirdPartyAccount ends with refer after source. The geetest variants take the
 * same bean type that GeetestListener.onVerifySuccess delivers.
 */
public interface LoginPresenter extends Presenter {

    /**
     * 极验验证成功
     *
     * @param geetestResult 极验验证码返回结果
     */
    void loginWithGeetest(GeetestVerifySuccessBean geetestResult);

    /**
     * 登录成功或注册
     *
     * @param joson
     */
    void onLoginResult(String joson, BelvaZaLoginResult result, boolean isVisitor, String msg);

    /**
     * 获取验证码
     *
     * @param phonenum
     * @param type
     */
    void loginWithCode(String phonenum, String type, int areaCode);
    /**
     * 登录
     */

    /**
     * 账号密码登录或注册<br>
     * @param username 用户名<br>
     * @param  password 密码<br>
     * @param source 来源
     */
    void loginByPassword(String username, String password,String source);


    /**
     * 账号密码登录或注册<br>
     * @param username 用户名<br>
     * @param  password 密码<br>
     * @param source 来源<br>
     * @param geetestResult 极验验证码返回结果
     */
    void loginByPasswordWithGeetest(String username, String password,String source,GeetestVerifySuccessBean geetestResult);


    /**
     * 手机号登录或注册<br>
     * @param code 区号和手机号
     * @param smsCode 短信验证码<br>
     * @param username 用户名<br>
     * @param  password 密码<br>
     * @param source 来源
     */
    void loginByPhone( String code, String smsCode, String username, String password,String source);

    /**
     * 第三方登录<br>
     * @param nickname 昵称<br>
     * @param  openid 第三方账号openid<br>
     * @param token 第三方账号token<br>
     * @param channel 第三方账号类型<br>
     * @param from 登录来源<br>
     * @param source 来源<br>
     */
    void loginByThirdPartyAccount(String nickname, String openid,String token, String channel, String from, String source,String refer);

    /**
     * 注册
     */
    /**
     * 账号密码注册<br>
     * @param username 用户名<br>
     * @param  password 密码<br>
     * @param source 来源<br>
     * @param geetestResult 极验验证码返回结果
     */
    void registerWithGeetest(String username, String password, String source, GeetestVerifySuccessBean geetestResult);

    /**
     * 使用账号注册<p/>
     *
     * @param username 账号
     * @param password 密码
     * @param inviteCode 邀请码
     * @param extra 设备信息
     * @param sourceDesc 账号来源
     */
    void registerAccount(String username, String password, String inviteCode, String extra, String sourceDesc, String smsCode, String deviceId);

    /**
     * 绑定手机号
     *
     * @param phoneNum
     * @param smsCode
     * @param areaCode
     * @param token
     */
    void bindPhoneNumber(String phoneNum, String smsCode, String areaCode, String token);

}
