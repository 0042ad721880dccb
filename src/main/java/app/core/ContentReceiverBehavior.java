package app.core;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

/**
 * Passes received content on unchanged, as ViewCompat's default handling does.
 */
public final class ContentReceiverBehavior implements OnReceiveContentViewBehavior {
  @Override
  public final ContentInfoCompat onReceiveContent(ContentInfoCompat content) {
    return content;
  }
}
