package ru.torteza.input.model.field.text;

/**
 * Базовый класс для числовых валидаторов. Гарантирует что строка содержит только цифры.
 *
 */
public abstract class BaseNumericValidator implements Validator {


    /**
     * Final, so every numeric validator rejects null, empty and non-digit input the same way.
     */
    @Override
    public final boolean validate(String data) {
        // Without the UNICODE_CHARACTER_CLASS flag, \d matches only ASCII 0-9, so _validate always
        // receives a non-empty ASCII digit string.
        return data == null || data.isEmpty() || !data.matches("\\d+") ? false : _validate(data);
    }

    /**
     * Токая строка состоит из цифр
     * @param data проверяемые данные
     * @return true если данные валидны, false в остальных случаях
     */
    protected abstract boolean _validate(String data);
}
