/*
 * Holds one fixed text string as LiveData, set in the constructor and exposed read-only through
 * getText for observers.
 */
package com.cyvovio.ceming.ui.qiming;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class QimingViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public QimingViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
