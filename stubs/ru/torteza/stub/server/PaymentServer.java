package ru.torteza.stub.server;

import com.google.gson.Gson;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.WeekFields;
import java.util.*;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.request.RequestData;

import slat.io.JSonServerHandler;
import slat.io.JsonUtils;
import slat.io.WrongFormatException;
import slat.model.*;

/**
 * Stand-in for the payment server and its update store, which can't be had here. A plain HTTP
 * server on 127.0.0.1 answers the JSON protocol of the app's HttpRetrofitConnector at /mobile/json
 * (parameters in the query, "method" names the operation; replies written by the project's own
 * slat.io.JSonServerHandler) and serves the update store at /update/ (list.xml with each file's
 * CRC32, then the files, behind basic authentication).
 * <p>
 * Its state starts from server-data.json in its data folder and lives in memory: agents and the
 * tokens that their SMS-code confirmations set, points and their commands, the menu and
 * references, the dealer's balance, payments that move on with each state poll (10, 40, then 60,
 * or 80 when the service does not know the account; a locked one waits in 10), cancellations,
 * encashments, sub-agents and transfers, registrations, and the accounts that the services keep.
 */
public class PaymentServer {

    public static final File DEFAULT_DATA_DIR = new File("stubs/ru/torteza/stub/server");

    private static final Logger LOG = Logger.getLogger(PaymentServer.class.getName());
    private static final String JSON_PATH = "/mobile/json";
    private static final String UPDATE_PATH = "/update/";
    /** Methods answered before the agent has signed in. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("auth", "confirm", "params", "reg", "reg-state"));
    /** Bank notes that a collection is counted out in, in hundredths. */
    private static final int[] NOTES = {500000, 200000, 100000, 50000, 20000, 10000, 5000, 1000};
    private static final long HOUR = 3600 * 1000L;

    private final Gson gson = JsonUtils.createGson();
    private final Random random = new Random();
    private final Map<String, Method> methods = new HashMap<>();
    private final File updateDir;
    private final byte[] list;
    private final ServerSocket socket;
    private final State data;
    private final List<Operation> operations = new ArrayList<>();
    /** Collections by point name and the terminal's id of the encashment. */
    private final Map<String, MoneyCollection> collections = new LinkedHashMap<>();
    /** The states of registrations by their numbers. */
    private final Map<String, Integer> registrations = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<Integer, Integer> pointProblems = new HashMap<>();

