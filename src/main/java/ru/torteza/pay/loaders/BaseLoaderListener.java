/*
 * Links a UniversalLoaderCallback to the fragment it serves. It forwards activity lookup, the
 * attachment check and progress display to the wrapped BaseFragment, while subclasses receive
 * updateData with server data or onError after a failure.
 */
package ru.torteza.pay.loaders;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

public abstract class BaseLoaderListener {
    private BaseFragment fragment;
    
    public BaseLoaderListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
    
    public BaseFragmentActivity getBaseFragmentActivity() {
        return fragment.getBaseFragmentActivity();
    }
    
    public boolean isAdded() {
        // Only this method tolerates a null fragment; the others call the fragment directly.
        return fragment == null ? false : fragment.isAdded();
    }
    
    public void showProgress(boolean show) {
        fragment.showProgress(show);
    }
    
    public abstract void updateData(Object data);
    
    public abstract void onError();
}
