// Stand-in for the tracking web service that the plug-in calls (the real one can't be had here).
// It serves the paths of the code's default URLs, on this machine only:
//   GET  /VIRTUAL_DOCS/test.txt                                 200 (the heartbeat)
//   POST /TRACKING/WebServiceHCL.asmx/InsertHCL_Vr1             jsonString: stores the record, {"noOfRecord": N}
//   POST /TRACKING/Registration.asmx/GetEmployeeHoliday         UUID: [{"eh_date": "dd/MM/yyyy,..."}]
//   POST /TRACKING/Registration.asmx/CheckDeviceAuthentication  UUID: {"RegYn": ..., "TrackYn": ...}
// Run: java stubs/TrackingServer.java [port, 8080] [data file, stubs/devices.properties]
// The data file lists devices by ANDROID_ID (ID.RegYn, ID.TrackYn, ID.holidays); records are
// printed and appended to tracking-records.txt in the working folder, and N counts those stored.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackingServer {
    private static final Path RECORDS = Path.of("tracking-records.txt");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Properties devices = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args.length > 1 ? args[1] : "stubs/devices.properties"))) {
            devices.load(reader);
        }
        AtomicInteger stored = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);

        server.createContext("/VIRTUAL_DOCS/test.txt", exchange -> answer(exchange, "OK"));
        server.createContext("/TRACKING/WebServiceHCL.asmx/InsertHCL_Vr1", exchange -> {
            String record = form(exchange).getOrDefault("jsonString", "");
            int count = 0;
            if (!record.isEmpty()) {
                synchronized (RECORDS) {
                    Files.writeString(RECORDS, record + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    count = stored.incrementAndGet();
                }
                System.out.println("record " + count + ": " + record);
            }
            answer(exchange, "{\"noOfRecord\": " + count + "}");
        });
        server.createContext("/TRACKING/Registration.asmx/GetEmployeeHoliday", exchange -> {
            String id = form(exchange).get("UUID");
            answer(exchange, "[{\"eh_date\": \"" + devices.getProperty(id + ".holidays", "") + "\"}]");
        });
        server.createContext("/TRACKING/Registration.asmx/CheckDeviceAuthentication", exchange -> {
            String id = form(exchange).get("UUID");
            answer(exchange, "{\"RegYn\": " + Boolean.parseBoolean(devices.getProperty(id + ".RegYn"))
                    + ", \"TrackYn\": " + Boolean.parseBoolean(devices.getProperty(id + ".TrackYn")) + "}");
        });
        server.start();
        System.out.println("Tracking stand-in on http://127.0.0.1:" + port + ", " + devices.size() + " device values");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("OK") ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
