/*
 * Extra keyboard button carrying a display name, the file with extra information and a service id.
 * It can be built empty and filled through setters, or created in one constructor call.
 */
package ru.torteza.input.model.screen;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import ru.torteza.keeper.annotation.documentation.FieldDoc;
import ru.torteza.keeper.annotation.documentation.TypeDoc;

@JsonInclude(JsonInclude.Include.NON_NULL)
@TypeDoc("Дополнительная кнопка для клавиатуры")
public class ExtraButton implements Serializable {
    public static final long serialVersionUID = 0;

    @FieldDoc("Имя файла с доп. информацией для отображения")
    private String file;
    private String name;
    /**
     * A primitive int, so it defaults to 0 when unset and is always written to JSON despite
     * NON_NULL.
     */
    @FieldDoc("Идентификатор сервиса")
    private int serviceId;

    /**
     * The no-argument constructor leaves file and name null, which NON_NULL then drops from the
     * output.
     */
    public ExtraButton() {}

    public ExtraButton(String name, String file, int serviceId) {
        this.name = name;
        this.file = file;
        this.serviceId = serviceId;
    }

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        return "ExtraButton{" +
                "name=" + name +
                ", file=" + file +
                ", serviceId=" + serviceId +
                '}';
    }

}
