/*
 * Template for the SDK's dialog fragments. onCreateView removes the title, inflates the subclass
 * layout into rootView, then calls initViews, initPresenter and bindListeners in that order, so
 * the later two can use the found views. dismissAndFinish also finishes the attached activity.
 */
package com.belvaza.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public abstract class BelvaZaBaseDialogFragment extends DialogFragment {

    protected View rootView;

    protected abstract void initViews();

    protected abstract void initPresenter();

    protected abstract void bindListeners();

    protected abstract int getLayoutResId();

    protected void dismissAndFinish(){
        this.dismiss();
        if(getActivity() != null) {
            getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(getLayoutResId(), null);

        initViews();
        initPresenter();
        bindListeners();

        return rootView;

    }
}
