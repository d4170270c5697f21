/*
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
