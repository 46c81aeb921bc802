/*
 * Stand-in for fj.mtsortbutton.lib.a.b, the obfuscated name of the MTSortButton library's view-control
 * callback, which Maven Central does not serve. HomeDynamicNewPageFragment implements it to fill each
 * page SoreButton inflates.
 */
package fj.mtsortbutton.lib.a;

import android.view.View;

public interface b {

    /** Called once for each page, with the inflated page view and its position. */
    void setView(View view, int position);
}
