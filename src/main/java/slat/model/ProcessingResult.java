/*
 * Wraps the result of handling a request: an error code, a result type, an optional operation id
 * sent under the JSON key "operation", and input elements to show. Two constructors start with an
 * empty list, while the third keeps the caller's list.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.InputElement;

/**
 * Некий результат обработки запроса. Может содержать информацию, которую
 * необходимо показать кассиру.
 */
public class ProcessingResult implements Serializable {
    private int error;
    private List<InputElement> items;
    private ProcessingResultType type;
    @SerializedName("operation")
    private Long idOperation;
    
    /**
     * items starts empty, but type stays null and error stays 0 until they are set.
     */
    public ProcessingResult() {
        this.items = new ArrayList<>();
    }
    
    /**
     * Конструктор для формирования ТОЛЬКО статуса 
     * @param idOperation
     * @param error
     * @param type
     */
    public ProcessingResult(Long idOperation, int error,  ProcessingResultType type) {
        this.items = new ArrayList<>();
        this.idOperation=idOperation;
        this.error = error;
        this.type=type;
    }
    
    /**
     * Keeps the given list itself, so a null argument leaves items null and later changes made by
     * the caller show here.
     */
    public ProcessingResult(Long idOperation, int error,  ProcessingResultType type,List<InputElement> items) {
        this.idOperation=idOperation;
        this.error = error;
        this.items = items;
        this.type = type;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<InputElement> getItems() {
        return items;
    }

    public void setItems(List<InputElement> items) {
        this.items = items;
    }

    public ProcessingResultType getType() {
        return type;
    }

    public void setType(ProcessingResultType type) {
        this.type = type;
    }

    public Long getIdOperation() {
        return idOperation;
    }

    public void setIdOperation(Long idOperation) {
        this.idOperation = idOperation;
    }    

    @Override
    public String toString() {
        return "ProcessingResult{" + "error=" + error + ", type=" + type + ", idOperation=" + idOperation + ", items=" + items + '}';
    }    
   
}
