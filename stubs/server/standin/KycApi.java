/*
 * Part of the stand-in backend (see StandInServer): the KYC forms' master-data call,
 * getDropdownMaster, answered from the "kyc" lists of data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class KycApi {
    public static void register(StandInServer s) {
        s.register("getDropdownMaster", r -> dropdownMaster(s.data.getAsJsonObject("kyc"), r.body));
    }

    /**
     * The list that ASFLAG names, as {"Flag":"0","ArrayOfResponse":[{"Outputstring":"{\"Table\":[...]}"}]};
     * GETVKYCCITYSTATE keeps the rows whose PINCODE is ASARGUMENT1. An unknown flag gives Flag "1".
     */
    static JsonObject dropdownMaster(JsonObject kyc, JsonObject body) {
        String flag = body.has("ASFLAG") ? body.get("ASFLAG").getAsString() : "";
        if (!kyc.has(flag)) {
            JsonObject answer = StandInServer.arrayOfResponse(new JsonArray());
            answer.addProperty("Flag", "1");
            return answer;
        }
        JsonArray table = new JsonArray();
        for (JsonElement row : kyc.getAsJsonArray(flag)) {
            if (!flag.equals("GETVKYCCITYSTATE")
                    || row.getAsJsonObject().get("PINCODE").getAsString().equals(body.get("ASARGUMENT1").getAsString())) {
                table.add(row);
            }
        }
        JsonObject output = new JsonObject();
        output.add("Table", table);
        JsonObject row = new JsonObject();
        row.addProperty("Outputstring", output.toString());
        JsonObject answer = StandInServer.arrayOfResponse(row);
        answer.addProperty("Flag", "0");
        return answer;
    }
}
