/*
 * View callback receiving the parsed result of an activation-code submission.
 */
package com.belvaza.sdk.loginmodule;

import com.belvaza.sdk.base.BaseView;
import com.belvaza.sdk.model.NormalResult;

public interface ActivationCodeView extends BaseView {
    void onActivationCodeBound(NormalResult result);
}
