/*
 * Builds a payment form screen from a menu item's form description and turns the user's input into
 * a payment. onCreateView creates the controller, has it load the form, inflates the layout and
 * calls refill. refill puts a fresh vertical LinearLayout into the scroll view, and the controller
 * fills it through addView and addComponent. Choosing a selector item goes through onSelect, which
 * records the choice in the controller and then either queues a full rebuild on the handler or
 * only refreshes the sum fields. process validates every component and passes their values to
 * processPayment. If loading throws, an error layout is returned instead and the base controller
 * is flagged, which disables both process and the add-payment option.
 */
package ru.torteza.pay.gui.pay.uni;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.selector.custom.SequenceCustomData;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.pay.BaseProviderFragment;
import ru.torteza.pay.gui.pay.ExtendedSumInputFilter;
import ru.torteza.pay.gui.pay.SumInputFilter;
import ru.torteza.pay.gui.pay.common.Component;
import ru.torteza.pay.gui.pay.common.SelectorListener;
import ru.torteza.pay.util.Utils;

import slat.model.MenuItem;

public class UniversalProviderFragment extends BaseProviderFragment implements IUniversalProviderView, SelectorListener {

    /**
     * sendMessage only queues the message, so the rebuild runs later on this handler's looper,
     * after onSelect has returned, rather than inside the selector callback.
     */
    private Handler handler = new LocalHandler();
    private class LocalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            refill();
        }
    }

    /**
     * Key passed to setError when the form cannot be loaded.
     */
    private static final String FORMSTR = "form";

    protected UniversalProviderController controller;

    private View fragmentView;
    protected ScrollView scrollView;
    protected LinearLayout ll;
    /**
     * Kept in the order the controller adds components; process walks it backwards so that focus
     * lands on the earliest invalid one.
     */
    protected LinkedList<Component> components = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Receives savedInstanceState and is built before anything else in this method, because
        // the form loading and every later call go through it.
        controller = new UniversalProviderController(savedInstanceState, this);
        View currentView;
        MenuItem menuItem = null;
        try {
            menuItem = baseController.getMenuItem();
            // Parsing the form can throw; any exception moves to the catch block, which returns
            // the error layout instead of the form.
            controller.initUniversalForm(menuItem, getBaseApplication().getFormStore());

            fragmentView = inflater.inflate(R.layout.fragment_uni_provider, container, false);
            initSelectors();

            // Must be found before refill, which clears and repopulates this scroll view.
            scrollView = (ScrollView) fragmentView.findViewById(R.id.prov_uni_scroll);
            refill();
            currentView = fragmentView;

        }
        catch (Exception ex) {
            Logger.e("Error on parse form", ex);
            // The error flag makes process do nothing and makes isShowAddPayment return false for
            // this fragment.
            baseController.setError(true);
            setError(FORMSTR, ex.getMessage(), menuItem);
            currentView = inflater.inflate(R.layout.activity_uni_provider_error, container, false);
        }

        return currentView;
    }

    /**
     * Each call discards everything in the scroll view and builds a new inner layout, so a rebuild
     * never keeps views from the previous fill; the sums layout is always appended after the
     * controller's views, then afterSetContent and updateSum run on the finished view.
     */
    protected void refill() {
        ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.removeAllViews();
        scrollView.addView(ll);

        // fill the ll
        controller.refill(getBaseFragmentActivity(), this);

        // add layout
        ll.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_sums,  null, false));
        afterSetContent(fragmentView);
        updateSum();
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    /**
     * Assigns a new empty list rather than clearing the old one, so any reference to the previous
     * list keeps its contents.
     */
    public void resetComponent() {
        components = new LinkedList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void addView(View view) {
        // Appends to the layout created by the latest refill.
        ll.addView(view);
    }

    /**
     * Runs only when the form loaded. A non-null view from checkSums or from any failing component
     * blocks payment and takes focus; otherwise the values are gathered and sent online or
     * offline.
     */
    @Override
    public void process(View view) {
        if (! baseController.isError()) {
            //initial focus
            View focus = checkSums(-1, -1);
            // Every invalid component overwrites focus, so the last one visited wins: with A
            // valid, B and C invalid, the loop sees C and then B, and focus ends on B.
            for (int i = components.size() - 1; i >= 0; i--) {
                Component component = components.get(i);
                if ((component != null) && (!component.validate())) {
                    focus =  component.getView();
                    Logger.i("focus = " + focus);
                }
            }

            if (focus != null) {
                Logger.e("Errors found " + focus);
                focus.requestFocus();
            }
            else {
                Logger.i("Data ok, process payment");
                // Values are collected component by component in list order; the order within one
                // component follows its extractValue map.
                List<InputElement> inputElements  = new LinkedList<>();
                for (Component comp : components) {
                    inputElements.addAll(comp.extractValue().values());
                }
                // Processing type 0 selects online processing (true); any other value selects
                // offline.
                if (baseController.getMenuItem().getProcType() == 0) {
                    Logger.i("Processing type: online");
                    processPayment(inputElements, "", true);
                }
                else {
                    Logger.i("Processing type: offline");
                    processPayment(inputElements, "", false);
                }
            }
        }
    }

    @Override
    public void onSelect(SelectorField sf, SelectorItem item) {
        Logger.i("Process select, sf: " + sf.getId() + "->" + item);
        if (item.getData() != null) {
            controller.updateSum(item.getData().getSum());
        }
        SelectorItem lastItem = controller.putItem(sf, item);
        if (!lastItem.equals(item) && (getSubSequence(lastItem) != null || getSubSequence(item) != null)) {
            Logger.i("Change selector item");
            handler.sendMessage(new Message());
        }
        else {
            updateSum();
        }
    }

    @Override
    public boolean isShowAddPayment() {
        return !baseController.isError();
    }

    protected void initSelectors() {
        controller.initSelectors();
    }

    /**
     * Reads the "#sequence" entry from the item's custom data. A SequenceCustomData value is
     * flattened into the fields of all its screens, in order. If that throws, the raw value is
     * returned as a list when it is one. The method returns null when the entry is absent or is
     * neither.
     */
    private List<IdentityField> getSubSequence(SelectorItem item) {
        Map<String,Object> customData= item.getCustomData();
        if (customData != null && customData.get(SEQUENCE) != null) {
            try {
                SequenceCustomData sequenceCustomData = (SequenceCustomData) customData.get(SEQUENCE);
                List<ScreenDescription> screens = sequenceCustomData.getScreenSequence().getScreens();
                List<IdentityField> list = new LinkedList<>();
                for (ScreenDescription screen : screens) {
                    list.addAll(screen.getSequence().getFields());
                }
                return list;
            } catch (Exception ex) {
                Logger.e("Get sub sequence exception", ex);
                try {
                    // This cast is unchecked for the element type, so only a value that is not a
                    // List at all raises ClassCastException here.
                    return (List<IdentityField>) customData.get(SEQUENCE);
                } catch (ClassCastException ex1) {
                    Logger.e("Get sub sequence ClassCastException", ex1);
                }
            }
        }
        return null;
    }

    private static final String SEQUENCE = "#sequence";

    /**
     * With a controller sum, the amount is written into the payer field when the menu item has no
     * currency (null or ""), and into the provider field otherwise. The payer, received and
     * provider fields are then locked. Without a sum, those three fields are unlocked; the
     * commission field is never touched.
     */
    protected void updateSum() {
        if (controller.getSum() != null) {
            // The sum field comes from static parser state, so it reflects whichever form
            // XmlParser processed most recently.
            if (XmlParser.getSumField() != null) {
                sumOutEditText.setFilters(new InputFilter[]{new SumInputFilter(), new ExtendedSumInputFilter(XmlParser.getSumField())});
            }
            if (baseController.getMenuItem().getCurrency() == null || "".equals(baseController.getMenuItem().getCurrency())) {
                sumOutEditText.setText(Utils.formatSum(controller.getSum().getSum()));
            } else {
                sumProvEditText.setText(Utils.formatSum(controller.getSum().getSum()));
            }
            sumOutEditText.setEnabled(false);
            sumInEditText.setEnabled(false);
            sumProvEditText.setEnabled(false);
        } else {
            sumOutEditText.setEnabled(true);
            sumInEditText.setEnabled(true);
            sumProvEditText.setEnabled(true);
        }
        Logger.i("sumInEditText = " + sumInEditText.getText() + "; sumOutEditText = " + sumOutEditText.getText() + "; sumCommEditText = " + sumCommEditText.getText() + "; sumProvEditText = " + sumProvEditText.getText());
    }
}
