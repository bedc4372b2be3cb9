// Stand-in for the app's feedback service, which cannot be had here: a small SOAP 1.1 endpoint on
// the JDK's own HTTP server, for the app's SoapRequests. It reads userName, feedback, type and
// country from a PostFeedback request, appends each accepted feedback to FILE as one tab-separated
// line and answers 8; it answers 0 when a value is empty or the type is neither Eastern nor
// Western, and HTTP 400 to a request it cannot read.
// Start: java stubs/FeedbackServer.java PORT FILE   (it serves http://localhost:PORT/feedback)

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class FeedbackServer {
    static final String[] FIELDS = {"userName", "feedback", "type", "country"};

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[1]);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/feedback", exchange -> {
            int status = 200;
            String reply;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
                String[] values = new String[FIELDS.length];
                boolean accepted = true;
                for (int i = 0; i < FIELDS.length; i++) {
                    NodeList nodes = request.getElementsByTagNameNS("*", FIELDS[i]);
                    values[i] = nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().replaceAll("\\s+", " ").trim();
                    accepted &= !values[i].isEmpty();
                }
                accepted &= values[2].equals("Eastern") || values[2].equals("Western");
                if (accepted) {
                    Files.writeString(file, String.join("\t", values) + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<PostFeedbackResponse xmlns=\"urn:suitmeup:feedback\"><PostFeedbackResult>"
                        + (accepted ? 8 : 0) + "</PostFeedbackResult></PostFeedbackResponse></soap:Body></soap:Envelope>";
            } catch (Exception e) {
                status = 400;
                reply = "Unreadable request: " + e.getMessage();
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Feedback service stand-in on http://localhost:" + args[0] + "/feedback, writing " + file);
    }
}
