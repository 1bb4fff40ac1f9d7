/*
 * Part of the stand-in backend (see StandInServer): holdings and redemptions. Each holding of
 * data.json's "holdings" (client, scheme, folio, units bought, amount paid, days held, dividends)
 * is valued at its scheme's NAV into the holding report's row; redemptions are checked against the
 * held units and value, then recorded and numbered like the other orders.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class HoldingApi {
    static void register(StandInServer s) {
        s.register("GetHoldingReport", r -> {
            List<String> ids = Arrays.asList(r.header("ClientBasicInfoId").split(","));
            JsonArray report = new JsonArray();
            for (JsonElement holding : s.data.getAsJsonArray("holdings")) {
                if (ids.contains(holding.getAsJsonObject().get("ClientBasicInfoId").getAsString())) {
                    report.add(row(s, holding.getAsJsonObject()));
                }
            }
            if (report.size() == 0) {
                report.add(new JsonObject());
            }
            report.get(0).getAsJsonObject().addProperty("Message", report.get(0).getAsJsonObject().has("SchemeName") ? "Record Exists" : "No Record Found");
            return StandInServer.arrayOfResponse(report);
        });
        // The folio's redeemable units and value; a row without them when the client holds none there.
        s.register("GetRedeemAmount", r -> {
            JsonObject held = holding(s, r.header("ClientBasicInfoId"), r.header("SchemeCode"), r.header("FolioNumber"));
            JsonObject answer = new JsonObject();
            if (held != null) {
                answer.addProperty("Units", held.get("PurchaseUnits").getAsString());
                answer.addProperty("CurrentValue", held.get("CurrentAmount").getAsString());
            }
            return StandInServer.arrayOfResponse(answer);
        });
        s.register("GetPurchase_Buy", r -> {
            String dsXml = r.header("dsXml");
            String folio = TransactApi.xml(dsXml, "FolioNumber");
            String amount = TransactApi.xml(dsXml, "Amount");
            JsonObject held = holding(s, r.header("ClientBasicInfoId"), TransactApi.xml(dsXml, "SCHEMECODE"), folio);
            if (TransactApi.uccRefusal(s, r) != null) {
                return TransactApi.uccRefusal(s, r);
            }
            if (held == null) {
                return TransactApi.refusal("The client holds no units of this scheme in folio " + folio + ".");
            }
            if (!r.header("Quantity").isEmpty() && Double.parseDouble(r.header("Quantity")) > held.get("PurchaseUnits").getAsDouble()) {
                return TransactApi.refusal("Units to redeem exceed the " + held.get("PurchaseUnits").getAsString() + " units held.");
            }
            if (Double.parseDouble(amount) > held.get("CurrentAmount").getAsDouble()) {
                return TransactApi.refusal("Amount to redeem exceeds the current value " + held.get("CurrentAmount").getAsString() + ".");
            }
            JsonObject order = TransactApi.order(r, held.get("SchemeCode").getAsString(), folio, amount);
            order.addProperty("Quantity", r.header("Quantity"));
            order.addProperty("AllRedeem", r.header("AllRedeem"));
            return TransactApi.place(s, order);
        });
    }

    /** The client's holding of the scheme in the folio, as a report row (null when there is none). */
    static JsonObject holding(StandInServer s, String clientId, String schemeCode, String folio) {
        JsonArray found = TransactApi.rows(s.data, "holdings", "ClientBasicInfoId", clientId, "SchemeCode", schemeCode, "FolioNo", folio);
        return found.size() == 0 ? null : row(s, found.get(0).getAsJsonObject());
    }

    /** The holding valued at its scheme's NAV, with the scheme's, AMC's and client's names. */
    static JsonObject row(StandInServer s, JsonObject holding) {
        JsonObject transact = s.data.getAsJsonObject("transact");
        JsonObject scheme = TransactApi.scheme(transact, holding.get("SchemeCode").getAsString());
        JsonObject row = holding.deepCopy();
        double units = holding.get("PurchaseUnits").getAsDouble();
        double paid = holding.get("PurchaseAmount").getAsDouble();
        double nav = scheme.get("NAV").getAsDouble();
        double value = units * nav;
        row.addProperty("SchemeName", scheme.get("SchemeName").getAsString());
        row.addProperty("MutualFundType", scheme.get("MutualFundType").getAsString());
        row.addProperty("NAV", scheme.get("NAV").getAsString());
        row.addProperty("AmcCode", scheme.get("AmcCode").getAsString());
        row.addProperty("AMC", TransactApi.rows(transact, "amcs", "AmcCode", scheme.get("AmcCode").getAsString())
                .get(0).getAsJsonObject().get("AMC").getAsString());
        row.addProperty("Name", SignInApi.client(s, holding.get("ClientBasicInfoId").getAsString()).get("Name").getAsString());
        row.addProperty("CurrentAmount", money(value));
        row.addProperty("NotinalGainLoss", money(value - paid));
        row.addProperty("PurPrice", money(paid / units));
        row.addProperty("AbsReturn", money((value - paid) / paid * 100));
        row.addProperty("CAGR", money((Math.pow(value / paid, 365 / holding.get("Days").getAsDouble()) - 1) * 100));
        return row;
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
