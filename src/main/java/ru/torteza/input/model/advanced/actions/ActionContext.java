/*
 * Holds the state of one run of a chain of actions: a root context built with an Environment, a
 * cancel callback and initial data, and child contexts that each point to a parent. Lookups fall
 * back from a child to its ancestors, while the environment and service id always come from the
 * root. execute runs one action per call. When a child's list is exhausted, the child copies its
 * data up (unless transparent), clears it and resumes the parent. finishScript and cancelScript
 * likewise climb to the root, which shows a screen or runs the cancel callback.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.advanced.Environment;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActionContext implements Serializable {

    public static final long serialVersionUID = 0L;
    /**
     * Reserved data keys start with '#'. ContextHelper treats any name starting with '#' as a
     * variable name, and #sum is the key checkData requires to hold a TransactionSum.
     */
    public static final String SUM = "#sum";
    public static final String FROM = "#from";
    public static final String FEE_SUM = "#fee-sum";
    public static final String SUM_MIN = "#sum-min";
    public static final String SUM_MAX = "#sum-max";
    public static final String SUM_DEPOSIT_MAX = "#sum-deposit-max";
    public static final String SUM_DONATE = "#sum-donate";
    public static final String SUM_MIN_WITH_NOTE_LIMIT = "#sum-min-limit";

    /**
     * Position of the next action to run. It is advanced before that action executes, so a call to
     * execute made from inside the action continues with the following one.
     */
    private int index;
    /**
     * When set, this child's data is discarded instead of copied into the parent when it finishes
     * or merges.
     */
    private boolean transparent;
    private String name;
    private ActionContext parent;
    private List<ActionElement> actions;
    private Map<String, Object> data;
    private Environment environment;
    /**
     * transient, so Java serialization drops it; a deserialized root has none, and cancelScript
     * then does nothing.
     */
    private transient Runnable cancelListener;
    private short idService;
    //флаг, который показывает, что контекст созданный в рамках платежного сценария
    //будет всегда после выполнения делать переход на успешный экран (результат)
    private boolean alwaysShowScreen;

    public ActionContext() {
    }

    /**
     * Конструктор вызывается при инициализации платежного сценария
     * (корневой контекст)
     *
     * @param actions список actionElements
     * @param data map с данными
     */
    public ActionContext(Environment environment, Runnable cancelListener, List<ActionElement> actions,
        Map<String, Object> data, short idService, boolean alwaysShowScreen) {
        // The root must have environment and data because children reach both through the parent
        // chain; cancelListener may be null.
        if (environment == null) {
            throw new NullPointerException("Environment not set");
        }
        if (actions == null) {
            throw new NullPointerException("ActionElement list not set");
        }
        if (data == null) {
            throw new NullPointerException("Data not set");
        }

        this.name = "global";
        this.environment = environment;
        this.cancelListener = cancelListener;
        this.actions = actions;
        this.data = data;
        this.idService = idService;
        this.alwaysShowScreen = alwaysShowScreen;
    }

    /**
     * Конструктор вызывается при инициализации платежного сценария
     * (корневой контекст)
     *
     * @param actions список actionElements
     * @param data map с данными
     */
    public ActionContext(Environment environment, Runnable cancelListener, List<ActionElement> actions,
        Map<String, Object> data, short idService) {
        this(environment, cancelListener, actions, data, idService, false);
    }

    /**
     * Создание дочерних контекстов
     *
     * @param name имя
     * @param parent родительский контекст - null - запрещен
     * @param actions список actionElements
     */
    public ActionContext(String name, ActionContext parent, List<ActionElement> actions) {
        if (parent == null) {
            throw new NullPointerException("Parent actionContext not set");
        }
        if (actions == null) {
            throw new NullPointerException("ActionElement list not set");
        }

        this.name = name;
        this.parent = parent;
        this.actions = actions;
        // A child starts empty and has no environment or idService of its own; getEnvironment and
        // getIdService read them from the root.
        this.data = new HashMap<>();
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public String getName() {
        return name;
    }

    public void put(String key, Object o) {
        data.put(key, o);
    }

    public void putAll(Map<String, Object> data) {
        this.data.putAll(data);
    }

    /**
     * Builds a fresh map from the root down to this context, so a child's value replaces an
     * ancestor's on the same key: root {a=1,b=2} and child {b=3} give {a=1,b=3}. The root's own
     * map is copied, not returned.
     */
    public Map<String, Object> getData() {
        Map<String, Object> list;
        if (parent != null) {
            list = parent.getData();
            list.putAll(data);
        } else {
            list = new HashMap<>(this.data);
        }
        return list;
    }

    public Object get(String key) {
        // A key mapped to null here counts as absent and is looked up in the parent.
        Object o = data.get(key);
        if (o == null) {
            if (parent != null) {
                o = parent.get(key);
            } else {
                o = null;
            }
        }
        return o;
    }

    public Object remove(String key) {
        // Removes only the nearest holder of the key; if this context had it, ancestors keep
        // theirs.
        Object o = data.remove(key);
        if (o == null) {
            if (parent != null) {
                o = parent.remove(key);
            } else {
                o = null;
            }
        }
        return o;
    }

    /**
     * Выполнение следующего actionElement в списке
     */
    public void execute() {
        if (index < actions.size()) {
            try {
                // An ExecuteException is shown through the root environment and then cancels the
                // whole chain.
                actions.get(index++).execute(this);
            } catch (ExecuteException ex) {
                getEnvironment().showError(ex);
                cancelScript();
            }
        } else if (parent != null) {
            if (!transparent) {
                parent.data.putAll(data);
            }
            data.clear();
            parent.execute();
        } else if (alwaysShowScreen) {
            environment.showScreen(null, data);
        }
    }

    /**
     * перенос содержимого в контекст выше
     */
    public void merge() {
        // Pushes data up through every ancestor as execute does at the end of a list, but runs no
        // action; at the root nothing changes.
        if (parent != null) {
            if (!transparent) {
                parent.data.putAll(data);
            }
            data.clear();
            parent.merge();
        }
    }

    public Environment getEnvironment() {
        return parent != null ? parent.getEnvironment() : environment;
    }

    public short getIdService() {
        return parent != null ? parent.getIdService() : idService;
    }

    /**
     * Завершение выполнение контекста
     *
     * @param nextScreen следующий экран для показа
     */
    public void finishScript(String nextScreen) {
        // Each level hands its data up before delegating, so the root's screen receives the data
        // gathered by the whole chain.
        if (parent != null) {
            if (!transparent) {
                parent.data.putAll(data);
            }
            data.clear();
            parent.finishScript(nextScreen);
        } else {
            environment.showScreen(nextScreen, data);
        }
    }

    /**
     * Прерывание выполнения контекста
     */
    public void cancelScript() {
        // Data is not propagated on cancel; only the root's listener, if any, is run.
        if (parent != null) {
            parent.cancelScript();
        } else if (cancelListener != null) {
            cancelListener.run();
        }
    }

}
