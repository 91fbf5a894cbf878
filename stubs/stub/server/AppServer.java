package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's own server (RequestBuilder.baseUrl, the "hosturl" setting): plain HTTP
 * on 127.0.0.1, answering act=bind_wx, which binds a WeChat user to an account.
 * The app puts the nickname in its URL unescaped, as raw UTF-8 bytes, which
 * com.sun.net.httpserver refuses (400), so this reads the request line itself.
 */
public class AppServer {
    /** An account and the WeChat user bound to it. */
    public static class Account {
        public String uid;
        public String openid;
        public String unionid;
        public String sex;
        public String nickname;
        public String headimgurl;
        public String bindwx;
    }

    /** Accounts by uid. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final AtomicInteger nextUid = new AtomicInteger(10001);
    public ServerSocket socket;

    /** Serves on 127.0.0.1:port (0 picks one); returns the port. */
    public int start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket listening = socket;
        new Thread(() -> {
            while (!listening.isClosed()) {
                try (Socket client = listening.accept()) {
                    client.setSoTimeout(10000);
                    serve(client);
                } catch (IOException e) {
                    if (!listening.isClosed()) {
                        e.printStackTrace();
                    }
                }
            }
        }, "app-server-stub").start();
        return socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    // One request per connection: the request line picks the reply, headers are skipped
    void serve(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        while (!readLine(in).isEmpty()) {
        }
        // The target runs to the last space: an unescaped space may be inside it
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        String target = first < last ? requestLine.substring(first + 1, last) : "";
        int mark = target.indexOf('?');
        Map<String, String> q = Http.query(mark < 0 ? null : target.substring(mark + 1));
        Json reply;
        if (!"bind_wx".equals(q.get("act"))) {
            reply = error("unknown act: " + q.get("act"));
        } else if (isEmpty(q.get("openid"))) {
            reply = error("missing openid");
        } else {
            reply = bindWx(q);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    // A line of bytes as ISO-8859-1 chars, without its CRLF
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    synchronized Json bindWx(Map<String, String> q) {
        String openid = q.get("openid");
        Account owner = byOpenid(openid);
        String uid = q.get("uid");
        // The app sends "null" before it has an account: a bound WeChat user gets theirs back
        if (isEmpty(uid)) {
            uid = owner != null ? owner.uid : String.valueOf(nextUid.getAndIncrement());
        } else if (owner != null && !owner.uid.equals(uid)) {
            return error("this WeChat user is bound to another account");
        }
        Account account = accounts.computeIfAbsent(uid, k -> new Account());
        account.uid = uid;
        account.openid = openid;
        account.unionid = q.getOrDefault("unionid", "");
        account.sex = q.getOrDefault("sex", "");
        account.nickname = q.getOrDefault("nickname", "");
        account.headimgurl = q.getOrDefault("headimgurl", "");
        account.bindwx = q.getOrDefault("bindwx", "");
        Json wx = new Json()
                .put("openid", account.openid)
                .put("unionid", account.unionid)
                .put("nickname", account.nickname)
                .put("headimgurl", account.headimgurl)
                .put("sex", account.sex);
        Json user = new Json().put("uid", account.uid).put("is_bindwx", 1).put("wx_webuser", wx);
        return new Json().put("code", "1").put("user", user);
    }

    Account byOpenid(String openid) {
        for (Account account : accounts.values()) {
            if (openid.equals(account.openid)) {
                return account;
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    static Json error(String message) {
        return new Json().put("code", "0").put("errmsg", message);
    }
}
