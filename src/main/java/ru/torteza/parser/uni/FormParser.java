package ru.torteza.parser.uni;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import ru.torteza.input.model.form.Form;
import ru.torteza.parser.ParseException;

/**
 * Reads universal forms: one form by its service id, or all forms of a file or folder by service
 * id.
 */
public interface FormParser {

    Form getForm(File file, String serviceId, File resourceDir) throws ParseException;

    Form getForm(InputStream source, String serviceId, File resourceDir) throws ParseException;

    Form getForm(String source, String serviceId, File resourceDir) throws ParseException;

    Map<Integer, Form> loadAllForms(File formFile, File resourceDir) throws ParseException;

    Map<Integer, Form> loadAllFormsFromDir(File formsDir, File resourceDir) throws ParseException;

    void setParams(int params);
}
