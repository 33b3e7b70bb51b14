// Stand-in for the Google Mobile Ads SDK, which is not served here: the reward that a watched video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
