/*
 * Runs a third-party sign-in and hands the result to the server binding calls in AccountRequests.
 * login records the caller's callback and activity, then branches on type. "google" asks
 * Credential Manager for a Google ID token, "facebook" starts the Facebook login flow and
 * registers this object for activity results, and "phone" starts BelvaZaOtherActivity; any other
 * type does nothing and never calls the callback. A Google token is bound with
 * bindThirdPartyWithToken and a Facebook profile with bindThirdPartyByOpenId, while failures and
 * cancellations report FAILED_CODE with an empty message. Every login call overwrites the callback
 * and activity fields, so results of an earlier unfinished request reach the newest callback.
 */
package com.belvaza.sdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.callback.BelvaZaActivityCallBack;
import com.belvaza.sdk.callback.BelvaZaCallBack;
import com.belvaza.sdk.ui.BelvaZaOtherActivity;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方登录
 */
public class ThirdPartyLogin implements BelvaZaActivityCallBack {
    /** One thread for every Google sign-in this process makes, here and on the login screen. */
    public static final Executor googleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created in startFacebookLogin; onActivityResult relies on it having been created by a
     * Facebook login first.
     */
    private CallbackManager callbackManager;

    private BelvaZaCallBack callback;
    /**
     * Kept so the asynchronous result handlers, which run after login returns, can pass it to
     * AccountRequests.
     */
    private Activity activity;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BelvazaLogger.debug("Ys4FunBindUitls", "onActivityResult");
        // Forwarding the activity result lets the FacebookCallback registered in
        // startFacebookLogin fire. This method is reached because login registers this object
        // through BelvazaApi.setActivityCallBack.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    private void startGoogleLogin(Activity context) {
        CredentialManager credentialManager = CredentialManager.create(context);
        // The web client id comes from a string resource named google_web_client_id, looked up by
        // name in the host app's package, so the app must define it.
        String webClientId=SdkUtils.getResourceString(context.getResources().getIdentifier("google_web_client_id", "string", context.getPackageName()));
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(webClientId).build();
        GetCredentialRequest credentialRequest = new GetCredentialRequest.Builder().addCredentialOption(signInWithGoogleOption).build();
        // Reports onFailed only if this signal is cancelled; nothing in this class cancels it.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.onFailed(ResultCode.FAILED_CODE,"");
            }
        });
        // Credential Manager delivers results on googleExecutor, a single background thread.
        // onResult moves to the UI thread before handling, while onError calls the callback
        // directly on the executor thread.
        credentialManager.getCredentialAsync(context, credentialRequest, cancellationSignal, googleExecutor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse response) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCredentialResponse(response);
                    }
                });
            }

            @Override
            public void onError(GetCredentialException e) {
                Log.e("Ys4FunBindUitls", "google login error： " + e.getMessage());
                callback.onFailed(ResultCode.FAILED_CODE,"");
            }
        });
    }


    public void login(Activity context, String type, BelvaZaCallBack loginCallBack) {
        this.callback = loginCallBack;
        this.activity=context;

        if (type.equals("google")) {
            startGoogleLogin(context);
        } else if (type.equals("facebook")) {
            startFacebookLogin(context);
            // Registers this object with BelvazaApi as the BelvaZaActivityCallBack; only the
            // Facebook branch needs it, because its onActivityResult feeds the CallbackManager.
            BelvazaApi.getInstance().setActivityCallBack(this);
        }else if(type.equals("phone")){
            Intent intent=new Intent(context, BelvaZaOtherActivity.class);
            Bundle data=new Bundle();
            // The phone branch only opens BelvaZaOtherActivity with BUNDLE_TYPE 3; this method
            // calls no callback for it.
            data.putInt("BUNDLE_TYPE", 3);
            intent.putExtras(data);
            context.startActivity(intent);
        }

    }


    /**
     * Only a CustomCredential of the Google ID token type leads to a server bind. Passkey and
     * password credentials are read but end without any callback, and every other credential
     * reports FAILED_CODE.
     */
    public void handleCredentialResponse(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        // The case where a passkey was used, do nothing (passkeys are not supported)
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
            // The case where a username and password was used
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
            // GoogleIdTokenCredential case
        } else if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // createFrom parses the credential's data bundle. Gender is always sent as "none",
                // email is taken from getId, and picture falls back to "" when there is no profile
                // picture URI.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                String name = googleIdTokenCredential.getDisplayName();
                String gender = "none";
                String email = googleIdTokenCredential.getId();
                String picture = googleIdTokenCredential.getProfilePictureUri() != null ? googleIdTokenCredential.getProfilePictureUri().toString() : "";
                String token = googleIdTokenCredential.getIdToken();
                Log.d("LoginActivity", "登录成功：" + email + "\n" + name + "\n" + googleIdTokenCredential.getProfilePictureUri());

                AccountRequests.bindThirdPartyWithToken(activity,"google",token,email,gender,name,picture,SdkUtils.getMacAddress(), callback);
            } else {
                Log.e("GoogleLog", "Unexpected type of credential");
                //登录失败
                callback.onFailed(ResultCode.FAILED_CODE,"");
            }
        } else {
            Log.e("GoogleLog", "Unexpected type of credential");
            //登录失败
            callback.onFailed(ResultCode.FAILED_CODE,"");
        }
    }


    private void startFacebookLogin(Activity context) {
        // Initialises the Facebook SDK with the application context and makes a new
        // CallbackManager on every Facebook login.
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        // 在Activity或Fragment中创建一个CallbackManager
        callbackManager = CallbackManager.Factory.create();
        // 判断是否存在access token
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            // 我们有access token，所以可以进行注销操作
            BelvazaLogger.debug("Ys4FunBindUitls", "facebook token \n是否失效:" + accessToken.isExpired());
            // An unexpired cached token is logged out first, so the login below starts without the
            // cached session; an expired token is left as is.
            if (!accessToken.isExpired()) {
                BelvazaLogger.debug("Ys4FunBindUitls", "facebook 退出");
                LoginManager.getInstance().logOut();
            }

        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // 登录成功回调
                BelvazaLogger.debug("facebook成功", "onSuccess");
                // Success only supplies an access token; the profile fetch that follows makes the
                // bind call.
                fetchFacebookProfile(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
                // 用户取消登录回调
                BelvazaLogger.debug("Facebook onCancel", "222");
                //登录失败
                callback.onFailed(ResultCode.FAILED_CODE,"");
            }

            @Override
            public void onError(FacebookException error) {
                // 登录失败回调
                BelvazaLogger.debug("onError", "3333");
                //登录失败
                callback.onFailed(ResultCode.FAILED_CODE,"");
            }
        });
        // 在需要触发登录的地方调用此方法
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "email"));

    }



    public void fetchFacebookProfile(AccessToken token) {
        Bundle parameters = new Bundle();
        // Requests these profile fields from the Graph API; only id, name, email and the picture
        // URL are used below.
        parameters.putString("fields", "id,name,gender,picture,email,age_range,first_name,last_name,link");
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject response, GraphResponse graphResponse) {
                BelvazaLogger.debug("Ys4FunBindUitls", GsonUtils.toJson(response));
                // 解析response并获取用户的个人资料信息
                if (response != null) {
                    // 解析用户信息
                    String id = response.optString("id");
                    String name = response.optString("name");
                    String email = response.optString("email");
                    String picture="";
                    try {
                      // The nested picture.data.url lookup throws when either object is absent.
                      // The exception is printed and picture stays "", so the bind still goes
                      // ahead.
                      picture = response.getJSONObject("picture").getJSONObject("data").optString("url");
                     } catch (JSONException e) {
                        e.printStackTrace();
                      }
                    // Facebook binds by user id rather than by token, with gender always "none"
                    // and an empty email or picture sent as "".
                    AccountRequests.bindThirdPartyByOpenId(activity,"facebook",id,TextUtils.isEmpty(email)?"": email,"none",name,TextUtils.isEmpty(picture)?"": picture,SdkUtils.getMacAddress(), callback);
                }else{
                    // A null response object reports FAILED_CODE instead of binding.
                    callback.onFailed(ResultCode.FAILED_CODE,"");
                }

            }
        });
        request.setParameters(parameters);
        request.executeAsync();
    }

}
