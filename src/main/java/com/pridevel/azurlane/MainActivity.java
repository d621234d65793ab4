/*
 * Hosts the Unity player and connects it to the mix SDK. On creation it reads each core's rated
 * maximum frequency and hands the fastest core's index to the native bindToCpu, then passes on any
 * launch deep link. The public capitalised methods pass their arguments straight to YsSdkCenter.
 * Lifecycle, intent, back-press and activity-result events go to the shared YSMixSDK instance.
 * Permission results for request code 2 go back to Unity through YsSdkCallBack.
 */
package com.pridevel.azurlane;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pridevel.azurlane.base.BaseUnityActivity;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.plugin.YSMixShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class MainActivity extends BaseUnityActivity {
    /**
     * Set in onCreate; the lifecycle overrides below use it, so they depend on onCreate having run
     * first.
     */
    YSMixSDK ysMixSDK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Obtain mixSDK instance
        ysMixSDK = YSMixSDK.getInstance();

        // A negative index means no core's frequency could be read, so the binding is skipped.
        int index =getMaxFreqCPUIndex();
        Log.v("unity","set Cpu Index " + index);
        if(index >= 0)
            CpuAffinityDelegate.bindToCpu(index);

        // The launch deep link is forwarded even when the intent has no data URI, in which case an
        // empty string is sent.
        String dataUrl = GetIntentData(this.getIntent());
        SendSkipMsg(dataUrl);
    }

    protected String GetIntentData(Intent intent)
    {
        Uri data = intent.getData();
        return data != null ? data.toString() : "";
    }
    protected void SendSkipMsg(String uri)
    {
        Log.v("unity", "send skipmsg start...."+uri);
        YsSdkCenter.DeepLinking(uri);
    }

    public void Init(String param)
    {
        Log.v("unity", "int .................");
        YsSdkCenter.Init(this,param);
    }

    public void Login() {
        YsSdkCenter.Login();
    }

    public void Pay(String payArgs){
        YsSdkCenter.Pay(payArgs);
    }

    public void Logout() {
        YsSdkCenter.Logout();
    }

    public void Event(String eventName) {
        Log.v("unity", "java ++ call event");
        YsSdkCenter.Event(eventName);
    }

    public void Delete() {
        YsSdkCenter.Delete();
    }

    /// 绑定手机号
    public void BindPhone(){
        // The type strings phone, facebook and google go to YsSdkCenter exactly as written; the
        // unbind methods below use the same strings plus the user's token.
        YsSdkCenter.Bind(this,"phone");
    }

    /// 绑定facebook
    public void BindFaceBook(){
        YsSdkCenter.Bind(this,"facebook");
    }

    /// 绑定 Gmail
    public void BindGoogle(){
        YsSdkCenter.Bind(this,"google");
    }

    /// 解绑手机号
    public void UnbindPhone(String userToken){
        YsSdkCenter.UnBind(this,"phone",userToken);
    }

    /// 解绑Google
    public void UnbindGoogle(String userToken){
        YsSdkCenter.UnBind(this,"google",userToken);
    }

    /// 解绑facebook
    public void UnbinFaceBook(String userToken){
        YsSdkCenter.UnBind(this,"facebook",userToken);
    }
    // SDK 生命周期转发
    @Override
    protected void onResume() {
        super.onResume();
        ysMixSDK.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        ysMixSDK.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        ysMixSDK.onStop();
    }
    @Override
    protected void onPause() {
        // Unlike the other lifecycle hooks here, the SDK is told before super runs.
        ysMixSDK.onPause();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ysMixSDK.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ysMixSDK.onNewIntent(intent);
        // A deep link that reaches an already running activity takes the same route as the launch
        // link in onCreate.
        String dataUrl = GetIntentData(intent);
        SendSkipMsg(dataUrl);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ysMixSDK.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ysMixSDK.onActivityResult(requestCode, resultCode, data);

    }

    public void Share(String url) {
        YSMixShareParams shareParams = new YSMixShareParams();
        shareParams.setImgUrl(url);
        YSMixShare.getInstance().share(shareParams);
    }

    // 获取最大频率的 CPU 下标
    public static int getMaxFreqCPUIndex() {
        // Starting at -1 and 0 means a device whose cpu0 file is missing returns -1.
        int res = -1, maxFreq = 0x0;
        try {
            // Scans upward from cpu0, at most 20 cores; the first missing cpuinfo_max_freq file
            // ends the scan and returns the best index found so far.
            for (int i = 0; i < 20; ++i) {
                File f = new File(String.format(Locale.ENGLISH,
                        "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", i));
                if (!f.exists()) return res;

                byte[] buffer = new byte[128];
                FileInputStream stream = new FileInputStream(f);
                try {
                    // A single read of up to 128 bytes is taken, enough for the one number the
                    // file holds.
                    stream.read(buffer);

                    int endIndex = 0;
                    //Trim the first number out of the bytes and turn it into an integer
                    for (byte b : buffer)
                        if (b >= '0' && b <= '9' && endIndex < buffer.length) endIndex++;
                        else break;
                    // For file content "2841600\n" the digit count stops at the newline, giving
                    // endIndex 7 and m 2841600; content that starts with a non-digit gives an
                    // empty string and a NumberFormatException, so that core is skipped.
                    int m = Integer.parseInt(new String(buffer, 0, endIndex));
                    // With >=, a tie moves the result to the later core, e.g. cores 4 and 7 both
                    // at 2841600 give index 7.
                    if (m >= maxFreq) {
                        maxFreq = m;
                        res = i;
                    }
                } catch (NumberFormatException e) {
                    //Do nothing
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            // An I/O failure keeps whatever index was found before it.
            return res;
        }
        return res;
    }
    /**
     * Performs the same binding as onCreate, so it can be applied again later.
     */
    public void bindCpu() {
        int index =getMaxFreqCPUIndex();
        if(index >= 0)
            CpuAffinityDelegate.bindToCpu(index);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 2 is handled here; results for other codes are ignored.
        if (requestCode != 2) {
            return;
        }
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first permission's result decides the outcome, and that permission's name
            // is the parameter sent to Unity.
            YsSdkCallBack.callBack("OnPermissionRequestResult", permissions[0]);
            return;
        } else if (permissions.length > 0) {
            // If the request was denied and the system offers no rationale, it is reported as
            // never-remind; if a rationale would be shown, it is a plain rejection.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            if (!shouldShow) {
                //禁止
                YsSdkCallBack.callBack("OnPermissionNeverRemind", permissions[0]);
            } else {
                YsSdkCallBack.callBack("OnPermissionReject", permissions[0]);
            }

        }
    }

    /**
     * Expects a JSON array of strings, e.g. ["a","b"] gives the list [a, b]; any parse error is
     * logged and nothing is sent to YsSdkCenter.
     */
    public void Query(String json){
        try {
            ArrayList<String> list = new ArrayList<>();
            JSONArray array = new JSONArray(json);
            for(int i=0;i<array.length();i++)
            {
                String item = array.getString(i);
                Log.v("unity" ,item);
                list.add(item);
            }
            YsSdkCenter.Query(list);
        }
        catch (Exception e){
            Log.v("unity" , "parse failed" + e.getMessage());
        }
    }
}
