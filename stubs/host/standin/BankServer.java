/*
 * Stands in for: the bank's application API at https://server.example:18939/appapi (request/BaseRequest.java)
 * and the mobile operator's billing confirmation by SMS (short numbers 6996 / 8464 / 842820).
 * An HTTPS server on 127.0.0.1:18939 (with CrashServer's certificate) that reads the XML the app's request
 * classes build and answers what its parsers read, computed from the clients it keeps in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BankServer {

    public static final int PORT = 18939;
    public static final String ACTIVATION_SENDER = "5507";
    public static final String CVC_SENDER = "3115";
    static final TimeZone MOSCOW = TimeZone.getTimeZone("Europe/Moscow");
    static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /** A card holder of the bank. Amounts in roubles with two decimals. */
    public static class Client {
        public String id, phone, msisdn, uuid, activationCode, hash;
        public String pan, expDate;
        public int status;                       // 0 active, 3 blocked
        public BigDecimal balance = new BigDecimal("0.00");
        public String cvc;
        public long cvcValidUntil;
        public final List<Operation> operations = new ArrayList<Operation>();
    }

    /** One history entry; type 0 = money in, 1 = money out; amount always positive. */
    public static class Operation {
        public long time;
        public String posid, authcode;
        public BigDecimal amount;
        public int type;
    }

    /** A replenish waiting for the subscriber's answer to the operator's SMS. */
    static class Pending {
        Client client;
        BigDecimal amount;
        String billingNumber, code;
    }

    static class Fail extends Exception {
        final String code;
        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    // configuration (Host sets it from the app's resources and the SIM)
    public volatile String systemName;           // null: any non-empty name
    public volatile int codeLength = 4;
    public volatile long cvcValidityMillis = 10 * 60 * 1000L;
    public volatile String billingNumber = "6996";
    public volatile BigDecimal maxReplenish = new BigDecimal("15000");

    private final Map<String, Client> clients = new LinkedHashMap<String, Client>();
    private final List<Pending> pending = new ArrayList<Pending>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100001;
    private final SmsNetwork sms;
    private HttpsServer http;

    public BankServer(SmsNetwork sms) {
        this.sms = sms;
    }

    public synchronized void reset() {
        clients.clear();
        pending.clear();
        nextId = 100001;
    }

    public void start() throws IOException {
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        http.setHttpsConfigurator(CrashServer.tls());
        http.createContext("/appapi", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public synchronized Client client(String phone10) {
        for (Client c : clients.values()) {
            if (c.phone.equals(phone10)) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = answer(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error("2", "Внутренняя ошибка сервера");
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Parses one request body and computes the reply. */
    public String answer(byte[] body) {
        Element request;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            request = doc.getDocumentElement();
        } catch (Exception e) {
            return error("2", "Неверный формат запроса");
        }
        try {
            String system = text(request, "SystemName");
            if (system == null || system.isEmpty() || (systemName != null && !systemName.equals(system))) {
                throw new Fail("2", "Неизвестная система");
            }
            Element method = child(request, "Method");
            String action = method == null ? "" : method.getAttribute("action");
            Element client = child(request, "Client");
            if (client == null) {
                throw new Fail("2", "Нет клиента в запросе");
            }
            synchronized (this) {
                switch (action) {
                    case "appBind":
                        return appBind(client.getTextContent().trim(), text(method, "UUID"));
                    case "issueCard":
                        return issueCard(client, request);
                    case "balance":
                        return balance(auth(client));
                    case "cvcStatus":
                        return cvcStatus(auth(client));
                    case "getCvc":
                        return getCvc(auth(client));
                    case "paymentLog":
                        return paymentLog(auth(client), method);
                    case "replenish":
                        return replenish(auth(client), text(method, "Amount"));
                    case "transfer":
                        return transfer(auth(client), text(method, "Amount"), text(method, "DestID"),
                                text(method, "ConfirmationCode"));
                    case "blockCard":
                        return blockCard(auth(client));
                    default:
                        throw new Fail("2", "Неизвестный метод " + action);
                }
            }
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        }
    }

    // ------------------------------------------------------------------ actions

    String appBind(String phone, String uuid) throws Fail {
        if (phone == null || !phone.matches("\\d{10}")) {
            throw new Fail("2", "Неверный номер телефона");
        }
        if (uuid == null || uuid.isEmpty()) {
            throw new Fail("2", "Нет идентификатора установки");
        }
        Client c = client(phone);
        if (c == null) {
            c = new Client();
            c.id = String.valueOf(nextId++);
            c.phone = phone;
            c.msisdn = "7" + phone;
            clients.put(c.id, c);
        }
        c.uuid = uuid;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            code.append(random.nextInt(10));
        }
        c.activationCode = code.toString();
        sms.send(ACTIVATION_SENDER, phone, "Код активации " + c.activationCode);
        return ok("<ClientID>" + c.id + "</ClientID><MSISDN>" + c.msisdn + "</MSISDN>");
    }

    /** issueCard with Channel: the activation-code check; issues the card. */
    String issueCard(Element client, Element request) throws Fail {
        if (child(request, "Channel") == null) {
            throw new Fail("2", "Выпуск карты без подтверждения не поддерживается");
        }
        Client c = clients.get(client.getAttribute("id"));
        if (c == null) {
            throw new Fail("10", "Клиент не найден");
        }
        String hash = client.getTextContent().trim();
        if (c.activationCode == null || !hash.equals(expectedHash(c))) {
            throw new Fail("1", "Неверный код активации");
        }
        c.hash = hash;
        if (c.pan == null || c.status == 3) {
            c.pan = pan(c.phone);
            Calendar cal = Calendar.getInstance(MOSCOW);
            cal.add(Calendar.YEAR, 3);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            c.expDate = format("yyyy-MM-dd", MOSCOW, cal.getTime());
            c.status = 0;
            c.cvc = null;
        }
        return ok("");
    }

    String balance(Client c) throws Fail {
        card(c, false);
        return ok("<balance>" + c.balance.toPlainString() + "</balance><pan>" + c.pan + "</pan><status>" + c.status
                + "</status><expDate>" + c.expDate + "</expDate>");
    }

    String cvcStatus(Client c) throws Fail {
        if (!cvcValid(c)) {
            throw new Fail("30", "CVC не запрашивался или истёк");
        }
        return ok("<ExpireDate>" + format("yyyy-MM-dd'T'HH:mm:ssZ", MOSCOW, new Date(c.cvcValidUntil)) + "</ExpireDate>");
    }

    String getCvc(Client c) throws Fail {
        card(c, true);
        c.cvc = String.format("%03d", random.nextInt(1000));
        long until = System.currentTimeMillis() + cvcValidityMillis;
        c.cvcValidUntil = until - until % 60000;  // whole minutes: the SMS shows HH:mm
        // the phone reads the time in its own zone; this JVM is the phone's
        String expiry = format("HH:mm dd.MM.yyyy", TimeZone.getDefault(), new Date(c.cvcValidUntil));
        sms.send(CVC_SENDER, c.phone, "CVV2-код карты Visa " + c.cvc
                + ". Код предназначен для совершения одной попытки платежа до " + expiry
                + ", получение кода третьими лицами недопустимо.");
        return ok("");
    }

    String paymentLog(Client c, Element method) throws Fail {
        long from, to;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            f.setTimeZone(MOSCOW);
            Element period = child(method, "period");
            from = f.parse(text(period, "from")).getTime();
            to = f.parse(text(period, "to")).getTime() + 999;   // the whole last second
        } catch (Exception e) {
            throw new Fail("2", "Неверный период");
        }
        StringBuilder sb = new StringBuilder();
        for (Operation op : c.operations) {
            if (op.time < from || op.time > to) {
                continue;
            }
            Date d = new Date(op.time);
            sb.append("<p posid=\"").append(escape(op.posid))
                    .append("\" date=\"").append(format("yyyy-MM-dd", UTC, d))
                    .append("\" time=\"").append(format("HH:mm:ss", UTC, d))
                    .append("\" amount=\"").append(op.amount.toPlainString())
                    .append("\" currency=\"643\" authcode=\"").append(op.authcode)
                    .append("\" messagetype=\"0\" status=\"0\" type=\"").append(op.type).append("\"/>");
        }
        return ok(sb.toString());
    }

    /** Top-up from the phone account: the operator asks the subscriber to confirm by SMS first. */
    String replenish(Client c, String amountText) throws Fail {
        card(c, true);
        BigDecimal amount = amount(amountText);
        if (amount.compareTo(maxReplenish) > 0) {
            throw new Fail("2", "Сумма больше допустимой");
        }
        Pending p = new Pending();
        p.client = c;
        p.amount = amount;
        p.billingNumber = billingNumber;
        String sum = amount.toPlainString();
        String text;
        if (p.billingNumber.equals("842820")) {
            p.code = String.format("%04d", random.nextInt(10000));
            text = "Оплата услуг card2day t:" + c.phone + " на сумму " + sum + " руб., с комиссией: " + sum
                    + " руб. Подтвердите платёж кодом " + p.code + " в ответном SMS.";
        } else if (p.billingNumber.equals("8464")) {
            p.code = "1";
            text = "Для подтверждения оплаты Перевод на банковскую карту по цене " + sum
                    + " руб. отправьте 1 в ответ на это SMS, для отказа 0.";
        } else {
            p.code = "1";
            text = "Перевод на банковскую карту на сумм " + sum + " руб., сумма к оплате: " + sum
                    + " руб. Для подтверждения отправьте 1 в ответ на это SMS, для отказа 0.";
        }
        pending.add(p);
        sms.send(p.billingNumber, c.phone, text);
        return ok("");
    }

    /** An SMS the subscriber sent to one of the operator's billing numbers. from: phone10, or null if unknown. */
    public synchronized void receiveSms(String from, String to, String text) {
        if (!to.equals("6996") && !to.equals("8464") && !to.equals("842820")) {
            return;                                       // not a billing number: nobody answers
        }
        Pending p = null;
        for (Pending q : pending) {
            if (q.billingNumber.equals(to) && (from == null || q.client.phone.equals(from))) {
                p = q;                                    // the latest one wins
            }
        }
        if (p == null) {
            sms.send(to, from, "Нет платежей, ожидающих подтверждения.");
            return;
        }
        String answer = text.trim();
        if (answer.equals("0")) {
            pending.remove(p);
            sms.send(to, p.client.phone, "Платёж на сумму " + p.amount.toPlainString() + " руб. отменён.");
        } else if (answer.equals(p.code)) {
            pending.remove(p);
            p.client.balance = p.client.balance.add(p.amount);
            record(p.client, p.amount, 0, "Пополнение с номера +7" + p.client.phone);
            sms.send(to, p.client.phone, "Платёж выполнен. Карта пополнена на " + p.amount.toPlainString() + " руб.");
        } else {
            sms.send(to, p.client.phone, "Неверный код подтверждения платежа.");
        }
    }

    String transfer(Client c, String amountText, String destId, String code) throws Fail {
        card(c, true);
        boolean cvcOk = cvcValid(c) && c.cvc.equals(code);
        c.cvc = null;                                     // one payment attempt per CVC
        if (!cvcOk) {
            throw new Fail("31", "Неверный CVC");
        }
        String dest = destId == null ? "" : destId.replaceAll("\\D", "");
        if (dest.length() == 11 && (dest.startsWith("7") || dest.startsWith("8"))) {
            dest = dest.substring(1);
        }
        if (dest.length() != 10 || dest.equals(c.phone)) {
            throw new Fail("2", "Неверный номер получателя");
        }
        BigDecimal amount = amount(amountText);
        if (amount.compareTo(BigDecimal.TEN) < 0) {
            throw new Fail("2", "Сумма меньше минимальной");
        }
        if (amount.compareTo(c.balance) > 0) {
            throw new Fail("32", "Недостаточно средств");
        }
        c.balance = c.balance.subtract(amount);
        record(c, amount, 1, "Перевод на +7" + dest);
        Client d = client(dest);
        if (d != null && d.pan != null && d.status == 0) {
            d.balance = d.balance.add(amount);
            record(d, amount, 0, "Перевод от +7" + c.phone);
        }
        return ok("");
    }

    String blockCard(Client c) throws Fail {
        card(c, false);
        c.status = 3;
        c.cvc = null;
        return ok("");
    }

    // ------------------------------------------------------------------ rules

    /** The identity check of every request but appBind: Client@id and the hash VerifyActivity builds. */
    Client auth(Element client) throws Fail {
        Client c = clients.get(client.getAttribute("id"));
        if (c == null) {
            throw new Fail("10", "Клиент не найден");
        }
        String hash = client.getTextContent().trim();
        if (c.activationCode != null && hash.equals(expectedHash(c))) {
            c.hash = hash;                                // a request signed with a fresh code verifies too
        } else if (c.hash == null) {
            throw new Fail("7", "Клиент не активирован");
        } else if (!c.hash.equals(hash)) {
            throw new Fail("8", "Ошибка авторизации");
        }
        return c;
    }

    static String expectedHash(Client c) {
        return sha1(sha1(c.msisdn + c.activationCode) + c.uuid);
    }

    void card(Client c, boolean active) throws Fail {
        if (c.pan == null) {
            throw new Fail("9", "Не найдена карта");
        }
        if (active && c.status != 0) {
            throw new Fail("9", "Карта заблокирована");
        }
    }

    boolean cvcValid(Client c) {
        return c.pan != null && c.status == 0 && c.cvc != null && c.cvcValidUntil > System.currentTimeMillis();
    }

    static BigDecimal amount(String text) throws Fail {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() > 0 && a.scale() <= 2) {
                return a.setScale(2);
            }
        } catch (RuntimeException e) {
            // falls through
        }
        throw new Fail("2", "Неверная сумма");
    }

    void record(Client c, BigDecimal amount, int type, String posid) {
        Operation op = new Operation();
        op.time = System.currentTimeMillis();
        op.amount = amount;
        op.type = type;
        op.posid = posid;
        op.authcode = String.format("%06d", random.nextInt(1000000));
        c.operations.add(op);
    }

    /** The card number as util/CardUtils.getCardNumber computes it, without the spaces. */
    public static String pan(String phone10) {
        String n = "45547" + phone10;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return n + (10 - sum % 10) % 10;
    }

    public static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ XML

    static String ok(String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><code>0</code><message>OK</message>" + fields
                + "</Response>";
    }

    static String error(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><code>" + code + "</code><message>"
                + escape(message) + "</message></Response>";
    }

    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String format(String pattern, TimeZone zone, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(zone);
        return f.format(d);
    }
}
