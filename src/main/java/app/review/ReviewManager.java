package app.review;

import android.content.Context;
import android.content.Intent;

import app.util2.Logger;

import ephemeris.InterfaceFactory;

import reviewservice.ReviewService;
import reviewservice.ServiceCheck;

/**
 * In App Review service class. When the check on the context passes, it creates a {@link
 * ReviewService} bound to the in-app review service of the Play Store.
 */
public final class ReviewManager {
  public static final Logger logger = new Logger("ReviewService");
  public final String packageName;
  public ReviewService serviceClient;

  /**
   * If the service check fails, serviceClient stays null, so callers must handle a manager with no
   * client.
   */
  public ReviewManager(Context context) {
    this.packageName = context.getPackageName();

    if (!ServiceCheck.isAvailable(context)) {
      return;
    }

    // The intent names the Play Store package explicitly, so only that app's review service can
    // bind.
    Intent intent = (new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")).setPackage(
            "com.android.vending");
    serviceClient = new ReviewService(
            context, logger, "com.google.android.finsky.inappreviewservice.InAppReviewService",
            intent, InterfaceFactory.reviewService);
  }
}
