/*
 * Declares the requests the app can make to the payment server, each returning the parsed reply or
 * throwing. ConnectorModule supplies HttpRetrofitConnector as the implementation, built from the
 * listener, application, server, hardware id and version that ConnectorDataModule provides. Most
 * methods have a counterpart of the same name in ConnectorApi, which fixes the type the reply is
 * parsed into. The HttpConnectorListener supplies the version sent with each request and is told
 * of headers on the replies. Tasks get it by injection from ConnectorComponent, and UpdateHandler
 * uses it to find the update store.
 */
package ru.torteza.pay.srv;

import android.content.Context;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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

/**
 * Client of the payment server. Each call is one request; a transport error, an HTTP status other
 * than 200 or an unreadable reply throws ConnectorException. The methods that return int give the
 * reply's result code (0 is OK).
 */
public interface Connector {

    /**
     * Told of what the server sends beside the replies, and asked what goes with each request.
     */
    interface HttpConnectorListener {
        /** The "balance_lock" header of a reply. */
        void handleBalanceLock(int code);

        /** Version of the references held here, sent with every request. */
        long getReferencesMaxVersion();
    }

    /**
     * Only the result code comes back, since ConnectorApi reads this reply's data as a bare
     * Object.
     */
    int ping() throws ConnectorException;

    int sendEvent(Event event) throws ConnectorException;

    Response<AuthState> autoAuthenticationRegistration(Auth authentication, boolean isReg) throws ConnectorException;

    Response<Integer> confirm(Confirm confirm) throws ConnectorException;

    Response<PaymentState> lockPayment(long paymentId) throws ConnectorException;

    Response<PaymentState> unlockPayment(long paymentId) throws ConnectorException;

    Response<Menu> getMenu(long version) throws ConnectorException;

    Response<ProcessingResult> sendOnlinePayment(Payment paymentInfo) throws ConnectorException;

    Response<Balance> getBalance() throws ConnectorException;

    Response<Long> sendPayment(Payment paymentInfo) throws ConnectorException;

    Response<PaymentState> getState(long externalId, Date timestamp) throws ConnectorException;

    Response<PaymentState> cancel(long externalId, Date timestamp, String id1, int sum) throws ConnectorException;

    Response<Snapshot> getProblemPoints(String condition, boolean showAgent) throws ConnectorException;

    /**
     * ConnectorApi declares no call of this name, only getProblemPoints with its map of
     * parameters.
     */
    Response<Snapshot> getAllProblemPoints(boolean showAgent) throws ConnectorException;

    Response<List<MoneyCollection>> getMoneyCollections(String condition) throws ConnectorException;

    Response<List<MoneyCollectionItem>> getMoneyCollectionDetails(int id) throws ConnectorException;

    /**
     * ConnectorApi reads this reply's data as a Long, but only the int result code reaches the
     * caller.
     */
    int sendReplenishment(int type, short dealerId, long sum, long endPeriod) throws ConnectorException;

    int sendReplenishment(int type, short dealerId, long sum, long endPeriod, String comment) throws ConnectorException;

    Response<List<Subagent>> getSubagents() throws ConnectorException;

    Response<List<PointStatisticsEntry>> getStatistics(String condition) throws ConnectorException;

    Response<List<PointStatisticsEntry>> getStatisticsPeriod(Date from, Date till) throws ConnectorException;

    Response<List<PaymentState>> getStateById1(String id1) throws ConnectorException;

    /**
     * Two levels of result: the server's Response wraps the input model's own Response, which
     * carries the Data.
     */
    Response<ru.torteza.input.model.advanced.actions.request.Response<Data>> request(RequestData input) throws ConnectorException;

    Response<References> getReferences(long version) throws ConnectorException;

    /**
     * ConnectorApi reads the reply's data as a Command, yet only the int result code is returned
     * here.
     */
    int createNewCommand(Command command) throws ConnectorException;

    Response<List<PayItem>> getPaymentsById1(String id1) throws ConnectorException;

    Response<List<Transfer>> getTransfers(int direction) throws ConnectorException;

    int removeTransfer(int transferId) throws ConnectorException;

    int updateOverdraftDate(int transferId, long newDate) throws ConnectorException;

    Response<List<PaymentState>> getPaymentsStates(List<Long> paymentsIds) throws ConnectorException;

    /**
     * Batch form of sendPayment: the whole list goes in one request, and the reply is a map of
     * Long to Long.
     */
    Response<Map<Long, Long>> sendPayments(List<Payment> payments) throws ConnectorException;

    /**
     * UpdateHandler.createStore calls this once per update request and aborts that request with
     * CreateStoreException unless the result is OK and data is present. The URL, login and
     * password in the data open the UpdateStore.
     */
    Response<UpdSystemParams> getUpdateUrl() throws ConnectorException;

    Response<Properties> getSystemParams() throws ConnectorException;

    Response<List<PayItem>> searchPayments(SearchResponse search) throws ConnectorException;

    Response<List<Subagent>> getAgentsList(String type) throws ConnectorException;

    Response<Snapshot> getAgentPoints(String type) throws ConnectorException;

    Response<String> sendRegistrationRequest(Registration info) throws ConnectorException;

    Response<RegistrationState> getRegistrationState(String pin) throws ConnectorException;

    Response<List<AccountFlowResult>> loadAccountFlow(SearchResponse response) throws ConnectorException;

    Response<List<DealerFeeResult>> loadDealerFee(SearchResponse response) throws ConnectorException;

    Response<EncashmentStste> sendEncashment(Encashment encashment) throws ConnectorException;

    /** The app's page in the market, as HTML. */
    String getAppInfoFromMarket(String packageName) throws ConnectorException;

    Context getContext();
}
