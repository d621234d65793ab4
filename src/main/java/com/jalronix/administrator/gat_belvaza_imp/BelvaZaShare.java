/*
 * Share adapter for the mix SDK that forwards only the image URL to the BelvaZaSDK singleton. That
 * singleton shares through the activity stored by initSDK.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIShare;
import com.ys.sdk.bean.YSMixShareParams;

public class BelvaZaShare implements YSMixIShare {
  private Activity mActivity;
  
  public BelvaZaShare(Activity activity) {
    this.mActivity = activity;
  }
  
  public boolean isSupportMethod(String methodName) {
    // Reports every method name as unsupported.
    return false;
  }
  
  public void share(YSMixShareParams ysMixShareParams) {
    BelvaZaSDK.getInstance().share(ysMixShareParams.getImgUrl());
  }
}
