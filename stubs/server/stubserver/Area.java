package stubserver;

/**
 * One area of the replacement server. register() adds its paths with s.on(path, route); each
 * area is listed once in StubServer.AREAS and keeps its seed data in seed/&lt;area&gt;.json.
 */
public interface Area {

	void register(StubServer s);

	/** Answers one path. */
	interface Route {
		Reply answer(Request r) throws Exception;
	}
}
