/*
 * Connects a Unity game to Weibo and WeChat sharing and reports each outcome back to Unity as a
 * JSON string with "code" and "data", sent to the object named by UnityReceiver. Unity first calls
 * wbInit or wxInit, which fill the public SDK fields, and wbShare and wxShare depend on those
 * fields. On Weibo with the client installed, the reply reaches WBResponseActivity; without the
 * client, a stored or newly authorized token drives a direct web post whose result comes back
 * through WBRequestListener. WeChat replies reach WXEntryActivity. Both activities read the fields
 * through getInstance, so the init calls must have run on that shared instance. Codes sent are 0
 * success, 1 failure, 2 cancelled and 99 WeChat missing.
 */
package com.pridevel.azurlane.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pridevel.azurlane.share.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.Status;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * SharePlatsdk的代理，外界通过此类与unity交互.
 */
public class ShareProxy {
	/**unity的物体名字*/
	public static final String UnityReceiver = "MainObject";
	
	/**日志的TAG*/
	public static final String TAG_WEIXIN = "WeiXinSDK";
	public static final String TAG_WEIBO = "WeiboSDK";
	
	/**微信分享回调方法名*/
	public static final String OnWeiXinShare = "OnWeiXinShare";
	/**微博分享回调方法名*/
	public static final String OnWeiboShare = "OnWeiboShare";
		

	/**主界面*/
	private Activity activity;
	
	/**单例对象*/
	private static ShareProxy inst;
	
	/**获取单例*/
	public static ShareProxy getInstance(){
		// Creates the shared instance lazily on first use. The callback activities depend on
		// getting this same object back so they can find the SDK handles.
		if (inst == null) {
			inst = new ShareProxy();
		}
		return inst;
	}
	
	/**
	 * 构造器.
	 */
	public ShareProxy(){		
		// Captures the current Unity activity once, at construction time. Every SDK object created
		// later is bound to this activity.
		activity = UnityPlayer.currentActivity;
	}
		
	/**
	 * 初始化微博.
	 * @param wbAppKey
	 * @param wbRedirectUrl
	 * @param wbAuthScope
	 */
	public void wbInit(String wbAppKey, String wbRedirectUrl, String wbAuthScope){
		Log.i(TAG_WEIBO, "init: " + wbAppKey + " " + wbRedirectUrl + " " + wbAuthScope);

		// wbShare uses wbAuthInfo for SSO, and the web-post path uses it for the app key, so
		// wbInit has to run before any wbShare call.
		wbAuthInfo = new AuthInfo(activity, wbAppKey, wbRedirectUrl, wbAuthScope);
		wbAuthListener = new AuthListener();
		// WBResponseActivity uses this handle to decode the client's reply. Until it is set, that
		// activity finishes without handling the reply.
		wbShareAPI = WeiboShareSDK.createWeiboAPI(activity, wbAppKey);
		wbShareAPI.registerApp();
		wbWebListener = new WBRequestListener();
	}

