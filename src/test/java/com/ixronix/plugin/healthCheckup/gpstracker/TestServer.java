package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// The tracking web service for the tests, on 127.0.0.1: each path answers the body set for it,
// and the value of each form posted to it is kept in order.
class TestServer {
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> posted = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!form.isEmpty()) {
                posted.add(URLDecoder.decode(form.substring(form.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            byte[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    // Points every URL of the settings at this server
    void configure(Context context) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        context.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit()
                .putString("HeartBeatUrl", base + "/heartbeat")
                .putString("HCL_URL", base + "/hcl")
                .putString("HOLIDAY_INFO_URL", base + "/holiday")
                .putString("DEVICE_AUTH_URL", base + "/auth")
                .commit();
    }

    void stop() {
        server.stop(0);
    }
}