    public PaymentServer(int port, File dataDir) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "server-data.json").toPath()),
                StandardCharsets.UTF_8), State.class);
        data.points.forEach(p -> pointProblems.put(p.getId(), p.getProblems()));
        updateDir = new File(dataDir, "update");
        list = listXml();
        registerMethods();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        data.params.setProperty(SystemParamsConsts.UPDATE_URL, "http://127.0.0.1:" + getPort() + UPDATE_PATH);
        data.params.setProperty(SystemParamsConsts.UPDATE_LOGIN, data.update.login);
        data.params.setProperty(SystemParamsConsts.UPDATE_PASSWORD, data.update.password);
    }

    public void start() {
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    new Thread(() -> serve(connection), "payment-server-request").start();
                } catch (IOException e) {
                    LOG.fine("Stopped: " + e);
                }
            }
        }, "payment-server");
        accept.setDaemon(true);
        accept.start();
        LOG.info("Payment server stand-in at http://127.0.0.1:" + getPort() + JSON_PATH);
    }

    public void stop() throws IOException {
        socket.close();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The last SMS code that auth "sent" to a login; the stand-in's SMS gateway only logs it. */
    public synchronized String getSentCode(String login) {
        return sentCodes.get(login);
    }

    /** Arguments: the port (0 for a free one; else the property stub.server.port, or 8080) and the data folder. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 8080);
        PaymentServer server = new PaymentServer(port, args.length > 1 ? new File(args[1]) : DEFAULT_DATA_DIR);
        server.start();
        System.out.println("Run the app with -Dru.torteza.pay.server=http://127.0.0.1:" + server.getPort() + JSON_PATH);
        Thread.currentThread().join(); // serves until the process is stopped
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * One request per connection. The request line is read as it comes: the client's query keeps
     * characters such as '{' that stricter servers refuse.
     */
    private void serve(Socket connection) {
        try (Socket c = connection) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = in.readLine(); line != null && line.indexOf(':') > 0; line = in.readLine()) {
                headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
            }
            String target = request.length > 1 ? request[1] : "/";
            int query = target.indexOf('?');
            Map<String, String> replyHeaders = new LinkedHashMap<>();
            byte[] body;
            int code = 200;
            synchronized (this) {
                String path = query < 0 ? target : target.substring(0, query);
                if (path.startsWith(UPDATE_PATH)) {
                    body = serveUpdate(path.substring(UPDATE_PATH.length()), headers, replyHeaders);
                    code = body == null ? (replyHeaders.containsKey("WWW-Authenticate") ? 401 : 404) : code;
                } else if (path.equals(JSON_PATH)) {
                    body = serveJson(query < 0 ? null : target.substring(query + 1), headers, replyHeaders);
                } else {
                    body = null;
                    code = 404;
                }
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\n");
            replyHeaders.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
            head.append("Content-Length: ").append(body != null ? body.length : 0).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = c.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(body != null ? body : new byte[0]);
            out.flush();
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.SEVERE, "Request failed", e);
        }
    }

    private byte[] serveJson(String raw, Map<String, String> headers, Map<String, String> replyHeaders) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.indexOf('=') > 0) {
                q.put(decode(pair.substring(0, pair.indexOf('='))), decode(pair.substring(pair.indexOf('=') + 1)));
            }
        }
        String name = String.valueOf(q.get("method"));
        StringBuilder out = new StringBuilder();
        JSonServerHandler h = new JSonServerHandler(out, null);
        Agent agent = OPEN.contains(name) ? null : agent(q);
        String crc = headers.get("crc");
        if (crc != null && !"0".equals(crc) && !crc.equals(crc(raw))) {
            h.process(Response.CRC_NOT_VALID);
        } else if (!methods.containsKey(name)) {
            h.process(Response.WRONG_METHOD);
        } else if (agent == null && !OPEN.contains(name)) {
            h.process(Response.AUTH_ERROR);
        } else {
            try {
                methods.get(name).answer(q, agent, h);
            } catch (Refused e) {
                out.setLength(0);
                h.process(e.code);
            } catch (WrongFormatException | RuntimeException e) {
                LOG.log(Level.WARNING, "Wrong data in " + name, e);
                out.setLength(0);
                h.process(Response.WRONG_DATA);
            }
        }
        LOG.info(name + " -> " + out);
        replyHeaders.put("Content-Type", "application/json; charset=utf-8");
        if (agent != null) {
            replyHeaders.put("balance_header", gson.toJson(new BalanceHeader(data.balance, data.overdraft)));
            replyHeaders.put("balance_lock", Integer.toString(data.balance + data.overdraft <= 0
                    ? Point.BALANCE_LIMIT_BLOCK : data.balance < 0 ? Point.BALANCE_LIMIT_NOTIFY : Point.BALANCE_LIMIT_NOT_EXCEED));
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A file of the update store, or null: not found, or (with WWW-Authenticate set) not authorized. */
    private byte[] serveUpdate(String name, Map<String, String> headers, Map<String, String> replyHeaders) throws IOException {
        String auth = "Basic " + Base64.getEncoder().encodeToString(
                (data.update.login + ":" + data.update.password).getBytes(StandardCharsets.UTF_8));
        File file = new File(updateDir, decode(name));
        if (!auth.equals(headers.get("authorization"))) {
            replyHeaders.put("WWW-Authenticate", "Basic realm=\"update\"");
            return null;
        }
        return "list.xml".equals(name) ? list : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** list.xml as Updater reads it: each file of the update folder with its CRC32, size and time. */
    private byte[] listXml() throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<list>\n");
        try (Stream<Path> files = Files.walk(updateDir.toPath())) {
            for (Path p : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                CRC32 crc = new CRC32();
                crc.update(Files.readAllBytes(p));
                sb.append("  <file name=\"").append(updateDir.toPath().relativize(p).toString().replace(File.separatorChar, '/'))
                        .append("\" crc=\"").append(crc.getValue()).append("\" size=\"").append(Files.size(p))
                        .append("\" mtime=\"").append(p.toFile().lastModified()).append("\"/>\n");
            }
        }
        return sb.append("</list>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** '+' is read as a space, as the client's OkHttp reads its own query for the crc. */
    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** The client's "crc" header: CRC32 (hex) of the decoded query, '=' as ':', '&' as ';', ending in ';'. */
    private static String crc(String rawQuery) throws UnsupportedEncodingException {
        CRC32 crc = new CRC32();
        crc.update((decode(rawQuery == null ? "" : rawQuery).replace("=", ":").replace("&", ";") + ";")
                .getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    /** The agent of the login if the password is its own or a token that confirm set; its point is then on line. */
    private Agent agent(Map<String, String> q) {
        String password = q.get("password");
        Agent a = findAgent(q.get("login"));
        if (a == null || password == null || !password.equals(a.password) && !a.tokens.contains(password)) {
            return null;
        }
        point(a.point).setLastConnection(System.currentTimeMillis());
        return a;
    }

    // ------------------------------------------------------------------ methods

    /** One method of the protocol: reads its parameters and writes its reply. */
    private interface Method {
        void answer(Map<String, String> q, Agent agent, JSonServerHandler h) throws WrongFormatException, Refused;
    }

    private void registerMethods() {
        methods.put("ping", (q, a, h) -> h.process(Response.OK));
        methods.put("event", (q, a, h) -> {
            LOG.info("Event of point " + a.point + ": " + h.event(q.get("event")));
            h.process(Response.OK);
        });
        methods.put("auth", (q, a, h) -> h.process(auth(h.auth(q.get("auth")))));
        methods.put("confirm", (q, a, h) -> h.process(confirm(h.confirm(q.get("confirm")))));
        methods.put("menu", (q, a, h) -> h.process(checkVersion(q).menu));
        methods.put("refs", (q, a, h) -> {
            References refs = new References();
            refs.setMaxVersion(checkVersion(q).version);
            refs.setCurrencies(data.currencies);
            refs.setDealer(data.dealer);
            refs.setPoint(point(a.point));
            refs.setMenu(data.menu);
            h.processReferences(refs);
        });
        methods.put("pay", (q, a, h) -> h.process(accept(a, h.payment(q.get("payment"))).id));
        methods.put("pays", (q, a, h) -> {
            Map<Long, Long> ids = new LinkedHashMap<>();
            for (Payment p : h.payments(q.get("payments"))) {
                try {
                    ids.put((long) p.getId(), accept(a, p).id);
                } catch (Refused e) {
                    LOG.info("Payment " + p.getId() + " refused: " + e.code);
                }
            }
            h.paymentsId(ids);
        });
        methods.put("opay", (q, a, h) -> h.processOnlinePayment(payOnline(a, h.payment(q.get("payment")))));
        methods.put("state", (q, a, h) -> h.process(state(poll(operation(a, num(q, "ext-id"))))));
        methods.put("states", (q, a, h) -> {
            List<PaymentState> states = new ArrayList<>();
            for (Object id : h.paymentsIds(q.get("ids"))) {
                states.add(state(poll(operation(a, ((Number) id).longValue()))));
            }
            h.paymentsIds(states);
        });
        methods.put("cancel", (q, a, h) -> h.process(cancel(a, q)));
        methods.put("state_id1", (q, a, h) -> h.processPaymentsStateById(operations.stream()
                .filter(op -> op.agent == a && op.id1.equals(q.get("id"))).map(PaymentServer::state).collect(Collectors.toList())));
        methods.put("payments_id1", (q, a, h) -> h.processPaymentsById(operations.stream()
                .filter(op -> op.agent == a && op.id1.contains(q.get("id"))).map(this::payItem).collect(Collectors.toList())));
        methods.put("search", (q, a, h) -> h.processPaymentsById(search(h.search(q.get("response")))));
        methods.put("lock", (q, a, h) -> h.process(lock(num(q, "id"), true)));
        methods.put("unlock", (q, a, h) -> h.process(lock(num(q, "id"), false)));
        methods.put("balance", (q, a, h) -> h.process(new Balance(data.dealer.getId(), data.dealer.getName(), data.balance,
                data.overdraft, data.balance + data.overdraft <= 0 ? Balance.STATE_LOCK : data.balance < 0 ? Balance.STATE_WARNING : Balance.STATE_OK)));
        methods.put("encash", (q, a, h) -> h.processEncashment(encash(a, h.encashment(q.get("encashment")))));
        methods.put("mcl", (q, a, h) -> h.processMoneyCollections(collections(q.get("period"))));
        methods.put("mcd", (q, a, h) -> h.processCollectionDetail(notes(found(first(new ArrayList<>(collections.values()),
                c -> c.getId() == num(q, "mc-id"))).getSum())));
        methods.put("replenish", (q, a, h) -> h.process(replenish((int) num(q, "type"), (int) num(q, "dealer"), num(q, "sum"),
                num(q, "date"), q.get("comment"))));
        methods.put("subagents", (q, a, h) -> h.processSubagents(data.subagents));
        methods.put("transfers", (q, a, h) -> h.processTransfers(data.transfers.stream().filter(t -> data.account
                == (num(q, "direction") == Transfer.TRANSFER_DIRECTION_OUT ? t.getSupplierAccountId() : t.getAccountId()))
                .collect(Collectors.toList())));
        methods.put("rmtransfer", (q, a, h) -> {
            Transfer t = outgoing(num(q, "id"));
            apply(t, -1);
            data.transfers.remove(t);
            h.process(Response.OK);
        });
        methods.put("updtransfer", (q, a, h) -> {
            Transfer t = outgoing(num(q, "id"));
            found(t.getType() == Transfer.TRANSFER_OVERDRAFT ? t : null).setTimeOverdraftBack(new Timestamp(num(q, "date")));
            h.process(Response.OK);
        });
        methods.put("mon2", (q, a, h) -> h.process(snapshot(Boolean.parseBoolean(q.get("sagents")), problem(q.get("condition")))));
        methods.put("mon_all_state", (q, a, h) -> h.process(snapshot(Boolean.parseBoolean(q.get("sagents")), Snapshot.SNAP_ANY)));
        methods.put("pl", (q, a, h) -> h.process(snapshot(true, Snapshot.SNAP_ANY)));
        methods.put("al", (q, a, h) -> h.processSubagents(legals()));
        methods.put("stat", (q, a, h) -> {
            long[] period = period((int) num(q, "condition"));
            h.processStatistics(statistics(a, period[0], period[1]));
        });
        methods.put("statp", (q, a, h) -> h.processStatistics(statistics(a, num(q, "date_start"), num(q, "date_end"))));
        methods.put("account-flow", (q, a, h) -> h.processAccountFlow(accountFlow((int) num(q, "legal"), days(num(q, "from"), num(q, "to")))));
        methods.put("dealer-fee", (q, a, h) -> h.processDealerFee(dealerFee((int) num(q, "legal"), days(num(q, "from"), num(q, "to")))));
        methods.put("new_cmd", (q, a, h) -> {
            Command cmd = h.command(q.get("cmd"));
            Point target = found(point(cmd.getPoint()));
            cmd.setCreated(new java.sql.Date(System.currentTimeMillis()));
            cmd.setStatus((short) Command.STATE_NEW);
            target.setCommandList(target.getCommandList() != null ? target.getCommandList() : new ArrayList<Command>());
            target.getCommandList().add(cmd);
            h.process(Response.OK);
        });
        methods.put("advanced", (q, a, h) -> h.process(advanced(h.advanced(q.get("adv-data")))));
        methods.put("params", (q, a, h) -> h.processSystemProperty(data.params));
        methods.put("upd_url", (q, a, h) -> h.processUpdateURL(new UpdSystemParams(data.params.getProperty(SystemParamsConsts.UPDATE_URL),
                data.update.login, data.update.password)));
        methods.put("reg", (q, a, h) -> h.registrationResult(register(h.registrationInfo(q.get("info")))));
        methods.put("reg-state", (q, a, h) -> h.registrationState(new RegistrationState(registrationState(q.get("pin")))));
    }

    private static long num(Map<String, String> q, String key) {
        return Long.parseLong(q.get(key));
    }

    /** The references, unless the client has their version already. */
    private State checkVersion(Map<String, String> q) throws Refused {
        if (num(q, "ref_version") >= data.version) {
            throw new Refused(Response.CURRENT_VERSION);
        }
        return data;
    }

    // ------------------------------------------------------------------ sign-in and registration

    /** A known login is sent an SMS code. */
    private AuthState auth(Auth auth) throws Refused {
        String login = found(auth != null ? auth.getLogin() : null);
        if (findAgent(login) == null) {
            return new AuthState(AuthState.CLIENT_NOT_REGISTERED);
        }
        sentCodes.put(login, String.format("%04d", random.nextInt(10000)));
        LOG.info("SMS to " + login + ": code " + sentCodes.get(login));
        return new AuthState(AuthState.CLIENT_WAS_FOUND);
    }

    /** The code sent to the login makes the confirm's password a token of its agent. */
    private int confirm(Confirm c) {
        Agent agent = findAgent(c.getLogin());
        if (agent == null) {
            return c.getIdDealerRequest() != 0 ? Response.REGISTRATION_ERROR : Response.AUTH_ERROR;
        }
        if (c.getPin() == null || !c.getPin().equals(sentCodes.get(agent.login))) {
            return Response.INCORRECT_PINCODE;
        }
        sentCodes.remove(agent.login);
        agent.tokens.add(c.getPassword());
        return Response.OK;
    }

    private String register(Registration info) throws Refused {
        if (info == null || info.getPhone() == null || info.getPhone().isEmpty()) {
            throw new Refused(Response.REGISTRATION_ERROR);
        }
        String number = Integer.toString(100000 + random.nextInt(900000));
        registrations.put(number, 0);
        LOG.info("Registration " + number + ": " + info.getName() + ", " + info.getEmail() + ", " + info.getPhone());
        return number;
    }

    /** Each query moves a registration on: 0 created, 10 considered, 20 checked, 30 approved, 40 processed. */
    private int registrationState(String number) throws Refused {
        if (!registrations.containsKey(number)) {
            throw new Refused(Response.INCORRECT_PINCODE);
        }
        registrations.put(number, Math.min(40, registrations.get(number) + 10));
        return registrations.get(number);
    }

    private Agent findAgent(String login) {
        return first(data.agents, a -> a.login.equals(login));
    }

    // ------------------------------------------------------------------ payments

    /**
     * Takes a payment: its service must exist, the sums add up and lie within the service's limits,
     * and the balance with the overdraft cover what goes to the provider. A payment sent again gets
     * its first operation.
     */
    private Operation accept(Agent agent, Payment p) throws Refused {
        Operation known = first(operations, op -> op.agent == agent && op.payment.getId() == p.getId() && op.payment.getDoc() == p.getDoc());
        if (known != null) {
            return known;
        }
        MenuItem item = service(p.getServiceId());
        if (item == null || p.getSumOutcome() <= 0 || p.getSumIncome() != p.getSumOutcome() + p.getSumComm()
                || item.getMin() > 0 && p.getSumOutcome() < item.getMin() || item.getMax() > 0 && p.getSumOutcome() > item.getMax()
                || p.getForm() == null || p.getForm().isEmpty()) {
            throw new Refused(Response.WRONG_DATA);
        }
        if (p.getSumOutcome() > data.balance + data.overdraft) {
            throw new Refused(Response.INSUFFICIENT_FINDS);
        }
        Operation op = new Operation(1000L + operations.size(), agent, p);
        operations.add(op);
        data.balance -= p.getSumOutcome();
        Point point = point(agent.point);
        boolean today = point.getLastPayment() != null && point.getLastPayment() >= period(0)[0];
        point.setDayCashToday((today ? point.getDayCashToday() : 0) + p.getSumIncome());
        point.setLastPayment(System.currentTimeMillis());
        point.setCashSum(point.getCashSum() + p.getSumIncome());
        point.setCashCount(point.getCashCount() + notes(p.getSumIncome()).stream().mapToInt(MoneyCollectionItem::getCount).sum());
        return op;
    }

    /** An online payment is final at once, refused for an account that its service does not know. */
    private ProcessingResult payOnline(Agent agent, Payment p) throws Refused {
        if (hasAccounts(p.getServiceId()) && account(p.getServiceId(), id1(p)) == null) {
            return new ProcessingResult(null, Response.WRONG_DATA, ProcessingResultType.Error);
        }
        Operation op = accept(agent, p);
        if (op.state == 10) {
            finish(op);
        }
        Account account = account(p.getServiceId(), op.id1);
        List<InputElement> items = account != null ? account.elements() : new ArrayList<InputElement>();
        items.add(new InputElement("operation", "Операция", Long.toString(op.id)));
        return new ProcessingResult(op.id, 0, ProcessingResultType.Ok, items);
    }

    /** Each poll moves a payment on: new (10) to 40, 40 to final, cancel in process (60/5) to cancelled (60/6). */
    private Operation poll(Operation op) {
        if (!op.locked && op.state == 10) {
            op.state = 40;
        } else if (!op.locked && op.state == 40) {
            finish(op);
        } else if (op.state == 60 && op.substate == 5) {
            op.substate = 6;
            op.cancelled = new Date();
            refund(op);
        }
        return op;
    }

    /** 60 with the account's debt paid, or 80 with the money back if the service does not know the account. */
    private void finish(Operation op) {
        Account account = account(op.payment.getServiceId(), op.id1);
        op.state = (short) (account == null && hasAccounts(op.payment.getServiceId()) ? 80 : 60);
        if (op.state == 80) {
            op.error = Response.WRONG_DATA;
            refund(op);
        } else if (account != null) {
            account.debt -= op.payment.getSumOutcome();
        }
    }

    private void refund(Operation op) {
        data.balance += op.payment.getSumOutcome();
        op.refunded = System.currentTimeMillis();
        Account account = account(op.payment.getServiceId(), op.id1);
        if (account != null && op.state == 60) {
            account.debt += op.payment.getSumOutcome();
        }
    }

    /**
     * A successful payment (60/0) whose account, sum and date match goes to cancel (60/5), which the
     * next poll completes; otherwise its state comes back with the verifying error.
     */
    private PaymentState cancel(Agent agent, Map<String, String> q) {
        Operation op = first(operations, o -> o.agent == agent && o.id == num(q, "ext-id"));
        PaymentState ps = op != null ? state(op) : new PaymentState(num(q, "ext-id"), (short) 0, (short) 0, (short) 0);
        if (op == null) {
            ps.setVerifyingError(PaymentState.OPERATION_NOT_FOUND);
        } else if (!new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(op.payment.getDate()).equals(q.get("date"))) {
            ps.setVerifyingError(PaymentState.VERIFYING_DATE_ERROR);
        } else if (!op.id1.equals(q.get("id1")) || op.payment.getSumOutcome() != num(q, "sum-out-payment")) {
            ps.setVerifyingError(PaymentState.VERIFYING_ERROR);
        } else if (op.state != 60 || op.substate != 0) {
            ps.setVerifyingError(PaymentState.VERIFYING_SERVICE_ERROR);
        } else {
            op.substate = 5;
            ps = state(op);
            ps.setVerifyingError(PaymentState.VERIFYING_SUCCESS);
        }
        return ps;
    }

    /** Monitoring: a new payment (10) is locked (substate 1) and does not move on until unlocked. */
    private PaymentState lock(long id, boolean lock) throws Refused {
        Operation op = found(first(operations, o -> o.id == id && o.state == 10 && o.locked != lock));
        op.locked = lock;
        op.substate = (short) (lock ? 1 : 0);
        return state(op);
    }

    private List<PayItem> search(SearchResponse s) {
        List<String> statuses = s.getStatusArray() == null ? Collections.<String>emptyList() : Arrays.asList(s.getStatusArray());
        long[] days = days(s.getBedinDate(), s.getEndDate());
        return operations.stream().filter(op -> (s.getPointId() == SearchResponse.ALL_POINT || s.getPointId() == op.agent.point)
                && ofLegal(op, s.getIdLegal()) && op.payment.getDate().getTime() >= days[0]
                && op.payment.getDate().getTime() < days[1] && (s.getId1() == null || op.id1.contains(s.getId1()))
                && (statuses.isEmpty() || statuses.contains("all") || statuses.contains(Short.toString(op.state))))
                .limit(SearchResponse.SEARCH_LIMIT).map(this::payItem).collect(Collectors.toList());
    }

    private Operation operation(Agent agent, long id) throws Refused {
        return found(first(operations, op -> op.agent == agent && op.id == id));
    }

    private static PaymentState state(Operation op) {
        PaymentState ps = new PaymentState(op.id, op.state, op.substate, op.error);
        ps.setFinalStateDate(op.cancelled); // the client keeps this date as the time of cancellation
        return ps;
    }

    private PayItem payItem(Operation op) {
        Payment p = op.payment;
        Point point = point(op.agent.point);
        return new PayItem(op.id, p.getServiceId(), service(p.getServiceId()).getName(), p.getDoc(), (short) p.getId(), op.id1,
                new Timestamp(p.getDate().getTime()), p.getSumIncome(), p.getSumOutcome(), p.getSumComm(), p.getSumProv(),
                p.getSumIncome(), state(op), point.getId(), point.getName());
    }

    /**
     * Online requests. "adv-check" checks a payment's account before it is made: known to a service
     * that keeps accounts, or one of a mobile operator's numbers. Any other function answers what the
     * service holds on the account. An unknown account is service error 1, an unknown service server
     * error 1.
     */
    private ru.torteza.input.model.advanced.actions.request.Response<Data> advanced(RequestData rd) {
        MenuItem item = service(rd.getIdService());
        String id1 = rd.getParams() != null ? rd.getParams().get("id1") : null;
        Account account = account(rd.getIdService(), id1);
        boolean check = "adv-check".equals(rd.getFunction());
        boolean known = account != null;
        if (item != null && check && !hasAccounts(rd.getIdService())) {
            String numbers = item.getServicePropertie("mobile_srv_type");
            known = numbers == null || id1 != null && Arrays.stream(numbers.split("\\|")).anyMatch(id1::matches);
        }
        return new ru.torteza.input.model.advanced.actions.request.Response<>(item == null ? 1 : 0, known ? 0 : 1,
                account != null && !check ? new Data(account.elements()) : null);
    }

    // ------------------------------------------------------------------ encashments

    /**
     * Records the collection of the agent's point: the counted sum against the cash that its
     * payments took since its last collection. An encashment sent again gets its first record.
     */
    private EncashmentStste encash(Agent agent, Encashment e) {
        Point point = point(agent.point);
        MoneyCollection known = collections.get(point.getName() + "/" + e.getId());
        if (known == null) {
            long since = collections.values().stream().filter(c -> c.getPointName().equals(point.getName()))
                    .mapToLong(c -> c.getTime().getTime()).max().orElse(0);
            int calc = operations.stream().filter(op -> op.agent.point == point.getId() && op.payment.getDate().getTime() > since
                    && op.cancelled == null).mapToInt(op -> op.payment.getSumIncome()).sum();
            known = new MoneyCollection(collections.size() + 1, point.getName(), e.getDate() != null ? e.getDate() : new Date(),
                    agent.login, e.getSum(), calc, Encashment.CASH_ACCEPTOR);
            collections.put(point.getName() + "/" + e.getId(), known);
            point.setCashSum(0);
            point.setCashCount(0);
        }
        return new EncashmentStste(known.getId(), (short) 0);
    }

    /** The collections of the last N days of a period "Ndays", of today for any other period. */
    private List<MoneyCollection> collections(String period) {
        int days = period != null && period.matches("\\d+days") ? Integer.parseInt(period.replace("days", "")) : 1;
        long from = period(0)[0] - (days - 1) * 24 * HOUR;
        return collections.values().stream().filter(c -> c.getTime().getTime() >= from).collect(Collectors.toList());
    }

    /** A sum counted out in the fewest notes. */
    private static List<MoneyCollectionItem> notes(int sum) {
        List<MoneyCollectionItem> items = new ArrayList<>();
        for (int note : NOTES) {
            if (sum >= note) {
                items.add(new MoneyCollectionItem(note, sum / note));
                sum %= note;
            }
        }
        return items;
    }

    // ------------------------------------------------------------------ sub-agents and transfers

    /** Replenishes a sub-agent from the balance (type 1) or opens it an overdraft until a date (type 2). */
    private long replenish(int type, int subagentId, long sum, long until, String comment) throws Refused {
        Subagent sub = found(first(data.subagents, s -> s.getId() == subagentId));
        if (sum <= 0 || type != Transfer.TRANSFER_REPLENISH && type != Transfer.TRANSFER_OVERDRAFT) {
            throw new Refused(Response.WRONG_DATA);
        }
        if (type == Transfer.TRANSFER_REPLENISH && sum > data.balance + data.overdraft) {
            throw new Refused(Response.INSUFFICIENT_FINDS);
        }
        Transfer t = new Transfer(data.transfers.stream().mapToInt(Transfer::getId).max().orElse(0) + 1, sub.getName(),
                data.dealer.getName(), sub.getIdAccount(), data.account, type, sum, comment, new Timestamp(System.currentTimeMillis()),
                new Timestamp(type == Transfer.TRANSFER_OVERDRAFT ? until : 0), false);
        data.transfers.add(t);
        apply(t, 1);
        return t.getId();
    }

    /** Moves a sent transfer's money to the sub-agent (sign 1) or back (-1). */
    private void apply(Transfer t, int sign) {
        Subagent sub = first(data.subagents, s -> s.getIdAccount() == t.getAccountId());
        long sum = sign * t.getTransferSum();
        if (t.getType() == Transfer.TRANSFER_OVERDRAFT) {
            sub.setOverdraft(sub.getOverdraft() + sum);
        } else {
            sub.setBalance(sub.getBalance() + sum);
            data.balance -= sum;
        }
    }

    /** A transfer that the dealer sent. */
    private Transfer outgoing(long id) throws Refused {
        return found(first(data.transfers, t -> t.getId() == id && t.getSupplierAccountId() == data.account));
    }

    /** The dealer itself and its sub-agents. */
    private List<Subagent> legals() {
        List<Subagent> legals = new ArrayList<>();
        legals.add(new Subagent(data.dealer.getId(), (short) data.account, (short) 0, (short) 0, data.dealer.getName(),
                data.balance, data.overdraft, (short) 0));
        legals.addAll(data.subagents);
        return legals;
    }

    /** Whether the payment was made at a point of the legal (any legal for an unknown id). */
    private boolean ofLegal(Operation op, int legalId) {
        Subagent legal = first(legals(), s -> s.getId() == legalId);
        return legal == null || legal.getName().equals(point(op.agent.point).getAgent());
    }

    // ------------------------------------------------------------------ monitoring and reports

    /** The points (the dealer's, or with the sub-agents') with the problem: their own, off line an hour, idle a day. */
    private Snapshot snapshot(boolean withSubagents, int problem) {
        long now = System.currentTimeMillis();
        for (Point p : data.points) {
            p.setProblems(pointProblems.get(p.getId())
                    | (p.getLastConnection() == null || p.getLastConnection() < now - HOUR ? Point.MON_NETWORK : 0)
                    | (p.getLastPayment() == null || p.getLastPayment() < now - 24 * HOUR ? Point.MON_IDLE : 0));
        }
        Snapshot snapshot = new Snapshot();
        snapshot.setPoints(data.points.stream().filter(p -> withSubagents || data.dealer.getName().equals(p.getAgent()))
                .map(p -> {
                    Point copy = gson.fromJson(gson.toJson(p), Point.class); // lc and lp go out as seconds ago
                    copy.setLastConnection(p.getLastConnection() > 0 ? (now - p.getLastConnection()) / 1000 : 0L);
                    copy.setLastPayment(p.getLastPayment() > 0 ? (now - p.getLastPayment()) / 1000 : 0L);
                    return copy;
                }).collect(Collectors.toList()));
        snapshot.setPoints(new ArrayList<>(snapshot.getPointsByProblem(problem)));
        return snapshot;
    }

    /** The problem flag of a monitoring condition; any other condition means every defective point. */
    private static int problem(String condition) {
        int i = Arrays.asList("printer", "cashacceptor", "network", "idle", "cashbox", "daylimit").indexOf(condition);
        int[] flags = {Point.MON_PRINTER, Point.MON_CASH_ACCEPTOR, Point.MON_NETWORK, Point.MON_IDLE, Point.MON_CASH_BOX_FILL, Point.MON_DAY_LIMIT};
        return "all".equals(condition) ? Snapshot.SNAP_ANY : i >= 0 ? flags[i] : Snapshot.SNAP_ANY_DEFECTIVE;
    }

    /** By service, the payments that pass: count, successful, taken, commission, sent on. */
    private Map<String, long[]> byService(Predicate<Operation> condition) {
        Map<String, long[]> byService = new LinkedHashMap<>();
        for (Operation op : operations) {
            if (condition.test(op)) {
                long[] s = byService.computeIfAbsent(service(op.payment.getServiceId()).getName(), k -> new long[5]);
                s[0]++;
                s[1] += op.state == 60 && op.substate == 0 ? 1 : 0;
                s[2] += op.payment.getSumIncome();
                s[3] += op.payment.getSumComm();
                s[4] += op.payment.getSumOutcome();
            }
        }
        return byService;
    }

    private List<PointStatisticsEntry> statistics(Agent agent, long from, long to) {
        List<PointStatisticsEntry> result = new ArrayList<>();
        byService(op -> op.agent.point == agent.point && op.payment.getDate().getTime() >= from && op.payment.getDate().getTime() < to)
                .forEach((name, s) -> result.add(new PointStatisticsEntry(name, s[0], s[1], s[2], s[3], s[4])));
        return result;
    }

    /** The successful payments of the legal's points in the period by service, then their "total"; the commission is the agent's fee. */
    private List<DealerFeeResult> dealerFee(int legalId, long[] days) {
        List<DealerFeeResult> result = new ArrayList<>();
        Map<String, long[]> byService = byService(op -> ofLegal(op, legalId) && op.payment.getDate().getTime() >= days[0]
                && op.payment.getDate().getTime() < days[1] && op.state == 60 && op.substate == 0);
        long[] total = new long[5];
        byService.values().forEach(s -> Arrays.setAll(total, i -> total[i] + s[i]));
        if (!byService.isEmpty()) {
            byService.put("total", total);
        }
        byService.forEach((name, s) -> {
                    DealerFeeResult r = new DealerFeeResult();
                    r.setService(name);
                    r.setCnt(s[0]);
                    r.setSumIncome(s[2]);
                    r.setSumComm(s[3]);
                    r.setSumOutcome(s[4]);
                    r.setSumFee(s[3] * 100); // DealerFeeResult keeps the fees x100
                    r.setTotalFee(s[3]);
                    result.add(r);
                });
        return result;
    }

    /** The period of a report condition, TimeCondition's codes: today, yesterday, week, last week, month, last month, year. */
    private static long[] period(int condition) {
        LocalDate today = LocalDate.now();
        LocalDate week = today.with(WeekFields.of(java.util.Locale.getDefault()).dayOfWeek(), 1);
        LocalDate month = today.withDayOfMonth(1);
        LocalDate[] bounds = {today, null, today.minusDays(1), today, week, null, week.minusWeeks(1), week,
                month, null, month.minusMonths(1), month, today.withDayOfYear(1), null};
        int i = 2 * (condition >= 0 && condition < 7 ? condition : 0);
        return new long[]{millis(bounds[i]), bounds[i + 1] != null ? millis(bounds[i + 1]) : Long.MAX_VALUE};
    }

    /** A report's period as its filter screen picks it, by days: from the start of the first to the end of the last. */
    private static long[] days(long from, long to) {
        return new long[]{millis(day(from)), millis(day(to).plusDays(1))};
    }

    private static LocalDate day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * The legal's money (the dealer's for an id below 1) on each day of the period, the day as
     * "yyyy-MM-dd", then in the whole period as its "total": balance at the start and end, payments
     * and returns at its points, replenishments and overdrafts taken and given.
     */
    private List<AccountFlowResult> accountFlow(int legalId, long[] days) throws Refused {
        Subagent legal = found(first(legals(), s -> legalId <= 0 || s.getId() == legalId));
        List<AccountFlowResult> result = new ArrayList<>();
        for (LocalDate d = day(days[0]); millis(d) < days[1]; d = d.plusDays(1)) {
            result.add(accountFlow(legal, d.toString(), millis(d), millis(d.plusDays(1))));
        }
        result.add(accountFlow(legal, AccountFlowResult.TOTAL, days[0], days[1]));
        return result;
    }

    private AccountFlowResult accountFlow(Subagent legal, String name, long from, long to) {
        long[] within = flow(legal, from, to);
        long[] after = flow(legal, to, Long.MAX_VALUE);
        AccountFlowResult r = new AccountFlowResult();
        r.setIdLegal(legal.getId());
        r.setAccount(legal.getIdAccount());
        r.setLegal(name);
        r.setBalance(legal.getBalance());
        r.setTotalEnd(legal.getBalance() + after[0] - after[1] - after[2] + after[3]);
        r.setTotalStart(r.getTotalEnd() + within[0] - within[1] - within[2] + within[3]);
        r.setSumWriteoff(within[0]);
        r.setSumReturn(within[1]);
        r.setTransferPopolnMe(within[2]);
        r.setTransferPopolnI(within[3]);
        r.setTransferOverdraftMe(within[4]);
        r.setTransferOverdraftI(within[5]);
        return r;
    }

    /** A legal's payments, returns, replenishments taken and given, overdrafts taken and given in the period. */
    private long[] flow(Subagent legal, long from, long to) {
        long[] flow = new long[6];
        for (Operation op : operations) {
            if (ofLegal(op, legal.getId())) {
                flow[0] += op.time >= from && op.time < to ? op.payment.getSumOutcome() : 0;
                flow[1] += op.refunded >= from && op.refunded < to ? op.payment.getSumOutcome() : 0;
            }
        }
        for (Transfer t : data.transfers) {
            int kind = t.getType() == Transfer.TRANSFER_OVERDRAFT ? 4 : 2;
            long sum = t.getTimeOperation() >= from && t.getTimeOperation() < to ? t.getTransferSum() : 0;
            flow[kind] += t.getAccountId() == legal.getIdAccount() ? sum : 0;
            flow[kind + 1] += t.getSupplierAccountId() == legal.getIdAccount() ? sum : 0;
        }
        return flow;
    }

    // ------------------------------------------------------------------ look-ups

    private static <T> T first(List<T> list, Predicate<T> condition) {
        return list.stream().filter(condition).findFirst().orElse(null);
    }

    /** What a request names must exist, else the request has wrong data. */
    private static <T> T found(T object) throws Refused {
        if (object == null) {
            throw new Refused(Response.WRONG_DATA);
        }
        return object;
    }

    private Point point(int id) {
        return first(data.points, p -> p.getId() == id);
    }

    private MenuItem service(short sid) {
        List<Group> groups = new ArrayList<>(Collections.singletonList(data.menu.getGroup()));
        for (int i = 0; i < groups.size(); i++) {
            MenuItem item = groups.get(i).getMenuItems() != null ? first(groups.get(i).getMenuItems(), m -> m.getSid() == sid) : null;
            if (item != null) {
                return item;
            }
            groups.addAll(groups.get(i).getGroups() != null ? groups.get(i).getGroups() : Collections.<Group>emptyList());
        }
        return null;
    }

    private boolean hasAccounts(short sid) {
        return data.accounts.stream().anyMatch(a -> a.sid == sid);
    }

    private Account account(short sid, String id1) {
        return first(data.accounts, a -> a.sid == sid && a.id1.equals(id1));
    }

    /** The payment's account as the client takes it: the "id1" element, else the first. */
    private static String id1(Payment p) {
        FormElement e = first(p.getForm(), f -> "id1".equals(f.getKey()));
        return (e != null ? e : p.getForm().get(0)).getValue();
    }

    // ------------------------------------------------------------------ state

    /** The data file, then the state that grows from it. */
    static class State {
        long version;
        Dealer dealer;
        int account;
        long balance;
        long overdraft;
        List<slat.model.Currency> currencies;
        List<Agent> agents;
        List<Point> points;
        Menu menu;
        List<Account> accounts;
        List<Subagent> subagents;
        List<Transfer> transfers;
        Properties params;
        Agent update;
    }

    static class Agent {
        String login;
        String password;
        int point;
        /** Set by confirm; Gson builds an agent with this constructor and reads no transient field. */
        final transient Set<String> tokens = new HashSet<>();
    }

    /** An account that a service keeps: who holds it and what is owed, in hundredths. */
    static class Account {
        short sid;
        String id1;
        String name;
        String address;
        long debt;

        List<InputElement> elements() {
            return new ArrayList<>(Arrays.asList(new InputElement("name", "Абонент", name), new InputElement("address", "Адрес", address),
                    new InputElement("debt", "Задолженность", String.format(java.util.Locale.US, "%.2f", debt / 100.0))));
        }
    }

    static class Operation {
        final long id;
        final Agent agent;
        final Payment payment;
        final String id1;
        short state = 10;
        short substate;
        short error;
        boolean locked;
        Date cancelled;
        final long time = System.currentTimeMillis();
        long refunded = -1;

        Operation(long id, Agent agent, Payment payment) {
            this.id = id;
            this.agent = agent;
            this.payment = payment;
            this.id1 = id1(payment);
        }
    }

    /** A refusal, answered with its result code. */
    static class Refused extends Exception {
        final int code;

        Refused(int code) {
            super("Result " + code);
            this.code = code;
        }
    }
}
