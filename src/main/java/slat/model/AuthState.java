/*
 * Reports the outcome of an authentication or registration step as an int code from the constants
 * 0 to 6. It also carries an optional registration id, sent under the JSON key regId.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthState implements Serializable {
    public static final int CLIENT_WAS_FOUND = 0;
    public static final int REGISTRATION_REQUEST = 1;
    public static final int REGISTRATION_NOT_CONFIRMED = 2;
    public static final int INCORRECT_REQUEST = 3;
    public static final int REGISTRATION_ERROR = 4;
    public static final int CLIENT_NOT_REGISTERED = 5;
    public static final int LEGAL_WAS_CREATED = 6;

    private int code;

    /**
     * Boxed Short, null when no id was set or the key was absent.
     */
    @SerializedName("regId")
    private Short registrationId;

    /**
     * The default is INCORRECT_REQUEST. An instance built without a code, or parsed from
     * JSON with no "code" key, reports an incorrect request.
     */
    public AuthState() {
        this.code = INCORRECT_REQUEST;
    }

    /**
     * Stores any int as given, without checking it against the constants.
     */
    public AuthState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Short getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Short registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public String toString() {
        return "AuthState{" +
                "code=" + code +
                ", registrationId=" + registrationId +
                '}';
    }
}
