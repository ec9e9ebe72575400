// Stand-in for the app's API servers (not the real service): one FuncTag's answer, computed from StubServer.store().
package stubserver;

public interface Api { org.json.JSONObject answer(org.json.JSONObject req) throws Exception; }
