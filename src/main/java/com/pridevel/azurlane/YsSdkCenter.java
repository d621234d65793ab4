/*
 * Static bridge over the YS mix SDK: each entry point calls an SDK singleton and, inside the SDK's
 * callback, packs the result into a JSON string that it reports through YsSdkCallBack.callBack
 * under an event name such as "LoginSuccess" or "PayFailed". Init must run first, because it
 * initialises the SDK with the activity and environment and registers the re-login handler. A
 * successful Login also starts GetUserInfo, so it produces two separate events. The class keeps no
 * state of its own between calls.
 */
package com.pridevel.azurlane;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixProductInfo;
import com.ys.sdk.callback.YSMixLoginCallBack;
import com.ys.sdk.callback.YSMixNormalCallBack;
import com.ys.sdk.callback.YSMixPayCallBack;
import com.ys.sdk.callback.YSMixProductListQueryListener;
import com.ys.sdk.callback.YSMixReLoginCallBack;
import com.ys.sdk.callback.YSMixUserInfoCallBack;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixPay;
import com.ys.sdk.plugin.YSMixUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YsSdkCenter {
	/**
	 * Reports "Inited" with whatever string the SDK's init returns, only after the re-login
	 * handler is in place.
	 */
	public static void Init(Activity activity, String environment){
		Log.v("unity", environment);
		String log = YSMixSDK.getInstance().init(activity, environment);
		// Registered straight after init so that a re-login request the SDK raises later is
		// forwarded rather than dropped.
		SetReLoginCallBack();
		YsSdkCallBack.callBack("Inited", log);
	}
	
	public static void SetReLoginCallBack(){
		YSMixSDK.getInstance().setReLoginCallBack(new YSMixReLoginCallBack() {
			@Override
			public void reLoginCallBack() {
				// The SDK supplies no data here, so the event carries an empty payload.
				YsSdkCallBack.callBack("ReLogin", "");
			}
		});
	}
	
	public static void Login() {
		YSMixUser.getInstance().login(new YSMixLoginCallBack() {
			@Override
			public void loginSuccessed(YSMixLoginInfo loginInfo) {
				// The user-info request starts before LoginSuccess is sent, and its result arrives
				// as its own event; which of the two events comes first depends on the SDK.
				GetUserInfo();
				String id = loginInfo.getId();
				String token = loginInfo.getToken();
				Log.v("unity", id);
				JSONObject json = new JSONObject();
				try {
					json.put("uid", id);
					json.put("token", token);
					// sessionId is always the literal "0"; only uid and token come from the SDK.
					json.put("sessionId", "0");
					YsSdkCallBack.callBack("LoginSuccess", json.toString());			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void loginFailed(String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("msg", msg);
					YsSdkCallBack.callBack("LoginFailed", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Expects one JSON object holding every key read below. A missing key throws JSONException,
	 * which only prints a stack trace, so neither PayFailed nor PaySuccess is reported for that
	 * call.
	 */
	public static void Pay(String paramsJson) {
		try {
			JSONObject json = new JSONObject(paramsJson);
			String productId = json.getString("productId");
			String productName = json.getString("productName");
			String productDesc = json.getString("productDesc");
			String totalFee  = json.getString("totalFee");
			String ratio  = json.getString("ratio");
			String prodCount  = json.getString("prodCount");
			String coinNum  = json.getString("coinNum");
			String serverId  = json.getString("serverId");
			String serverName  = json.getString("serverName");
			String serverCode  = json.getString("serverCode");
			String roleId  = json.getString("roleId");
			String roleName  = json.getString("roleName");
			String roleLevel  = json.getString("roleLevel");
			String payNotifyUrl  = json.getString("payNotifyUrl");
			String vip  = json.getString("vip");
			String orderID  = json.getString("orderID");
			String extension  = json.getString("extension");
			String orderSign  = json.getString("orderSign");
			// Arguments are positional, so their order must match the YSMixPayParams constructor.
			// totalFee, ratio, prodCount, coinNum and roleLevel must be integer text such as "150"
			// because they go through Integer.parseInt. The currency is fixed to "TWD".
			YSMixPayParams params = new YSMixPayParams(productId,
					productName,
					productDesc,
					Integer.parseInt(totalFee),
					Integer.parseInt(ratio),
					Integer.parseInt(prodCount),
					Integer.parseInt(coinNum),
					serverId,
					serverName,
					serverCode,
					roleId,
			    	roleName,
					Integer.parseInt(roleLevel),
					payNotifyUrl,
					vip,
					orderID,
					"TWD",
					extension,
					orderSign);
			
			YSMixPay.getInstance().pay(params, new YSMixPayCallBack() {
				@Override
				public void paySuccess(String payId) {
					JSONObject successObject = new JSONObject();
					try {
						successObject.put("pay_id", payId);
						// orderID comes from the request, so the success payload pairs the SDK's
						// pay id with the caller's own order id.
						successObject.put("order_id", orderID);
						Log.v("unity", successObject.toString());
					} catch(JSONException e){
						e.printStackTrace();
					}
					// Sent outside the try, so PaySuccess still goes out if a put fails, possibly
					// with fewer keys.
					YsSdkCallBack.callBack("PaySuccess", successObject.toString());
				}

				@Override
				public void payError(String msg) {
					JSONObject errorObj = new JSONObject();
					try {
						errorObj.put("msg", msg);			
					} catch (JSONException e) {
						e.printStackTrace();
					}
					YsSdkCallBack.callBack("PayFailed", errorObj.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * No callback is passed, so account deletion never produces an event.
	 */
	public static void Delete() {
		YSMixUser.getInstance().accountLogoff();
	}
	
	public static void Logout() {
		// onFailed and onError build the same LogoutFailed payload, so the caller cannot tell them
		// apart.
		YSMixUser.getInstance().logout(new YSMixNormalCallBack() {
			@Override
			public void onSuccess(String msg) {
				JSONObject json = new JSONObject();
				try {
					json.put("result", msg);
					YsSdkCallBack.callBack("LogoutSuccess", json.toString());			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(YSMixError error) {
				JSONObject json = new JSONObject();
				try {
					// The "" + turns the error code into a JSON string here, whereas GetUserInfo,
					// Bind and UnBind put the code as a number.
					json.put("code", ""+error.getErrorCode());
					YsSdkCallBack.callBack("LogoutFailed", json.toString());			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(YSMixError error) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", ""+error.getErrorCode());
					YsSdkCallBack.callBack("LogoutFailed", json.toString());			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Expects {"event": name, "params": {...}}. The nested params object is flattened into a
	 * string map before tracking, and any JSONException is logged, in which case no event is
	 * tracked.
	 */
	public static void Event(String paramsJson) {
		try {
			JSONObject eventJson = new JSONObject(paramsJson);
			String eventName = eventJson.getString("event");
			JSONObject paramsObj = eventJson.getJSONObject("params");
			HashMap<String, String> params = GetEventParams(paramsObj);
			for (Map.Entry<String, String> entry: params.entrySet()) {
			}
			YSMixAnalytics.getInstance().trackEvent(eventName, params);
		}catch(JSONException e) {
			Log.v("unity", e.getMessage());
		}
	}
	
	/**
	 * Copies each key with getString, which turns non-string values into text, so {"level": 3}
	 * becomes "level" -> "3". A key whose read throws is logged and left out, while the remaining
	 * keys are still copied.
	 */
	public static HashMap<String, String> GetEventParams(JSONObject paramsJson){
		HashMap<String, String> params = new HashMap<String, String>();
		Iterator<String> it = paramsJson.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
				params.put(key, paramsJson.getString(key));
			} catch (JSONException e) {
				Log.v("unity", e.getMessage());
			}
        }
		return params;
	}
	
	public static void GetUserInfo() {
		YSMixUser.getInstance().getUserInfo(new YSMixUserInfoCallBack() {
			@Override
			public void onSuccess(Bundle bundle) {
				String google = bundle.getString("google");
				String facebook = bundle.getString("facebook");
				String phone = bundle.getString("phone");
				// Null or empty bundle entries become "", so all three keys are always present in
				// the success payload.
				google = TextUtils.isEmpty(google)?"":google;
				facebook = TextUtils.isEmpty(facebook)?"":facebook;
				phone = TextUtils.isEmpty(phone)?"":phone;
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("googleId", google);
					jsonObj.put("facebookId", facebook);
					jsonObj.put("phoneId", phone);
					YsSdkCallBack.callBack("GetUserInfoSuccess", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
			@Override
			public void onFailed(YSMixError error) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", error.getErrorCode());
					YsSdkCallBack.callBack("GetUserInfoFailed", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
		});
	}
	
	public static void Bind(Activity activity, String fplatform) {
		// onError and onFailed send identical BindFailed payloads. fplatform is echoed in every
		// outcome so a result can be matched to its request.
		YSMixUser.getInstance().bindThird(activity, fplatform, new YSMixNormalCallBack() {
			@Override
			public void onError(YSMixError error) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", error.getErrorCode());
					jsonObj.put("msg", error.getErrorMessage());
					jsonObj.put("platform", fplatform);
					YsSdkCallBack.callBack("BindFailed", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
			
			@Override
			public void onSuccess(String msg) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("platform", fplatform);
					// On success, the id sent back is the SDK's success message string.
					jsonObj.put("id", msg);
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}				
				// Sent outside the try, so BindSuccess goes out even if adding a key failed.
				YsSdkCallBack.callBack("BindSuccess", jsonObj.toString());				
			}
			
			@Override
			public void onFailed(YSMixError error) {
				JSONObject jsonObj = new JSONObject();
				try {					
					jsonObj.put("code", error.getErrorCode());
					jsonObj.put("msg", error.getErrorMessage());
					jsonObj.put("platform", fplatform);
					YsSdkCallBack.callBack("BindFailed", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
		});
	}
	
	public static void UnBind(Activity activity, String fplatform, String bindIds) {
		// Mirrors Bind, except that the success payload carries only the platform and drops the
		// SDK message.
		YSMixUser.getInstance().unbindThird(activity, fplatform, bindIds, new YSMixNormalCallBack() {
			@Override
			public void onError(YSMixError error) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", error.getErrorCode());
					jsonObj.put("msg", error.getErrorMessage());
					jsonObj.put("platform", fplatform);
					YsSdkCallBack.callBack("UnBindFailed", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
			
			@Override
			public void onSuccess(String msg) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("platform", fplatform);
					YsSdkCallBack.callBack("UnBindSuccess", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
			
			@Override
			public void onFailed(YSMixError error) {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("code", error.getErrorCode());
					jsonObj.put("msg", error.getErrorMessage());
					jsonObj.put("platform", fplatform);
					YsSdkCallBack.callBack("UnBindFailed", jsonObj.toString());
				} catch (JSONException e) {
					Log.v("unity", e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Makes no SDK call; it only wraps the given string under "data" and reports it as
	 * OnDeepLinking.
	 */
	public static void DeepLinking(String data) {
		JSONObject jsonObj = new JSONObject();
		try {					
			jsonObj.put("data", data);
		} catch (JSONException e) {
			Log.v("unity", e.getMessage());
		}
		YsSdkCallBack.callBack("OnDeepLinking", jsonObj.toString());
	}
	
	public static void Query(List<String> prodIdList) {
		// On success, each product becomes an object with exactly the keys id, price, pricem,
		// currenct, desc and name, and readers must use those spellings.
		YSMixPay.getInstance().queryProductList(prodIdList, new YSMixProductListQueryListener() {
			@Override
			public void productQuerySuccess(List<YSMixProductInfo> infoList) {
				JSONArray array = new JSONArray();
				for(YSMixProductInfo info:infoList) {
					JSONObject obj = new JSONObject();
					try {
						String id = info.getProductId();
                        String price = info.getPrice();
                        // Kept as a boxed Long, so it lands in the JSON as a number, while price
                        // stays text.
                        Long priceOrigin = info.getPriceAmountMicros();
                        String currency = info.getCurrency();
                        String desc = info.getDescription();
                        String name = info.getProductName();
						obj.put("id", id);
						obj.put("price", price);
						obj.put("pricem", priceOrigin);
						obj.put("currenct", currency);
						obj.put("desc", desc);
						obj.put("name", name);
						array.put(obj);
					} catch(Exception e) {
						Log.v("unity", "parse fialed - " +e.getMessage());
					}
				}
				// A successful query that returns no products sends "[]", which lets the caller
				// tell it apart from the empty string sent on failure.
				YsSdkCallBack.callBack("OnQuery", array.toString());
			}
			
			@Override
			public void productQueryFailed(String code) {
				Log.v("unity", "failed __ ");
				YsSdkCallBack.callBack("OnQuery", "");
			}
			
			@Override
			public void isNonSupport() {
				Log.v("unity", "not support __ ");
				// Failure and no support both send an empty string under the same event name, so
				// the payload alone cannot say which of the two occurred.
				YsSdkCallBack.callBack("OnQuery", "");
			}
		});
	}
	
	/**
	 * These values match the bundle keys read in GetUserInfo.
	 */
	public static final String FACEBOOK = "facebook";
	public static final String GOOGLE = "google";
	public static final String PHONE = "phone";
}
