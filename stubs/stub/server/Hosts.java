package stub.server;

/**
 * Starts both stand-ins: WeChat's API host (HTTPS, 127.0.0.1:443) and the app's own server
 * (HTTPS, 127.0.0.1:appport, default 8080) until the process is stopped.
 * Arguments are key=value: appport, wechatport, code, and the WeChat user's openid, unionid,
 * nickname, sex, province, city, country, headimgurl.
 */
public class Hosts {
    public static void main(String[] args) throws Exception {
        WeChatServer.User user = new WeChatServer.User();
        int appPort = 8080;
        int wechatPort = 443;
        String code = "code";
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String key = eq < 0 ? arg : arg.substring(0, eq);
            String value = eq < 0 ? "" : arg.substring(eq + 1);
            switch (key) {
                case "appport": appPort = Integer.parseInt(value); break;
                case "wechatport": wechatPort = Integer.parseInt(value); break;
                case "code": code = value; break;
                case "openid": user.openid = value; break;
                case "unionid": user.unionid = value; break;
                case "nickname": user.nickname = value; break;
                case "sex": user.sex = Integer.parseInt(value); break;
                case "province": user.province = value; break;
                case "city": user.city = value; break;
                case "country": user.country = value; break;
                case "headimgurl": user.headimgurl = value; break;
                default: throw new IllegalArgumentException("unknown argument: " + arg);
            }
        }
        WeChatServer wechat = new WeChatServer();
        wechat.addUser(code, user);
        System.out.println("WeChat stand-in: https://127.0.0.1:" + wechat.start(wechatPort)
                + " (code " + code + " signs in " + user.openid + "; any other is refused with 40029)");
        AppServer app = new AppServer();
        System.out.println("App server stand-in: hosturl https://127.0.0.1:" + app.start(appPort));
    }
}
