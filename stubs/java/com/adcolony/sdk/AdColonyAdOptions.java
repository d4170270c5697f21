/*
 * Stand-in for the AdColony SDK's AdColonyAdOptions: options of one ad request.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
