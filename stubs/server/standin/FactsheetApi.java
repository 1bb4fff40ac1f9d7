/*
 * Part of the stand-in backend (see StandInServer): the factsheet calls. The fund list (each scheme of
 * data.json's "transact" that has a factsheet row, with its AMC, type and 1- and 3-year returns) and a
 * scheme's details (its returns over each period and its 52-week high and low NAV). Data: data.json's
 * "factsheet" key, one row per scheme.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FactsheetApi {
    static void register(StandInServer s) {
        JsonObject transact = s.data.getAsJsonObject("transact");
        s.register("GetFactsheetFunds", r -> {
            JsonArray funds = new JsonArray();
            for (JsonElement element : s.data.getAsJsonArray("factsheet")) {
                JsonObject returns = element.getAsJsonObject(), fund = new JsonObject();
                JsonObject scheme = TransactApi.scheme(transact, returns.get("SchemeCode").getAsString());
                fund.add("MutualFund", scheme.get("SchemeName"));
                fund.add("FundType", scheme.get("MutualFundType"));
                fund.add("OneYearReturn", returns.get("OneYRRET"));
                fund.add("ThreeYearReturn", returns.get("ThreeYEARRET"));
                fund.add("SCHEMECODE", scheme.get("SchemeCode"));
                fund.add("AMCCODE", scheme.get("AmcCode"));
                fund.add("AMC", TransactApi.rows(transact, "amcs", "AmcCode", scheme.get("AmcCode").getAsString()).get(0).getAsJsonObject().get("AMC"));
                funds.add(fund);
            }
            return StandInServer.arrayOfResponse(funds);
        });
        s.register("GetFundDetails", r -> {
            JsonArray found = TransactApi.rows(s.data, "factsheet", "SchemeCode", r.header("SchemeCode"));
            JsonObject details = new JsonObject();
            details.add("SchemeObjective", found);
            JsonObject answer = StandInServer.arrayOfResponse(found.size() == 0 ? new JsonArray() : details);
            answer.addProperty("Message", found.size() == 0 ? "No Record Found..!" : "Record Exists..!");
            return answer;
        });
    }
}
