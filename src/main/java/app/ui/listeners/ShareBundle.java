/*
 * Wraps a Bundle and skips any put whose key or value is null, so share fields that are not set
 * leave no entry.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;

final class ShareBundle {

  public final Bundle extras = new Bundle();

  public final void putString(@Nullable String key, @Nullable String value) {
    if (key != null && value != null) {
      extras.putString(key, value);
    }
  }

  /**
   * An int cannot be null, so only the key is checked.
   */
  public final void putInt(@Nullable String key, int value) {
    if (key != null) {
      extras.putInt(key, value);
    }
  }

  public final void putStringList(@Nullable String key, @Nullable ArrayList<String> values) {
    if (key != null && values != null) {
      extras.putStringArrayList(key, values);
    }
  }
}
