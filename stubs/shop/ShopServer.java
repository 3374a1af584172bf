/*
 * Stand-in for the store's server (WordPress + the app builder's plugin, which can't be had): keeps customers in
 * memory and answers the account links LinkMaker builds (form-encoded POSTs under /wp-json/app/v1/).
 * JDK only, one file: java stubs/shop/ShopServer.java 8080
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {
    static final String API = "/wp-json/app/v1/";

    private final HttpServer server;
    private final List<Map<String, String>> customers = new ArrayList<>(); // id = index + 1
    private final Random random = new Random();
    public final Map<String, String> codes = new ConcurrentHashMap<>(); // the last code sent to each mobile

    public static void main(String[] args) throws IOException {
        new ShopServer(Integer.parseInt(args[0]));
        System.out.println("shop server on http://127.0.0.1:" + args[0]);
    }

    public ShopServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int addCustomer(String username, String password) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(customers.size() + 1));
        c.put("username", username);
        c.put("password", password);
        c.put("first_name", "");
        c.put("last_name", "");
        customers.add(c);
        return customers.size();
    }

    public synchronized Map<String, String> customer(String username) {
        for (Map<String, String> c : customers)
            if (c.get("username").equals(username)) return c;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + (query == null ? "" : query);
        Map<String, String> p = new HashMap<>();
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0)
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String body = answer(ex.getRequestURI().getPath().substring(API.length()), p);
        byte[] out = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized String answer(String name, Map<String, String> p) {
        Map<String, String> c;
        switch (name) {
            case "verify_sms": // sends a code; a known customer's password becomes that code (a one-time password)
                String mobile = p.getOrDefault("mobile", ""), signature = p.getOrDefault("signature", "");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                c = customer(mobile);
                if (c != null) c.put("password", code);
                System.out.println("SMS to " + mobile + ": <#> " + code + " " + signature);
                return "{\"result\":{\"status\":true,\"rand\":" + str(xor15(code + "(" + signature + ")"))
                        + ",\"is_register\":" + (c != null) + ",\"msg\":\"\"}}";
            case "register":
                if (customer(p.getOrDefault("user_login", "")) != null) return result(false, "این شماره قبلا ثبت نام شده است");
                addCustomer(p.get("user_login"), p.getOrDefault("user_pass", ""));
                return result(true, "");
            case "login":
                c = customer(p.getOrDefault("username", ""));
                if (c == null || !c.get("password").equals(p.get("password"))) return result(false, "نام کاربری یا رمز عبور اشتباه است");
                return "{\"result\":{\"status\":true,\"customer\":" + json(c) + "}}";
            case "customer_update":
                c = byId(p.get("id"));
                if (c == null) return "{\"error\":-2}";
                if (!c.get("password").equals(p.get("password"))) return "{\"error\":-3}";
                p.forEach((k, v) -> { if (!k.equals("id") && !k.equals("password") && !v.isEmpty()) c.put(k, v); });
                return "{\"error\":1}";
            case "icode": // the referral code is the user name of another customer
                Map<String, String> referrer = customer(p.getOrDefault("code", ""));
                c = byId(p.get("id"));
                if (c == null || referrer == null || referrer == c) return result(false, "کد معرف معتبر نیست");
                c.put("referrer", referrer.get("username"));
                return result(true, "");
            default:
                return null;
        }
    }

    private Map<String, String> byId(String id) {
        for (Map<String, String> c : customers)
            if (c.get("id").equals(id)) return c;
        return null;
    }

    private static String result(boolean status, String msg) {
        return "{\"result\":{\"status\":" + status + ",\"msg\":" + str(msg) + "}}";
    }

    private static String json(Map<String, String> c) {
        StringBuilder s = new StringBuilder("{\"id\":" + c.get("id"));
        c.forEach((k, v) -> { if (!k.equals("id") && !k.equals("password")) s.append(",").append(str(k)).append(":").append(str(v)); });
        return s + "}";
    }

    private static String xor15(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) chars[i] ^= 15;
        return String.valueOf(chars);
    }

    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 32 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b + "\"";
    }
}
