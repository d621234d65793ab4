/*
 * Single entry point a game calls into the SDK: init stores the application context and
 * environment, then starts payment, plugin, configuration, advertising-id, health-check and
 * bulletin work. It keeps the callbacks the game registers for login, payment, binding, token
 * expiry and activity results, so other SDK classes can fetch them through the getters. Login
 * flows through a pre-login bulletin, then either auto-login with a cached token or LoginActivity,
 * and loginSuccessed shows a post-login bulletin before reporting success. PayOrderChecker stays
 * disabled from init until a successful login, follows onResume and onStop while enabled, and is
 * disabled again by logout.
 */
package com.belvaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.belvaza.payjar.BelvaZaPluginApi;
import com.belvaza.payjar.baseinterface.BelvaZaProductListQueryListener;
import com.belvaza.sdk.callback.BelvaZaActivityCallBack;
import com.belvaza.sdk.callback.BelvaZaCallBack;
import com.belvaza.sdk.callback.BelvaZaLoginCallBack;
import com.belvaza.sdk.callback.BelvaZaPayCallBack;
import com.belvaza.sdk.callback.BelvaZaTokenInvalidCallBack;
import com.belvaza.sdk.callback.BelvaZaUserInfoCallBack;
import com.belvaza.sdk.config.NetConfig;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.pay.PayManager;
import com.belvaza.sdk.tools.AccountRequests;
import com.belvaza.sdk.tools.BulletinManager;
import com.belvaza.sdk.tools.ConfigFileUtils;
import com.belvaza.sdk.tools.PayOrderChecker;
import com.belvaza.sdk.tools.ResultCode;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.tools.ThirdPartyLogin;
import com.belvaza.sdk.tools.UserSession;
import com.belvaza.sdk.tools.BelvazaLogger;
import com.belvaza.sdk.ui.LoginActivity;
import com.belvaza.sdk.ui.BelvaZaAccountLogoffFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class BelvazaApi {
    /**
     * 测试服
     */
    public static final String ENVIRONMENT_BETA = "beta";
    /**
     * 正式服
     */
    public static final String ENVIRONMENT_RELEASE = "release";

    /**
     * Created lazily by getInstance or by init with a double-checked lock on the class.
     */
    private static BelvazaApi api;
    private BelvaZaLoginCallBack loginCallBack;
    private BelvaZaPayCallBack payCallBack;
    private BelvaZaTokenInvalidCallBack tokenInvalidCallBack;
    /**
     * Shared by bindThird and unBindThird, so each call replaces the callback the other stored.
     */
    private BelvaZaCallBack bindCallBack;
    /**
     * ys4fun渠道自行处理activity回调
     */
    private BelvaZaActivityCallBack activityCallBack;


    public Activity getActivity() {
        return activity;
    }

    private Activity activity;
    /**
     * Static application context set by init, and it stays null until init runs.
     */
    private static Context mContext;


    public Context getContext() {
        return mContext;
    }

    private BelvazaApi() {
    }

    public static BelvazaApi getInstance() {
        if (api == null) {
            synchronized (BelvazaApi.class) {
                if (api == null) {
                    api = new BelvazaApi();
                }
            }
        }
        return api;
    }

    /**
     * 当前环境
     */
    private static String environmentType = "";

    /**
     * 获取当前对接环境
     *
     * @return ENVIRONMENT_BETA 测试环境;ENVIRONMENT_RELEASE 正式环境
     */
    public static String getEnvironment() {
        return environmentType;
    }


    /**
     * Time in milliseconds of the last accepted pay call, and it starts at 0 so the first call
     * always passes.
     */
    private long lastPayTime;

    public static String init(Context context, String environment) {
        // Keeps the application context rather than the passed one, so no Activity is held by the
        // static field.
        mContext = context.getApplicationContext();
        environmentType = environment;
        if (api == null) {
            synchronized (BelvazaApi.class) {
                if (api == null) {
                    api = new BelvazaApi();
                }
            }
        }
        // Order checking stays off until loginSuccessed turns it on.
        PayOrderChecker.checkEnabled = false;
        PayManager.init(mContext);
        BelvaZaPluginApi.init(mContext, environmentType);
        // Runs after the plugin is initialised with the same environment, and its message is what
        // init returns.
        String msg = ConfigFileUtils.loadEnvironment(context, environment);
        BelvazaLogger.debug("自研URL", NetConfig.baseUrl);
        SdkUtils.fetchAdvertisingIdAsync();
        AccountRequests.checkServerHealth();
        AccountRequests.fetchBulletin();
        return msg;
    }


    /**
     * 注销账号
     *
     * @param activity 当前Activity
     */
    public void accountLogoff(Activity activity) {
        BelvaZaAccountLogoffFragment.launch(activity);
    }


    /**
     * @param activity      绑定操作的activity
     * @param platformType 绑定三个可选类型：G谷歌，F脸书，V维信
     * @param callBack      绑定回调
     */
    public void bindThird(final Activity activity, String platformType, BelvaZaCallBack callBack) {
        // The same callback is both stored for later lookup and handed to ThirdPartyLogin.
        bindCallBack = callBack;
        new ThirdPartyLogin().login(activity, platformType, callBack);
    }

    /**
     * 获取Activity中onActivityResult回调
     *
     * @param activityCallBack 回调
     */
    public void setActivityCallBack(BelvaZaActivityCallBack activityCallBack) {
        this.activityCallBack = activityCallBack;
    }


    public BelvaZaLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public BelvaZaPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public BelvaZaTokenInvalidCallBack getTokenInvalidCallBack() {
        return tokenInvalidCallBack;
    }

    public BelvaZaCallBack getBindCallBack() {
        return bindCallBack;
    }

    /**
     * 设置令牌失效时回调
     *
     * @param tokenInvalidCallBack
     */
    public void setTokenInvalidCallBack(BelvaZaTokenInvalidCallBack tokenInvalidCallBack) {
        this.tokenInvalidCallBack = tokenInvalidCallBack;
    }

    /**
     * Activity 的onActivityResult回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when no callback has been registered.
        if (activityCallBack != null) {
            activityCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取用户缓存账户信息
     */
    public void getUserInfo(BelvaZaUserInfoCallBack callBack) {
        AccountRequests.fetchUserInfo(callBack);
    }

    /**
     * 打开登录界面
     *
     * @param loginActivity
     * @param loginCallBack
     */
    public void login(final Activity loginActivity, BelvaZaLoginCallBack loginCallBack) {
        // Stores the activity and callback before the bulletin, so loginSuccessed can later reach
        // the callback.
        activity = loginActivity;
        this.loginCallBack = loginCallBack;
        BulletinManager.getInstance().showBulletin(loginActivity, BulletinManager.POP_BEFORE_LOGIN, new BulletinManager.BulletinCallback() {
            @Override
            public void onDismissed() {
                // A non-empty cached token means a previous session exists, so the login screen is
                // skipped.
                if (!TextUtils.isEmpty(UserSession.getToken())) {
                    BelvazaLogger.info("已有账号信息，自动登录");
                    AccountRequests.autoLogin(loginActivity);
                } else {
                    Intent intent = new Intent(loginActivity, LoginActivity.class);
                    loginActivity.startActivity(intent);
                }
            }
        });

    }

    public void loginSuccessed(Activity activity, final BelvaZaLoginResult result) {
        BulletinManager.getInstance().showBulletin(activity, BulletinManager.POP_AFTER_LOGIN, new BulletinManager.BulletinCallback() {
            @Override
            public void onDismissed() {
                // Reports success only after the post-login bulletin closes, then starts order
                // checking with no delay.
                loginCallBack.loginSuccessed(result);
                PayOrderChecker.checkEnabled = true;
                PayOrderChecker.getInstance().startCheck(0L);
            }
        });

    }

    /**
     * 注销
     */
    public void logout(BelvaZaCallBack belvaZaCallBack) {
        // Clears the session before reporting success, then disables order checking and puts the
        // checker in its background state.
        UserSession.setTouristLogin(false);
        UserSession.setToken("");
        belvaZaCallBack.onSuccess(ResultCode.SUCCESS_CODE, "");
        PayOrderChecker.checkEnabled = false;
        PayOrderChecker.getInstance().onBackground();
    }

    public void onResume() {
        // Waits 10000 ms before checking orders after the app returns to the foreground.
        PayOrderChecker.getInstance().startCheck(10000L);
    }

    public void onStop() {
        PayOrderChecker.getInstance().onBackground();
    }

    /**
     * 提交扩展数据
     *
     * @param sceneType      场景类型
     * @param gameRoleId     角色ID
     * @param gameRoleName   角色名称（可变）
     * @param gameRoleLevel  角色等级（可变）
     * @param gameServerId   区服ID
     * @param gameServerName 区服名称（可变，最新）
     * @param gameName       游戏名称
     * @param gameVipLevel   VIP等级
     * @param belvaZaCallBack
     */
    public void submitGameData(String sceneType, String gameRoleId, String gameRoleName, String gameRoleLevel, String gameServerId, String gameServerName, String gameName, String gameVipLevel, BelvaZaCallBack belvaZaCallBack) {
        AccountRequests.submitGameData(sceneType, gameRoleId, gameRoleName, gameRoleLevel, gameServerId, gameServerName, gameName, gameVipLevel, belvaZaCallBack);
    }

    /**
     * 支付
     *
     * @param activity    支付所在的Activity
     * @param payCallBack 支付回调
     */
    public void pay(String cpOrder, String productId, int prodCount, String productName, String productDesc, String extraPayInfo, int totalFee, String extraRoleId, String extraRoleName, String gameRoleLevel, String gameServerCode, String gameServerId, String gameServerName, String currency, String orderSign, Activity activity, BelvaZaPayCallBack payCallBack) {
        // A second call within one second returns silently without invoking any callback; for
        // example, calls at 5000 and 5800 ms differ by 800, so the second is dropped.
        if (System.currentTimeMillis() - lastPayTime < 1000L) {
            BelvazaLogger.info("1秒多次交易拒绝");
            return;
        }
        lastPayTime = System.currentTimeMillis();
        // Only accepted calls replace the stored pay callback.
        this.payCallBack = payCallBack;
        PayManager.payProduct(cpOrder, productId, prodCount, productName, productDesc, extraPayInfo, totalFee, extraRoleId, extraRoleName, gameRoleLevel, gameServerCode, gameServerId, gameServerName, currency, orderSign, activity);
    }

    /**
     * 根据用户划定的商品ID清单，查询商品的元数据
     *
     * @param activity
     * @param productIds
     * @param productListQueryListener
     */
    public void queryProductList(Activity activity, List<String> productIds, BelvaZaProductListQueryListener productListQueryListener) {
        PayManager.queryProductList(activity, productIds, productListQueryListener);
    }

    /**
     * 解绑第三方账号
     * @param activity
     * @param platformType
     * @param openId
     * @param openIdCallback
     */
    public void unBindThird(final Activity activity, String platformType, String openId, BelvaZaCallBack openIdCallback) {
        // Overwrites any callback left by bindThird.
        this.bindCallBack = openIdCallback;
        AccountRequests.unbindThirdParty(activity, platformType, openId, openIdCallback);
    }

    /**
     * 提交用户反馈信息
     *
     * @param title
     * @param type
     * @param content
     * @param contactInfo
     * @param belvaZaCallBack
     */
    public void submitFeedBackData(String title, String type, String content, String contactInfo, BelvaZaCallBack belvaZaCallBack) {
        AccountRequests.submitFeedback(title, type, content, contactInfo, belvaZaCallBack);
    }


    public void share(Activity context, String filePath) {
        // An empty path shares an empty text message through the chooser.
        if (TextUtils.isEmpty(filePath)) {
            // 创建一个意图对象
            Intent intent = new Intent(Intent.ACTION_SEND);
            // 设置分享内容的类型
            intent.setType("text/plain");
            // 添加要分享的文本内容
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // 创建选项列表器，并设置标题
            Intent chooser = Intent.createChooser(intent, "Share Text");
            // 启动活动以显示选项列表
            context.startActivity(chooser);
        } else {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // Decoding checks that the path holds a readable image; only the file's URI is shared,
            // not the bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // getUriForFile throws IllegalArgumentException unless this authority and the
                // file's directory match a registered FileProvider configuration.
                Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".ys4funfileprovider", new File(filePath));
                // 创建分享的Intent
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/*");

                // 启动分享
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                // Reached when the file could not be opened or decoded, and nothing is shown to
                // the user.
                Log.e("BelvazaApi", "Share failure");
            }
        }
    }
}
