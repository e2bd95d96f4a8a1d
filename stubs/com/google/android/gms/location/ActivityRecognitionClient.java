// Stand-in for play-services-location's ActivityRecognitionClient: the client that TrackingManager creates and keeps (it requests no updates through it).
package com.google.android.gms.location;

public class ActivityRecognitionClient {
    ActivityRecognitionClient() {
    }
}
