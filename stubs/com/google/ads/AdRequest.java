// Stand-in for the ad network SDK's AdRequest (the ad service can't be had here): an empty
// request, as BaseActivity.initAdLayout builds it.
package com.google.ads;

public class AdRequest {
}
