// Stand-in for play-services-location's SettingsClient: the settings client that LocationHelper creates and keeps (it calls none of its checks).
package com.google.android.gms.location;

public class SettingsClient {
    SettingsClient() {
    }
}
