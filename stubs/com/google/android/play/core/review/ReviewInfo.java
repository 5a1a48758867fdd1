package com.google.android.play.core.review;

/**
 * Stand-in for Play's in-app review (the Play Store, a host program, is not on these machines): a
 * review flow that may be shown for one app.
 */
public final class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
