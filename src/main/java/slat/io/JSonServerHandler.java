/*
 * Implements ServerHandler with JSON. Each method that takes a command string parses it into a
 * model object with the Gson from JsonUtils.createGson, turning a JsonSyntaxException into
 * WrongFormatException. Each method that takes a result wraps it in a Response and passes it to
 * dataSend. dataSend serializes the Response, hands the text to the optional listener, then
 * appends it to the Appendable. The Gson, Appendable and listener are set once in the constructor
 * and shared by every call, and successive responses are appended back to back with nothing
 * between them.
 */
package slat.io;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.RequestData;

import slat.model.AccountFlowResult;
import slat.model.Auth;
import slat.model.AuthState;
import slat.model.Balance;
import slat.model.Command;
import slat.model.Confirm;
import slat.model.DealerFeeResult;
import slat.model.Encashment;
import slat.model.EncashmentStste;
import slat.model.Event;
import slat.model.Menu;
import slat.model.MoneyCollection;
import slat.model.MoneyCollectionItem;
import slat.model.PayItem;
import slat.model.Payment;
import slat.model.PaymentState;
import slat.model.PointStatisticsEntry;
import slat.model.ProcessingResult;
import slat.model.References;
import slat.model.Registration;
import slat.model.RegistrationState;
import slat.model.Response;
import slat.model.SearchResponse;
import slat.model.Snapshot;
import slat.model.Subagent;
import slat.model.Transfer;
import slat.model.UpdSystemParams;

public class JSonServerHandler implements ServerHandler {

    private Appendable appendable;
    private Gson gson;
    /**
     * Optional; when null, dataSend skips the notification and only appends.
     */
    private ServerHandlerListener listener;

    /**
     * Fails fast with NullPointerException when appendable is null, so dataSend can use it without
     * a check; the listener is not checked.
     */
    public JSonServerHandler(Appendable appendable, ServerHandlerListener listener) {
        if (appendable == null) {
            throw new NullPointerException("Appendiable must be set");
        }
        this.appendable = appendable;
        // The Gson carries the date and time adapters from JsonUtils, so date fields in both
        // parsed commands and sent responses use those formats.
        gson = JsonUtils.createGson();
        this.listener = listener;
    }

    @Override
    public void process(int code) {
        // Only the code is passed to Response here, whereas the payload senders build it from 0,
        // null and the payload.
        dataSend(new Response<>(code));
    }

    @Override
    public void process(Balance balance) {
        // Balance, AuthState, EncashmentStste and Menu are the only payloads rejected when null;
        // the other senders pass a null payload straight into the Response.
        if (balance == null) {
            throw new NullPointerException("Balance is not set");
        }
        Response res = new Response<>(0, null, balance);
        dataSend(res);
    }

    @Override
    public void process(AuthState authState) {
        if (authState == null) {
            throw new NullPointerException("Auth error");
        }
        Response res = new Response<>(0, null, authState);
        dataSend(res);
    }

    @Override
    public void processEncashment(EncashmentStste data) {
        if (data == null) {
            throw new NullPointerException("Encashment state is not set");
        }
        Response res = new Response<>(0, null, data);
        dataSend(res);
    }

    @Override
    public void process(Menu menu) {
        if (menu == null) {
            throw new NullPointerException("Menu is not set");
        }
        Response res = new Response<>(0, null, menu);
        dataSend(res);
    }

