/*
 * Stand-in for the Unity Ads SDK's PlayerMetaData: the player's server id, kept in the app's preferences on
 * commit.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    private final Context context;
    private String serverId;

    public PlayerMetaData(Context context) {
        this.context = context;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit()
                .putString("player.server_id", serverId).apply();
    }
}
