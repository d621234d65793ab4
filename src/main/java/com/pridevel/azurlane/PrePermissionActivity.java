/*
 * Launch activity that sets up a full-screen tip layout and opens MainActivity at once, without
 * waiting for permissions. The tip views stay hidden until a result for request code 1 arrives. A
 * grant reopens MainActivity. A denial switches the tips to the never-ask-again or denied variant,
 * whose buttons open app settings, ask again or call removeAllActivity. The permissions asked for
 * depend on the Android version, as chosen in GetRequestPermissions.
 */
package com.pridevel.azurlane;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pridevel.azurlane.base.BaseActivity;
import com.pridevel.azurlane.utils.PermissionUtil;

public class PrePermissionActivity extends BaseActivity {
    private Button sureBtn;
    private Button cancelBtn;
    /**
     * Refers to this activity itself and is used by the click listeners and the settings intent.
     */
    private Context mContext;
    private TextView tipsTxt;
    private LinearLayout tipsBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Returning early also keeps this copy from opening MainActivity a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created.
            finish();
            return;
        }
        // Applied to the decor view before the layout is set.
        hideBottomUIMenu();

        setContentView(R.layout.prepermission_layout);
        mContext = this;
        Log.v("unity", "azurlane sdk version：5");
        sureBtn= findViewById(R.id.pSureBtn);
        cancelBtn= findViewById(R.id.pCancelBtn);
        tipsTxt= findViewById(R.id.tipsTxt);
        tipsBar = findViewById(R.id.tipsBar);
        // The tips start hidden and are shown only from the permission result handler.
        showPermissionUI(false,0);
        // MainActivity opens straight away; no permission has to be granted first.
        openUnityActivity();
    }

    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky lets a swipe show the status and navigation bars briefly before they
        // hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * show false hides all tip views. Type 0 is first run, 1 is after never-ask-again (button goes to
     * settings), and 2 is after a denial (button asks again, text in yellow). Any other type shows
     * the views without changing their text.
     */
    private void showPermissionUI(boolean show,int type)
    {
        if(show){
            sureBtn.setVisibility(View.VISIBLE);
            tipsTxt.setVisibility(View.VISIBLE);
            tipsBar.setVisibility(View.VISIBLE);
            // Each case sets a new listener on the sure button, replacing any listener set by an
            // earlier type.
            switch (type){
                case 0://第一次打开
                    //R.string.tips
                    tipsTxt.setText(getResources().getString(R.string.tips));
                    tipsTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    sureBtn.setText(getResources().getString(R.string.btnTips));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Request code 1 is the only code that onRequestPermissionsResult
                            // below acts on.
                            requestPermissions(GetRequestPermissions(),1);
                        }
                    });
                    cancelBtn.setVisibility(View.GONE);
                    break;
                case 1://选择了不在提示
                    //R.string.guideTips
                    tipsTxt.setText(getResources().getString(R.string.guideTips));
                    tipsTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    sureBtn.setText(getResources().getString(R.string.btnTipsSetting));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionUtil.getAppDetailSettingIntent(mContext);

                            // removeAllActivity runs right after the settings screen is started,
                            // without waiting for the user to return.
                            removeAllActivity();
                        }
                    });
                    cancelBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeAllActivity();
                        }
                    });
                    break;
                case 2://点击拒绝
                    //R.string.secondTips
                    tipsTxt.setText(getResources().getString(R.string.secondTips));
                    // Yellow text marks the denied variant apart from the white text of the other
                    // two.
                    tipsTxt.setTextColor(Color.parseColor("#FFFF00"));
                    sureBtn.setText(getResources().getString(R.string.btnTipsSetting));
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissions(GetRequestPermissions(), 1);

                        }
                    });
                    cancelBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeAllActivity();
                        }
                    });
                    break;
            }
        }
        else{
            sureBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);
            tipsBar.setVisibility(View.GONE);
        }
    }
    private void openUnityActivity()
    {
        // Each call starts a new MainActivity with default intent flags, both from onCreate and
        // again after a grant.
        Intent intent= new Intent(mContext,MainActivity.class);
        startActivity(intent);
    }
    public String[] GetRequestPermissions() {
        // On API 33 (TIRAMISU) and above only the notification permission is requested; older
        // versions request storage read, storage write and phone state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.v("unity", ">>>>>>>>11111>>>>>>>>>>>>>>>>>>>>>>>");
            return (new String[]{Manifest.permission.POST_NOTIFICATIONS});
        }else {
            Log.v("unity", ">>>>>>>>2222>>>>>>>>>>>>>>>>>>>>>>>");
            return (new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides, so on older versions a granted storage read counts as
        // success even if the other two permissions were denied.
        if (requestCode != 1) {
            return;
        }
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openUnityActivity();
            return;
        } else {
            // No rationale means the user chose not to be asked again, which gives tip type 1; a
            // rationale means a plain denial, which gives type 2.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            if (!shouldShow) {
                //禁止
                showPermissionUI(true,1);
            }  else {
                showPermissionUI(true,2);
            }

        }
    }
}
