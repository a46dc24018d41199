// Client side of the IM push stand-in used by the EaseMob and NIM stand-ins: fetches the messages
// the backend queued for one IM account (POST <pass.baseUrl>im/poll) and hands them to a sink.
package com.zalvivio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PushClient {

    public interface Sink {
        void deliver(List<JsonObject> messages);
    }

    private final Sink sink;
    private volatile String account;
    private Thread thread;

    public PushClient(Sink sink) {
        this.sink = sink;
    }

    /** Checks the account with the backend (throws if unknown or unreachable), then polls it every second. */
    public synchronized void start(String account) throws Exception {
        stop();
        JsonObject first = request(account);
        if (first.has("error")) throw new IllegalArgumentException(first.get("error").getAsString());
        this.account = account;
        deliver(first);
        final String mine = account;
        thread = new Thread(new Runnable() {
            public void run() {
                while (mine.equals(PushClient.this.account)) {
                    try {
                        Thread.sleep(1000);
                        pollNow();
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // backend not reachable: try again on the next round
                    }
                }
            }
        }, "im-poll-" + account);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        account = null;
        if (thread != null) thread.interrupt();
        thread = null;
    }

    public String account() {
        return account;
    }

    /** Fetches the queued messages now and delivers them on the calling thread; returns how many. */
    public int pollNow() throws Exception {
        String a = account;
        if (a == null) return 0;
        synchronized (this) {
            return deliver(request(a));
        }
    }

    private int deliver(JsonObject answer) {
        List<JsonObject> list = new ArrayList<>();
        if (answer.has("messages")) for (JsonElement e : answer.getAsJsonArray("messages")) list.add(e.getAsJsonObject());
        if (!list.isEmpty()) sink.deliver(list);
        return list.size();
    }

    private static JsonObject request(String account) throws Exception {
        URL url = new URL(System.getProperty("pass.baseUrl", "http://localhost:8700/") + "im/poll");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + URLEncoder.encode(account, "UTF-8")).getBytes("UTF-8"));
        }
        try (Reader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(r).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
