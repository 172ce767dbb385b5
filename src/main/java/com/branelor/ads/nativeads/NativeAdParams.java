/*
 * Empty parameter object passed when an ad manager is created.
 */
package com.branelor.ads.nativeads;

public class NativeAdParams {
}
