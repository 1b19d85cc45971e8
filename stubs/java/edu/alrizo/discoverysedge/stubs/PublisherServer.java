/*
 * Each handler rereads its data file and splits every line at '|', keeping empty fields. In
 * accounts.txt the fields are the email address, the password and a comma-separated product list;
 * in catalog.txt they are the id, product id, title, number, date, price and free flag, in that
 * order. A successful sign-in adds a random token mapped to the email to a concurrent in-memory
 * map, and entitlements and catalog resolve their authToken through that map. The catalog answers
 * 304 only when If-Modified-Since matches the file's formatted modification time exactly, string
 * for string. start must run before getPort or stop, since both read the server it creates.
 */
package edu.alrizo.discoverysedge.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the publisher's entitlement and catalog server, which cannot be had here: a small
 * HTTP server on this machine (the JDK's com.sun.net.httpserver) under /api:
 * <ul>
 * <li>SignInWithCredentials: version 1 GET with emailAddress and password parameters, version 2 POST
 * of the &lt;credentials&gt; XML; answers &lt;result httpResponseCode="200"&gt;&lt;authToken&gt;, or
 * httpResponseCode 401 with an errorCode for unknown credentials.</li>
 * <li>entitlements?authToken=: the token's entitled products (none for no or an unknown token).</li>
 * <li>catalog?authToken=: the folios, with entitlement type "integrator" for the entitled ones, and a
 * Last-Modified date (the catalog file's); 304 when If-Modified-Since gives that date.</li>
 * <li>preview/ID.png: a small solid-colour placeholder, one colour per folio.</li>
 * </ul>
 * Accounts and catalog come from accounts.txt and catalog.txt in its data folder, read on each
 * request. Tokens are the ones it issued since it started.
 */
public class PublisherServer
{
    private static final String ENTITLED_TYPE = "integrator";

    private final Path _dataDir;
    private final Map<String, String> _tokens = new ConcurrentHashMap<String, String>();
    private HttpServer _server;

    public PublisherServer(Path dataDir)
    {
        _dataDir = dataDir;
    }

    /**
     * Starts on the port of this machine's loopback address; 0 takes any free port.
     */
    public void start(int port) throws IOException
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/api/SignInWithCredentials", this::signIn);
        _server.createContext("/api/entitlements", this::entitlements);
        _server.createContext("/api/catalog", this::catalog);
        _server.createContext("/api/preview/", this::preview);
        _server.start();
    }

    public int getPort()
    {
        return _server.getAddress().getPort();
    }

    public void stop()
    {
        _server.stop(0);
    }

    /**
     * Runs from the project root; the port is the argument, or the one of the settings' endpoint.
     */
    public static void main(String[] args) throws IOException
    {
        int port;
        if (args.length > 0)
        {
            port = Integer.parseInt(args[0]);
        }
        else
        {
            Properties settings = new Properties();
            try (InputStream is = Files.newInputStream(Paths.get("src/main/assets/settings.properties")))
            {
                settings.load(is);
            }
            port = URI.create(settings.getProperty("Endpoints/DirectEntitlement")).getPort();
        }
        PublisherServer server = new PublisherServer(Paths.get("stubs/data"));
        server.start(port);
        System.out.println("Publisher stub at http://localhost:" + server.getPort() + "/api");
    }

    private void signIn(HttpExchange exchange) throws IOException
    {
        String email;
        String password;
        if ("POST".equals(exchange.getRequestMethod()))
        {
            try
            {
                Document credentials = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(exchange.getRequestBody());
                email = text(credentials, "emailAddress");
                password = text(credentials, "password");
            }
            catch (Exception e)
            {
                send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        else
        {
            Map<String, String> query = query(exchange);
            email = query.get("emailAddress");
            password = query.get("password");
        }
        String[] account = account(email);
        String result = "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
        if (account != null && account[1].equals(password))
        {
            String token = UUID.randomUUID().toString();
            _tokens.put(token, email);
            result = "<result httpResponseCode=\"200\"><authToken>" + token + "</authToken></result>";
        }
        sendXml(exchange, result);
    }

    private void entitlements(HttpExchange exchange) throws IOException
    {
        StringBuilder xml = new StringBuilder("<entitlements>");
        for (String productId : entitledProducts(exchange))
        {
            xml.append("<entitlement").append(attribute("productId", productId)).append(attribute("type", ENTITLED_TYPE)).append("/>");
        }
        sendXml(exchange, xml.append("</entitlements>").toString());
    }

    private void catalog(HttpExchange exchange) throws IOException
    {
        String modified = httpDate().format(new Date(Files.getLastModifiedTime(_dataDir.resolve("catalog.txt")).toMillis()));
        exchange.getResponseHeaders().set("Last-Modified", modified);
        if (modified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since")))
        {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        Set<String> entitled = entitledProducts(exchange);
        String previews = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/preview/";
        StringBuilder xml = new StringBuilder("<folios>");
        for (String[] folio : rows("catalog.txt"))
        {
            xml.append("<folio").append(attribute("id", folio[0])).append(attribute("productId", folio[1]))
                    .append(attribute("title", folio[2])).append(attribute("number", folio[3])).append(attribute("date", folio[4]))
                    .append(attribute("price", folio[5])).append(attribute("free", folio[6]))
                    .append(attribute("entitlementType", entitled.contains(folio[1]) ? ENTITLED_TYPE : ""))
                    .append(attribute("previewUrl", previews + folio[0] + ".png")).append("/>");
        }
        sendXml(exchange, xml.append("</folios>").toString());
    }

    private void preview(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        for (String[] folio : rows("catalog.txt"))
        {
            if (folio[0].equals(id))
            {
                int width = 60;
                int height = 80;
                int[] pixels = new int[width * height];
                // The golden ratio spreads the hues, so ids that differ by one letter differ clearly.
                Arrays.fill(pixels, Color.HSBtoRGB((float) (id.hashCode() * 0.6180339887 % 1), 0.6f, 0.85f));
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", ("No folio " + id).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the products the request's authToken is entitled to; none for no or an unknown token.
     */
    private Set<String> entitledProducts(HttpExchange exchange) throws IOException
    {
        String token = query(exchange).get("authToken");
        String[] account = token == null || !_tokens.containsKey(token) ? null : account(_tokens.get(token));
        return account == null ? Collections.<String>emptySet() : new HashSet<String>(Arrays.asList(account[2].split(",")));
    }

    private String[] account(String email) throws IOException
    {
        for (String[] account : rows("accounts.txt"))
        {
            if (account[0].equals(email))
            {
                return account;
            }
        }
        return null;
    }

    /**
     * The data file's lines split at '|', without blank lines and # comments.
     */
    private List<String[]> rows(String file) throws IOException
    {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(_dataDir.resolve(file), StandardCharsets.UTF_8))
        {
            if (!line.trim().isEmpty() && !line.startsWith("#"))
            {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
        {
            for (String pair : raw.split("&"))
            {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String text(Document document, String tag)
    {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String attribute(String name, String value)
    {
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
    }

    private static SimpleDateFormat httpDate()
    {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException
    {
        send(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody())
        {
            os.write(body);
        }
    }
}
