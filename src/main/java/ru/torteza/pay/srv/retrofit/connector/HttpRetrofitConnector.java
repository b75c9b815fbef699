/*
 * Implements the server Connector over HTTP with Retrofit on OkHttp. Each public operation builds
 * a flat map of named string values, passes it to the matching ConnectorApi call, and runs that
 * call synchronously through exec. lazyCreate must run before anything that uses connector,
 * handler or sdf, because all three are built there on first use and then reused. getRequestParams
 * adds the stored credentials, hardware id, method name and version to every request. The inner
 * header listener stamps each outgoing request with a checksum of its query and the current
 * reference version, and exec checks response headers for balance, balance-lock and CRC data
 * before returning the body.
 */
package ru.torteza.pay.srv.retrofit.connector;

import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.RequestData;
import ru.torteza.pay.app.AppAuthManager;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.AuthManager;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;
import ru.torteza.pay.srv.ServerId;
import ru.torteza.pay.srv.SrvUtils;
import ru.torteza.pay.util.Utils;

import slat.io.ClientHandler;
import slat.io.JSonClientHandler;
import slat.io.JsonUtils;
import slat.io.WrongFormatException;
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
import slat.model.msg.MsgUtils;

public class HttpRetrofitConnector implements Connector {
    /**
     * Header name and value that the header listener adds to every request sent through the main
     * client.
     */
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String UTF_8 = "application/json; charset=utf-8";
    /**
     * exec and getAppInfoFromMarket accept only this exact code; any other status, including other
     * 2xx codes, becomes a ConnectorException.
     */
    private static final int SC_OK = 200;

    private BaseApplication context;

    /**
     * Built in lazyCreate together with handler and sdf, so these three stay null until the first
     * operation runs.
     */
    private ConnectorApi connector;
    private ClientHandler handler;
    private ServerId serverId;
    /**
     * Created once in the constructor from the default shared preferences. getRequestParams asks
     * it for the login and password on every request.
     */
    private AuthManager manager;
    private long hdwId;
    private String version;
    private SimpleDateFormat sdf;
    /**
     * Receives balance-lock codes from exec and supplies the reference version that the header
     * listener sends with each request.
     */
    private HttpConnectorListener listener;

    public HttpRetrofitConnector(HttpConnectorListener listener, BaseApplication context,
                                 ServerId serverId, long hdwId, String version) {
        // Only context, serverId and version are checked here. No network client is built until
        // lazyCreate runs on the first operation.
        if (context == null) throw new NullPointerException("Context is not set");
        if (serverId == null) throw new NullPointerException("ServerId is not set");
        if (version == null) throw new NullPointerException("Version is not set");

        this.context = context;
        this.serverId = serverId;
        this.manager = new AppAuthManager(PreferenceManager.getDefaultSharedPreferences(context));
        this.hdwId = hdwId;
        this.version = version;

        this.listener = listener;
    }

    @Override
    public int ping() throws ConnectorException {
        // Every operation calls lazyCreate first, because connector and handler are still null
        // until it has run once.
        lazyCreate();

        // Operations that return int hand back the result code of the raw Response from exec
        // rather than the response object itself.
        Response resp = exec("ping", connector.ping(getRequestParams("ping")));
        return resp.getResult();
    }

