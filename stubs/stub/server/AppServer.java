package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's own server (RequestBuilder.baseUrl, the "hosturl" setting): HTTPS on
 * 127.0.0.1 with the WeChat stand-in's certificate, answering act=bind_wx, which binds a WeChat
 * user to an account.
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
    public HttpsServer server;

    /** Serves HTTPS on 127.0.0.1:port (0 picks one); returns the port. */
    public int start(int port) throws Exception {
        server = WeChatServer.https(port);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        Map<String, String> q = Http.query(exchange);
        Json reply;
        if (!"bind_wx".equals(q.get("act"))) {
            reply = error("unknown act: " + q.get("act"));
        } else if (isEmpty(q.get("openid"))) {
            reply = error("missing openid");
        } else {
            reply = bindWx(q);
        }
        Http.send(exchange, reply.toString(), "application/json; charset=utf-8");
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
