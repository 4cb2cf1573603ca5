// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what this app calls.
package com.google.ads.mediation.admob;

/** Names the network whose extras (npa) an AdRequest carries. */
public class AdMobAdapter {
}