    @Override
    public int sendEvent(Event event) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // handler is used after lazyCreate because lazyCreate creates it. Calling this before
        // lazyCreate would throw a NullPointerException.
        extra.put("event", handler.event(event));
        Response resp = exec("event", connector.sendEvent(getRequestParams("event", extra)));
        return resp.getResult();
    }

    @Override
    public slat.model.Response<AuthState> autoAuthenticationRegistration(Auth authentication, boolean isReg) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("auth", handler.auth(authentication));
        // The boolean travels as the text true or false, like every other value in the map.
        extra.put("is_reg", String.valueOf(isReg));
        return exec("auth", connector.autoAuthenticationRegistration(getRequestParams("auth", extra)));
    }

    @Override
    public slat.model.Response<Integer> confirm(Confirm confirm) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("confirm", handler.confirm(confirm));
        return exec("confirm", connector.confirm(getRequestParams("confirm", extra)));
    }

    @Override
    public slat.model.Response<PaymentState> lockPayment(long paymentId) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // lockPayment and unlockPayment send the same single id value and differ only in method
        // name and API call.
        extra.put("id", Long.toString(paymentId));
        return exec("lock", connector.lockPayment(getRequestParams("lock", extra)));
    }

    @Override
    public slat.model.Response<PaymentState> unlockPayment(long paymentId) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("id", Long.toString(paymentId));
        return exec("unlock", connector.unlockPayment(getRequestParams("unlock", extra)));
    }

    @Override
    public slat.model.Response<Menu> getMenu(long version) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // The parameter is named version but is sent as ref_version, so it does not clash with the
        // client version key that getRequestParams adds.
        extra.put("ref_version", Long.toString(version));
        return exec("menu", connector.getMenu(getRequestParams("menu", extra)));
    }

    @Override
    public slat.model.Response<ProcessingResult> sendOnlinePayment(Payment paymentInfo) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("payment", handler.payment(paymentInfo));
        return exec("opay", connector.sendOnlinePayment(getRequestParams("opay", extra)));
    }

    @Override
    public slat.model.Response<Balance> getBalance() throws ConnectorException {
        lazyCreate();
        return exec("balance", connector.getBalance(getRequestParams("balance")));
    }

    @Override
    public slat.model.Response<Long> sendPayment(Payment paymentInfo) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("payment", handler.payment(paymentInfo));
        return exec("pay", connector.sendPayment(getRequestParams("pay", extra)));
    }

    @Override
    public slat.model.Response<PaymentState> getState(long externalId, Date timestamp) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("ext-id", Long.toString(externalId));
        // sdf formats the timestamp as yyyy-MM-dd HH:mm:ss in the device's default time zone. That
        // zone information is not sent.
        extra.put("date", sdf.format(timestamp));
        return exec("state", connector.getState(getRequestParams("state", extra)));
    }

    @Override
    public slat.model.Response<PaymentState> cancel(long externalId, Date timestamp, String id1, int sum) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("ext-id", Long.toString(externalId));
        extra.put("id1", id1);
        // The int sum is widened to long before it is turned into text, so its decimal form is
        // unchanged.
        extra.put("sum-out-payment", Long.toString(sum));
        extra.put("date", sdf.format(timestamp));
        return exec("cancel", connector.cancel(getRequestParams("cancel", extra)));
    }

    @Override
    public slat.model.Response<Snapshot> getProblemPoints(String condition, boolean showAgent) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("condition", condition);
        extra.put("sagents", Boolean.toString(showAgent));
        return exec("mon2", connector.getProblemPoints(getRequestParams("mon2", extra)));
    }

    @Override
    public slat.model.Response<Snapshot> getAllProblemPoints(boolean showAgent) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("sagents", Boolean.toString(showAgent));
        // Uses the same getProblemPoints API call as the filtered query above. Only the method
        // value mon_all_state and the missing condition key set the two requests apart.
        return exec("mon_all_state", connector.getProblemPoints(getRequestParams("mon_all_state", extra)));
    }

    @Override
    public slat.model.Response<List<MoneyCollection>> getMoneyCollections(String condition) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("period", condition);
        return exec("mcl", connector.getMoneyCollections(getRequestParams("mcl", extra)));
    }

    @Override
    public slat.model.Response<List<MoneyCollectionItem>> getMoneyCollectionDetails(int id) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("mc-id", Integer.toString(id));
        return exec("mcd", connector.getMoneyCollectionDetails(getRequestParams("mcd", extra)));
    }

    @Override
    public int sendReplenishment(int type, short dealerId, long sum,
                                 long endPeriod) throws ConnectorException {
        // Delegates with a null comment, so the comment key is left out of the request entirely.
        return sendReplenishment(type, dealerId, sum, endPeriod, null);
    }

    @Override
    public int sendReplenishment(int type, short dealerId, long sum,
                                 long endPeriod, String comment) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("type", Integer.toString(type));
        extra.put("dealer", Short.toString(dealerId));
        extra.put("sum", Long.toString(sum));
        extra.put("date", Long.toString(endPeriod));
        // A null comment is skipped rather than sent, because the map holds only strings and the
        // server gets no comment key at all.
        if (comment != null) {
            extra.put("comment", comment);
        }
        Response resp =  exec("replenish", connector.sendReplenishment(getRequestParams("replenish", extra)));
        return resp.getResult();
    }

    @Override
    public slat.model.Response<List<Subagent>> getSubagents() throws ConnectorException {
        lazyCreate();
        return exec("subagents", connector.getSubagents(getRequestParams("subagents")));
    }

    @Override
    public slat.model.Response<List<PointStatisticsEntry>> getStatistics(String condition) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("condition", condition);
        return exec("stat", connector.getStatistics(getRequestParams("stat", extra)));
    }

    @Override
    public slat.model.Response<List<PointStatisticsEntry>> getStatisticsPeriod(
            Date from, Date till) throws ConnectorException {
        lazyCreate();
        // Dates are logged in readable form but sent below as epoch milliseconds from getTime. A
        // null date throws here before anything is sent.
        Logger.i("Period: " + from + " - " + till);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("date_start", Long.toString(from.getTime()));
        extra.put("date_end", Long.toString(till.getTime()));
        return exec("statp", connector.getStatisticsPeriod(getRequestParams("statp", extra)));
    }

    @Override
    public slat.model.Response<List<PaymentState>> getStateById1(String id1) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("id", id1);
        return exec("state_id1", connector.getStateById1(getRequestParams("state_id1", extra)));
    }


    @Override
    public Response<ru.torteza.input.model.advanced.actions.request.Response<Data>> request(RequestData input) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // The advanced request travels as a single serialized string under adv-data. Its result
        // type is taken from the generic return type, without a runtime check.
        extra.put("adv-data", handler.advanced(input));
        return exec("advanced", connector.request(getRequestParams("advanced", extra)));
    }

    @Override
    public Response<References> getReferences(long version) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("ref_version", Long.toString(version));
        return exec("refs", connector.getReferences(getRequestParams("refs", extra)));
    }

    @Override
    public int createNewCommand(Command command) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("cmd", handler.command(command));
        Response resp = exec("new_cmd", connector.createNewCommand(getRequestParams("new_cmd", extra)));
        return resp.getResult();
    }

    @Override
    public slat.model.Response<List<PayItem>> getPaymentsById1(String id1) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("id", id1);
        return exec("payments_id1", connector.getPaymentsById1(getRequestParams("payments_id1", extra)));
    }

    @Override
    public slat.model.Response<List<Transfer>> getTransfers(int direction) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("direction", Integer.toString(direction));
        return exec("transfers", connector.getTransfers(getRequestParams("transfers", extra)));
    }

    @Override
    public int removeTransfer(int transferId) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("id", Integer.toString(transferId));
        Response resp = exec("rmtransfer", connector.removeTransfer(getRequestParams("rmtransfer", extra)));
        return resp.getResult();
    }

    @Override
    public int updateOverdraftDate(int transferId, long newDate) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("id", Integer.toString(transferId));
        extra.put("date", Long.toString(newDate));
        Response resp = exec("updtransfer", connector.updateOverdraftDate(getRequestParams("updtransfer", extra)));
        return resp.getResult();
    }

    @Override
    public slat.model.Response<List<PaymentState>> getPaymentsStates(List<Long> paymentsIds) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // The whole list of ids is serialized by the handler into one parameter value rather than
        // sent as repeated keys.
        extra.put("ids", handler.paymentsIds(paymentsIds));
        return exec("states", connector.getPaymentsStates(getRequestParams("states", extra)));
    }

    @Override
    public slat.model.Response<Map<Long, Long>> sendPayments(List<Payment> payments) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("payments", handler.payments(payments));
        return exec("pays", connector.sendPayments(getRequestParams("pays", extra)));
    }

    @Override
    public slat.model.Response<UpdSystemParams> getUpdateUrl() throws ConnectorException {
        lazyCreate();
        return exec("upd_url", connector.getUpdateUrl(getRequestParams("upd_url")));
    }

    @Override
    public slat.model.Response<Properties> getSystemParams() throws ConnectorException {
        lazyCreate();
        return exec("params", connector.getSystemParams(getRequestParams("params")));
    }

    @Override
    public slat.model.Response<List<PayItem>> searchPayments(SearchResponse search) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("response", handler.search(search));
        return exec("search", connector.searchPayments(getRequestParams("search", extra)));
    }

    @Override
    public slat.model.Response<List<Subagent>> getAgentsList(String type) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("target", type);
        return exec("al", connector.getAgentsList(getRequestParams("al", extra)));
    }

    @Override
    public slat.model.Response<Snapshot> getAgentPoints(String type) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("target", type);
        return exec("pl", connector.getAgentPoints(getRequestParams("pl", extra)));
    }

    @Override
    public slat.model.Response<String> sendRegistrationRequest(Registration info) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // Starts empty, so if serialization fails below, the request still goes out with this
        // initial value under info.
        String infoJson = "";

        try {
            infoJson = handler.registration(info);
        } catch (WrongFormatException e) {
            Logger.e("Get info parse in json error", e);
        }

        extra.put("info", infoJson);
        return exec("reg", connector.sendRegistrationRequest(getRequestParams("reg", extra)));
    }

    @Override
    public slat.model.Response<RegistrationState> getRegistrationState(String pin) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("pin", pin);
        return exec("reg-state", connector.getRegistrationState(getRequestParams("reg-state", extra)));
    }

    @Override
    public slat.model.Response<List<AccountFlowResult>> loadAccountFlow(SearchResponse response) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        // The search object's begin and end dates and legal id are sent as plain numbers under
        // from, to and legal.
        extra.put("from", Long.toString(response.getBedinDate()));
        extra.put("to", Long.toString(response.getEndDate()));
        extra.put("legal", Integer.toString(response.getIdLegal()));
        return exec("account-flow", connector.loadAccountFlow(getRequestParams("account-flow", extra)));
    }

    @Override
    public slat.model.Response<List<DealerFeeResult>> loadDealerFee(SearchResponse response) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("from", Long.toString(response.getBedinDate()));
        extra.put("to", Long.toString(response.getEndDate()));
        extra.put("legal", Integer.toString(response.getIdLegal()));
        // Dealer-fee requests always ask for no sub-agents and send a fixed empty points value.
        // Only the dates and legal id vary.
        extra.put("show_sub", "false");
        extra.put("points", "");
        return exec("dealer-fee", connector.loadDealerFee(getRequestParams("dealer-fee", extra)));
    }

    @Override
    public slat.model.Response<EncashmentStste> sendEncashment(Encashment encashment) throws ConnectorException {
        lazyCreate();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("encashment", handler.encashment(encashment));
        return exec("encash", connector.sendEncashment(getRequestParams("encash", extra)));
    }

    @Override
    public String getAppInfoFromMarket(String packageName) throws ConnectorException {
        // Skips lazyCreate and getRequestParams, so this request carries no login, hardware id or
        // method value and gets no balance or CRC handling.
        Logger.i(">>> Send request to check app version");

        // A new store client is built on every call. Nothing is cached in a field.
        ConnectorApi lconnector = lazyCreateLocalConnector();

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", packageName);
        // The package name goes out as id, together with a fixed hl value that asks for the
        // English page.
        params.put("hl", "en");
        retrofit2.Response<String> sResponce;
        try {
            // Any failure while sending, including an I/O error, is wrapped in ConnectorException
            // so callers handle a single exception type.
            sResponce = lconnector.getAppInfoFromMarket(params).execute();
        } catch (Exception e) {
            Logger.e("<<< Error on send request", e);
            throw new ConnectorException(e);
        }

        Logger.i("<<< Response code = " + sResponce.code());

        if (sResponce.code() != SC_OK) {
            Logger.e("Response http error: " + sResponce.message());
            throw new ConnectorException(sResponce.message());
        }

        // The scalars converter makes the body the raw page text. This method does not parse it.
        return sResponce.body();
    }

    /**
     * Takes a raw Call and returns a raw Response, so each public method's generic return type is
     * an unchecked assignment decided by the ConnectorApi declaration. The steps run in a fixed
     * order: send, check status, update balance, check balance lock, check CRC, then return the
     * body.
     */
    private Response exec(String method, Call ret) throws ConnectorException {
        Logger.i(">>> Send request url=" + serverId.getUrl() + ", method=" + method);

        retrofit2.Response<Response> sResponce;
        try {
            // Runs the call synchronously on the caller's thread, so every Connector operation
            // blocks until the server answers or fails.
            sResponce = ret.execute();
        } catch (Exception e) {
            Logger.e("<<< Error on send request", e);
            throw new ConnectorException(e);
        }

        Logger.i("<<< Response (on " + method + ") = " + sResponce.body() + "; code = " + sResponce.code());

        // This check comes before any header processing, so a failed response never updates the
        // balance or triggers the CRC check.
        if (sResponce.code() != SC_OK) {
            Logger.e("Response http error: " + sResponce.message());
            throw new ConnectorException(sResponce.message());
        }

        // Stays null when the header cannot be parsed, and null is still passed to
        // SrvUtils.updateBalance below.
        BalanceHeader bh = null;

        try {
            // The balance travels in the balance_header response header, not in the body, and is
            // parsed by the handler.
            bh = handler.getBalanceHeader(sResponce.headers().get("balance_header"));
        } catch (WrongFormatException e) {
            Logger.e("Get balance error", e);
        }

        SrvUtils.updateBalance(bh, context);
        // Header-driven side effects run before the CRC check, so a CRC mismatch does not undo
        // them.
        handleBalanceLimit(sResponce.headers());

        // The header named crcv2 is compared with a checksum of the parsed body's toString. A
        // mismatch only warns the user, and the body is still returned.
        validateCrc(sResponce.headers().get("crcv2"), sResponce.body());

        return sResponce.body();
    }

    /**
     * Reads the balance_lock header as an integer and passes it to the listener. A missing header
     * does nothing.
     */
    private void handleBalanceLimit(Headers header){
        if(header == null){return;}
        if(header.get("balance_lock")==null){return;}

        try {
            // A non-numeric value throws here and is caught below, so a bad header is only logged
            // and never fails the request.
            int code = Integer.parseInt(header.get("balance_lock"));
            listener.handleBalanceLock(code);
        } catch (Exception ex){
            Logger.e("handleBalanceLimit", ex);
        }
    }

    private Map<String, String> getRequestParams(String method) {
        return getRequestParams(method, null);
    }

    /**
     * Every request carries the same five base keys: login, password, hdw-id, method and version.
     * Extra values are added after these, so an extra key with the same name would replace a base
     * value.
     */
    private Map<String, String> getRequestParams(String method, Map<String, String> extra) {
        Map<String, String> nvps = new HashMap<String, String>();
        nvps.put("login", manager.getLogin());
        nvps.put("password", manager.getPassword());
        nvps.put("hdw-id", Long.toString(hdwId));
        nvps.put("method", method);
        nvps.put("version", version);

        if (extra != null) {
            nvps.putAll(extra);
        }
        Logger.i("HWD CODE = " + Long.toString(hdwId));
        // The password is masked in the logged copy of the request
        Map<String, String> logged = new HashMap<String, String>(nvps);
        logged.put("password", "***");
        // The logged line shows the request in the form SrvUtils.getHttpRequest builds from the
        // masked copy and the base URL that generateUrl derives.
        Logger.e(">>> Send: " + SrvUtils.getHttpRequest(logged, generateUrl(serverId.getUrl(), serverId.getHttpPort(), serverId.getHttpsPort())));
        return nvps;
    }

    /**
     * synchronized, so two threads reaching the first call together cannot both build a client.
     * Once connector is set, later calls return at once.
     */
    private synchronized void lazyCreate() throws ConnectorException {
        if (connector == null) {
            Logger.i("--- Create retrofit client");
            OkHttpClient okHttpClient;
            try {
                // The local header listener is handed to OkHttpClientCreator here, so the crc and
                // ref-version headers depend on the client this creator builds.
                okHttpClient = OkHttpClientCreator.createOkHttpClient(context, new LocalAddHeaderRequestListener());
            } catch (Exception e) {
                Logger.e("--- Create retrofit client error", e);
                throw new ConnectorException(e);
            }
            // The base URL is worked out once here. Any later change to serverId does not affect
            // the connector already built.
            String baseUrl = generateUrl(serverId.getUrl(), serverId.getHttpPort(), serverId.getHttpsPort());
            Logger.i("Request url = " + baseUrl);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(JsonUtils.createGson()))
                    .client(okHttpClient)
                    .build();

            connector = retrofit.create(ConnectorApi.class);

            handler = new JSonClientHandler();
            // sdf is created after the connector. A call that fails during client creation leaves
            // sdf and handler null, and the next call retries the whole setup.
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Logger.i("--- Create client done!");
        }
    }


    /**
     * Builds a separate plain OkHttpClient with no header listener, pointed at the fixed store
     * host and using the scalars converter, so bodies come back as strings.
     */
    private synchronized ConnectorApi lazyCreateLocalConnector() throws ConnectorException {
        Logger.i("--- Create local client for google");
        ConnectorApi localConnector;
        OkHttpClient okHttpClient;
        try {
            okHttpClient = new OkHttpClient();
        } catch (Exception e) {
            Logger.e("--- Create retrofit client error", e);
            throw new ConnectorException(e);
        }

        String baseUrl = "https://play.google.com/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();

        localConnector = retrofit.create(ConnectorApi.class);
        Logger.i("--- Create local client for google done!");
        return localConnector;
    }

    private void validateCrc(String calcCrc, Response respEntity) {
        try {
            // If the body is null, toString throws and the catch below only logs it, so a null
            // body never produces a warning.
            String factCrc = Utils.getCheckSum(respEntity.toString());
            // A missing CRC header is not reported
            if (calcCrc != null && !calcCrc.equals(factCrc)) {
                Logger.e("*  Crc response is not correct!");
                // Only a toast with MsgUtils message 15 is shown. The response is neither rejected
                // nor retried.
                Toast.makeText(context, MsgUtils.getMessage(15), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Turns the query string into key:value pairs each ending in a semicolon and checksums that
     * text. For example, the query a=1&b=2 becomes a:1;b:2; before Utils.getCheckSum runs.
     */
    private String getCrc(Interceptor.Chain chain) {
        String result;
        try {
            String request = chain.request().url().query();
            // Every = and & is replaced, including any that appear inside values.
            request = request.replace("=", ":");
            request = request.replace("&", ";");
            request += ";";
            result = Utils.getCheckSum(request);
        } catch (Exception e) {
            Logger.e("Error on get crc", e);
            // Any failure gives the text 0, including a request with no query, where query() is
            // null and replace throws. The header is still added.
            result = "0";
        }
        return result;
    }

    private static String generateUrl(String url, int httpPort, int httpsPort) {
        // The scheme is chosen by searching for https anywhere in the URL, not only at its start.
        boolean isHttps = url.contains("https");
        String port;
        if (isHttps) {
            port = ":" + httpsPort + "/";
        } else {
            port = ":" + httpPort + "/";
        }

        return url.replace("/mobile/json", port+"mobile/");
    }

    @Override
    public BaseApplication getContext() {
        return context;
    }

    /**
     * Handed to OkHttpClientCreator in lazyCreate. For each request it passes it returns a copy
     * with three headers added.
     */
    private class LocalAddHeaderRequestListener implements OkHttpClientCreator.AddHeaderRequestListener {
        @Override
        public Request addHeader(Interceptor.Chain chain) {

            // The reference version is read from the listener for each request, so the header
            // always holds the listener's current value.
            long maxVersion = listener.getReferencesMaxVersion();
            return chain.request().newBuilder()
                    .addHeader(CONTENT_TYPE, UTF_8)
                    .addHeader("crc", getCrc(chain))
                    .addHeader("ref-version", Long.toString(maxVersion))
                    .build();
        }
    }
}
