/*
 * Callback interface reporting a clicked view together with the model it shows.
 */
package com.caldanor.yangling.main.government;

import android.view.View;

public interface AdapterClickListener<T> {
    void onAdapterClick(View view, T model);
}
