// Stand-in for the outside online services the app calls (Google's translation, example-sentence
// and speech services, Microsoft's translation and dictionary services), which can't be had here.
// A small HTTP server on loopback: the app's URLs stay as written and reach it through the JVM's
// proxy setting (http.proxyHost / http.proxyPort). Each answer is computed from the request over
// glossary.tsv (Japanese, romaji, Thai, part of speech) and examples.tsv (Japanese, Thai) beside
// this file; a word it does not know gets an empty answer.
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServicesStandIn {
	private static final int JA = 0, ROMA = 1, TH = 2, POS = 3;

	private final List<String[]> glossary = read("glossary.tsv");
	private final List<String[]> examples = read("examples.tsv");
	private final HttpServer server;

	/** Starts the server on 127.0.0.1 at the given port (0 for a free one). */
	public ServicesStandIn(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Starts the stand-in and points the JVM's HTTP proxy setting at it. */
	public static ServicesStandIn startAsProxy(int port) throws Exception {
		ServicesStandIn standIn = new ServicesStandIn(port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
		return standIn;
	}

	private static List<String[]> read(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ServicesStandIn.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty())
					rows.add(line.split("\t"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data " + name, e);
		}
		return rows;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		URI uri = exchange.getRequestURI();
		Map<String, String> q = query(uri.getRawQuery());
		String path = uri.getPath();
		String body;
		String type = "application/json; charset=UTF-8";
		if (path.endsWith("/translate_a/t")) {
			body = googleTranslate(q.get("text"), q.get("sl"), q.get("tl"));
		} else if (path.endsWith("/translate_a/ex")) {
			body = googleExamples(q.get("q"), q.get("sl"));
		} else if (path.endsWith("/Translate")) {
			List<String[]> rows = lookUp(q.get("text"), q.get("from"), q.get("to"));
			body = quote(rows.isEmpty() ? "" : rows.get(0)[column(q.get("to"))]);
		} else if (path.endsWith("/GetDictionary")) {
			body = msDictionary(q.get("text"), q.get("from"), q.get("to"), q.get("oncomplete"));
			type = "text/javascript; charset=UTF-8";
		} else if (path.endsWith("/translate_tts")) {
			// The real translate_tts service answers with MP3 speech; here the audio type comes
			// with no body at all, since a zero length is sent as -1.
			body = "";
			type = "audio/mpeg";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static int column(String lang) {
		return "th".equals(lang) ? TH : JA;
	}

	/** The glossary rows whose side in the source language is the text, when both sides are known. */
	private List<String[]> lookUp(String text, String from, String to) {
		List<String[]> rows = new ArrayList<String[]>();
		if (text == null || column(from) == column(to))
			return rows;
		for (String[] row : glossary) {
			if (row[column(from)].equals(text.trim()))
				rows.add(row);
		}
		return rows;
	}

	/**
	 * [[[translation, original, translit, src_translit]], [[pos, [terms], [[term, [back
	 * translations]]]], ...]]
	 */
	private String googleTranslate(String text, String sl, String tl) {
		List<String[]> rows = lookUp(text, sl, tl);
		int to = column(tl), from = column(sl);
		if (rows.isEmpty())
			return "[[[\"\"," + quote(text) + ",\"\",\"\"]]]";
		String[] first = rows.get(0);
		String translit = to == JA ? first[ROMA] : "";
		String srcTranslit = from == JA ? first[ROMA] : "";
		StringBuilder sb = new StringBuilder("[[[").append(quote(first[to])).append(',').append(quote(text))
				.append(',').append(quote(translit)).append(',').append(quote(srcTranslit)).append("]],[");
		Map<String, List<String>> byPos = new LinkedHashMap<String, List<String>>();
		for (String[] row : rows) {
			byPos.computeIfAbsent(row[POS], k -> new ArrayList<String>()).add(row[to]);
		}
		String separator = "";
		for (Map.Entry<String, List<String>> entry : byPos.entrySet()) {
			List<String> terms = new ArrayList<String>();
			List<String> backs = new ArrayList<String>();
			for (String term : entry.getValue()) {
				List<String> back = new ArrayList<String>();
				for (String[] row : glossary) {
					if (row[to].equals(term))
						back.add(quote(row[from]));
				}
				terms.add(quote(term));
				backs.add("[" + quote(term) + ",[" + String.join(",", back) + "]]");
			}
			sb.append(separator).append('[').append(quote(entry.getKey())).append(",[").append(String.join(",", terms))
					.append("],[").append(String.join(",", backs)).append("]]");
			separator = ",";
		}
		return sb.append("]]").toString();
	}

	/** [[[[sentence, host, url, translation], ...]], []]: the sentences that hold q. */
	private String googleExamples(String q, String sl) {
		int from = "th".equals(sl) ? 1 : 0;
		List<String> records = new ArrayList<String>();
		for (int i = 0; q != null && !q.isEmpty() && i < examples.size(); i++) {
			String[] example = examples.get(i);
			if (example[from].contains(q)) {
				String sentence = example[from].replace(q, "<b>" + q + "</b>");
				records.add("[" + quote(sentence) + ",\"stand-in\"," + quote("http://stand-in/examples/" + i) + ","
						+ quote(example[1 - from]) + "]");
			}
		}
		return records.isEmpty() ? "[[],[]]" : "[[[" + String.join(",", records) + "]],[]]";
	}

	/** callback(decodeURIComponent("...")); around the url-encoded HTML of the entries. */
	private String msDictionary(String text, String from, String to, String callback) {
		StringBuilder html = new StringBuilder();
		for (String[] row : lookUp(text, from, to)) {
			html.append("<div><span class=\"dictBI\">").append(row[column(to)]).append("</span> <span class=\"dictI\">")
					.append(row[POS]).append("</span></div>");
		}
		String encoded = URLEncoder.encode(html.toString(), StandardCharsets.UTF_8).replace("+", "%20");
		return callback + "(decodeURIComponent(\"" + encoded + "\"));";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
