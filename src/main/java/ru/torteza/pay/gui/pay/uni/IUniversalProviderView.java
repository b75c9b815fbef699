package ru.torteza.pay.gui.pay.uni;

import android.view.View;

import ru.torteza.pay.gui.pay.common.Component;

/**
 * What UniversalProviderController needs from the form screen: a place for the rows it builds and
 * the list of input components.
 */
public interface IUniversalProviderView {

    void addView(View view);

    void addComponent(Component component);

    void resetComponent();
}
