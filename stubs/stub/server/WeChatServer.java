package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for WeChat's API host api.weixin.qq.com (reached through a hosts file that names it
 * 127.0.0.1): GET /sns/oauth2/access_token trades a sign-in code for a token, GET /sns/userinfo
 * answers the profile for a token it issued. HTTPS with a self-signed certificate made at start,
 * which only a client that trusts it (trusting()) accepts.
 */
public class WeChatServer {
    /** A WeChat user as /sns/userinfo describes it. */
    public static class User {
        public String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        public String unionid = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        public String nickname = "";
        public int sex;
        public String province = "";
        public String city = "";
        public String country = "";
        public String headimgurl = "";
    }

    /** Users by the sign-in code their phone hands out; no other code signs anyone in. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Access tokens issued, and whose they are. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public HttpsServer server;

    public synchronized void addUser(String code, User user) {
        users.put(code, user);
    }

    public synchronized User userForCode(String code) {
        return users.get(code);
    }

    /** Serves HTTPS on 127.0.0.1:port (0 picks one); returns the port. */
    public int start(int port) throws Exception {
        server = https(port);
        server.createContext("/sns/oauth2/access_token", this::accessToken);
        server.createContext("/sns/userinfo", this::userInfo);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Unlike WeChat's host, appid, secret and grant_type are not checked, and a code is never used
     * up, so the same code can be traded for a token any number of times.
     */
    void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> q = Http.query(exchange);
        String code = q.get("code");
        User user = code == null || code.isEmpty() ? null : userForCode(code);
        Json reply;
        if (user == null) {
            reply = new Json().put("errcode", 40029).put("errmsg", "invalid code");
        } else {
            // Tokens issued here never expire though expires_in says 7200 seconds, and no endpoint
            // here accepts the refresh_token.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            reply = new Json()
                    .put("access_token", token)
                    .put("expires_in", 7200)
                    .put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                    .put("openid", user.openid)
                    .put("scope", "snsapi_userinfo");
            unionid(reply, user);
        }
        Http.send(exchange, reply.toString(), "application/json");
    }

    void userInfo(HttpExchange exchange) throws IOException {
        Map<String, String> q = Http.query(exchange);
        String token = q.get("access_token");
        User user = token == null ? null : tokens.get(token);
        Json reply;
        if (user == null) {
            reply = new Json().put("errcode", 40001).put("errmsg", "invalid credential");
        } else if (!user.openid.equals(q.get("openid"))) {
            reply = new Json().put("errcode", 40003).put("errmsg", "invalid openid");
        } else {
            // WeChat's reply also carries a privilege array, which this one leaves out.
            reply = new Json()
                    .put("openid", user.openid)
                    .put("nickname", user.nickname)
                    .put("sex", user.sex)
                    .put("province", user.province)
                    .put("city", user.city)
                    .put("country", user.country)
                    .put("headimgurl", user.headimgurl);
            unionid(reply, user);
        }
        // UTF-8 bytes with no charset named, as the real host sends them
        Http.send(exchange, reply.toString(), "application/json");
    }

    /** The key pair and certificate of both stand-ins (api.weixin.qq.com and 127.0.0.1), made once. */
    static KeyStore keys;
    static final char[] PASS = UUID.randomUUID().toString().toCharArray();

    // No unionid is sent for a user who has none (an app bound to no open platform account)
    static void unionid(Json reply, User user) {
        if (user.unionid != null) {
            reply.put("unionid", user.unionid);
        }
    }

    // Made by the JDK's keytool into a temporary keystore, deleted once loaded
    static synchronized KeyStore keys() throws Exception {
        if (keys != null) {
            return keys;
        }
        File file = File.createTempFile("wechat-stub", ".p12");
        file.delete();
        try {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "30", "-dname", "CN=api.weixin.qq.com",
                    "-ext", "SAN=dns:api.weixin.qq.com,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASS);
            }
            return keys = store;
        } finally {
            file.delete();
        }
    }

    /** An HTTPS server on 127.0.0.1:port (0 picks one) with the stand-ins' certificate, not yet started. */
    static HttpsServer https(int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
        return server;
    }

    static SSLContext selfSigned() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys(), PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, new SecureRandom());
        return context;
    }

    /** A client socket factory that trusts the stand-ins' certificate, as a phone that has it installed. */
    public static SSLSocketFactory trusting() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), new SecureRandom());
        return context.getSocketFactory();
    }
}
