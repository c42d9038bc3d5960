/*
 * Holds the home screen's text as observable data, set once to a fixed message when the model is
 * created.
 */
package com.cyvovio.ceming.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    /**
     * Returns the mutable holder typed as LiveData, which offers observers no public setter.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
