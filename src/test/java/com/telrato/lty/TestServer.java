/*
 * Gives tests a local HTTP backend and points the app at it by rewriting the static
 * BookRankUrls.BASE_URL. start keeps one BookServer over a temporary folder for every later call.
 * answer starts a separate server that returns one fixed body. waitFor pumps the Robolectric main
 * looper so that work posted there runs. Whichever of start or answer ran last decides where the
 * app's requests go.
 */
package com.telrato.lty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telrato.lty.constant.BookRankUrls;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;

import com.sun.net.httpserver.HttpServer;

/** Starts the stand-in book server once, with a temporary files folder, and points the app at it. */
class TestServer {
    static File       files;
    static BookServer server;

    static void start() throws IOException {
        // The server and folder live in static fields and are created only once, so later calls
        // share them and only reset BASE_URL.
        if (server == null) {
            files = Files.createTempDirectory("files").toFile();
            // Port 0 lets the system pick a free port, which getPort reads back.
            server = new BookServer(0, files);
        }
        BookRankUrls.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Points the app at a server that answers every request with body. */
    static void answer(String body) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        BookRankUrls.BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /** Runs the main looper until done holds, for at most about 10 seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms of real time for the server threads and advances the looper
        // clock 20 ms, for at most 500 rounds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
