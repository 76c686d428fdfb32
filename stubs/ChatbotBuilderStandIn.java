// Stand-in for the hosted chatbot-builder service; it is not that service and holds none of its logic.
// It prints every request it gets and answers each from a reply file, so that the library can be
// run by hand here. JDK only. Run: java stubs/ChatbotBuilderStandIn.java [port] [replies-folder]
// (defaults 18080 and stubs/replies). It listens on localhost only.
//
// For METHOD /a/b/c?x=y it answers with <replies-folder>/METHOD/a/b/c.NNN (NNN the HTTP status, the
// file's bytes the body), or with the numbered files c.1.NNN, c.2.NNN, ... in turn, starting over
// after the last. The query is not part of the lookup. With no file it answers 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ChatbotBuilderStandIn {

	private static final Map<String, Integer> turns = new ConcurrentHashMap<>();
	private static Path replies;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		replies = Paths.get(args.length > 1 ? args[1] : "stubs/replies");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ChatbotBuilderStandIn::handle);
		server.start();
		System.out.println("stand-in listening on http://localhost:" + port + ", replies from " + replies.toAbsolutePath());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		System.out.println(method + " " + path + (query == null ? "" : "?" + query)
				+ " cookie=" + (exchange.getRequestHeaders().containsKey("Cookie") ? "yes" : "no")
				+ " content-type=" + contentType + " body=" + describe(contentType, body));

		int status = 404;
		byte[] reply = ("{\"code\":\"404\",\"message\":\"no reply is set for " + method + " " + path + "\"}")
				.getBytes(StandardCharsets.UTF_8);
		Path file = replyFile(method, path);
		if (file != null) {
			String name = file.getFileName().toString();
			status = Integer.parseInt(name.substring(name.lastIndexOf('.') + 1));
			reply = Files.readAllBytes(file);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The reply file for this call: c.NNN, else the next of c.1.NNN, c.2.NNN, ...; null when none. */
	private static Path replyFile(String method, String path) throws IOException {
		int cut = path.lastIndexOf('/');
		Path folder = replies.resolve(method).resolve(path.substring(1, cut + 1));
		String last = path.substring(cut + 1);
		if (last.isEmpty() || !Files.isDirectory(folder)) {
			return null;
		}
		Pattern single = Pattern.compile(Pattern.quote(last) + "\\.\\d{3}");
		Pattern numbered = Pattern.compile(Pattern.quote(last) + "\\.(\\d+)\\.\\d{3}");
		List<Path> inTurn = new ArrayList<>();
		try (Stream<Path> files = Files.list(folder)) {
			for (Path candidate : (Iterable<Path>) files.sorted()::iterator) {
				String name = candidate.getFileName().toString();
				if (single.matcher(name).matches()) {
					return candidate;
				}
				if (numbered.matcher(name).matches()) {
					inTurn.add(candidate);
				}
			}
		}
		if (inTurn.isEmpty()) {
			return null;
		}
		inTurn.sort((a, b) -> Integer.compare(turnOf(numbered, a), turnOf(numbered, b)));
		int turn = turns.merge(folder.resolve(last).toString(), 1, Integer::sum) - 1;
		return inTurn.get(turn % inTurn.size());
	}

	private static int turnOf(Pattern numbered, Path file) {
		Matcher m = numbered.matcher(file.getFileName().toString());
		m.matches();
		return Integer.parseInt(m.group(1));
	}

	/** The body as text; for a multipart upload, each part's file name and byte count instead. */
	private static String describe(String contentType, byte[] body) {
		if (contentType == null || !contentType.startsWith("multipart/form-data")) {
			return new String(body, StandardCharsets.UTF_8);
		}
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		// ISO-8859-1 keeps one char per byte, so lengths below are byte counts.
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		StringBuilder parts = new StringBuilder();
		for (String part : raw.split(Pattern.quote(boundary))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0) {
				continue;
			}
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
			int bytes = part.length() - headersEnd - 4 - (part.endsWith("\r\n") ? 2 : 0);
			parts.append(fileName.find() ? fileName.group(1) : "(field)").append(" (").append(bytes).append(" bytes) ");
		}
		return parts.toString().trim();
	}
}