    @Override
    public Auth auth(String command) throws WrongFormatException {
        // Only JsonSyntaxException is converted, and every parse method below follows the same
        // pattern. Other runtime exceptions from Gson or its adapters reach the caller unchanged,
        // such as the JsonParseException that the java.util.Date deserializer raises on bad text.
        try {
            return gson.fromJson(command, Auth.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Confirm confirm(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Confirm.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }
    
    @Override
    public Payment payment(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Payment.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public List<Payment> payments(String command) throws WrongFormatException {
        try {
            // The anonymous TypeToken keeps the element type at runtime, so Gson builds Payment
            // objects; with a raw List the elements would come back as generic maps.
            return gson.fromJson(command, new TypeToken<List<Payment>>() {
            }.getType());
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public void paymentsId(Map<Long, Long> idMap) throws WrongFormatException {
        // The map is sent as the payload without inspection; the declared WrongFormatException is
        // never thrown here.
        Response<Map<Long, Long>> res = new Response<>(0, null, idMap);
        dataSend(res);
    }

    @Override
    public void process(long idPaymentBefore) {
        // The long is boxed into a Long payload; a caller passing an int selects process(int)
        // instead, which sends a bare code.
        Response res = new Response<>(0, null, idPaymentBefore);
        dataSend(res);
    }

    @Override
    public void process(PaymentState ps) {
        Response res = new Response<>(0, null, ps);
        dataSend(res);
    }

    @Override
    public void process(Snapshot snapshot) {
        Response res = new Response<>(0, null, snapshot);
        dataSend(res);
    }

    @Override
    public void processMoneyCollections(List<MoneyCollection> mcs) {
        Response res = new Response<>(0, null, mcs);
        dataSend(res);
    }

    @Override
    public void processCollectionDetail(List<MoneyCollectionItem> mcd) {
        Response res = new Response<>(0, null, mcd);
        dataSend(res);
    }

    @Override
    public void processStatistics(List<PointStatisticsEntry> ps) {
        Response res = new Response<>(0, null, ps);
        dataSend(res);
    }

    @Override
    public void processSubagents(List<Subagent> legals) {
        Response res = new Response<>(0, null, legals);
        dataSend(res);
    }
    
    @Override
    public RequestData advanced(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, RequestData.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public void process(ru.torteza.input.model.advanced.actions.request.Response<Data> response) {
        // The advanced-action Response from the other package becomes the payload of this
        // package's Response, so its JSON appears nested inside the outer one.
        Response res = new Response<>(0, null, response);
        dataSend(res);
    }

    @Override
    public Subagent legal(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Subagent.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public List paymentsIds(String command) throws WrongFormatException {
        try {
            // Parsed with the raw List type, so elements are Gson's default types, with JSON
            // numbers becoming Double rather than Long; callers must convert ids themselves.
            return gson.fromJson(command, List.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }
    
    @Override
    public Event event(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Event.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public void paymentsIds(List<PaymentState> ps) throws WrongFormatException {
        Response res = new Response<>(0, null, ps);
        dataSend(res);
    }

    @Override
    public void processPaymentsStateById(List<PaymentState> lps) {
        Response res = new Response<>(0, null, lps);
        dataSend(res);
    }

    @Override
    public void processPaymentsById(List<PayItem> lpi) {
        Response res = new Response<>(0, null, lpi);
        dataSend(res);
    }

    @Override
    public void processReferences(References refs) {
        Response res = new Response<>(0, null, refs);
        dataSend(res);
    }
    
    @Override
    public Command command(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Command.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public void processTransfers(List<Transfer> lt) throws WrongFormatException {
        Response res = new Response<>(0, null, lt);
        dataSend(res);
    }

    @Override
    public void processUpdateURL(UpdSystemParams usp) {
        Response res = new Response<>(0, null, usp);
        dataSend(res);
    }

    @Override
    public void processOnlinePayment(ProcessingResult pr) {
        Response res = new Response<>(0, null, pr);
        dataSend(res);
    }

    @Override
    public SearchResponse search(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, SearchResponse.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Registration registrationInfo(String command) throws WrongFormatException {
        try {
            return gson.fromJson(command, Registration.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public void registrationResult(String command) {
        // The string is the payload itself, so Gson emits it as a quoted, escaped JSON string, not
        // as embedded JSON.
        Response res = new Response<>(0, null, command);
        dataSend(res);
    }

    @Override
    public void processSystemProperty(Properties data) {
        // Properties is a Map, so Gson writes the entries stored in it; values reachable only
        // through its defaults table are not in that map and are not sent.
        dataSend(new Response(0, null, data));
    }

    @Override
    public void registrationState(RegistrationState state) {
        dataSend(new Response(0, null, state));
    }

     @Override
    public void processAccountFlow(List<AccountFlowResult> accountFlow) {
        dataSend(new Response(0, null, accountFlow));
    }

    @Override
    public void processDealerFee(List<DealerFeeResult> accountFlow) {
        dataSend(new Response(0, null, accountFlow));
    }

    @Override
    public Encashment encashment(String command) throws WrongFormatException {
         try {
            return gson.fromJson(command, Encashment.class);
        } catch (JsonSyntaxException ex) {
            throw new WrongFormatException(ex);
        }
    }

  /**
   * Serializes first, then notifies the listener, then appends. As a result, the listener sees the
   * text even when the append later fails, and a RuntimeException from the listener prevents the
   * append. An IOException from the Appendable is logged at SEVERE and swallowed, so callers get
   * no signal that the response was not written.
   */
  private void dataSend(Response res) {
    try {
        String data = gson.toJson(res);
        if (listener != null) {
            // Every caller here passes a new Response, so the label given as the listener's
            // commandName is the Response's toString.
            listener.onResponse(data, res != null ? res.toString(): "0");
        }
        appendable.append(data);
        } catch (IOException ex) {
            Logger.getLogger(JSonServerHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
