/*
 * Stand-in for the app's book server (not the real one): serves its API from stubs/books.json and
 * the files of a folder, over com.sun.net.httpserver. Answers are {"code":0,"msg":"","data":...}.
 * GET book/list?sort_field=F&page=N, book/chapters?book_id=ID, book/chapter?book_id=ID&seq=N,
 * book/search?keyword=K, files/NAME.
 */
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookServer {
    private static final int PAGE_SIZE = 20;
    private final HttpServer server;
    private final JsonArray books;
    private final JsonObject chapters;
    private final File files;

    public BookServer(int port, File files) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(new File("stubs/books.json").toPath())).getAsJsonObject();
        books = data.getAsJsonArray("books");
        chapters = data.getAsJsonObject("chapters");
        this.files = files;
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

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonArray bookChapters = chapters.getAsJsonArray(String.valueOf(query.get("book_id")));
        int seq = query.containsKey("seq") ? Integer.parseInt(query.get("seq")) : 0;
        if (path.equals("/book/list")) {
            String field = query.get("sort_field");
            List<JsonElement> sorted = new ArrayList<>();
            books.forEach(sorted::add);
            sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get(field).getAsLong(), a.getAsJsonObject().get(field).getAsLong()));
            int from = Math.min(sorted.size(), (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE);
            JsonArray page = new JsonArray();
            sorted.subList(from, Math.min(sorted.size(), from + PAGE_SIZE)).forEach(page::add);
            sendJson(exchange, page);
        } else if (path.equals("/book/search")) {
            String keyword = query.get("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement book : books) {
                JsonObject b = book.getAsJsonObject();
                if (b.get("title").getAsString().contains(keyword) || b.get("author").getAsString().contains(keyword)) {
                    found.add(b);
                }
            }
            sendJson(exchange, found);
        } else if (path.equals("/book/chapters") && bookChapters != null) {
            JsonArray list = new JsonArray();
            for (JsonElement c : bookChapters) {
                JsonObject item = new JsonObject();
                item.add("seq", c.getAsJsonObject().get("seq"));
                item.add("title", c.getAsJsonObject().get("title"));
                list.add(item);
            }
            sendJson(exchange, list);
        } else if (path.equals("/book/chapters")) {
            send(exchange, 200, "application/json", "{\"code\":1,\"msg\":\"no such book\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/book/chapter") && bookChapters != null
                && seq >= 1 && seq <= bookChapters.size()) {
            JsonObject c = bookChapters.get(seq - 1).getAsJsonObject();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + c.get("title").getAsString() + "</title></head><body><h1>"
                    + c.get("title").getAsString() + "</h1><p>" + c.get("content").getAsString() + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && new File(files, path.substring(7)).isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(files, path.substring(7)).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "");
        body.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the port (8080 when none is given) and the folder served under files/ ("files"). */
    public static void main(String[] args) throws IOException {
        BookServer server = new BookServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "files"));
        System.out.println("book server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
