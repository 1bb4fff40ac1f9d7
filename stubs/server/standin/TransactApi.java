/*
 * Part of the stand-in backend (see StandInServer): the transaction calls. AMCs, schemes (with their
 * minimum amounts, dividend option and SIP rules), folios per client and AMC, the UCC and BSE
 * checks, SIP mandates per client and mode, and orders, which are checked against the scheme's
 * minimum, recorded and numbered, each with a payment page of its own. Data: data.json's
 * "transact" key.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TransactApi {
    static void register(StandInServer s) {
        JsonObject data = s.data.getAsJsonObject("transact");
        s.register("GetAllAMC", r -> StandInServer.arrayOfResponse(data.get("amcs")));
        s.register("GetUccValidate", r -> {
            JsonObject answer = StandInServer.arrayOfResponse(new JsonArray());
            answer.addProperty("Message", hasUcc(s, r.header("ClientBasicInfoId")) ? "UccCode found."
                    : "UCC code not registered for online transactions.");
            return answer;
        });
        // A redemption offers the schemes the client holds; a SIP those open for SIPs.
        s.register("getUpdatedSchemesforTransactNow", r -> {
            String type = r.header("TransactionType");
            JsonArray schemes = new JsonArray();
            for (JsonElement scheme : rows(data, "schemes", "AmcCode", r.header("AmcCode"))) {
                String code = scheme.getAsJsonObject().get("SchemeCode").getAsString();
                boolean offered = type.equals("Reedem")
                        ? rows(s.data, "holdings", "ClientBasicInfoId", r.header("ClientBasicInfoId"), "SchemeCode", code).size() > 0
                        : !type.equals("SIP") || scheme.getAsJsonObject().has("SIPDATES");
                if (offered) {
                    schemes.add(scheme);
                }
            }
            return StandInServer.arrayOfResponse(schemes);
        });
        // The client's folios with the AMC, after the entry for a new folio (an order sends it as folio "0" or "").
        s.register("GetFolioNumber", r -> {
            JsonArray folios = new JsonArray();
            JsonObject newFolio = new JsonObject();
            newFolio.addProperty("FolioNumber", "New FolioNumber");
            folios.add(newFolio);
            folios.addAll(rows(data, "folios", "ClientBasicInfoId", r.header("ClientBasicInfoId"), "AmcCode", r.header("AmcCode")));
            return StandInServer.arrayOfResponse(folios);
        });
        s.register("GetMin_Pur_Additional_Amounts", r -> {
            JsonObject scheme = scheme(data, r.header("SchemeCode"));
            JsonObject answer = new JsonObject();
            answer.addProperty("F9", scheme == null ? "" : scheme.get("MinPurchase").getAsString());
            answer.addProperty("F10", scheme == null ? "" : scheme.get("MinAdditional").getAsString());
            return answer;
        });
        // The AMC's row, then the scheme's with its dividend option flag (the screens read the second row).
        s.register("GetSchemeDividendOptionFlag", r -> {
            JsonArray rows = rows(data, "amcs", "AmcCode", r.header("AmcCode"));
            rows.addAll(rows(data, "schemes", "SchemeCode", r.header("SchemeCode"), "AmcCode", r.header("AmcCode")));
            return StandInServer.arrayOfResponse(rows);
        });
        s.register("GetPurchase_Buy_API", r -> {
            String dsXml = r.header("dsXml");
            String clientId = r.header("ClientBasicInfoId");
            JsonObject scheme = scheme(data, xml(dsXml, "SCHEMECODE"));
            String folio = xml(dsXml, "FolioNumber");
            boolean newFolio = folio.matches("0?");
            JsonObject refused = uccRefusal(s, r);
            if (refused != null) {
                return refused;
            }
            if (scheme == null) {
                return refusal("Scheme not found.");
            }
            if (!newFolio && rows(data, "folios", "ClientBasicInfoId", clientId, "FolioNumber", folio,
                    "AmcCode", scheme.get("AmcCode").getAsString()).size() == 0) {
                return refusal("Folio " + folio + " is not the client's folio with this AMC.");
            }
            String minimum = newFolio ? "MinPurchase" : "MinAdditional";
            if (Double.parseDouble(xml(dsXml, "Amount")) < scheme.get(minimum).getAsDouble()) {
                return refusal("Amount should be at least " + scheme.get(minimum).getAsString() + ".");
            }
            return place(s, order(r, scheme.get("SchemeCode").getAsString(), folio, xml(dsXml, "Amount")));
        });
        s.register("checkBSECredeitnails", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("Flag", data.get("BSEConnected").getAsBoolean() ? "0" : "1");
            return answer;
        });
        // The SIP scheme's allowed days of the month and gaps; none for a scheme not open for SIPs.
        s.register("GetAllowedDates", r -> {
            JsonObject scheme = scheme(data, r.header("SchemeCode"));
            return StandInServer.arrayOfResponse(scheme != null && scheme.has("SIPDATES") ? scheme : new JsonArray());
        });
        s.register("getNachMandateResponse", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("Flag", rows(data, "mandates", "ClientBasicInfoId", r.header("ClientBasicInfoId"), "Mode", r.header("Mode")).size() > 0 ? "0" : "1");
            return answer;
        });
        s.register("GetSIP_Buy", r -> {
            String dsXml = r.header("dsXml");
            JsonObject scheme = scheme(data, xml(dsXml, "SCHEMECODE"));
            JsonObject refused = uccRefusal(s, r);
            if (refused != null) {
                return refused;
            }
            if (scheme == null || !scheme.has("MinSIP")) {
                return refusal("SIP is not allowed in this scheme.");
            }
            if (Double.parseDouble(xml(dsXml, "Amount")) < scheme.get("MinSIP").getAsDouble()) {
                return refusal("SIP amount should be at least " + scheme.get("MinSIP").getAsString() + ".");
            }
            JsonObject order = order(r, scheme.get("SchemeCode").getAsString(), xml(dsXml, "FolioNumber"), xml(dsXml, "Amount"));
            for (String field : new String[]{"Frequency", "SIPStartDate", "SIPEndDate", "MinInstallment"}) {
                order.addProperty(field, xml(dsXml, field));
            }
            return place(s, order);
        });
    }

    /**
     * The refusal of an order whose client has no registered UCC code or another than the one sent, or
     * is not a client of a user of the UserType sent ("3" a client's member, "1" a distributor's client); null when it passes.
     */
    static JsonObject uccRefusal(StandInServer s, StandInServer.Request r) {
        String clientId = r.header("ClientBasicInfoId");
        if (!SignInApi.userTypeOf(s, clientId).equals(r.header("UserType"))) {
            return refusal("Orders for this client are not taken from UserType " + r.header("UserType") + ".");
        }
        return hasUcc(s, clientId) && SignInApi.client(s, clientId).get("UccCode").getAsString().equals(r.header("UccCode"))
                ? null : refusal("The client's UCC code is not registered.");
    }

    /** An order's record: the client, buy or sell, who placed it (UserType), the scheme, folio and amount. */
    static JsonObject order(StandInServer.Request r, String schemeCode, String folio, String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("ClientBasicInfoId", r.header("ClientBasicInfoId"));
        order.addProperty("IsBuySell", r.header("IsBuySell"));
        order.addProperty("UserType", r.header("UserType"));
        order.addProperty("SchemeCode", schemeCode);
        order.addProperty("FolioNumber", folio);
        order.addProperty("Amount", amount);
        return order;
    }

    /** Records and numbers the order, and answers with the address of its payment page. */
    static JsonObject place(StandInServer s, JsonObject order) {
        JsonArray orders = s.data.getAsJsonObject("transact").getAsJsonArray("orders");
        String number = String.valueOf(orders.size() + 1);
        order.addProperty("OrderNo", number);
        orders.add(order);
        s.register("Payment/" + number, r -> order);
        JsonObject answer = new JsonObject();
        answer.addProperty("ReturnStatus", true);
        answer.addProperty("PaymentUrl", s.url() + "api/Payment/" + number);
        answer.addProperty("Message", "Order " + number + " placed.");
        return answer;
    }

    static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ReturnStatus", false);
        answer.addProperty("Message", message);
        return answer;
    }

    /** The text of the first <tag> element in the order's dsXml ("" when absent). */
    static String xml(String dsXml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(dsXml);
        return m.find() ? m.group(1).trim() : "";
    }

    static boolean hasUcc(StandInServer s, String clientId) {
        JsonObject client = SignInApi.client(s, clientId);
        return client != null && !client.get("UccCode").getAsString().matches("0?");
    }

    static JsonObject scheme(JsonObject data, String code) {
        JsonArray found = rows(data, "schemes", "SchemeCode", code);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The rows of data's list that hold each of the given field-value pairs. */
    static JsonArray rows(JsonObject data, String list, String... fieldValues) {
        JsonArray found = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(list)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= row.getAsJsonObject().get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }
}
