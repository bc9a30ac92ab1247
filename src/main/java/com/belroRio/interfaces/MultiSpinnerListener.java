/*
 * Callback that hands an implementer a list of KeyPairBoolData items in one call.
 */
package com.belroRio.interfaces;

import com.belroRio.utils.KeyPairBoolData;

import java.util.List;

public interface MultiSpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
