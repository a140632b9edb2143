package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * Part-time jobs (issue 10): the stand-in page of the H5 job app (J18) and the endpoints of the
 * native part-time screens (O3); data in seed/job.json.
 */
public class JobArea implements Area {

	@Override
	public void register(StubServer s) {
		// J18 the H5 job app is outside: a plain page at its address; the route after # stays in the page
		s.on("h5.parttime.example/", r -> Reply.bytes("text/html; charset=utf-8", page(
				"兼职", "<p id=\"route\"></p><script>document.getElementById('route').textContent = location.hash;</script>")));
	}

	static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
