package ru.torteza.pay.srv;

/**
 * Credentials that go with each request.
 */
public interface AuthManager {

    String getLogin();

    String getPassword();

    String getPin();
}
