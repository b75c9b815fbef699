/*
 * Holds the display texts shared by primitive input fields: title, message, help and error text,
 * each with a resource id, plus a popup type, group id and free-form attributes. Help lives in two
 * linked places, the single help string and a per-SoftwareType map, and the setters keep them in
 * step: setHelp rebuilds the map from the string, and setHelpSoftwareTypeMap takes the string from
 * the map's Any entry. getHelpBySoftwareType reads the map with fallbacks. The class-level Jackson
 * setting leaves null or empty values out of serialized output.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.keeper.annotation.documentation.FieldDoc;

/**
 * Базовый класс для примитивных полей ввода ( не контейнеров )
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public abstract class IdentityField extends Field {


    /**
     * Each help flag is a distinct power of two, so several can be packed into one int with
     * bitwise OR, for example HELP_KEEPER | HELP_KEEPER_WEB gives 36, and each one tested with
     * AND.
     */
    public final static int HELP_TERMINAL = 1;
    public final static int HELP_RMA = 2;
    public final static int HELP_KEEPER = 4;
    public final static int HELP_KEEPER_ANDROID = 8;
    public final static int HELP_KEEPER_IOS = 16;
    public final static int HELP_KEEPER_WEB = 32;
    public final static int HELP_MOBILE_ANDROID = 64;
    public final static int HELP_MOBILE_IOS = 128;

    /**
     * Protected and empty, since the class is abstract and only subclasses create instances.
     */
    protected IdentityField(){

    }


    @FieldDoc("Название вводимого параметра")
    protected String title;

    @FieldDoc("id ресурса локализации титла")
    protected String titleId;

    @FieldDoc("Подсказка")
    protected String help;

    @FieldDoc("id Подсказки")
    protected String helpId;

    @FieldDoc("Сообщение. Что то среднее между title и help")
    protected String message;

    @FieldDoc("Id ресурса локализации сообщения")
    protected String messageId;

    @FieldDoc("Текстовка, показываемая в случае неверного ввода")
    protected String errorMessage;

    @FieldDoc("Идентификатор, текста ошибки в случае неверного ввода")
    protected String errorMessageId;

    /**
     * Kept in step with help by the two help setters; while null, every per-type lookup returns
     * null.
     */
    @FieldDoc("Список подсказок для различных типов точек")
    protected Map<SoftwareType,String> helpBySoftwareType;


    @FieldDoc("Разрешить редактирование данного атрибута во всплывающем окне указанного типа")
    protected String onTop;

    /**
     * A primitive int, so it reads 0 until set.
     */
    @FieldDoc("Идентификатор группы")
    protected  int groupId;


    @FieldDoc(key = "Название дополнительного атрибута", value = "Значение дополнительного атрибута")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    protected Map<String,String> attrs;


    /**
     * Replaces the per-type map with a fresh one holding only an Any entry, so earlier per-type
     * help is dropped; calling this after setHelpSoftwareTypeMap wipes that map. A null help still
     * creates the map, with Any mapped to null.
     */
    public void setHelp(String help) {
        this.help = help;
        Map<SoftwareType,String> helpMap = new HashMap<>();
        helpMap.put(SoftwareType.Any,help);
        helpBySoftwareType = helpMap;
    }

    public String getHelp() {
        return help;
    }
    public String getHelpBySoftwareType(SoftwareType softwareType) {
        String ret;
        if (helpBySoftwareType == null){
            ret = null;
        }else {
            ret = helpBySoftwareType.get(softwareType);
            // Keeper sub-types fall back to the general Keeper help
            if (ret == null && ( softwareType == SoftwareType.Keeper_Android ||
                    softwareType == SoftwareType.Keeper_Ios ||
                    softwareType == SoftwareType.Keeper_Web
            ))
            ret = helpBySoftwareType.get(SoftwareType.Keeper);
            // Last fallback is Any. Example: with Keeper mapped to k and Any to a, Keeper_Web has
            // no entry of its own, falls to Keeper and returns k, while a type with no entry and
            // no Keeper link returns a; without an Any entry the result is null.
            if (ret == null) ret = helpBySoftwareType.get(SoftwareType.Any);
        }
        return ret;
    }
    public Map<SoftwareType, String> getHelpBySoftwareType() {
        return helpBySoftwareType;
    }

    /**
     * Sets help from the map's Any entry, which may be null; a null map leaves help unchanged but
     * clears the per-type map. The given map is stored itself, not copied, so later changes to it
     * show through.
     */
    public void setHelpSoftwareTypeMap(Map<SoftwareType, String> helpBySoftwareType) {
        if (helpBySoftwareType != null){
            this.help = helpBySoftwareType.get(SoftwareType.Any);
        }
        this.helpBySoftwareType = helpBySoftwareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getErrorMessageId() {
        return errorMessageId;
    }

    public void setErrorMessageId(String errorMessageId) {
        this.errorMessageId = errorMessageId;
    }

    public String getOnTop() {
        return onTop;
    }

    public void setOnTop(String onTop) {
        this.onTop = onTop;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Map<String, String> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, String> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        // Prints every text field plus the inherited flags, but not the per-type help map.
        return "IdentityField{" +
                "title='" + title + '\'' +
                ", titleId='" + titleId + '\'' +
                ", message='" + message + '\'' +
                ", messageId='" + messageId + '\'' +
                ", help='" + help + '\'' +
                ", helpId='" + helpId + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", errorMessageId='" + errorMessageId + '\'' +
                ", flags=" + flags +
                ", onTop='" + onTop + '\'' +
                ", groupId=" + groupId +
                ", attrs=" + attrs +
                '}';
    }
}
