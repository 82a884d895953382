/*
 * Value holder for a pending intent and a no-op flag, with equality, hashing and text output based
 * on both.
 */
package app.review;

import android.app.PendingIntent;

/**
 * Information required to launch a Google Play In-App Review flow.
 */
public final class ReviewInfoImpl {
  public final PendingIntent pendingIntent;
  public final boolean isNoOp;

  public ReviewInfoImpl(PendingIntent pendingIntent, boolean isNoOp) {
    // Rejecting null here lets equals, hashCode and toString use pendingIntent without checks.
    if (pendingIntent == null) {
      throw new NullPointerException("Null pendingIntent");
    }
    this.pendingIntent = pendingIntent;
    this.isNoOp = isNoOp;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ReviewInfoImpl) {
      ReviewInfoImpl reviewInfo = (ReviewInfoImpl) obj;
      return pendingIntent.equals(reviewInfo.pendingIntent) && isNoOp == reviewInfo.isNoOp;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 1231 and 1237 are the standard Boolean hash codes for true and false, mixed with the
    // intent's hash through the multiplier 1000003.
    return ((pendingIntent.hashCode() ^ 1000003) * 1000003) ^ (isNoOp ? 1231 : 1237);
  }

  @Override
  public final String toString() {
    String pendingIntentString = String.valueOf(pendingIntent);
    // The length plus 40 only sizes the builder's starting capacity.
    return new StringBuilder(pendingIntentString.length() + 40)
        .append("ReviewInfo{pendingIntent=")
        .append(pendingIntentString)
        .append(", isNoOp=")
        .append(isNoOp)
        .append("}")
        .toString();
  }
}
