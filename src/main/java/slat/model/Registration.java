/*
 * Holds a registration request (name, email, phone and a list of extra input attributes), each
 * field final and set once by the constructor.
 */
package slat.model;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;

public class Registration implements Serializable {
    private final String name;
    private final String email;
    private final String phone;
    private final List<InputElement> attrib;
    
    /**
     * attrib is stored as passed, not copied, so changes to the caller's list still show through
     * getAttrib.
     */
    public Registration(String name, String email, String phone, List<InputElement> attrib) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.attrib = attrib;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public List<InputElement> getAttrib() {
        return attrib;
    }

    @Override
    public String toString() {
        return "Registration{" + "name=" + name + ", email=" + email + ", phone=" + phone + ", attrib=" + attrib + '}';
    }    
}
