package ru.torteza.hdw.dev.cashdisp;

/**
 * Содержит информацию о статусе ящика
 */
public class BoxState {
    /**
     * Ящик в порядке
     */
    public final static int STATE_OK = 0;
    /**
     * Ящик удален
     */
    public final static int STATE_OUT = 1;
    /**
     * Ящик пуст
     */
    public final static int STATE_EMPTY = 2;
    /**
     * Ящик зажеван
     */
    public final static int STATE_JAMM = 3;

    /**
     * Ящик в порядке
     */
    public final static int FLAG_OK = 0;
    /**
     * Ящик почти пуст
     */
    public final static int FLAG_NEAR_EMPTY = 1;

    /**
     * Immutable: state and flags are set once in the constructor. They are independent, so a box
     * can be STATE_OK with FLAG_NEAR_EMPTY.
     */
    private final int state, flags;

    /**
     * Конструктор
     *
     * @param state состояние
     * @param flags флаги, дополнительная информация об ошибках
     */
    public BoxState(int state, int flags) {
        this.state = state;
        this.flags = flags;
    }

    /**
     * Получить состояние ящика
     */
    public int getState() {
        return state;
    }


    /**
     * Получить флаги состояния ящика
     */
    public int getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return "BoxState{" + "state=" + state + ", flags=" + flags + '}';
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Hashes exactly the fields compared in equals, so equal states hash alike.
        hash = 97 * hash + this.state;
        hash = 97 * hash + this.flags;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // The getClass check means an instance of a subclass never equals a plain BoxState.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final BoxState other = (BoxState) obj;
        if (this.state != other.state) {
            return false;
        }
        return this.flags == other.flags;
    }

}
