/*
 * Wraps one registration status code in a final int; the constants give the known codes, multiples
 * of ten from 0 to 90.
 */
package slat.model;

import java.io.Serializable;

public class RegistrationState implements Serializable {
    public final static int STATE_CREATED = 0; // Заявка создана
    public final static int STATE_СONSIDERED = 10 ; // Первичное рассмотрение (не квалификация).
    public final static int STATE_QUALIFICATION = 20 ; // Квалификация
    public final static int STATE_APPROVED = 30; // Подтверждена
    public final static int STATE_PROCESSED = 40; // Обработана системой
    public final static int STATE_MODERATOR_REJECT = 80;  // Отклоненено модератором.
    public final static int STATE_SYSTEM_REJECT = 90;  // Отклонено системой.
    
    private final int state;
    
    /**
     * Accepts any int, including values not among the constants, and the value cannot change
     * afterwards.
     */
    public RegistrationState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "RegistrationState{" + "state=" + state + '}';
    }
}
