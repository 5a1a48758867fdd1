package com.rentatix.common.util.google;

/**
 * The billing helper that SkuDetailQueryTask is given; billing itself is AOMIabHelper's.
 */
public class IabHelper {
}
