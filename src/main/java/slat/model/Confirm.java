package slat.model;

import java.io.Serializable;

/**
 * Confirms a login (or a dealer's registration request) with the PIN sent to the user, and
 * hands the server the password that later requests carry.
 */
public class Confirm implements Serializable {

    private String login;
    private short idDealerRequest;
    private String pin;
    private String password;

    public Confirm() {
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public short getIdDealerRequest() {
        return idDealerRequest;
    }

    public void setIdDealerRequest(short idDealerRequest) {
        this.idDealerRequest = idDealerRequest;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "Confirm{" + "login=" + login + ", idDealerRequest=" + idDealerRequest + ", pin=" + pin + '}';
    }
}
