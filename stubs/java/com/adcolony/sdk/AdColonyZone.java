/*
 * Stand-in for the AdColony SDK's AdColonyZone: a zone that could not be filled.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AdColonyZone{" + zoneId + "}";
    }
}
