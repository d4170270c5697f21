/*
 * Stand-in for the AdColony SDK's AdColonyReward: the reward that a watched ad earns.
 */
package com.adcolony.sdk;

public class AdColonyReward {
}
