// Stand-in for the app's servers (not the real service): account, profile, room list and follow answers from Store.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiCore {
    static void register() {
    }
}
