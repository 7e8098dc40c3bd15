package buggyserver;

import com.belvador.buggy.babycar.contants.Url;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The login rules the jobs rest on: only the SMS code sent logs in, and only its token is accepted. */
public class BuggyServerTest {

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @Test
    public void onlyTheSentCodeLogsInAndOnlyItsTokenIsAccepted() throws Exception {
        String phone = "13700000077";
        assertEquals(1000, call(Url.INT_MESSAGE + "/" + phone, null, null).get("resultCode").getAsInt());
        String code;
        synchronized (BuggyServer.state()) {
            code = BuggyServer.state().smsCodes.get(phone);
        }
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertNotEquals(1000, call(Url.LOGIN, "{\"user_id\":\"" + phone + "\",\"pass_word\":\"" + wrong + "\"}", null).get("resultCode").getAsInt());
        JsonObject login = call(Url.LOGIN, "{\"user_id\":\"" + phone + "\",\"pass_word\":\"" + code + "\"}", null);
        assertEquals(1000, login.get("resultCode").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();
        assertEquals(1005, call(Url.SUBMIT_TUIKUAN, "{}", "Bearer x" + token).get("resultCode").getAsInt());
        // A new user has no deposit, so the real token passes the check and meets the deposit rule.
        assertEquals(1001, call(Url.SUBMIT_TUIKUAN, "{}", "Bearer " + token).get("resultCode").getAsInt());
    }

    private static JsonObject call(String url, String json, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (authorization != null) {
            c.setRequestProperty("authorization", authorization);
        }
        try (OutputStream os = c.getOutputStream()) {
            os.write(json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }
}
