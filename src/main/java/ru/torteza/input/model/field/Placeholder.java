/*
 * Field with no value that tags itself with the Placeholder type when created and does nothing on
 * init.
 */
package ru.torteza.input.model.field;

import ru.torteza.input.model.ModelEnvironment;

/**
 * Заглушка.
 */
public class Placeholder extends IdentityField {
    {setType(FieldType.Placeholder);}
    @Override
    public void init(ModelEnvironment env) throws InitException {

    }

}
