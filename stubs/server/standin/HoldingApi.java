/*
 * Part of the stand-in backend (see StandInServer): holdings, redemptions and switches. Each holding
 * of data.json's "holdings" (client, scheme, folio, units bought, amount paid, days held, dividends)
 * is valued at its scheme's NAV into the holding report's row; redemptions and switches are checked
 * against the held units and value, then recorded and numbered like the other orders.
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
        s.register("GetHoldingReport", r -> StandInServer.arrayOfResponse(report(s, Arrays.asList(r.header("ClientBasicInfoId").split(",")), null)));
        // A switch starts from a scheme the client holds with the AMC, in one of the client's folios with it.
        s.register("GetSwitchSchemes", r -> StandInServer.arrayOfResponse(report(s, Arrays.asList(r.header("ClientBasicInfoId")), r.header("AmcCode"))));
        s.register("GetSwitchFolioNumber", r -> StandInServer.arrayOfResponse(TransactApi.rows(s.data.getAsJsonObject("transact"), "folios",
                "ClientBasicInfoId", r.header("ClientBasicInfoId"), "AmcCode", r.header("AmcCode"))));
        // The AMCs the client holds, after the hint row that the switch screen shows greyed out.
        s.register("GetRedeemAMC", r -> {
            JsonArray amcs = new JsonArray();
            JsonObject hint = new JsonObject();
            hint.addProperty("AMC", " Select AMC ");
            hint.addProperty("AmcCode", "0");
            amcs.add(hint);
            for (JsonElement holding : TransactApi.rows(s.data, "holdings", "ClientBasicInfoId", r.header("ClientBasicInfoId"))) {
                JsonObject row = row(s, holding.getAsJsonObject()), amc = new JsonObject();
                amc.add("AMC", row.get("AMC"));
                amc.add("AmcCode", row.get("AmcCode"));
                if (!amcs.contains(amc)) {
                    amcs.add(amc);
                }
            }
            return StandInServer.arrayOfResponse(amcs);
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
            JsonObject refused = TransactApi.uccRefusal(s, r);
            if (refused == null) {
                refused = overHolding(held, folio, r.header("Quantity"), amount, "redeem");
            }
            if (refused != null) {
                return refused;
            }
            JsonObject order = TransactApi.order(r, held.get("SchemeCode").getAsString(), folio, amount);
            order.addProperty("Quantity", r.header("Quantity"));
            order.addProperty("AllRedeem", r.header("AllRedeem"));
            return TransactApi.place(s, order);
        });
        // A switch of units, an amount or all units of a held scheme into another scheme of its AMC.
        s.register("GetPurchase_Buy_Switch", r -> {
            String folio = r.header("FolioNumber");
            JsonObject held = holding(s, r.header("ClientBasicInfoId"), r.header("FromScheme"), folio);
            JsonObject target = TransactApi.scheme(s.data.getAsJsonObject("transact"), r.header("ToScheme"));
            JsonObject refused = TransactApi.uccRefusal(s, r);
            if (refused == null) {
                refused = overHolding(held, folio, r.header("SwitchUnits"), r.header("OrderVal"), "switch");
            }
            if (refused != null) {
                return refused;
            }
            if (target == null || r.header("ToScheme").equals(r.header("FromScheme")) || !target.get("AmcCode").equals(held.get("AmcCode"))) {
                return TransactApi.refusal("A switch goes into another scheme of the same AMC.");
            }
            JsonObject order = TransactApi.order(r, r.header("FromScheme"), folio, r.header("OrderVal"));
            for (String field : new String[]{"ToScheme", "SwitchUnits", "AllUnits"}) {
                order.addProperty(field, r.header(field));
            }
            return TransactApi.place(s, order);
        });
    }

    /** The refusal of an order on no holding, or of units or an amount over it (an empty one is not checked); null when it is held. */
    static JsonObject overHolding(JsonObject held, String folio, String units, String amount, String what) {
        if (held == null) {
            return TransactApi.refusal("The client holds no units of this scheme in folio " + folio + ".");
        }
        if (!units.isEmpty() && Double.parseDouble(units) > held.get("PurchaseUnits").getAsDouble()) {
            return TransactApi.refusal("Units to " + what + " exceed the " + held.get("PurchaseUnits").getAsString() + " units held.");
        }
        if (!amount.isEmpty() && Double.parseDouble(amount) > held.get("CurrentAmount").getAsDouble()) {
            return TransactApi.refusal("Amount to " + what + " exceeds the current value " + held.get("CurrentAmount").getAsString() + ".");
        }
        return null;
    }

    /** The report rows of the clients' holdings (with the AMC only, when one is given); the first row's Message says whether there are any. */
    static JsonArray report(StandInServer s, List<String> ids, String amcCode) {
        JsonArray report = new JsonArray();
        for (JsonElement holding : s.data.getAsJsonArray("holdings")) {
            JsonObject row = row(s, holding.getAsJsonObject());
            if (ids.contains(row.get("ClientBasicInfoId").getAsString()) && (amcCode == null || row.get("AmcCode").getAsString().equals(amcCode))) {
                report.add(row);
            }
        }
        if (report.size() == 0) {
            report.add(new JsonObject());
        }
        report.get(0).getAsJsonObject().addProperty("Message", report.get(0).getAsJsonObject().has("SchemeName") ? "Record Exists" : "No Record Found");
        return report;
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
