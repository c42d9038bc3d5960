/*
 * Holds one text as LiveData, set to a fixed string when constructed; getText exposes it to
 * observers as read-only LiveData.
 */
package com.cyvovio.ceming.ui.ceming;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CemingViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CemingViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
