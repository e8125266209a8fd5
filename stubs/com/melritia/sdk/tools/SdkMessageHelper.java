/*
 * Stand-in for the telemetry client that reports SDK events to Application Insights, a service
 * that cannot be reached here. It sends nothing.
 */
package com.melritia.sdk.tools;

public class SdkMessageHelper {

    private static final SdkMessageHelper INSTANCE = new SdkMessageHelper();

    public static SdkMessageHelper GetInstance() {
        return INSTANCE;
    }

    public void sendMessageToAppInsights(String type, String message) {
    }
}
