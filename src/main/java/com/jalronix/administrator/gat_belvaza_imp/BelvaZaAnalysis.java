/*
 * Analytics adapter for the mix SDK in which only custom events reach an outside service.
 * trackEvent hands the event ID and parameters to the BelvaZaSDK singleton, which maps them to an
 * Adjust event. Every other analytics call, including login, pay and level or task tracking, is
 * accepted and dropped.
 */
package com.jalronix.administrator.gat_belvaza_imp;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIAnalytics;

import java.util.Map;

public class BelvaZaAnalysis implements YSMixIAnalytics {

    public BelvaZaAnalysis(Activity activity) {}

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login(String userId) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void trackEvent(String eventId,Map<String,String> parameters){

        // traceEvent sends nothing unless the mix SDK's Adjust map holds a token for this eventId.
        BelvaZaSDK.getInstance().traceEvent(eventId,parameters);
    }

    @Override
    public void pay(double cash, int source) {

    }

    @Override
    public void buy(String item, int itemNumber, double priceInCoin) {

    }

    @Override
    public void use(String item, int itemNumber, double priceInCoin) {

    }

    @Override
    public void bonus(String item, int itemNumber, double priceInCoin, int source) {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void startLevel(String level) {

    }

    @Override
    public void finishLevel(String level) {

    }

    @Override
    public void failLevel(String level) {

    }

    @Override
    public void startTask(String taskId, String description) {

    }

    @Override
    public void finishTask(String taskId) {

    }

    @Override
    public void failTask(String taskId) {

    }
}
