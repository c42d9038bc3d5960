/*
 * Holds a LiveData string preset to a fixed message on construction, and getText returns it typed
 * as LiveData, which has no setter.
 */
package com.cyvovio.ceming.ui.expert;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ExpertViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ExpertViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is expert fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
