// Stand-in for the ad network SDK's AdSize (the ad service can't be had here): only the
// SMART_BANNER size that BaseActivity.initAdLayout asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
