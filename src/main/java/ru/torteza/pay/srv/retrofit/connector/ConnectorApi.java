/*
 * Retrofit description of the payment server's JSON protocol, which the connector implementation
 * calls through. Every operation is a GET on the same path, so requests differ only by the
 * contents of the query map. The method used here only fixes the type the reply is parsed into,
 * and calls whose data is not needed read it as a bare Object. getAppInfoFromMarket is the one
 * call outside the protocol; it reads a page as plain text.
 */
package ru.torteza.pay.srv.retrofit.connector;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import ru.torteza.input.model.Data;

import slat.model.AccountFlowResult;
import slat.model.AuthState;
import slat.model.Balance;
import slat.model.Command;
import slat.model.DealerFeeResult;
import slat.model.EncashmentStste;
import slat.model.Menu;
import slat.model.MoneyCollection;
import slat.model.MoneyCollectionItem;
import slat.model.PayItem;
import slat.model.PaymentState;
import slat.model.PointStatisticsEntry;
import slat.model.ProcessingResult;
import slat.model.References;
import slat.model.RegistrationState;
import slat.model.Response;
import slat.model.Snapshot;
import slat.model.Subagent;
import slat.model.Transfer;
import slat.model.UpdSystemParams;

/**
 * The server's JSON protocol: every call goes to "json" under the base URL with all its
 * parameters in the query ("method" names the operation), and the reply is a Response.
 */
interface ConnectorApi {
    /**
     * Relative to the base URL, which Retrofit requires to end with a slash.
     * SrvUtils.getHttpRequest appends the same "json" when writing a request to the log.
     */
    String PATH = "json";

    /**
     * Retrofit sends each map entry as a query parameter and rejects a null key or value with an
     * exception before sending.
     */
    @GET(PATH)
    Call<Response<Object>> ping(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Object>> sendEvent(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<AuthState>> autoAuthenticationRegistration(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Integer>> confirm(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<PaymentState>> lockPayment(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<PaymentState>> unlockPayment(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Menu>> getMenu(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<ProcessingResult>> sendOnlinePayment(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Balance>> getBalance(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Long>> sendPayment(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<PaymentState>> getState(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<PaymentState>> cancel(@QueryMap Map<String, String> params);

    /**
     * The only problem-points call here; Connector's getProblemPoints and getAllProblemPoints both
     * have only this one to map to.
     */
    @GET(PATH)
    Call<Response<Snapshot>> getProblemPoints(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<MoneyCollection>>> getMoneyCollections(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<MoneyCollectionItem>>> getMoneyCollectionDetails(@QueryMap Map<String, String> params);

    /**
     * The reply data is read as a Long, while Connector.sendReplenishment returns only an int
     * result code.
     */
    @GET(PATH)
    Call<Response<Long>> sendReplenishment(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<Subagent>>> getSubagents(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PointStatisticsEntry>>> getStatistics(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PointStatisticsEntry>>> getStatisticsPeriod(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PaymentState>>> getStateById1(@QueryMap Map<String, String> params);

    /**
     * Two Response types: the server's reply holds the input model's own Response of Data, parsed
     * in one pass.
     */
    @GET(PATH)
    Call<Response<ru.torteza.input.model.advanced.actions.request.Response<Data>>> request(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<References>> getReferences(@QueryMap Map<String, String> params);

    /**
     * Connector.createNewCommand returns only the int result of this reply.
     */
    @GET(PATH)
    Call<Response<Command>> createNewCommand(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PayItem>>> getPaymentsById1(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<Transfer>>> getTransfers(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Object>> removeTransfer(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Object>> updateOverdraftDate(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PaymentState>>> getPaymentsStates(@QueryMap Map<String, String> params);

    /**
     * Parsed as a map of Long to Long for the payments sent together in one request.
     */
    @GET(PATH)
    Call<Response<Map<Long, Long>>> sendPayments(@QueryMap Map<String, String> params);

    /**
     * Its UpdSystemParams give UpdateHandler the update store's URL, login and password.
     */
    @GET(PATH)
    Call<Response<UpdSystemParams>> getUpdateUrl(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Properties>> getSystemParams(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<PayItem>>> searchPayments(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<Subagent>>> getAgentsList(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<Snapshot>> getAgentPoints(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<String>> sendRegistrationRequest(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<RegistrationState>> getRegistrationState(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<AccountFlowResult>>> loadAccountFlow(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<List<DealerFeeResult>>> loadDealerFee(@QueryMap Map<String, String> params);

    @GET(PATH)
    Call<Response<EncashmentStste>> sendEncashment(@QueryMap Map<String, String> params);

    /** The app's page in the market (play.google.com), read as plain text. */
    @GET("store/apps/details")
    Call<String> getAppInfoFromMarket(@QueryMap Map<String, String> params);
}
