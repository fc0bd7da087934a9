// Stand-in for the AdMob mediation adapter: the class the app names as the key of its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
