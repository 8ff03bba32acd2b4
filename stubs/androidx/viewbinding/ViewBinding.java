// Stand-in for androidx.viewbinding's ViewBinding interface.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
