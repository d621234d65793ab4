/*
 * Links the mix SDK's account, payment, share and feedback calls to BelvazaApi, and reports events
 * and purchases to Adjust. initSDK stores the activity and registers the token-invalid handler and
 * the lifecycle forwarding. Each later call turns mix-SDK parameters into a BelvazaApi call and
 * maps the result back, wrapping failures in YSMixError. Shared state is the stored activity and
 * the mix user ID, which setMixUserId records and purchase events attach.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.YSMixSDKParams;
import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixProductInfo;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.callback.YSMixPayCallBack;
import com.ys.sdk.callback.YSMixProductListQueryListener;
import com.ys.sdk.callback.YSMixUserInfoCallBack;
import com.ys.sdk.callback.YSMixUserPluginCallBack;
import com.belvaza.payjar.ProductInfo;
import com.belvaza.payjar.baseinterface.BelvaZaProductListQueryListener;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.callback.BelvaZaCallBack;
import com.belvaza.sdk.callback.BelvaZaLoginCallBack;
import com.belvaza.sdk.callback.BelvaZaPayCallBack;
import com.belvaza.sdk.callback.BelvaZaTokenInvalidCallBack;
import com.belvaza.sdk.callback.BelvaZaUserInfoCallBack;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.model.BelvaZaUserInfo;
import com.belvaza.sdk.tools.GsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that bridges mix SDK calls to BelvazaApi and Adjust. initSDK must run first, because
 * most calls use the activity it stores.
 */
public class BelvaZaSDK {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BelvaZaSDK belvaZaSDK;
    /**
     * Result of BelvazaApi.init, kept so that the public initSDK can return it.
     */
    private String initResult;
    /**
     * Attached as the airi_uid callback parameter on purchase events, only when it is non-empty.
     */
    private String mixUserId;
    /**
     * Null until initSDK runs. accountLogoff, login, pay, share and queryProductList all pass this
     * activity to BelvazaApi.
     */
    private Activity mActivity;

    private BelvaZaSDK() {
    }

    public static BelvaZaSDK getInstance() {
        if (belvaZaSDK == null) {
            belvaZaSDK = new BelvaZaSDK();
        }
        return belvaZaSDK;
    }

    private void parseSDKParams(YSMixSDKParams ysMixSDKParams) {
    }

    public void accountLogoff() {
        BelvazaApi.getInstance().accountLogoff(this.mActivity);
    }

    /**
     * Uses the activity passed in, not the stored one. On success only the message goes back,
     * while on failure the code and message are wrapped in YSMixError.
     */
    public void bindThird(Activity activity, String code, final YSMixNormalCallBack callBack) {
        BelvazaApi.getInstance().bindThird(activity, code, new BelvaZaCallBack() {
            public void onSuccess(int msgCode, String msg) {
                callBack.onSuccess(msg);
            }

            public void onFailed(int msgCode, String msg) {
                callBack.onFailed(new YSMixError(msgCode, msg));
            }
        });
    }

    /**
     * Flattens the user data into a Bundle of strings. Each third-party binding adds a key named
     * by its platform type, holding its open ID. So when two bindings share a type, or a type
     * equals one of the fixed keys such as "email", the later value replaces the earlier one.
     */
    public void getUserInfo(final YSMixUserInfoCallBack callBack) {
        BelvazaApi.getInstance().getUserInfo(new BelvaZaUserInfoCallBack() {
            public void onSuccess(BelvaZaUserInfo belvaZaUserInfo) {
                BelvaZaUserInfo.Info info = belvaZaUserInfo.getData();
                Bundle bundle = new Bundle();
                bundle.putString("email", info.getEmail());
                bundle.putString("nickName", info.getNickName());
                bundle.putString("headUrl", info.getHeadUrl());
                // String concatenation turns whatever getBirth returns into text, so a null
                // reference becomes "null".
                bundle.putString("birth", info.getBirth() + "");
                bundle.putString("gender", info.getGender());
                bundle.putString("name", info.getName());
                bundle.putString("loginName", info.getLoginName());
                if ((info.getThirdBindInfo() != null) && (info.getThirdBindInfo().size() > 0)) {
                    for (BelvaZaUserInfo.ThirdBindInfo bindInfo : info.getThirdBindInfo()) {
                        bundle.putString(bindInfo.getPlatformType(), bindInfo.getOpenId());
                    }
                }
                callBack.onSuccess(bundle);
            }

            public void onFailed(String msg) {
                // The failure callback carries no code, so every failure here is reported with
                // code 999.
                callBack.onFailed(new YSMixError(999, msg));
            }
        });
    }

    public String initSDK(Activity activity, YSMixSDKParams ysMixSDKParams) {
        // Stored before initSDK() runs, because BelvazaApi.init reads this activity.
        this.mActivity = activity;
        parseSDKParams(ysMixSDKParams);
        initSDK();
        // Returns whatever BelvazaApi.init returned.
        return this.initResult;
    }

