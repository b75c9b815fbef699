/*
 * Holds the state of the scenario flow so that it survives in a Parcel: the scenario, its
 * environment, the id of the current screen and a free-form data map. The getCurrent methods
 * resolve the current screen by looking up currentId in the scenario. getMin, getMax and getSum
 * read fixed keys from the data map. The parcel constructor reads fields in the same order that
 * writeToParcel writes them.
 */
package ru.torteza.pay.gui.pay.adv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.Environment;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.screen.EventRule;
import ru.torteza.input.model.screen.description.ScreenDescription;

public class AdvancedProviderModel implements Parcelable {

    public static final String ADVANCED_PROVIDER_MODEL = "advanced_provider_model";

    public static final Creator<AdvancedProviderModel> CREATOR = new Creator<AdvancedProviderModel>() {
        public AdvancedProviderModel createFromParcel(Parcel in) {
            return new AdvancedProviderModel(in);
        }

        public AdvancedProviderModel[] newArray(int size) {
            return new AdvancedProviderModel[size];
        }
    };

    private Scenario scenario;
    private Environment environment;
    private String currentId;
    private Map<String, Object> data;

    public AdvancedProviderModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Scenario and Environment go through
     * Java serialization, and map values are loaded with this class's class loader.
     */
    public AdvancedProviderModel(Parcel in) {
        scenario = (Scenario) in.readSerializable();
        environment = (Environment) in.readSerializable();
        currentId = in.readString();
        data = in.readHashMap(AdvancedProviderModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(scenario);
        parcel.writeSerializable(environment);
        parcel.writeString(currentId);
        parcel.writeMap(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Needs scenario to be set. The lookup returns null for an unknown id, which isScreenByIdExist
     * uses. The getters below dereference the result, so they need currentId to name an existing
     * screen.
     */
    public AdvancedScreenDescription getCurrentScreen() {
        return scenario.getScreenById(currentId);
    }

    public boolean isScreenByIdExist(String checkId) {
        return scenario.getScreenById(checkId) != null;
    }

    public List<EventRule> getCurrentEventsMap() {
        return getCurrentScreen().getDescription().getEventRules();
    }

    public ActionMap getCurrentActionMap() {
        return getCurrentScreen().getActionMap();
    }

    public ScreenDescription getCurrentScreenDescription() {
        return getCurrentScreen().getDescription();
    }

    public String getCurrentScreenDescriptionType() {
        return getCurrentScreen().getDescription().getType();
    }

    public Scenario getScenario() {
        return scenario;
    }

    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public Map<String, Object> getData() {
        // Created lazily, so a model built with the empty constructor, setData(null) or a null
        // parcelled map still gives a usable map.
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public TransactionSum getMin() {
        // An absent key gives null, which SumNavigable turns into -1. A value that is not a
        // TransactionSum fails the cast.
        return (TransactionSum) getData().get("#sum-min");
    }

    public TransactionSum getMax() {
        return (TransactionSum) getData().get("#sum-max");
    }

    public TransactionSum getSum() {
        return (TransactionSum) getData().get("#sum");
    }
}
