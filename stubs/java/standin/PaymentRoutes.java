/*
 * Stand-in for the payment SDK's billing server (https://api.payment-sdk.example/sdk/...). It answers each step
 * from the posted JSON and checks each token as the SDK makes it: Register gives an install id, GetKey a
 * temporary key, CreatePayment opens a transaction on the phone page, ConfirmPhone moves it to the pin page
 * (XL numbers; the PIN goes out by SMS) or to the keyword_sms page (other numbers; the reply word goes out by
 * SMS), ConfirmPayment takes the PIN and ends on the end page, CheckPayment tells the status. The SMS it would
 * send are kept in `sms`. No payment is ever reported as made: the status stays PENDING.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PaymentRoutes {
    public static final String HOST = "api.payment-sdk.example";
    public static final String SHORT_CODE = "99899";
    private static final String[] XL_PREFIXES = {"0817", "0818", "0819", "0859", "0877", "0878"};

    /** The SMS the server sent: {to, from, text}. */
    public final List<String[]> sms = new CopyOnWriteArrayList<>();

    private final String secretKey;
    private final Map<String, String[]> items = new ConcurrentHashMap<>();
    private final Map<String, String> tempKeys = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> payments = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private PaymentRoutes(String secretKey) {
        this.secretKey = secretKey;
    }

    /** Registers the billing steps for partners that sign with this secret key. */
    public static PaymentRoutes register(StandInServer server, String secretKey) {
        PaymentRoutes routes = new PaymentRoutes(secretKey);
        routes.on(server, "Register", routes::register);
        routes.on(server, "GetKey", routes::getKey);
        routes.on(server, "CreatePayment", routes::create);
        routes.on(server, "ConfirmPhone", routes::confirmPhone);
        routes.on(server, "ConfirmPayment", routes::confirmPayment);
        routes.on(server, "CheckPayment", routes::check);
        return routes;
    }

    /** An item that partners sell. */
    public PaymentRoutes item(String itemId, String name, String price) {
        items.put(itemId, new String[]{name, price});
        return this;
    }

    private interface Step {
        JsonObject answer(JsonObject posted);
    }

    private void on(StandInServer server, String step, Step answer) {
        server.route(HOST, "/sdk/" + step + ".aspx", request -> StandInServer.Reply.text("application/json",
                answer.answer(JsonParser.parseString(request.text()).getAsJsonObject()).toString()));
    }

    private JsonObject register(JsonObject posted) {
        if (!posted.has("partnerId") || !posted.has("deviceInfo")) {
            return error(4, "partner or device missing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("installId", "INS" + ids.incrementAndGet());
        tempKeys.put(answer.get("installId").getAsString(), "");
        return answer;
    }

    private JsonObject getKey(JsonObject posted) {
        String token = text(posted, "token");
        String installId = token.length() > 32 ? token.substring(32) : "";
        if (!tempKeys.containsKey(installId) || !token.startsWith(md5(installId + secretKey))) {
            return error(2, "invalid token");
        }
        String tempKey = new BigInteger(64, random).toString(16);
        tempKeys.put(installId, tempKey);
        JsonObject answer = new JsonObject();
        answer.addProperty("tempKey", tempKey);
        return answer;
    }

    private JsonObject create(JsonObject posted) {
        String installId = text(posted, "installId");
        String[] item = items.get(text(posted, "itemId"));
        String tempKey = tempKeys.get(installId);
        if (tempKey == null || tempKey.isEmpty() || !text(posted, "token").equals(md5(text(posted, "partnerId")
                + text(posted, "itemId") + text(posted, "cbParam") + installId + tempKey))) {
            return error(2, "invalid token");
        }
        if (item == null) {
            return error(3, "unknown item");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("ximpayId", "XP" + ids.incrementAndGet());
        payment.addProperty("itemName", item[0]);
        payment.addProperty("itemPrice", item[1]);
        payment.addProperty("itemPriceInfo", "price includes tax");
        payment.addProperty("tempKey", tempKey);
        payment.addProperty("cbParam", text(posted, "cbParam"));
        payment.addProperty("status", "PENDING");
        payments.put(payment.get("ximpayId").getAsString(), payment);
        return page(payment, "phone", "Enter your phone number", "08xxxxxxxxxx", "Next");
    }

    private JsonObject confirmPhone(JsonObject posted) {
        String msisdn = text(posted, "msisdn");
        JsonObject payment = signed(posted, msisdn);
        if (payment == null) {
            return error(2, "invalid token");
        }
        boolean xl = false;
        for (String prefix : XL_PREFIXES) {
            xl |= msisdn.startsWith(prefix);
        }
        payment.addProperty("opCode", xl ? "XL" : "TSEL");
        payment.addProperty("shortCode", SHORT_CODE);
        if (xl) {
            String pin = String.format("%06d", random.nextInt(1000000));
            payment.addProperty("pin", pin);
            sms.add(new String[]{msisdn, SHORT_CODE, "Your PIN is " + pin + " for " + payment.get("itemName").getAsString()});
            return page(payment, "pin", "Enter the PIN we sent by SMS", "PIN", "Pay");
        }
        payment.addProperty("keywordSms", "YA");
        payment.addProperty("otp", "YA");
        payment.addProperty("wording_guide", "Reply <b>YA</b> to " + SHORT_CODE);
        sms.add(new String[]{msisdn, SHORT_CODE, "Reply YA to buy " + payment.get("itemName").getAsString()});
        return page(payment, "keyword_sms", "Send the keyword by SMS", "YA", "Send");
    }

    private JsonObject confirmPayment(JsonObject posted) {
        String pin = text(posted, "pin");
        JsonObject payment = signed(posted, pin);
        if (payment == null) {
            return error(2, "invalid token");
        }
        if (!pin.equals(text(payment, "pin"))) {
            return page(payment, "pin", "Wrong PIN, try again", "PIN", "Pay");
        }
        return page(payment, "end", "Your payment is being processed", "", "OK");
    }

    private JsonObject check(JsonObject posted) {
        String cbParam = text(posted, "cbparam");
        if (!text(posted, "token").equals(md5(text(posted, "partnerid") + cbParam + secretKey))) {
            return error(2, "invalid token");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ximpayStatus", "NOT_FOUND");
        answer.addProperty("ximpayId", "");
        answer.addProperty("ximpayFailCode", "404");
        for (JsonObject payment : payments.values()) {
            if (cbParam.equals(text(payment, "cbParam"))) {
                answer.addProperty("ximpayStatus", text(payment, "status"));
                answer.addProperty("ximpayId", text(payment, "ximpayId"));
                answer.addProperty("ximpayFailCode", "");
            }
        }
        return answer;
    }

    /** The payment that the posted ximpayId names, when the token is md5(value + ximpayId + tempKey). */
    private JsonObject signed(JsonObject posted, String value) {
        JsonObject payment = payments.get(text(posted, "ximpayId"));
        return payment != null && text(posted, "token").equals(md5(value + text(payment, "ximpayId")
                + text(payment, "tempKey"))) ? payment : null;
    }

    private static JsonObject page(JsonObject payment, String page, String wording, String hint, String button) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"itemName", "itemPrice", "itemPriceInfo", "ximpayId", "opCode", "shortCode",
                "keywordSms", "otp", "wording_guide"}) {
            if (payment.has(key)) {
                detail.add(key, payment.get(key));
            }
        }
        detail.addProperty("wording", wording);
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("hintCaption", hint);
        answer.addProperty("buttonCaption", button);
        answer.add("transactionDetail", detail);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        answer.addProperty("responseMessage", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** The SDK's token hash: md5 of the lower-cased text, in hex. */
    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.toLowerCase().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