    private void initSDK() {
        this.initResult = BelvazaApi.init(this.mActivity, YSMixSDK.getInstance().getEnvironment());
        // When BelvazaApi reports an expired token, the mix SDK's re-login callback runs, so the
        // game can log the user in again.
        BelvazaApi.getInstance().setTokenInvalidCallBack(new BelvaZaTokenInvalidCallBack() {
            public void onTokenInvalid() {
                YSMixSDK.getInstance().getReLoginCallBack().reLoginCallBack();
            }
        });

        // Of the activity lifecycle, only onResume, onStop and onActivityResult reach BelvazaApi.
        YSMixSDK.getInstance().setActivityCallback(new YSMixIActivityCallback() {

            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onResume() {
                BelvazaApi.getInstance().onResume();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {
                BelvazaApi.getInstance().onStop();
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Lets BelvazaApi receive results from activities it started.
                BelvazaApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }

        });

    }

    public void login(final YSMixUserPluginCallBack callBack) {
        BelvazaApi.getInstance().login(this.mActivity, new BelvaZaLoginCallBack() {
            public void loginSuccessed(BelvaZaLoginResult belvaZaLoginResult) {
                // The whole login result is serialized to JSON and handed over as one string.
                String json = GsonUtils.toJson(belvaZaLoginResult);
                callBack.loginSuccess(json);
            }

            public void loginFailed(String msg) {
                callBack.loginFailed(msg);
            }

        });
    }

    public void logout(final YSMixNormalCallBack callBack) {
        BelvazaApi.getInstance().logout(new BelvaZaCallBack() {
            public void onSuccess(int msgCode, String msg) {
                callBack.onSuccess(msg);
            }

            public void onFailed(int msgCode, String msg) {
                callBack.onFailed(new YSMixError(msgCode, msg));
            }
        });
    }

    /**
     * Passes every order field through to BelvazaApi, with the role level turned into a string.
     * Both outcomes report only the order ID, and the failure message is dropped.
     */
    public void pay(final YSMixPayParams ysMixPayParams, final YSMixPayCallBack callBack){
        BelvazaApi.getInstance().pay(ysMixPayParams.getOrderID(), ysMixPayParams.getProductId(), ysMixPayParams.getProdCount(), ysMixPayParams.getProductName(), ysMixPayParams.getProductDesc(), ysMixPayParams.getExtension(), ysMixPayParams.getTotalFee(), ysMixPayParams.getRoleId(), ysMixPayParams.getRoleName(), ysMixPayParams.getRoleLevel() + "", ysMixPayParams.getServerCode(), ysMixPayParams.getServerId(), ysMixPayParams.getServerName(), ysMixPayParams.getCurrency(), ysMixPayParams.getOrderSign(), this.mActivity, new BelvaZaPayCallBack() {
            public void paySuccessed(String orderData, String receipt) {
                // Success goes to the game before the receipt is parsed, so a bad receipt only
                // skips the revenue event and never the payment result.
                callBack.paySuccess(ysMixPayParams.getOrderID());
                try {
                    JSONObject jsonObject = new JSONObject(receipt);
                    // optString gives "" when the key is missing. The BigDecimal constructor then
                    // throws NumberFormatException, and no revenue is traced.
                    String micros = jsonObject.optString("priceAmountMicros");
                    BigDecimal micSize = new BigDecimal(micros);

                    // Micros to major units: "4990000" divided by 1000000 gives 4.99. Dividing by
                    // 10^6 always leaves a finite decimal, so the division never throws for lack
                    // of rounding.
                    BigDecimal dollarSize = micSize.divide(new BigDecimal(1000000));
                    String currencyCode = jsonObject.optString("priceCurrencyCode");
                    tracePurchaseEvent(dollarSize.doubleValue(), currencyCode, ysMixPayParams.getOrderID(), ysMixPayParams.getRoleId());

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            public void payFailed(String msg) {
                callBack.payError(ysMixPayParams.getOrderID());
            }


        });
    }

    public void queryProductList(List<String> skuList, final YSMixProductListQueryListener listener) {
        // Nothing can be queried before initSDK, and the listener then gets no callback at all.
        if (mActivity == null) {
            Log.e("Unity BelvaZaSDK", "请先调用聚合SDK初始化方法");
            return;
        }
        BelvazaApi.getInstance().queryProductList(this.mActivity, skuList, new BelvaZaProductListQueryListener() {
            public void isNonSupport() {
                listener.isNonSupport();
            }

            // Copies the six product fields one to one. An empty result list produces an empty
            // list for the listener.
            public void productQuerySuccess(List<ProductInfo> productInfos) {
                List<YSMixProductInfo> ysMixProductInfos = new ArrayList<>();
                for (ProductInfo info : productInfos) {
                    YSMixProductInfo ysMixProductInfo = new YSMixProductInfo();
                    ysMixProductInfo.setCurrency(info.getCurrency());
                    ysMixProductInfo.setDescription(info.getDescription());
                    ysMixProductInfo.setPrice(info.getPrice());
                    ysMixProductInfo.setPriceAmountMicros(info.getPriceAmountMicros());
                    ysMixProductInfo.setProductId(info.getProductId());
                    ysMixProductInfo.setProductName(info.getProductName());
                    ysMixProductInfos.add(ysMixProductInfo);
                }
                Log.e("Unity BelvaZaSDK", "productQuerySuccess: " + ysMixProductInfos.size());
                listener.productQuerySuccess(ysMixProductInfos);
            }

            public void productQueryFailed(String msg) {
                listener.productQueryFailed(msg);
            }
        });
    }

    public void setMixUserId(String mixUserId) {
        this.mixUserId = mixUserId;
        if (!TextUtils.isEmpty(mixUserId)) {
            // Only the length is logged, never the ID itself.
            Log.e("purc", this.mixUserId.length() + " ");
        }
    }

    public void share(String imgUrl) {
        BelvazaApi.getInstance().share(this.mActivity, imgUrl);
    }

    /**
     * Maps data types 1 to 5 onto the names BelvazaApi expects, for example 3 becomes "login". Any
     * other type is still submitted, with an empty type name.
     */
    public void submitGameData(YSMixUserGameData userGameData, final YSMixNormalCallBack callBack) {
        String typeName = "";
        int type = userGameData.getDataType();
        if (type == 1) {
            typeName = "chooseServer";
        } else if (type == 2) {
            typeName = "createRole";
        } else if (type == 3) {
            typeName = "login";
        } else if (type == 4) {
            typeName = "roleUpgrade";
        } else if (type == 5) {
            typeName = "logout";
        }
        BelvazaApi.getInstance().submitGameData(typeName, userGameData.getRoleID(), userGameData.getRoleName(), userGameData.getRoleLevel(), userGameData.getServerID(), userGameData.getServerName(), userGameData.getGameName(), userGameData.getGameVipLevel(), new BelvaZaCallBack() {
            public void onSuccess(int msgCode, String msg) {
                callBack.onSuccess(msg);
            }

            public void onFailed(int msgCode, String msg) {
                callBack.onFailed(new YSMixError(msgCode, msg));
            }
        });
    }

    /**
     * Type 1 becomes "bug" and 2 becomes "suggest". Other types are submitted with an empty type
     * name.
     */
    public void submitFeedBack(YSMixFeedBackParams ysMixFeedBackParams, final YSMixNormalCallBack callBack) {
        String typeName = "";
        int type = ysMixFeedBackParams.getType();
        if (type == 1) {
            typeName = "bug";
        } else if (type == 2) {
            typeName = "suggest";
        }
        BelvazaApi.getInstance().submitFeedBackData(ysMixFeedBackParams.getTitle(), typeName, ysMixFeedBackParams.getContent(), ysMixFeedBackParams.getContactInfo(), new BelvaZaCallBack() {
            public void onSuccess(int msgCode, String msg) {
                callBack.onSuccess(msg);
            }

            public void onFailed(int msgCode, String msg) {
                callBack.onFailed(new YSMixError(msgCode, msg));
            }
        });
    }

    /**
     * Adjust needs a token rather than a name, so the event ID is looked up in the mix SDK's
     * Adjust map. With no map, or a missing or empty token, nothing is sent. A null parameter map
     * sends the event without callback parameters.
     */
    public void traceEvent(String eventId, Map<String, String> parameters) {
        Map<String, String> traceMap = YSMixSDK.getInstance().getAdjustMap();
        if (traceMap != null) {
            String eventToken = traceMap.get(eventId);
            Log.e("adjust token", eventToken + " ++");
            if (!TextUtils.isEmpty(eventToken)) {
                AdjustEvent adjustEvent = new AdjustEvent(eventToken);
                if (parameters != null) {
                    for (Map.Entry<String, String> entry : parameters.entrySet()) {
                        adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
                    }
                }
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * Every purchase goes to one fixed event token. The revenue is in the receipt's currency, and
     * the order ID is set on the event and also added as the order_id callback parameter.
     */
    public void tracePurchaseEvent(double price, String currency, String orderId, String roleId) {
        AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_PURCHASE_EVENT_TOKEN");
        adjustEvent.setRevenue(price, currency);
        adjustEvent.setOrderId(orderId);
        adjustEvent.addCallbackParameter("order_id", orderId);
        // A null role ID leaves out user_id, but an empty one is still sent.
        if (roleId != null) {
            adjustEvent.addCallbackParameter("user_id", roleId);
        }
        if (!TextUtils.isEmpty(this.mixUserId)) {
            adjustEvent.addCallbackParameter("airi_uid", this.mixUserId);
        }
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Like bindThird, this uses the activity passed by the caller and maps failures to YSMixError.
     */
    public void unbindThird(Activity activity, String code, String openId, final YSMixNormalCallBack callBack) {
        BelvazaApi.getInstance().unBindThird(activity, code, openId, new BelvaZaCallBack() {
            public void onSuccess(int msgCode, String msg) {
                callBack.onSuccess(msg);
            }

            public void onFailed(int msgCode, String msg) {
                callBack.onFailed(new YSMixError(msgCode, msg));
            }
        });
    }
}
