package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play's in-app review (the Play Store, a host program, is not on these machines): the
 * flow is granted for the app and completes once shown; it prints what it shows.
 */
public final class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Prints as shown every time; Play gives no sign whether the dialog appeared and
                // may skip it under its quota.
                System.out.println("[Play Store] review flow shown for " + reviewInfo.packageName + ", completed");
                return Tasks.forResult(null);
            }
        };
    }
}
