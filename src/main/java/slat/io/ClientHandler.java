/*
 * Declares the client's message codec: methods taking a String turn received text into a typed
 * Response or header, and methods taking a model object turn an outgoing request into text.
 * Several names are overloaded in both directions, such as event, auth, payment, confirm, command,
 * advanced, payments and search, so the argument type picks the direction. Parsing methods report
 * bad input with WrongFormatException.
 */
package slat.io;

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

public interface ClientHandler {
    /**
     * Response<Object> leaves the payload type open; the JSON implementation parses ping and event
     * with the raw Response class.
     */
    Response<Object> ping(String data) throws WrongFormatException;

    Response<Object> event(String data) throws WrongFormatException;

    Response<Balance> balance(String data) throws WrongFormatException;

    Response<EncashmentStste> encashment(String data) throws WrongFormatException;

    Response<Menu> menu(String data) throws WrongFormatException;

    Response<AuthState> auth(String data) throws WrongFormatException;

    Response<Integer> confirm(String data) throws WrongFormatException;

    Response<Long> payment(String data) throws WrongFormatException;

    Response<ProcessingResult> onlinePayment(String data) throws WrongFormatException;

    Response<PaymentState> cancel(String data) throws WrongFormatException;

    Response<PaymentState> state(String data) throws WrongFormatException;

    Response<List<PaymentState>> states(String data) throws WrongFormatException;

    Response<Snapshot> snapshot(String data) throws WrongFormatException;

    Response<List<MoneyCollection>> getMoneyCollections(String data) throws WrongFormatException;

    Response<List<MoneyCollectionItem>> getMoneyCollectionsDetail(String data) throws WrongFormatException;

    /**
     * Declared with an Object payload, but the JSON implementation reads it as a Long.
     */
    Response<Object> replenishment(String data) throws WrongFormatException;

    Response<List<Subagent>> legals(String data) throws WrongFormatException;

    Response<List<PointStatisticsEntry>> getStatistics(String data) throws WrongFormatException;

    /**
     * Unlike the other parsers, returns the header directly rather than wrapped in a Response.
     */
    BalanceHeader getBalanceHeader(String balance) throws WrongFormatException;

    /**
     * Outgoing direction: each of these returns the text form of the given request object.
     */
    String auth(Auth auth);

    String payment(Payment o);

    String encashment(Encashment encash);

    String payments(List<Payment> payments);

    String paymentsIds(List<Long> ids);

    String command(Command object);

    String event(Event pointEvent);

    String advanced(RequestData requestData);

    /**
     * Returns a Response from the advanced request package nested inside this package's Response,
     * both parsed from one text.
     */
    Response<ru.torteza.input.model.advanced.actions.request.Response<Data>> advanced(String data) throws WrongFormatException;

    Response<List<PaymentState>> getPaymentsStateById(String data) throws WrongFormatException;

    /**
     * Maps one Long to another, keyed by the JSON object's names.
     */
    Response<Map<Long, Long>> payments(String data) throws WrongFormatException;

    /**
     * Declared with an Object payload, while the JSON implementation builds a Command.
     */
    Response<Object> command(String data) throws WrongFormatException;

    String confirm(Confirm object);

    Response<References> references(String data) throws WrongFormatException;

    /**
     * Declares WrongFormatException even though it serializes; the JSON implementation never
     * throws it.
     */
    String registration(Registration reg) throws WrongFormatException;

    String search(SearchResponse response);

    Response<List<PayItem>> getPaymentsById(String data) throws WrongFormatException;

    Response<List<Transfer>> getTransfers(String data) throws WrongFormatException;

    Response<UpdSystemParams> getUpdateURL(String data) throws WrongFormatException;

    Response<List<PayItem>> search(String data) throws WrongFormatException;

    Response<String> registrationResult(String data) throws WrongFormatException;

    /**
     * The parameter holds the received text, like data elsewhere, despite its name.
     */
    Response<Properties> systemProperties(String state) throws WrongFormatException;

    Response<RegistrationState> registrationState(String state) throws WrongFormatException;

    Response<List<AccountFlowResult>> getAccountFlowResult(String data) throws WrongFormatException;

    Response<List<DealerFeeResult>> getDealerFeeResult(String data) throws WrongFormatException;
}
