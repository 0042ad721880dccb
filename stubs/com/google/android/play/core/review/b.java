package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.testing.FakeReviewManager;

/**
 * Stand-in for the Play review service's manager, which the code calls by its minified name (no
 * served jar holds a class b here). There is no Play Store: it is the review library's own
 * FakeReviewManager, whose review flow completes without showing anything.
 */
public final class b extends FakeReviewManager {

    public b(Context context) {
        super(context);
    }

    public Task<Void> a(Activity activity, ReviewInfo reviewInfo) {
        return launchReviewFlow(activity, reviewInfo);
    }
}
