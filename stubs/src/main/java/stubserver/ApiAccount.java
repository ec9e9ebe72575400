// Stand-in for the app's servers (not the real service): the account FuncTags (login, register, password, profile,
// bindings, settings, feedback), answers computed from StubServer.store().
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiAccount {
    static void register() {
    }
}
