/*
 * Serves fixed JSON replies on a loopback port the system picks, and keeps each token's ecpm
 * report count and sum in memory.
 */
package com.zenrezo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's server (AppConfig.getHostUrl() can't be reached here), on a free
 * loopback port. It answers in the form HttpData reads (code, message, data):
 * api/getBanner and api/getNative with the ad-slot setting it was started with (JSON of appid,
 * guanggaowei_id and the type index data; null where the slot has none), and api/getEcpm, which
 * records the ecpm report for the request's token header and says what it recorded; without a
 * token it refuses the report.
 */
public final class AppServer {

    private final HttpServer mServer;
    /** per token: the count and the sum of its ecpm reports */
    private final Map<String, double[]> mReports = new HashMap<>();

    public AppServer(String bannerSetting, String nativeSetting) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/api/getBanner", exchange -> answer(exchange, 200, "ok", bannerSetting));
        mServer.createContext("/api/getNative", exchange -> answer(exchange, 200, "ok", nativeSetting));
        mServer.createContext("/api/getEcpm", this::report);
        mServer.start();
        System.out.println("AppServer at " + getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void report(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.trim().isEmpty()) {
            answer(exchange, 401, "no token, report refused", null);
            return;
        }
        String ecpm = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ecpm=")) {
                ecpm = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        double value;
        try {
            // A missing or empty ecpm counts as 0; reports of 1.5 then 2.5 for one token answer "2
            // reports, sum 4.0".
            value = ecpm.isEmpty() ? 0 : Double.parseDouble(ecpm);
        } catch (NumberFormatException e) {
            answer(exchange, 400, "ecpm is not a number", null);
            return;
        }
        String message;
        synchronized (mReports) {
            double[] sums = mReports.computeIfAbsent(token, key -> new double[2]);
            sums[0]++;
            sums[1] += value;
            message = "recorded ecpm " + ecpm + ": " + (int) sums[0] + " reports, sum " + sums[1];
        }
        answer(exchange, 200, message, "{}");
    }

    private static void answer(HttpExchange exchange, int code, String message, String data) throws IOException {
        byte[] body = ("{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
