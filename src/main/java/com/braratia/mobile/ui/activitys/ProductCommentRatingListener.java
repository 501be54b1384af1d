/*
 * Keeps the score label in step with the rating bar, e.g. a rating of 3.5 shows as 3.5分.
 */
package com.braratia.mobile.ui.activitys;

import android.widget.RatingBar;

class ProductCommentRatingListener implements
        RatingBar.OnRatingBarChangeListener {

    final ProductCommentActivity productCommentActivity;

    ProductCommentRatingListener(ProductCommentActivity activity) {
        this.productCommentActivity = activity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        // Reads the activity's ratingBar instead of the rating argument, so the label matches only
        // while this listener sits on that bar.
        productCommentActivity.ratingTextView.setText(new StringBuilder(String.valueOf(productCommentActivity.ratingBar
                .getRating())).append("分").toString());
    }
}
