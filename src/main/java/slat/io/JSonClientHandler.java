/*
 * Implements the client's message codec with one Gson instance from JsonUtils.createGson. The
 * parsing methods, all but getBalanceHeader, call check, then build a TypeToken for the full
 * generic Response type and hand it with the text to crcValidation, which returns Gson's result;
 * anything thrown inside that try is rethrown as WrongFormatException. The serializing methods
 * pass their argument straight to the same Gson's toJson. Apart from that Gson the class keeps no
 * state, so calls may come in any order.
 */
package slat.io;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.RequestData;

import slat.model.AccountFlowResult;
import slat.model.Auth;
import slat.model.AuthState;
import slat.model.Balance;
import slat.model.BalanceHeader;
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

public class JSonClientHandler implements ClientHandler {
    /**
     * Built once by JsonUtils.createGson and used for every parse and serialization, so any
     * settings made there apply to all messages.
     */
    private final Gson gson;

    public JSonClientHandler() {
        gson = JsonUtils.createGson();
    }

    @Override
    public Response<Object> ping(String data) throws WrongFormatException {
        // A null text throws NullPointerException directly, since check runs before the try and is
        // not wrapped; empty text gives WrongFormatException.
        check(data);
        try {
            // The raw Response class leaves Gson no payload type, so the payload comes back as
            // Gson's generic objects such as maps and lists.
            return crcValidation(data, Response.class);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Object> event(String data) throws WrongFormatException {
        check(data);
        try {
            return crcValidation(data, Response.class);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public String event(Event event) {
        // Gson writes a null event as the text null rather than throwing; the same holds for every
        // serializer here.
        return gson.toJson(event);
    }

    @Override
    public Response<Balance> balance(String data) throws WrongFormatException {
        check(data);
        try {
            // The anonymous TypeToken subclass keeps the full generic type at run time, so Gson
            // builds a Balance payload; with Response.class alone the payload would be a generic
            // map.
            Type type = new TypeToken<Response<Balance>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<EncashmentStste> encashment(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<EncashmentStste>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Menu> menu(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<Menu>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<AuthState> auth(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<AuthState>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Integer> confirm(String data) throws WrongFormatException {
        check(data);
        try {
            // The Integer payload type makes Gson read the number as Integer; a fractional or
            // out-of-range value fails and surfaces as WrongFormatException.
            Type type = new TypeToken<Response<Integer>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public String confirm(Confirm confirm) {
        return gson.toJson(confirm);
    }

    @Override
    public Response<Long> payment(String data) throws WrongFormatException {
        check(data);
        try {
            // Long payload: a value above Integer.MAX_VALUE such as 3000000000 still fits here.
            Type type = new TypeToken<Response<Long>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<ProcessingResult> onlinePayment(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<ProcessingResult>>() {
            }.getType();
            // An online payment reply carries a ProcessingResult payload, unlike payment, which
            // reads a bare Long.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<PaymentState> cancel(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<PaymentState>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<PaymentState> state(String data) throws WrongFormatException {
        check(data);
        try {
            // Parses exactly like cancel, into a PaymentState payload.
            Type type = new TypeToken<Response<PaymentState>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<PaymentState>> states(String data) throws WrongFormatException {
        check(data);
        try {
            // The list element type reaches Gson through the token, so each array element becomes
            // a PaymentState; an empty array gives an empty list.
            Type type = new TypeToken<Response<List<PaymentState>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Snapshot> snapshot(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<Snapshot>>() {
            }.getType();
            // A Snapshot payload is a single object, so a JSON array in its place fails and is
            // wrapped as WrongFormatException.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<MoneyCollection>> getMoneyCollections(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<MoneyCollection>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<MoneyCollectionItem>> getMoneyCollectionsDetail(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<MoneyCollectionItem>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }

    }

    @Override
    public Response<Object> replenishment(String data) throws WrongFormatException {
        check(data);
        try {
            // Parses with a Long payload although the declared result has an Object payload; the
            // unchecked return hides the difference.
            Type type = new TypeToken<Response<Long>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<Subagent>> legals(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<Subagent>>>() {
            }.getType();
            // Each array element becomes a Subagent; a JSON null payload stays null rather than
            // becoming an empty list.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<PointStatisticsEntry>> getStatistics(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<PointStatisticsEntry>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }

    }

    /**
     * Only null and zero-length text are rejected here; text of spaces passes and is left to Gson.
     */
    private void check(String data) throws WrongFormatException {
        if (data == null) {
            // Thrown outside the callers' try blocks, this is the one failure that does not reach
            // callers as WrongFormatException.
            throw new NullPointerException("Data is not set");
        }
        if (data.length() == 0)
            throw new WrongFormatException("Data is empty");
    }

    @Override
    public String auth(Auth auth) {
        return gson.toJson(auth);
    }

    @Override
    public String payment(Payment o) {
        return gson.toJson(o);
    }

    @Override
    public String encashment(Encashment encash) {
        return gson.toJson(encash);
    }

    @Override
    public String payments(List<Payment> payments) {
        // Serialized as a JSON array, one object per payment in list order.
        return gson.toJson(payments);
    }

    @Override
    public String paymentsIds(List<Long> ids) {
        // A list of 1, 2 and 3 becomes the text [1,2,3].
        return gson.toJson(ids);
    }

    @Override
    public String command(Command object) {
        return gson.toJson(object);
    }

    @Override
    public String advanced(RequestData requestData) {
        return gson.toJson(requestData);
    }

    @Override
    public Response<ru.torteza.input.model.advanced.actions.request.Response<Data>> advanced(String data) throws WrongFormatException {
        check(data);
        try {
            // The token nests the advanced package's Response<Data> inside this package's
            // Response, so Gson builds both levels as typed objects.
            Type type = new TypeToken<Response<ru.torteza.input.model.advanced.actions.request.Response<Data>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<PaymentState>> getPaymentsStateById(String data) throws WrongFormatException {
        check(data);
        try {
            // Same type as states, so the two methods accept identical text.
            Type type = new TypeToken<Response<List<PaymentState>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Map<Long, Long>> payments(String data) throws WrongFormatException {
        check(data);
        try {
            // JSON object names are strings, which Gson converts to Long keys: a payload {"12":34}
            // becomes the entry 12 to 34.
            Type type = new TypeToken<Response<Map<Long, Long>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }


    @Override
    public Response<Object> command(String data) throws WrongFormatException {
        check(data);
        try {
            // The payload is built as a Command and returned under the declared Object payload.
            Type type = new TypeToken<Response<Command>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }


    @Override
    public Response<References> references(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<References>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<PayItem>> getPaymentsById(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<PayItem>>>() {
            }.getType();
            // The element type PayItem is shared with search, so both decode the same element
            // shape.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }


    @Override
    public Response<List<Transfer>> getTransfers(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<List<Transfer>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<UpdSystemParams> getUpdateURL(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<UpdSystemParams>>() {
            }.getType();
            // The payload is an UpdSystemParams object regardless of the method name.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<PayItem>> search(String data) throws WrongFormatException {
        check(data);
        try {
            // Parses the same shape as getPaymentsById.
            Type type = new TypeToken<Response<List<PayItem>>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public String search(SearchResponse response) {
        return gson.toJson(response);
    }


    /**
     * Hands the text and type to Gson and returns the raw Response, which each caller returns
     * under its own Response<T> through an unchecked conversion; no other checking happens, and
     * Gson's exceptions pass up to the caller's catch.
     */
    private Response crcValidation(String data, Type type) throws WrongFormatException {

        Response res = gson.fromJson(data, type);

        return res;
    }

    @Override
    public String registration(Registration regInfo) throws WrongFormatException {
        // Serialization only; nothing here throws the declared WrongFormatException.
        return gson.toJson(regInfo);
    }

    /**
     * The raw Response return type satisfies the interface's Response<String> through an unchecked
     * conversion.
     */
    @Override
    public Response registrationResult(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<String>>() {
            }.getType();
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<Properties> systemProperties(String data) throws WrongFormatException {
        check(data);
        try {
            Type type = new TypeToken<Response<Properties>>() {
            }.getType();
            // Properties is a map type to Gson, so the payload is read from a JSON object of name
            // and value pairs.
            return crcValidation(data, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<RegistrationState> registrationState(String state) throws WrongFormatException {
        // The parameter holds response text, as data does in the other parsers.
        check(state);
        try {
            Type type = new TypeToken<Response<RegistrationState>>() {
            }.getType();
            return crcValidation(state, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<AccountFlowResult>> getAccountFlowResult(String state) throws WrongFormatException {
        check(state);
        try {
            Type type = new TypeToken<Response<List<AccountFlowResult>>>() {
            }.getType();
            // The list is read as AccountFlowResult elements; the parameter again holds response
            // text.
            return crcValidation(state, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public Response<List<DealerFeeResult>> getDealerFeeResult(String state) throws WrongFormatException {
        check(state);
        try {
            Type type = new TypeToken<Response<List<DealerFeeResult>>>() {
            }.getType();
            // DealerFeeResult elements are read the same way; an empty array gives an empty list.
            return crcValidation(state, type);
        } catch (Throwable ex) {
            throw new WrongFormatException(ex);
        }
    }

    @Override
    public BalanceHeader getBalanceHeader(String balance) throws WrongFormatException {
        // No check call here: Gson returns null for null or empty text, so this method yields null
        // instead of throwing.
        try {
            // BalanceHeader is not generic, so the token carries the same type as
            // BalanceHeader.class.
            Type type = new TypeToken<BalanceHeader>() {
            }.getType();
            return gson.fromJson(balance, type);
        } catch (Throwable ex) {
            // Malformed text still surfaces as WrongFormatException through the catch.
            throw new WrongFormatException(ex);
        }
    }
}
