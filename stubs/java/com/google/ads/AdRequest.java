/* Stand-in for the ad service's ad request (ads are not rebuilt here). */
package com.google.ads;

public class AdRequest {
}
