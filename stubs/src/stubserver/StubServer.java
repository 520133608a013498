// Stand-in for the Google web services the app calls, which can't be had here: the Places web
// service (place/nearbysearch/json, place/textsearch/json) and the Time Zone API (timezone/json).
// A plain JDK HTTP server on the loopback address that computes each answer from the request and
// the places in stubs/places.txt (read from the working directory) and, for time zones, the zones
// and the coordinates of their principal places in the time-zone database's zone1970.tab (tzdata).
// Also the SDK's servers: its registration (licence) server, which refuses every deployment key,
// and its upload address, which keeps each export it receives in memory (uploads()).
// Start: java -cp target/classes stubserver.StubServer [port]; tests: StubServer.start(0) / stop().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer
{
    static final String DATA_FILE = "stubs/places.txt";
    static final String ZONE_FILE = "/usr/share/zoneinfo/zone1970.tab";
    // Places farther than this from the request's location are left out.
    static final double RADIUS_METRES = 50000;
    // Small pages, so paging shows with little data.
    static final int PAGE_SIZE = 3;

    private static HttpServer server;
    private static final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

    static class Zone
    {
        double lat, lng;
        String zoneId;
    }

    static class Place
    {
        String id, name, address;
        double lat, lng;
        List<String> types;
        List<String> words;
    }

    private final List<Zone> zones = new ArrayList<Zone>();
    private final List<Place> places = new ArrayList<Place>();

    StubServer(List<String> lines, List<String> zoneLines)
    {
        // zone1970.tab: country codes, ISO 6709 coordinates (+DDMM+DDDMM or +DDMMSS+DDDMMSS), zone id;
        // zones newer than this JDK's java.time data are left out.
        java.util.Set<String> known = ZoneId.getAvailableZoneIds();
        for (String line : zoneLines)
        {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 3 || !known.contains(f[2]))
                continue;
            int split = Math.max(f[1].lastIndexOf('+'), f[1].lastIndexOf('-'));
            Zone z = new Zone();
            z.lat = degrees(f[1].substring(0, split), 2);
            z.lng = degrees(f[1].substring(split), 3);
            z.zoneId = f[2];
            zones.add(z);
        }
        for (String line : lines)
        {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++)
                f[i] = f[i].trim();
            if (f[0].equals("place"))
            {
                Place p = new Place();
                p.id = f[1];
                p.name = f[2];
                p.address = f[3];
                p.lat = Double.parseDouble(f[4]);
                p.lng = Double.parseDouble(f[5]);
                p.types = Arrays.asList(f[6].split(","));
                p.words = f[7].isEmpty() ? Collections.<String>emptyList() : Arrays.asList(f[7].split(","));
                places.add(p);
            }
        }
    }

    /** Starts the server on the loopback address (port 0: a free port) and returns its base address. */
    public static String start(int port) throws IOException
    {
        final StubServer stub = new StubServer(Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8),
                Files.readAllLines(Paths.get(ZONE_FILE), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/maps/api/place/nearbysearch/json", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                reply(exchange, stub.places(query(exchange), true));
            }
        });
        server.createContext("/maps/api/place/textsearch/json", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                reply(exchange, stub.places(query(exchange), false));
            }
        });
        server.createContext("/maps/api/timezone/json", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                reply(exchange, stub.timeZone(query(exchange)));
            }
        });
        // The SDK's registration server: a licence server, so every key is refused.
        server.createContext("/v1/deployment-keys/validate", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                readBody(exchange);
                reply(exchange, exchange.getRequestMethod().equals("POST") ? 403 : 405, "{\"valid\":false}");
            }
        });
        // The SDK's upload address (uploadfile): each export's body is kept.
        server.createContext("/uploadfile", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                String body = readBody(exchange);
                if (!exchange.getRequestMethod().equals("POST"))
                {
                    reply(exchange, 405, "{\"stored\":false}");
                    return;
                }
                uploads.add(body);
                reply(exchange, 200, "{\"stored\":true,\"bytes\":" + body.getBytes(StandardCharsets.UTF_8).length + "}");
            }
        });
        server.start();
        return baseUrl();
    }

    public static String baseUrl()
    {
        InetAddress address = server.getAddress().getAddress();
        String host = address.getHostAddress();
        return "http://" + (address instanceof Inet6Address ? "[" + host + "]" : host) + ":" + server.getAddress().getPort();
    }

    public static void stop()
    {
        server.stop(0);
        server = null;
        uploads.clear();
    }

    /** The bodies posted to the upload address since the server started, oldest first. */
    public static List<String> uploads()
    {
        synchronized (uploads)
        {
            return new ArrayList<String>(uploads);
        }
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    /**
     * A page of the places that have one of the '|'-separated types (nearby search: types; text
     * search: type), if given; contain every word of the text search's query in their name,
     * address, types or words; and lie within RADIUS_METRES of the location, if given, nearest
     * first.
     */
    String places(Map<String, String> q, boolean nearby)
    {
        String types = q.get(nearby ? "types" : "type");
        String text = nearby ? null : q.get("query");
        double[] loc = null;
        if (q.containsKey("location"))
        {
            loc = latLng(q.get("location"));
            if (loc == null)
                return status("INVALID_REQUEST");
        }
        // The nearby search needs a location, the text search a query.
        if (nearby ? loc == null : text == null)
            return status("INVALID_REQUEST");

        final List<Place> found = new ArrayList<Place>();
        for (Place p : places)
        {
            if (types != null && Collections.disjoint(p.types, Arrays.asList(types.split("\\|"))))
                continue;
            if (text != null && !matches(p, text))
                continue;
            if (loc != null && distance(loc[0], loc[1], p.lat, p.lng) > RADIUS_METRES)
                continue;
            found.add(p);
        }
        if (loc != null)
        {
            final double[] from = loc;
            Collections.sort(found, new Comparator<Place>()
            {
                @Override
                public int compare(Place a, Place b)
                {
                    return Double.compare(distance(from[0], from[1], a.lat, a.lng), distance(from[0], from[1], b.lat, b.lng));
                }
            });
        }

        // The page token is the index of the page's first place.
        int first = 0;
        if (q.containsKey("pagetoken"))
        {
            try
            {
                first = Integer.parseInt(q.get("pagetoken"));
            }
            catch (NumberFormatException e)
            {
                return status("INVALID_REQUEST");
            }
            if (first < 0 || first >= found.size())
                return status("INVALID_REQUEST");
        }
        if (found.isEmpty())
            return status("ZERO_RESULTS");

        int end = Math.min(first + PAGE_SIZE, found.size());
        StringBuilder json = new StringBuilder("{\"status\":\"OK\"");
        if (end < found.size())
            json.append(",\"next_page_token\":").append(str(String.valueOf(end)));
        json.append(",\"results\":[");
        for (int i = first; i < end; i++)
        {
            Place p = found.get(i);
            if (i > first)
                json.append(',');
            json.append("{\"geometry\":{\"location\":{\"lat\":").append(p.lat).append(",\"lng\":").append(p.lng).append("}}")
                    .append(",\"id\":").append(str(p.id))
                    .append(",\"reference\":").append(str(p.id))
                    .append(",\"name\":").append(str(p.name))
                    .append(",\"types\":[");
            for (int t = 0; t < p.types.size(); t++)
                json.append(t > 0 ? "," : "").append(str(p.types.get(t)));
            json.append("],").append(str(nearby ? "vicinity" : "formatted_address")).append(':').append(str(p.address)).append('}');
        }
        return json.append("]}").toString();
    }

    static boolean matches(Place p, String text)
    {
        String all = (p.name + " " + p.address + " " + p.types + " " + p.words).toLowerCase(Locale.ROOT);
        for (String word : text.toLowerCase(Locale.ROOT).split("\\s+"))
            if (!word.isEmpty() && !all.contains(word))
                return false;
        return true;
    }

    /** Signed degrees from an ISO 6709 part: sign, degrees (degreeDigits), minutes, optional seconds. */
    static double degrees(String s, int degreeDigits)
    {
        double d = Integer.parseInt(s.substring(1, 1 + degreeDigits))
                + Integer.parseInt(s.substring(1 + degreeDigits, 3 + degreeDigits)) / 60.0
                + (s.length() > 3 + degreeDigits ? Integer.parseInt(s.substring(3 + degreeDigits)) / 3600.0 : 0);
        return s.charAt(0) == '-' ? -d : d;
    }

    /** The offsets, in seconds, of the zone whose principal place is nearest to the location at the timestamp. */
    String timeZone(Map<String, String> q)
    {
        double[] loc = q.containsKey("location") ? latLng(q.get("location")) : null;
        long timestamp;
        try
        {
            timestamp = Long.parseLong(q.get("timestamp"));
        }
        catch (NumberFormatException e)
        {
            return "{\"status\":\"INVALID_REQUEST\"}";
        }
        if (loc == null)
            return "{\"status\":\"INVALID_REQUEST\"}";

        Zone nearest = null;
        for (Zone z : zones)
            if (nearest == null || distance(loc[0], loc[1], z.lat, z.lng) < distance(loc[0], loc[1], nearest.lat, nearest.lng))
                nearest = z;
        ZoneRules rules = ZoneId.of(nearest.zoneId).getRules();
        Instant at = Instant.ofEpochSecond(timestamp);
        return "{\"status\":\"OK\""
                + ",\"timeZoneId\":" + str(nearest.zoneId)
                + ",\"rawOffset\":" + rules.getStandardOffset(at).getTotalSeconds()
                + ",\"dstOffset\":" + rules.getDaylightSavings(at).getSeconds() + "}";
    }

    static double[] latLng(String s)
    {
        String[] parts = s.split(",");
        try
        {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A places answer with no results. */
    static String status(String status)
    {
        return "{\"status\":" + str(status) + ",\"results\":[]}";
    }

    /** A JSON string literal. */
    static String str(String s)
    {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
        {
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c < 0x20)
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.append('"').toString();
    }

    static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException
    {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        return q;
    }

    static String readBody(HttpExchange exchange) throws IOException
    {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1)
            body.write(chunk, 0, n);
        in.close();
        return body.toString("UTF-8");
    }

    static void reply(HttpExchange exchange, String json) throws IOException
    {
        reply(exchange, 200, json);
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
