/*
 * Part of the stand-in backend (see StandInServer): sign-in. Checks the username and password
 * against data.json's "users" and answers with the user's clients.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class SignInApi {
    static void register(StandInServer s) {
        s.register("GetLogin", r -> {
            JsonObject user = s.data.getAsJsonObject("users").getAsJsonObject(r.header("UserName"));
            JsonObject answer = StandInServer.arrayOfResponse(new JsonArray());
            if (user == null || !user.get("Password").getAsString().equals(r.header("Password"))) {
                answer.addProperty("Message", "Invalid Username or Password.");
                return answer;
            }
            for (JsonElement id : user.getAsJsonArray("Clients")) {
                JsonObject client = client(s, id.getAsString()).deepCopy();
                client.addProperty("UserType", user.get("UserType").getAsString());
                answer.getAsJsonArray("ArrayOfResponse").add(client);
            }
            answer.addProperty("Message", "Login Successful.");
            return answer;
        });
    }

    /** The client (ClientBasicInfoId, Name, UccCode, flags) of the given id. */
    static JsonObject client(StandInServer s, String id) {
        for (JsonElement client : s.data.getAsJsonArray("clients")) {
            if (client.getAsJsonObject().get("ClientBasicInfoId").getAsString().equals(id)) {
                return client.getAsJsonObject();
            }
        }
        return null;
    }

    /** The UserType of the user whose client the given one is ("" when nobody's). */
    static String userTypeOf(StandInServer s, String clientId) {
        for (Map.Entry<String, JsonElement> user : s.data.getAsJsonObject("users").entrySet()) {
            if (user.getValue().getAsJsonObject().getAsJsonArray("Clients").contains(new JsonPrimitive(clientId))) {
                return user.getValue().getAsJsonObject().get("UserType").getAsString();
            }
        }
        return "";
    }
}
