// Part of the backend stand-in (see BuggyServer): paths of the babyshow Url class.
package buggyserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class ShowRoutes {

    static void install() {
        route("POST", "/babyshow/ageTitleEmnu", ShowRoutes::ageTitle);
    }

    /** NotesData: data.age and data.title, each a list of {amountId, name, oldNewId}. */
    static Object ageTitle(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("resultCode", Answer.OK);
        d.put("age", state().seed.getAsJsonArray("ages"));
        d.put("title", state().seed.getAsJsonArray("titles"));
        return Answer.ok(d);
    }
}
