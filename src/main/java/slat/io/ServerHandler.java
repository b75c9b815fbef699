/*
 * Declares two kinds of operation. Methods taking a command string parse it into a model object
 * and throw WrongFormatException on malformed input, while the void methods accept a result or
 * code to send back. JSonServerHandler implements both kinds, using JSON parsing for the first and
 * appending serialized responses for the second.
 */
package slat.io;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.RequestData;
import ru.torteza.input.model.advanced.actions.request.Response;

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
import slat.model.SearchResponse;
import slat.model.Snapshot;
import slat.model.Subagent;
import slat.model.Transfer;
import slat.model.UpdSystemParams;

public interface ServerHandler {

    Auth auth(String command) throws WrongFormatException;

    Confirm confirm(String command) throws WrongFormatException;

    Payment payment(String command) throws WrongFormatException;

    List<Payment> payments(String command) throws WrongFormatException;

    /**
     * process(int) and process(long) differ only in primitive width: an argument such as 5 binds
     * to process(int), while 5L binds to process(long).
     */
    void process(long idPaymentBefore);

    /**
     * The process overloads with object parameters make a bare null argument ambiguous at compile
     * time; callers must cast it to the intended type.
     */
    void process(PaymentState ps);

    void process(Snapshot snapshot);

    void process(AuthState authState);

    void processEncashment(EncashmentStste encashment);

    void process(Balance balance);

    void process(Menu menu);

    void processMoneyCollections(List<MoneyCollection> mcs);

    void processCollectionDetail(List<MoneyCollectionItem> mcd);

    void processStatistics(List<PointStatisticsEntry> ps);

    void processSubagents(List<Subagent> legals);

    void paymentsId(Map<Long, Long> idMap) throws WrongFormatException;

    /**
     * Same name as the String overload below, but this one accepts results to send, while that one
     * parses a command.
     */
    void paymentsIds(List<PaymentState> ps) throws WrongFormatException;

    void process(int code);

    RequestData advanced(String command) throws WrongFormatException;

    /**
     * Response here is the imported advanced-action type, not slat.model.Response.
     */
    void process(Response<Data> response);

    Subagent legal(String command) throws WrongFormatException;

    List paymentsIds(String command) throws WrongFormatException;
        
    Event event(String command) throws WrongFormatException;

    void processPaymentsStateById(List<PaymentState> lps);

    void processPaymentsById(List<PayItem> lpi);

    void processReferences(References refs);

    Command command(String command) throws WrongFormatException;

    void processTransfers(List<Transfer> lt) throws WrongFormatException;

    void processUpdateURL(UpdSystemParams usp);

    void processOnlinePayment(ProcessingResult pr);

    SearchResponse search(String command) throws WrongFormatException;

    Registration registrationInfo(String command) throws WrongFormatException;

    void registrationResult(String command);

    void processSystemProperty(Properties data);

    void registrationState(RegistrationState state);

    void processAccountFlow(List<AccountFlowResult> accountFlow);

    void processDealerFee(List<DealerFeeResult> accountFlow);

    Encashment encashment(String command) throws WrongFormatException;
    
}
