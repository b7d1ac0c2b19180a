// Stand-in for Google's games client (the games service is not rebuilt here): it keeps, for
// each leaderboard, the last score submitted through it.
package com.google.android.gms.common.api;

import java.util.HashMap;

/**
 * Google's GoogleApiClient is abstract, unlike this.
 */
public class GoogleApiClient {
	public final HashMap<String, Long> scores = new HashMap<String, Long>();
}
