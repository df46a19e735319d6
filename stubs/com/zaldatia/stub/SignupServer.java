/**
 * Stands in for the sign-up/account SOAP service that R.string.main_url names (the real one is not
 * reachable here). Runs on 127.0.0.1 and answers the three methods the app calls, named as in the
 * app's resources (R.string.validate_credentials, initialize_registration, confirm_registration,
 * with the parameter names R.string.*_param):
 * - validate_credentials(username, password): the first sign-in of a user name opens its account
 *   with that password; later ones must give the same password. Replies the account's landline
 *   numbers, derived from the user name (one or two of them).
 * - initialize_registration(username, password, cli, mobnum, ref): accepts the request of an
 *   activation PIN for the chosen landline (no SMS is sent from here).
 * - confirm_registration(cli, pin, mobnum): replies the SIP user name ("44" + the landline without
 *   its leading 0, "@" + the host asked) and a SIP password derived from the request.
 * Every reply carries replyStatus {status, errorCode}: "s", or "f" with ERR_GEN_NO_001 when a
 * parameter is missing or empty, ERR_GEN_NO_003 when the password does not match the account's.
 */
package com.zaldatia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SignupServer implements HttpHandler {

	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String MISSING_PARAMETER = "ERR_GEN_NO_001";
	static final String WRONG_PASSWORD = "ERR_GEN_NO_003";

	private static HttpServer server;

	private final Map<String, String> names;
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	SignupServer(Map<String, String> names) {
		this.names = names;
	}

	public static synchronized void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new SignupServer(readStrings(new File("src/main/res/values"))));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The method and parameter names come from the app's string resources. */
	static Map<String, String> readStrings(File dir) throws Exception {
		Map<String, String> strings = new HashMap<String, String>();
		for (File file : dir.listFiles()) {
			if (file.getName().endsWith(".xml")) {
				NodeList list = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(file)
						.getElementsByTagName("string");
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					strings.put(e.getAttribute("name"), e.getTextContent().trim());
				}
			}
		}
		return strings;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String reply;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element request = element(doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0).getFirstChild());
			Map<String, String> params = new HashMap<String, String>();
			for (Element p = element(request.getFirstChild()); p != null; p = element(p.getNextSibling())) {
				params.put(p.getLocalName(), p.getTextContent().trim());
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			reply = envelope(request, answer(request.getLocalName(), params, host.replaceFirst(":\\d+$", "")));
		} catch (Exception e) {
			code = 500;
			reply = "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/** Returns the reply's elements: replyStatus and, on success, what the method gives. */
	String answer(String method, Map<String, String> params, String host) throws Exception {
		String[] required;
		if (method.equals(names.get("validate_credentials"))) {
			required = new String[] {"username_param", "password_param"};
		} else if (method.equals(names.get("initialize_registration"))) {
			required = new String[] {"username_param", "password_param", "cli_param", "mobnum_param", "ref_param"};
		} else if (method.equals(names.get("confirm_registration"))) {
			required = new String[] {"cli_param", "pin_param", "mobnum_param"};
		} else {
			throw new Exception("unknown method " + method);
		}
		Map<String, String> in = new HashMap<String, String>();
		for (String key : required) {
			String value = params.get(names.get(key));
			if (value == null || value.isEmpty()) {
				return status("f", MISSING_PARAMETER);
			}
			in.put(key, value);
		}

		if (method.equals(names.get("confirm_registration"))) {
			String cli = in.get("cli_param");
			String user = "44" + (cli.startsWith("0") ? cli.substring(1) : cli) + "@" + host;
			String password = hex(digest(cli + ":" + in.get("pin_param") + ":" + in.get("mobnum_param"))).substring(0, 12);
			return status("s", "") + "<SIPUsername>" + escape(user) + "</SIPUsername><SIPPassword>" + password + "</SIPPassword>";
		}

		String username = in.get("username_param").toLowerCase();
		String known = accounts.putIfAbsent(username, in.get("password_param"));
		if (known != null && !known.equals(in.get("password_param"))) {
			return status("f", WRONG_PASSWORD);
		}
		if (method.equals(names.get("initialize_registration"))) {
			return status("s", "");
		}
		// One or two landline numbers, 11 digits starting with 01, fixed for each user name
		byte[] hash = digest(username);
		StringBuilder numbers = new StringBuilder("<landlineNumbers>");
		for (int n = 0; n <= (hash[0] & 1); n++) {
			numbers.append("<string>01");
			for (int i = 0; i < 9; i++) {
				numbers.append((hash[1 + n * 9 + i] & 0xff) % 10);
			}
			numbers.append("</string>");
		}
		return status("s", "") + numbers.append("</landlineNumbers>");
	}

	static String status(String status, String errorCode) {
		return "<replyStatus><status>" + status + "</status><errorCode>" + errorCode + "</errorCode></replyStatus>";
	}

	static String envelope(Element request, String content) {
		String ns = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ "<" + request.getLocalName() + "Response xmlns=\"" + escape(ns) + "\">" + content
				+ "</" + request.getLocalName() + "Response></soap:Body></soap:Envelope>";
	}

	static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	static byte[] digest(String text) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
	}

	static String hex(byte[] bytes) {
		StringBuilder buf = new StringBuilder();
		for (byte b : bytes) {
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