	/**
	 * 分享消息.
	 * @param wbText 分享的内容
	 * @param wbImagePath 分享的图片相对路径
	 */
	public void wbShare(final String wbText, final String wbImagePath){
		Log.i(TAG_WEIBO, "share: " + wbText + " " +wbImagePath);
		
		// Creates a fresh SsoHandler for each share and keeps it in the field, so
		// WBResponseActivity.onActivityResult can pass it the authorization result.
		wbSsoHandler = new SsoHandler(activity, wbAuthInfo);
		// With the Weibo app installed, the client handles login and posting. Without it, the post
		// goes out through the web API using a token.
		if (!wbSsoHandler.isWeiboAppInstalled()) {
			// 微博客户端不存在的情况下，取token
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
			// A stored token with a valid session skips authorization. Otherwise the user
			// authorizes in a web page, and the share resumes in onComplete below.
			if (accessToken.isSessionValid()) {
				// token有效，直接用网络请求发送
				wbWebSendRequest(wbText,  wbImagePath);
			} else {
				wbSsoHandler.authorizeWeb(new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException e) {
						Log.i(TAG_WEIBO, "auth expception: " + e.getMessage());
						// An authorization failure reports code 1 with the exception message.
						sendMessage(OnWeiboShare, 1, e.getMessage());
					}
					
					@Override
					public void onComplete(Bundle bundle) {
						// 认证成功后发送请求
						Log.i(TAG_WEIBO, "auth complete");

						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
						// Saving the token lets later shares skip web authorization while the
						// token stays valid.
						AccessTokenKeeper.writeAccessToken(activity, newToken);
						wbWebSendRequest(wbText, wbImagePath);
					}
					
					@Override
					public void onCancel() {
						// 放弃授权或取消
						Log.i(TAG_WEIBO, "auth canceled");
						// Cancelling authorization reports code 2 with no data.
						sendMessage(OnWeiboShare, 2, null);
					}
				});
			}
		} else {
			wbSendRequest(wbText, wbImagePath);
		}
	}
	

	/**发送微博的请求.*/
	private void wbSendRequest(String text, String imagePath) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = text;
		weiboMessage.textObject = textObject;

		// Text is always attached. The image object is added only for a non-null, non-empty path,
		// so an empty string shares text alone.
		if (imagePath != null && !imagePath.equals("")){
			ImageObject imageObject =  new ImageObject();
			imageObject.imagePath = imagePath;
			weiboMessage.imageObject = imageObject;
		}

		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Uses the current time in milliseconds as the request's transaction identifier.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
		// Falls back to an empty token when none is stored. wbAuthListener goes along with the
		// request; it only saves or logs a token and never reports to Unity.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		wbShareAPI.sendRequest(activity, request, wbAuthInfo, token, wbAuthListener);
	}
	
	/**用网络请求发送微博消息.*/
	private void wbWebSendRequest(String text, String imagePath) {		
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity);
		wbStatusesAPI = new StatusesAPI(activity, wbAuthInfo.getAppKey(), accessToken);

		// A null or empty path posts text through update. Otherwise the file is decoded into a
		// Bitmap and sent with upload. Both report through wbWebListener.
		if (imagePath==null  || imagePath.equals("")){
			wbStatusesAPI.update(text, null, null, wbWebListener);
		}
		else{
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			wbStatusesAPI.upload(text, bitmap, null, null, wbWebListener);
		}
	}
	
	/**微博分享的授权监听器*/
	public class AuthListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a token with a valid session is saved. Otherwise the bundle's "code" value is
			// just logged.
			if (mAccessToken.isSessionValid()) {
				Log.i(TAG_WEIBO, "Access token authorize success");
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
			} else {
				String code = values.getString("code");
				Log.i(TAG_WEIBO, "Access token authorize failed: " + code);
			}
		}

		@Override
		public void onCancel() {
			Log.i(TAG_WEIBO, "Access token authorize canceled");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Log.i(TAG_WEIBO, "Access token authorize exception: " + e.toString());
		}
	}
	
	/**微博网络请求的监听器.*/
	public class WBRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// An empty or null response sends nothing to Unity.
			if (!TextUtils.isEmpty(response)) {
				Log.i(TAG_WEIBO, response);
				// The post counts as a success only when the response text begins with a
				// created_at field. Any other non-empty response is reported as code 1.
				if (response.startsWith("{\"created_at\"")) {
					// 调用 Status#parse 解析字符串成微博对象
					Status status = Status.parse(response);
					Log.i(TAG_WEIBO, "web share success, id = " + status.id);
					
					sendMessage(OnWeiboShare, 0, null);
				} else {
					Log.i(TAG_WEIBO, response);
					sendMessage(OnWeiboShare, 1, null);
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Unity gets code 1 with the exception's message.
			Log.e(TAG_WEIBO, e.getMessage());
			sendMessage(OnWeiboShare, 1, e.getMessage());
		}
	}
	
	/**
	 * 初始化微信.
	 * @param wxApiID
	 */
	public void wxInit(String wxApiID){
		Log.i(TAG_WEIXIN, "init: " + wxApiID);
		// wxApi stays null until this runs. Before that, WXEntryActivity does not handle incoming
		// intents.
		wxApi = WXAPIFactory.createWXAPI(activity, wxApiID);

		// 将该app注册到微信
		wxApi.registerApp(wxApiID);
	}
	
	
	/**
	 * 微信分享.
	 * @param wxText
	 * @param wxImagePath
	 */
	public void wxShare(String wxText, String wxImagePath){
		Log.i(TAG_WEIXIN, "share: " + wxText + " " +wxImagePath);
		
		// When WeChat is not installed, Unity gets code 99 and no request is sent.
		if(!wxApi.isWXAppInstalled()) {
			sendMessage(OnWeiXinShare, 99, null);
			return;
		}
		
		WXMediaMessage mediaMessage =  new WXMediaMessage();
		// With no image path, the message is plain text. With a path, it carries the local image,
		// and the text becomes its description.
		if (wxImagePath==null  || wxImagePath.equals("")){
			mediaMessage.mediaObject = new WXTextObject(wxText);
			mediaMessage.description = wxText;
		}
		else{
			// 创建一个WXImageObject对象，并设置需要分享的本地图片路径
			WXImageObject imgObj = new WXImageObject();
			imgObj.imagePath = wxImagePath;
			mediaMessage.mediaObject = imgObj;
			mediaMessage.description = wxText;
		}

		// 构造一个Req，分享到朋友圈
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		// Uses the current time in milliseconds as the request's transaction identifier.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.scene = SendMessageToWX.Req.WXSceneTimeline;		
		wxApi.sendReq(req);
	}

	
	
	
	/**
	 * 给unity发送消息.
	 * @param methodName	方法的名字
	 * @param errorCode		错误码
	 * @param msg			消息
	 */
	public static void sendMessage(String methodName, int errorCode, Object msg){
		try{
			JSONObject jObject =  new JSONObject();
			jObject.put("code", errorCode);
			// Android's JSONObject.put removes the key when the value is null, so a call with null
			// msg sends just the code, for example {"code":2}.
			jObject.put("data", msg);
			
			UnityPlayer.UnitySendMessage(UnityReceiver, methodName, jObject.toString());
		}catch (Throwable e) {	
			e.printStackTrace();
			//发日志
			Log.e("ShareProxy", e.getMessage(), e);
		}
	}
	
	/**微信对象*/
	public IWXAPI wxApi;
	
	/**微博请求监听器*/
	public WBRequestListener wbWebListener;
	
	/**微博分享*/
	public StatusesAPI wbStatusesAPI;
	
	
	/**微博验证的各个参数*/
	public AuthInfo wbAuthInfo;
	
	/**微博分享的授权监听器*/
	public AuthListener wbAuthListener;
	
	/**微博分享接口*/
	public IWeiboShareAPI wbShareAPI;
	
	/**微博登录登出用的.*/
	public SsoHandler wbSsoHandler;
	
}
