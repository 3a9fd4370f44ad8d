// Stand-in for the app's backend logic (accounts, SMS codes, bookmarks, favourites, check-ins, points,
// messages, wallet, and the content APIs). Keeps its state in memory while it runs and reads its
// content from stubs/backend/data.json. Reached through StandInServer.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final class Request {
        final String method, scheme, host, path;
        final Map<String, String> headers, params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String scheme, String host, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.scheme = scheme;
            this.host = host;
            this.headers = headers;
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) form(target.substring(q + 1));
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
            else if (type.startsWith("multipart/")) multipart(type, body);
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                params.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }

        private void multipart(String type, byte[] body) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(n.group(1), bytes);
                else params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final class Response {
        final int status;
        final String type;
        final byte[] body;
        String disposition;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final class User {
        int id, gender, integral, growth, pushSwitch = 1, wallet;
        String mobile = "", pwd = "", nickname, face = "", token, openid = "", wechat = "", birthday = "", constellation = "",
                area = "", hobby = "", bookmarks, tools, deviceToken = "", walletName = "", cardTail = "";
        final Set<String> checkDays = new HashSet<>(), tasksDone = new HashSet<>();
        final Set<Integer> read = new HashSet<>(), groups = new LinkedHashSet<>();
        final Map<String, LinkedHashSet<Integer>> favs = new HashMap<>();
        final List<JsonObject> history = new ArrayList<>(), integralLog = new ArrayList<>(), growthLog = new ArrayList<>();
        final List<Integer> cateOrder = new ArrayList<>();
    }

    private static final class NeedLogin extends RuntimeException {
    }

    private static final Pattern API = Pattern.compile("^/?(\\w+)/api/[\\d.]+/android/[^/]+/(\\w+)/?$");
    private static final Pattern ACCOUNT = Pattern.compile("^/?app/114la/(\\w+)$");
    private static final Pattern DETAIL = Pattern.compile("^/([js])/detail/(\\d+)(\\.html)?$");
    private static final String API_HOST = "https://examplebrowser.example", IMG = "https://img.examplebrowser.example";

    private final JsonObject d;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> popupShown = new HashMap<>();
    private final Random random = new Random();
    private LocalDate today;

    public Backend(Path dataFile) throws IOException {
        Path f = dataFile != null ? dataFile : Paths.get(System.getProperty("standin.data", "stubs/backend/data.json"));
        String json;
        if (Files.exists(f)) json = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        else try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data file not found: " + f.toAbsolutePath());
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        d = JsonParser.parseString(json).getAsJsonObject();
    }

    /** The last SMS code issued to a mobile number (what the user would read on the phone), or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    /** The push device token the server holds for a mobile number's user ("" for none). */
    public synchronized String deviceToken(String mobile) {
        return users.stream().filter(x -> x.mobile.equals(mobile)).map(x -> x.deviceToken).findFirst().orElse(null);
    }

    /** Moves the server's calendar (check-ins and daily tasks count per day); null = the real date. */
    public synchronized void setToday(LocalDate day) {
        today = day;
    }

    /** Publishes an app version (as the release admin does); versionPrompt offers it, as an upgrade or not. */
    public synchronized void publishVersion(String version, boolean upgrade) {
        d.getAsJsonObject("version").addProperty("version_num", version);
        d.getAsJsonObject("version").addProperty("is_upgrade", upgrade);
    }

    private LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    synchronized Response handle(Request r) {
        String path = r.path.toLowerCase(Locale.ROOT);
        if (Boolean.getBoolean("standin.verbose")) System.out.println("[stand-in] " + r.method + " " + r.scheme + "://" + r.host + r.path + " " + r.params.keySet());
        // In this stub every image path gets an 8x8 solid-colour PNG whose colour comes from the
        // path's hash, or the bytes uploaded earlier under that exact path. A real image host
        // serves the stored picture, or a not-found reply for a path it lacks.
        if (path.matches(".*\\.(png|jpe?g|gif|ico|webp|bmp)$")) return new Response(200, "image/png", uploads.containsKey(r.path) ? uploads.get(r.path) : png(r.path));
        if (r.host.equals("api.adxhi.com")) return json(o("statusCode", 204, "msg", "no ad", "requestId", "", "ads", new JsonArray()));
        if (path.endsWith("unionsug.php")) return json(o("data", o("state", 1, "list", filter(d.getAsJsonArray("suggestions"), e -> match(e.getAsString(), r.p("wd"))))));
        if (r.host.equals("api.browser.example") && path.startsWith("/ip")) return json(o("state", 1, "data", o("city", "北京")));
        try {
            Matcher m = ACCOUNT.matcher(r.path);
            if (m.matches()) return json(account(m.group(1), r));
            m = API.matcher(r.path);
            if (m.matches()) {
                JsonObject res = api(m.group(1), m.group(2), r);
                return res == null ? new Response(404, "application/json; charset=utf-8", bytes(o("state", 0, "code", 404, "message", "no such api"))) : json(res);
            }
        } catch (NeedLogin e) {
            return json(o("state", 0, "code", 99, "message", "登录已失效，请重新登录", "data", JsonNull.INSTANCE));
        }
        Matcher m = DETAIL.matcher(r.path);
        if (m.matches()) return detail(Integer.parseInt(m.group(2)), r);
        if (path.startsWith("/uploads/")) return new Response(404, "text/plain", new byte[0]);
        // In this stub any other host and path gets a 200 HTML page built here, titled from the
        // data file's pages or tools or from the address itself. A real site answers with its own
        // content, or with an error for a path it does not have.
        return html(pageTitle(r.host + r.path, r.path), "这是 " + r.host + r.path + " 的页面（本机替身服务器）。");
    }

    // ---------------------------------------------------------------- accounts (/app/114la/*)

    private JsonObject account(String name, Request r) {
        String mobile = r.p("mobile"), username = r.p("username");
        User u = byToken(r.p("token"));
        switch (name) {
            case "canregmobile":
                if (!mobile.matches("1\\d{10}")) return acct(0, "手机号格式不正确", "");
                return byMobile(mobile) == null ? acct(1, "", "true") : acct(1, "该手机号已注册", "false");
            case "sendsms": {
                if (u != null && mobile.isEmpty()) mobile = u.mobile;
                if (!mobile.matches("1\\d{10}")) return acct(0, "手机号格式不正确", "");
                int type = r.i("type", 0);
                if (type == 1 && byMobile(mobile) != null) return acct(0, "该手机号已注册", "");
                if (type == 3 && byMobile(mobile) == null) return acct(0, "该手机号未注册", "");
                if (!r.p("token").isEmpty() && u == null) return acct(0, "登录已失效，请重新登录", "");
                String code = String.format("%06d", random.nextInt(1000000));
                // In this stub the code is only kept in memory, where lastSms can read it, and
                // printed to standard output. A real SMS endpoint sends the code to the phone as a
                // text message.
                sms.put(mobile, code);
                System.out.println("[stand-in] SMS to " + mobile + ": verification code " + code);
                return acct(1, "验证码已发送", "");
            }
            case "reg":
                if (byMobile(username) != null) return acct(0, "该手机号已注册", "");
                if (!codeOk(username, r.p("code"))) return acct(0, "验证码错误", "");
                if (r.p("pwd").isEmpty()) return acct(0, "参数错误", "");
                u = newUser(username, "用户" + username.substring(Math.max(0, username.length() - 4)));
                u.pwd = r.p("pwd");
                sms.remove(username);
                return acct(1, "注册成功", userJson(u));
            case "login":
                if (username.isEmpty() || r.p("pwd").isEmpty()) return acct(0, "参数错误", "");
                u = byMobile(username);
                if (u == null) return acct(0, "账号不存在", "");
                if (u.pwd.isEmpty() || !u.pwd.equals(r.p("pwd"))) return acct(0, "密码错误", "");
                return acct(1, "登录成功", userJson(u));
            case "resetpwd":
                u = byMobile(username);
                if (u == null) return acct(0, "该手机号未注册", "");
                if (!codeOk(username, r.p("code"))) return acct(0, "验证码错误", "");
                u.pwd = r.p("pwd");
                sms.remove(username);
                return acct(1, "密码设置成功", "");
            case "uppassword":
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                if (!u.pwd.isEmpty() && !u.pwd.equals(r.p("oldpwd"))) return acct(0, "原密码错误", "");
                u.pwd = r.p("pwd");
                return acct(1, "密码修改成功", "");
            case "openlogin":
            case "otherlogin": {
                String openid = r.p("openid");
                if (openid.isEmpty()) return acct(0, "参数错误", "");
                u = users.stream().filter(x -> x.openid.equals(openid)).findFirst().orElse(null);
                if (u != null) return acct(1, "登录成功", userJson(u));
                if (mobile.isEmpty()) return acct(9, "请绑定手机号", "");
                if (!codeOk(mobile, r.p("validcode"))) return acct(0, "验证码错误", "");
                u = byMobile(mobile);
                if (u != null && !u.openid.isEmpty()) return acct(11, "该手机已绑定", "");
                if (u == null) u = newUser(mobile, r.p("nickname").isEmpty() ? "微信用户" : r.p("nickname"));
                u.openid = openid;
                u.wechat = r.p("nickname");
                if (u.face.isEmpty()) u.face = r.p("face");
                sms.remove(mobile);
                return acct(1, "登录成功", userJson(u));
            }
            case "bindmobile":
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                if (byMobile(mobile) != null) return acct(0, "该手机号已被绑定", "");
                if (!codeOk(mobile, r.p("validcode"))) return acct(0, "验证码错误", "");
                u.mobile = mobile;
                sms.remove(mobile);
                return acct(1, "绑定成功", "");
            case "checksms":
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                return codeOk(u.mobile, r.p("validcode")) ? acct(1, "验证成功", "") : acct(0, "验证码错误", "");
            case "changebindmobile": {
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                String nm = r.p("newmobile");
                if (!codeOk(u.mobile, r.p("validcode"))) return acct(0, "原手机验证码错误", "");
                if (byMobile(nm) != null) return acct(0, "该手机号已被绑定", "");
                if (!codeOk(nm, r.p("newvalidcode"))) return acct(0, "验证码错误", "");
                sms.remove(u.mobile);
                sms.remove(nm);
                u.mobile = nm;
                return acct(1, "换绑成功", "");
            }
            case "bindWechat": {
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                String openid = r.p("openid");
                User other = users.stream().filter(x -> x.openid.equals(openid)).findFirst().orElse(null);
                if (openid.isEmpty()) return acct(0, "参数错误", "");
                if (other != null && other != u) return acct(0, "该微信已绑定其他账号", "");
                u.openid = openid;
                u.wechat = r.p("nickname");
                return acct(1, "绑定成功", o("wechat", u.wechat));
            }
            case "untyingWechat":
                if (u == null) return acct(0, "登录已失效，请重新登录", "");
                if (u.openid.isEmpty()) return acct(0, "未绑定微信", "");
                if (u.mobile.isEmpty()) return acct(0, "请先绑定手机号", "");
                u.openid = "";
                u.wechat = "";
                return acct(1, "解绑成功", "");
            case "upface": {
                u = byToken(dec(r.p("token")));
                if (u == null) return o("status", 0, "info", "登录已失效，请重新登录", "data", JsonNull.INSTANCE);
                if (r.files.isEmpty()) return o("status", 0, "info", "请选择图片", "data", JsonNull.INSTANCE);
                String p = "/uploads/" + u.id + "-" + (uploads.size() + 1) + ".png";
                uploads.put(p, r.files.values().iterator().next());
                String url = IMG + p;
                if (!"1".equals(r.p("type"))) u.face = url;
                return o("status", 1, "info", "修改成功", "data", o("imgurl", url, "imgtype", r.p("type")));
            }
            default:
                return acct(0, "参数错误", "");
        }
    }

    private JsonObject acct(int status, String info, Object data) {
        return o("status", status, "info", info, "data", data);
    }

    private JsonObject userJson(User u) {
        return o("id", u.id, "token", u.token, "nickname", u.nickname, "face", u.face, "mobile", u.mobile, "wechat", u.wechat,
                "sex", u.gender, "birthday", u.birthday, "hobby", u.hobby, "passwordlogin", !u.pwd.isEmpty(),
                "hasbindmobile", u.mobile.isEmpty() ? 0 : 1, "ssoid", "sso" + u.id, "114labr", "");
    }

    private User newUser(String mobile, String nickname) {
        User u = new User();
        u.id = 10000 + users.size() + 1;
        u.mobile = mobile;
        u.nickname = nickname;
        u.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(u.id);
        users.add(u);
        return u;
    }

    private boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(sms.get(mobile));
    }

    private User byMobile(String mobile) {
        return mobile.isEmpty() ? null : users.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private User byToken(String token) {
        return token.isEmpty() ? null : users.stream().filter(x -> x.token.equals(token)).findFirst().orElse(null);
    }

    private User need(Request r) {
        User u = byToken(r.p("token"));
        if (u == null) throw new NeedLogin();
        return u;
    }

    // ---------------------------------------------------------------- the {sign}/api/... endpoints

    private JsonObject api(String sign, String name, Request r) {
        String city = r.p("city");
        int start = Math.max(0, r.i("start", 0)), limit = r.i("limit", 0);
        User u;
        switch (name) {
            // ---- splash, switches, blacklist, version
            case "getIndexCake": {
                JsonObject ad = null;
                for (JsonElement e : d.getAsJsonArray("splash")) {
                    String c = str(e, "city");
                    if (c.isEmpty() && ad == null || !c.isEmpty() && r.p("location").contains(c)) ad = e.getAsJsonObject();
                }
                return ad == null ? o("state", 0, "code", 1, "message", "暂无广告") :
                        o("state", 1, "code", 0, "adUrl", str(ad, "adUrl"), "data", o("src", str(ad, "src"), "adv_type", ad.get("adv_type"), "new_type", str(ad, "new_type")));
            }
            case "getSystem": {
                JsonObject s = d.getAsJsonObject("system");
                boolean local = city.isEmpty() || contains(s.getAsJsonArray("localCities"), city.replace("市", ""));
                return ok(o("comOpen", local ? s.get("comOpen") : 0, "specOpen", s.get("specOpen"), "attractUrl", str(s, "attractUrl")));
            }
            case "blackList":
                return ok(d.get("blackList"));
            case "versionPrompt":
                return o("state", 1, "code", 0, "message", "", "data", d.get("version"));
            // ---- growth, points, tasks, check-in, level
            case "addGrade": {
                u = need(r);
                // addGrade sends a type (gradeTypes), addGrade2 an id (grades): two key spaces
                boolean byType = !r.p("type").isEmpty();
                JsonObject g = d.getAsJsonObject(byType ? "gradeTypes" : "grades").getAsJsonObject(byType ? r.p("type") : r.p("id"));
                if (g == null) return fail(1, "无效的成长类型");
                int growth;
                if (g.has("checkIn")) { // today's check-in earns its day's experience, once
                    String day = today().toString();
                    if (!u.checkDays.contains(day) || u.growthLog.stream().anyMatch(e -> str(e, "reason").equals(str(g, "reason")) && str(e, "date").equals(day)))
                        return fail(2, "没有待计入的签到");
                    growth = find(d.getAsJsonArray("checkIn"), "node", (streak(u) - 1) % 7 + 1).get("experience").getAsInt();
                } else growth = g.get("growth").getAsInt();
                addGrowth(u, growth, str(g, "reason"));
                return ok(o("growth", growth, "sum_growth", u.growth));
            }
            case "integralAdd": {
                u = need(r);
                JsonObject t = find(d.getAsJsonArray("tasks"), "id", r.i("id", -1));
                if (t == null) return fail(1, "任务不存在");
                String key = taskKey(t);
                if (u.tasksDone.contains(key)) return fail(2, "任务已完成");
                u.tasksDone.add(key);
                addIntegral(u, t.get("integral").getAsInt(), str(t, "name"), 1);
                return ok(o("integral", t.get("integral"), "total", u.integral));
            }
            case "taskList": {
                u = need(r);
                JsonArray news = new JsonArray(), daily = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("status", u.tasksDone.contains(taskKey(t)) ? 2 : 1);
                    ("new".equals(str(t, "kind")) ? news : daily).add(t);
                }
                return ok(o("new", news, "daily", daily, "advert", d.get("taskAdverts")));
            }
            case "taskLog": {
                u = need(r);
                int type = r.i("type", 0);
                List<JsonObject> log = new ArrayList<>();
                for (JsonObject e : u.integralLog) if (type == 0 || e.get("status").getAsInt() == type) log.add(e);
                return ok(o("list", byDate(page(log, start, limit), "create_time", "data")));
            }
            case "getCheck": {
                u = need(r);
                int streak = streak(u), node = streak == 0 ? 0 : (streak - 1) % 7 + 1;
                boolean checked = u.checkDays.contains(today().toString());
                if (!checked && node == 7) node = 0;
                JsonArray nodes = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("checkIn")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    n.addProperty("status", n.get("node").getAsInt() <= node ? 1 : 0);
                    nodes.add(n);
                }
                return ok(o("check", checked ? 1 : 0, "checkNum", streak, "check_all_num", u.checkDays.size(),
                        "check_push_switch", u.pushSwitch, "checkData", nodes, "advert", d.get("checkInAdverts")));
            }
            case "setCheck": {
                u = need(r);
                if (u.checkDays.contains(today().toString())) return fail(1, "今天已经签到过了");
                u.checkDays.add(today().toString());
                int node = (streak(u) - 1) % 7 + 1;
                JsonObject n = find(d.getAsJsonArray("checkIn"), "node", node);
                return ok(o("experience", n.get("experience"), "reward", n.get("reward"), "node", node));
            }
            case "setCheckPushSwitch":
                u = need(r);
                u.pushSwitch = r.i("status", 1) == 2 ? 2 : 1;
                return ok(o("bool", true));
            case "myLevel": {
                u = need(r);
                JsonArray lv = d.getAsJsonArray("levels");
                int level = 1;
                for (int i = 0; i < lv.size(); i++) if (u.growth >= lv.get(i).getAsInt()) level = i + 1;
                int next = level < lv.size() ? lv.get(level).getAsInt() : u.growth;
                return ok(o("level", level, "num", u.growth, "all_growth", next, "need_growth", Math.max(0, next - u.growth),
                        "next_level", Math.min(level + 1, lv.size()), "sum_growth", next - lv.get(level - 1).getAsInt()));
            }
            case "getGradeLog": {
                u = need(r);
                JsonObject days = new JsonObject();
                List<JsonObject> log = new ArrayList<>(u.growthLog);
                java.util.Collections.reverse(log);
                for (JsonObject e : log) {
                    String day = str(e, "date");
                    if (!days.has(day)) days.add(day, new JsonArray());
                    days.getAsJsonArray(day).add(o("reason", str(e, "reason"), "growth", e.get("growth")));
                }
                return ok(days);
            }
            case "upgrade":
                return ok(d.get("levelDescription"));
            case "getLuckySpinSwitch":
                need(r);
                return ok(d.get("luckySpin"));
            case "getAuthorInfo": {
                u = users.stream().filter(x -> String.valueOf(x.id).equals(r.p("user_id"))).findFirst().orElse(byToken(r.p("token")));
                if (u == null) return fail(1, "用户不存在");
                return ok(o("integral", u.integral, "nickname", u.nickname, "face", u.face, "user_id", u.id));
            }
            // ---- profile
            case "getUserInfo":
                u = need(r);
                return ok(o("nickname", u.nickname, "face", u.face, "gender", u.gender, "birthday", u.birthday,
                        "constellation", u.constellation, "area", u.area, "hobby", u.hobby, "mobile", u.mobile));
            case "postUserInfo":
                u = need(r);
                if (r.params.containsKey("nickname") && !r.p("nickname").isEmpty()) u.nickname = r.p("nickname");
                if (r.params.containsKey("face") && !r.p("face").isEmpty()) u.face = r.p("face");
                if (r.params.containsKey("gender")) u.gender = r.i("gender", u.gender);
                if (r.params.containsKey("birthday")) u.birthday = r.p("birthday");
                if (r.params.containsKey("constellation")) u.constellation = r.p("constellation");
                if (r.params.containsKey("area")) u.area = r.p("area");
                if (r.params.containsKey("hobby")) u.hobby = r.p("hobby");
                return ok(o("status", 1));
            case "setDeviceToken":
                // 1 on start and 3 on logout need no user; 2 (right after login) belongs to the user the token names.
                u = byToken(r.p("token"));
                if (u == null && r.p("type").equals("2")) return fail(1, "未登录");
                if (u != null) u.deviceToken = r.p("type").equals("3") ? "" : r.p("device_token");
                return ok(o("result", 1));
            // ---- bookmarks
            case "bookMark": {
                u = need(r);
                String json = r.p("json_value");
                if (!json.isEmpty()) {
                    try {
                        JsonParser.parseString(json).getAsJsonObject();
                    } catch (RuntimeException e) {
                        return fail(1, "书签数据格式错误");
                    }
                    u.bookmarks = json;
                }
                return ok(o("json_value", u.bookmarks == null ? JsonNull.INSTANCE : JsonParser.parseString(u.bookmarks)));
            }
            // ---- favourites, subscriptions, reading history
            case "markFav": {
                u = need(r);
                int tid = r.i("tid", 0);
                String type = r.p("type");
                if (tid <= 0) return fail(1, "参数错误");
                LinkedHashSet<Integer> set = u.favs.computeIfAbsent(type, k -> new LinkedHashSet<>());
                if ("del".equals(r.p("op"))) set.remove(tid);
                else set.add(tid);
                return ok(o("result", 1, "is_fav", set.contains(tid) ? 1 : 0));
            }
            case "myFavs": {
                u = need(r);
                int type = r.i("type", 1);
                List<JsonObject> items = new ArrayList<>();
                if (type == 1) for (int g : u.groups) {
                    JsonObject grp = find(d.getAsJsonArray("expGroups"), "group_id", g);
                    if (grp != null) items.add(o("group_id", g, "is_expGroup", 1, "subject", str(grp, "title"), "title", str(grp, "title"),
                            "image_url", str(grp, "image"), "url", API_HOST + "/x/group/" + g + ".html", "type", 1, "t_id", g, "c_id", 0, "cat_id", 0, "status", 1));
                }
                for (int tid : fav(u, String.valueOf(type))) {
                    JsonObject a = find(d.getAsJsonArray("articles"), "t_id", tid);
                    if (a != null) items.add(article(a));
                }
                return hot(page(items, start, limit), items.size());
            }
            case "getFavComList": {
                u = need(r);
                List<JsonObject> items = new ArrayList<>();
                for (int id : fav(u, "4")) {
                    JsonObject b = find(d.getAsJsonArray("businesses"), "com_id", id);
                    if (b != null) items.add(business(b));
                }
                return ok(o("count", items.size(), "list", page(items, start, limit)));
            }
            case "expSubscribe":
            case "unSubscribe": {
                u = need(r);
                int g = r.i("group_id", 0);
                if (find(d.getAsJsonArray("expGroups"), "group_id", g) == null) return fail(1, "经验集不存在");
                if (name.equals("expSubscribe")) u.groups.add(g);
                else u.groups.remove(g);
                return ok(o("result", 1));
            }
            case "cateSubscribe":
            case "unCateSubscribe":
            case "updateUserExpCateSort":
            case "delUserBrand":
            case "setNoticeRed":
                if (name.equals("setNoticeRed")) need(r).read.add(r.i("nid", 0));
                return ok(o("result", 1));
            case "browser_list": {
                u = need(r);
                List<JsonObject> items = new ArrayList<>(u.history);
                java.util.Collections.reverse(items);
                items = page(items, start, limit);
                Map<String, List<JsonObject>> days = new LinkedHashMap<>();
                for (JsonObject h : items) days.computeIfAbsent(str(h, "cdate"), k -> new ArrayList<>()).add(h);
                JsonArray list = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : days.entrySet())
                    list.add(o("cdate", LocalDate.parse(e.getKey()).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)), "num", e.getValue().size(), "info", e.getValue()));
                return ok(o("count", u.history.size(), "list", list));
            }
            case "del_browser": {
                u = need(r);
                if (r.p("all").equals("1")) u.history.clear();
                else for (String t : r.p("tids").split(",")) u.history.removeIf(h -> str(h, "t_id").equals(t.trim()));
                return ok(o("is_del", 1));
            }
            case "specIndexBrowserList":
            case "specBrowserList": {
                u = need(r);
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (int i = u.history.size() - 1; i >= 0; i--) {
                    JsonObject h = u.history.get(i);
                    if (h.get("type").getAsInt() == 2) days.computeIfAbsent(str(h, "cdate"), k -> new JsonArray())
                            .add(o("t_id", h.get("t_id"), "subject", str(h, "subject"), "url", str(h, "url"), "pics", h.get("pics")));
                }
                JsonArray list = new JsonArray();
                days.forEach((day, l) -> list.add(o("date", day, "des", day.equals(today().toString()) ? "今天" : day, "list", l)));
                return ok(o("list", list));
            }
            // ---- messages
            case "getNoticeList":
            case "getList": {
                u = need(r);
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("notices")) {
                    JsonObject n = e.getAsJsonObject();
                    int id = n.get("id").getAsInt();
                    boolean read = u.read.contains(id);
                    items.add(0, name.equals("getList") ? o("nid", id, "subject", str(n, "title"), "body", str(n, "content"), "is_read", read ? 1 : 0,
                            "type", 1, "send_time", 0, "data", o("url", str(n, "link"), "logo", str(n, "icon"), "des", str(n, "content")))
                            : o("id", id, "title", str(n, "title"), "content", str(n, "content"), "icon", str(n, "icon"), "link", str(n, "link"),
                            "create_time", str(n, "create_time"), "status", read ? 1 : 2));
                }
                return ok(o("total", items.size(), "count", items.size(), "list", page(items, start, limit)));
            }
            case "setNoticeRead":
            case "getNoticeMessage": {
                u = need(r);
                JsonObject n = find(d.getAsJsonArray("notices"), "id", r.i("id", -1));
                if (n == null) return fail(1, "消息不存在");
                u.read.add(n.get("id").getAsInt());
                return ok(name.equals("setNoticeRead") ? o("bool", true) : o("title", str(n, "title"), "content", str(n, "content"), "create_time", str(n, "create_time")));
            }
            case "getUnreadCount":
            case "getNewNotifyUnreadCount":
            case "getNewUnreadCount":
            case "getNotifyUnreadCount": {
                u = need(r);
                int n = 0;
                for (JsonElement e : d.getAsJsonArray("notices")) if (!u.read.contains(e.getAsJsonObject().get("id").getAsInt())) n++;
                return ok(o("num", n));
            }
            // ---- wallet / rebate
            case "isWallet":
            case "realName":
                u = need(r);
                return ok(o("bool", name.equals("isWallet") ? u.wallet >= 1 : u.wallet == 2));
            case "register":
                u = need(r);
                if (u.wallet == 0) u.wallet = 1;
                return ok(o("bool", u.wallet < 2)); // true: the wallet still has to be opened
            case "getBalance":
                u = need(r);
                if (u.wallet == 0) return fail(1, "钱包未开通");
                return ok(o("balance", "0.00", "cards", u.wallet == 2 ? arr(o("cardName", u.walletName, "cardNo", "**** " + u.cardTail, "bindId", "B" + u.id)) : new JsonArray()));
            case "withdraw":
                u = need(r);
                return fail(1, u.wallet < 2 ? "钱包未开通" : !r.p("bindId").equals("B" + u.id) ? "银行卡有误" : "余额不足");
            case "getUserStatus":
                u = need(r);
                return o("state", 1, "code", 0, "message", "", "status", u.wallet == 2 ? 1 : 0, "data", o("status", u.wallet == 2 ? 1 : 0));
            case "createQr":
                u = need(r);
                return ok(o("link", API_HOST + "/r/share.html?com_id=" + r.p("com_id") + "&uid=" + u.id));
            case "bankbranchinfo": {
                JsonObject b = d.getAsJsonObject("bankBranches").getAsJsonObject(r.p("headBankCode"));
                return ok(b == null ? new JsonObject() : b);
            }
            case "upload": {
                u = need(r);
                // file_url is a picture uploaded before through upface (its address), or the picture itself in base64
                byte[] img = uploads.get(r.p("file_url").replaceAll("^https?://[^/]+", ""));
                if (img == null) try {
                    img = Base64.getMimeDecoder().decode(r.p("file_url").replaceAll("^data:[^,]*,", ""));
                } catch (IllegalArgumentException e) {
                    return fail(1, "图片格式错误");
                }
                if (img.length == 0) return fail(1, "请上传图片");
                String p = "/uploads/qual-" + u.id + "-" + (uploads.size() + 1) + ".png";
                uploads.put(p, img);
                return ok(o("merQualUrl", IMG + p));
            }
            case "personreginfoadd": {
                u = need(r);
                if (r.p("legalName").isEmpty() || !r.p("legalIdCard").matches("\\d{17}[\\dXx]") || r.p("cardNo").length() < 12)
                    return fail(1, "资料填写不完整");
                u.wallet = 2;
                u.walletName = r.p("legalName");
                u.cardTail = r.p("cardNo").substring(r.p("cardNo").length() - 4);
                return ok(o("merchantNo", "M" + u.id));
            }
            // ---- home page
            case "hotWord":
                return ok(d.get("hotWords"));
            case "getCityAreaid": {
                JsonObject w = cityWeather(city);
                // a city without its own weather gets no area id (the app then asks for the default area)
                return ok(o("city_id", w == null ? "" : str(w, "areaid")));
            }
            case "indexGetWeather": {
                JsonObject w = find(d.getAsJsonArray("weather"), "areaid", r.p("areaid").isEmpty() ? "101010100" : r.p("areaid"));
                return w == null ? fail(1, "暂无天气") : ok(weather(w));
            }
            case "isSign": {
                String key = r.p("deviceId") + "/" + r.p("token");
                if (today().toString().equals(popupShown.get(key))) return ok(o("url", ""));
                popupShown.put(key, today().toString());
                return ok(d.get("popupAd"));
            }
            case "indexGetTools": {
                u = byToken(r.p("token"));
                List<String> mine = new ArrayList<>();
                for (String s : (u != null && u.tools != null ? u.tools : join(d.getAsJsonArray("defaultTools"))).split(","))
                    if (!s.trim().isEmpty()) mine.add(s.trim());
                JsonArray cats = new JsonArray(), myTools = new JsonArray();
                Map<String, JsonObject> all = new HashMap<>();
                for (JsonElement e : d.getAsJsonArray("toolCategories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    for (JsonElement t : c.getAsJsonArray("tools")) {
                        t.getAsJsonObject().addProperty("cate_id", String.valueOf(c.get("cate_id").getAsInt()));
                        t.getAsJsonObject().addProperty("isAdded", mine.contains(str(t, "id")));
                        all.put(str(t, "id"), t.getAsJsonObject());
                    }
                    cats.add(c);
                }
                for (String id : mine) if (all.containsKey(id)) myTools.add(all.get(id));
                JsonObject w = cityWeather(city);
                return ok(o("toolList", cats, "toolInfo", o("cate_id", 0, "name", "常用", "icon", IMG + "/tool/mine.png", "tools", myTools),
                        "lunboInfo", d.get("lunbo"), "weatherInfo", weather(w != null ? w : d.getAsJsonArray("weather").get(0).getAsJsonObject()),
                        "holidayInfo", d.get("holiday")));
            }
            case "updateUserTools": {
                u = need(r);
                StringBuilder ok = new StringBuilder();
                Set<String> known = new HashSet<>();
                for (JsonElement c : d.getAsJsonArray("toolCategories"))
                    for (JsonElement t : c.getAsJsonObject().getAsJsonArray("tools")) known.add(str(t, "id"));
                for (String s : r.p("tools_ids").split(",")) if (known.contains(s.trim())) ok.append(ok.length() > 0 ? "," : "").append(s.trim());
                u.tools = ok.toString();
                return ok(o("result", 1, "tools_ids", u.tools));
            }
            // ---- local businesses
            case "getComList": {
                String q = r.p("q"), cate = r.p("com_cate_id");
                boolean rec = r.p("is_recommend").equals("1");
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("businesses")) {
                    JsonObject b = e.getAsJsonObject();
                    if (!city.isEmpty() && !city.replace("市", "").equals(str(b, "city"))) continue;
                    if (!cate.isEmpty() && !cate.equals("0") && !cate.equals(str(b, "com_cate_id"))) continue;
                    if (rec && b.get("recommend").getAsInt() != 1) continue;
                    if (!q.isEmpty() && !match(str(b, "name"), q) && !match(cateName(b), q)) continue;
                    items.add(business(b, r.p("long"), r.p("lati")));
                }
                return ok(o("count", items.size(), "list", page(items, start, limit)));
            }
            case "get_com_cate":
            case "getComCate":
                return ok(d.get("businessCategories"));
            case "getMapList":
                return ok(filter(d.getAsJsonArray("mapBanners"), e -> city.isEmpty() || city.replace("市", "").equals(str(e, "city"))));
            case "listSystemRegion":
            case "getHotCity":
                return ok(name.equals("getHotCity") ? filter(d.getAsJsonArray("cities"), e -> e.getAsJsonObject().get("hot").getAsInt() == 1) : d.get("cities"));
            // ---- experiences
            case "expIndexs": {
                JsonArray sets = new JsonArray();
                for (JsonElement g : d.getAsJsonObject("expRecommend").getAsJsonArray("groups")) sets.add(groupItem(find(d.getAsJsonArray("expGroups"), "group_id", g.getAsInt())));
                JsonObject rec = d.getAsJsonObject("expRecommend");
                return ok(o("list", d.get("expCategories"), "recommend", o("expSet", sets, "lunbo", rec.get("lunbo"), "tags", rec.get("tags"))));
            }
            case "expGroupList": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement g : d.getAsJsonArray("expGroups")) items.add(groupItem(g.getAsJsonObject()));
                return ok(o("count", items.size(), "list", page(items, start, limit)));
            }
            case "expGroupInfo": {
                JsonObject g = find(d.getAsJsonArray("expGroups"), "group_id", r.i("group_id", -1));
                if (g == null) return fail(1, "经验集不存在");
                u = byToken(r.p("token"));
                int gid = g.get("group_id").getAsInt();
                JsonArray msgs = new JsonArray(), signs = new JsonArray();
                Set<String> tags = new LinkedHashSet<>();
                int sort = 1;
                for (JsonElement t : g.getAsJsonArray("articles")) {
                    JsonObject a = find(d.getAsJsonArray("articles"), "t_id", t.getAsInt());
                    for (JsonElement tag : a.getAsJsonArray("tags")) if (tags.add(tag.getAsString())) signs.add(o("t_id", tags.size(), "name", tag.getAsString(), "color", "#3585ff", "num", 1, "last_time", 0));
                    msgs.add(o("snap_id", str(a, "t_id"), "jy_title", str(a, "subject"), "jy_url", url(a), "jy_sort", String.valueOf(sort++),
                            "multimedia", arr(o("width", 200, "height", 150, "src", image(a), "sha1", "", "type", 1, "signs", new JsonArray()))));
                }
                int fans = 0;
                for (User x : users) if (x.groups.contains(gid)) fans++;
                return ok(o("list", o("group_id", gid, "title", str(g, "title"), "outUrl", API_HOST + "/x/group/" + gid + ".html", "content", str(g, "content"),
                        "image", str(g, "image"), "is_collection", u != null && u.groups.contains(gid) ? 1 : 0, "collection_num", fans,
                        "expCount", msgs.size(), "exp_message", msgs, "signs", signs)));
            }
            case "catesTopics":
            case "recommend": {
                Set<Integer> cids = descendants(d.getAsJsonArray("expCategories"), r.i("cid", 0));
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("type").getAsInt() == 1 && (name.equals("recommend") || r.i("cid", 0) == 0 || cids.contains(a.get("c_id").getAsInt()))) items.add(article(a));
                }
                return hot(page(items, start, limit), items.size());
            }
            case "index":
            case "topics": {
                JsonArray list = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("lunbo")) list.add(e);
                return ok(o("list", list));
            }
            // ---- instructions
            case "categories": {
                u = byToken(r.p("token"));
                List<JsonObject> tops = new ArrayList<>();
                Set<String> only = new HashSet<>();
                for (String s : r.p("cate_ids").split(",")) if (!s.trim().isEmpty()) only.add(s.trim());
                for (JsonElement e : d.getAsJsonArray("insCategories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!only.isEmpty() && !only.contains(str(c, "c_id"))) continue;
                    JsonArray kids = new JsonArray();
                    for (JsonElement k : c.getAsJsonArray("children"))
                        kids.add(o("c_id", k.getAsJsonObject().get("c_id"), "p_id", c.get("c_id"), "name", str(k, "name"), "icon", str(k, "icon"),
                                "alphabet", str(k, "alphabet"), "grade", 2, "status", 1, "sort", kids.size() + 1, "children", new JsonArray()));
                    tops.add(o("c_id", c.get("c_id"), "p_id", 0, "name", str(c, "name"), "icon", str(c, "icon"), "grade", 1, "status", 1,
                            "sort", tops.size() + 1, "children", kids));
                }
                if (u != null && !u.cateOrder.isEmpty()) {
                    List<Integer> order = u.cateOrder;
                    tops.sort(Comparator.comparingInt(c -> order.contains(c.get("c_id").getAsInt()) ? order.indexOf(c.get("c_id").getAsInt()) : 1000));
                }
                return ok(o("list", tops, "update_time", 1765000000));
            }
            case "saveCates": {
                u = need(r);
                u.cateOrder.clear();
                for (int i = 0; r.params.containsKey("c_id[" + i + "]"); i++) u.cateOrder.add(r.i("c_id[" + i + "]", 0));
                return ok(o("result", 1));
            }
            case "manualMap":
                return ok(d.get("insBanners"));
            case "hotCategories": {
                JsonArray list = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("hotCates")) {
                    JsonObject c = insCate(id.getAsInt());
                    if (c != null) list.add(o("c_id", c.get("c_id"), "name", str(c, "name"), "icon", str(c, "icon")));
                }
                return ok(list);
            }
            case "recommendBrand":
            case "brandList":
            case "cateBrand":
            case "userBrand": {
                int cid = r.i("cid", 0);
                JsonArray list = filter(d.getAsJsonArray("brands"), e -> name.equals("recommendBrand") ? e.getAsJsonObject().get("recommend").getAsInt() == 1
                        : !name.equals("cateBrand") || contains(e.getAsJsonObject().getAsJsonArray("c_ids"), String.valueOf(cid)));
                return ok(o("list", list));
            }
            case "childrenCategories": {
                JsonObject c = insCate(r.i("cid", 0));
                if (c == null) return fail(1, "分类不存在");
                JsonArray list = new JsonArray();
                if (c.has("children")) for (JsonElement k : c.getAsJsonArray("children"))
                    list.add(o("c_id", k.getAsJsonObject().get("c_id"), "p_id", c.get("c_id"), "name", str(k, "name"), "grade", 2, "icon", str(k, "icon"),
                            "sort", list.size() + 1, "type", r.i("type", 2), "alphabet", str(k, "alphabet")));
                return ok(o("list", list));
            }
            case "specChildrenList":
            case "moreCateSpecList": {
                Set<Integer> cids = descendants(d.getAsJsonArray("insCategories"), r.i("cid", 0));
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : d.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("type").getAsInt() == 2 && cids.contains(a.get("c_id").getAsInt())) items.add(article(a));
                }
                return ok(o("count", items.size(), "list", page(items, start, limit)));
            }
            case "specIndex":
            case "specMore":
                return ok(o("list", page(articles(2, a -> true), start, limit)));
            // ---- search
            case "search":
            case "tagsSearch":
                return search(sign, r, start, limit);
            default:
                return null;
        }
    }

    private JsonObject search(String sign, Request r, int start, int limit) {
        String q = !r.p("q").isEmpty() ? r.p("q") : !r.p("keyword").isEmpty() ? r.p("keyword") : r.p("search");
        String tags = r.p("tags");
        if (sign.equals("q")) {
            JsonArray sections = new JsonArray();
            int count = 0;
            String[] names = {"经验", "说明书"};
            for (int t = 1; t <= 2; t++) {
                List<JsonObject> found = articles(t, a -> matchArticle(a, q));
                if (!found.isEmpty()) sections.add(o("name", names[t - 1], "type", t, "list", found));
                count += found.size();
            }
            JsonArray tools = tools(q);
            if (tools.size() > 0) sections.add(o("name", "工具", "type", 3, "list", tools));
            JsonArray tagList = new JsonArray();
            for (JsonElement t : d.getAsJsonObject("expRecommend").getAsJsonArray("tags")) if (match(t.getAsString(), q)) tagList.add(t);
            if (tagList.size() > 0) sections.add(o("name", "标签", "type", 4, "list", tagList));
            JsonArray soft = filter(d.getAsJsonArray("software"), e -> match(str(e, "name"), q));
            if (soft.size() > 0) sections.add(o("name", "软件", "type", 5, "list", soft));
            return ok(o("count", count + tools.size() + soft.size(), "share", "", "list", sections));
        }
        if (sign.equals("g")) return ok(o("list", tools(q)));
        int type = sign.equals("s") ? 2 : 1;
        List<JsonObject> found = articles(type, a -> !tags.isEmpty() ? hasTag(a, tags) : matchArticle(a, q));
        if (!tags.isEmpty() && sign.equals("j")) found.addAll(articles(2, a -> hasTag(a, tags)));
        return hot(page(found, start, limit), found.size());
    }

    // ---------------------------------------------------------------- pages

    private Response detail(int tid, Request r) {
        JsonObject a = find(d.getAsJsonArray("articles"), "t_id", tid);
        if (a == null) return new Response(404, "text/html; charset=utf-8", "<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        if (r.p("download").equals("1")) return pdf(str(a, "subject"), str(a, "summary"));
        User u = byToken(r.p("token"));
        if (u != null) {
            u.history.removeIf(h -> h.get("t_id").getAsInt() == tid);
            JsonObject h = article(a);
            h.addProperty("cdate", today().toString());
            h.addProperty("ctime", System.currentTimeMillis() / 1000);
            h.addProperty("user_id", u.id);
            h.addProperty("snap_id", 0);
            h.addProperty("b_id", a.has("b_id") ? a.get("b_id").getAsInt() : 0);
            h.addProperty("ukey", "");
            u.history.add(h);
        }
        return html(str(a, "subject"), str(a, "summary") + "<br><img src=\"" + image(a) + "\">");
    }

    /** The article as a PDF download named after its subject: two blank A6 pages, its subject and summary as the document's title and subject. */
    private static Response pdf(String subject, String summary) {
        String page = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] >>";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>", page, page,
                "<< /Title <" + utf16Hex(subject) + "> /Subject <" + utf16Hex(summary) + "> >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R /Info 5 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        Response res = new Response(200, "application/pdf", sb.toString().getBytes(StandardCharsets.US_ASCII));
        res.disposition = "attachment; filename=\"" + subject + ".pdf\"";
        return res;
    }

    private static String utf16Hex(String s) {
        StringBuilder hex = new StringBuilder("FEFF");
        for (char c : s.toCharArray()) hex.append(String.format("%04X", (int) c));
        return hex.toString();
    }

    private String pageTitle(String hostPath, String path) {
        JsonObject pages = d.getAsJsonObject("pages");
        if (pages.has(path)) return pages.get(path).getAsString();
        for (JsonElement c : d.getAsJsonArray("toolCategories"))
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("tools")) if (str(t, "url").endsWith(hostPath)) return str(t, "name");
        return hostPath;
    }

    private static Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid-colour PNG (8x8, colour taken from the path) written by hand: signature, IHDR, IDAT, IEND. */
    static byte[] png(String seed) {
        int rgb = (seed.hashCode() & 0x7f7f7f) | 0x404040, w = 8;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        byte[] buf = new byte[512];
        byte[] idat = Arrays.copyOf(buf, z.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---------------------------------------------------------------- content helpers

    private JsonObject article(JsonObject a) {
        JsonObject pic = o("type", 1, "sha1", "", "src", image(a), "width", 200, "height", 150, "video_duration", "");
        return o("t_id", a.get("t_id"), "c_id", a.get("c_id"), "cat_id", a.get("c_id"), "type", a.get("type"), "subject", str(a, "subject"),
                "title", str(a, "subject"), "summary", str(a, "summary"), "url", url(a), "icon_url", image(a), "image_url", image(a),
                "tags", a.get("tags"), "post_time", a.get("post_time"), "update_time", a.get("post_time"), "pics", arr(pic), "style", 1,
                "is_expGroup", 0, "group_id", 0, "status", 1, "is_hot", 0, "is_top", 0, "is_delete", 0, "is_useful", 0, "useful_num", 0, "name", str(a, "subject"));
    }

    private List<JsonObject> articles(int type, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("type").getAsInt() == type && keep.test(a)) out.add(article(a));
        }
        return out;
    }

    private boolean matchArticle(JsonObject a, String q) {
        if (q.isEmpty()) return false;
        if (match(str(a, "subject"), q) || match(str(a, "summary"), q)) return true;
        for (JsonElement t : a.getAsJsonArray("tags")) if (match(t.getAsString(), q)) return true;
        return false;
    }

    private boolean hasTag(JsonObject a, String tags) {
        for (String t : tags.split(",")) if (contains(a.getAsJsonArray("tags"), t.trim())) return true;
        return false;
    }

    private JsonArray tools(String q) {
        JsonArray out = new JsonArray();
        for (JsonElement c : d.getAsJsonArray("toolCategories"))
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("tools"))
                if (!q.isEmpty() && match(str(t, "name"), q)) out.add(o("id", Integer.parseInt(str(t, "id")), "name", str(t, "name"), "url", str(t, "url"), "logo", str(t, "logo")));
        return out;
    }

    private static String url(JsonObject a) {
        return API_HOST + (a.get("type").getAsInt() == 2 ? "/s/detail/" : "/j/detail/") + a.get("t_id").getAsInt() + ".html";
    }

    private static String image(JsonObject a) {
        return IMG + "/article/" + a.get("t_id").getAsInt() + ".png";
    }

    private JsonObject groupItem(JsonObject g) {
        return o("group_id", g.get("group_id"), "subject", str(g, "title"), "image_url", str(g, "image"));
    }

    private JsonObject business(JsonObject b) {
        return business(b, "", "");
    }

    private JsonObject business(JsonObject b, String lng, String lat) {
        int distance = 0;
        try {
            double dx = (Double.parseDouble(lng) - b.get("long").getAsDouble()) * 85000, dy = (Double.parseDouble(lat) - b.get("lati").getAsDouble()) * 111000;
            distance = (int) Math.sqrt(dx * dx + dy * dy);
        } catch (NumberFormatException ignored) {
        }
        return o("com_id", b.get("com_id"), "name", str(b, "name"), "com_cate_id", b.get("com_cate_id"), "cate_name", cateName(b),
                "url", API_HOST + "/q/com/" + b.get("com_id").getAsInt() + ".html?com_id=" + b.get("com_id").getAsInt(), "image", str(b, "image"), "recommend", str(b, "recommend"),
                "sala", str(b, "sala"), "district", str(b, "district"), "distance", distance, "good_num", b.get("good_num"));
    }

    private String cateName(JsonObject b) {
        JsonObject c = find(d.getAsJsonArray("businessCategories"), "com_cate_id", b.get("com_cate_id").getAsInt());
        return c == null ? "" : str(c, "com_name");
    }

    private JsonObject cityWeather(String city) {
        String c = city.replace("市", "");
        return c.isEmpty() ? null : find(d.getAsJsonArray("weather"), "city", c);
    }

    private JsonObject weather(JsonObject w) {
        JsonObject out = w.deepCopy();
        out.addProperty("IconPath", "");
        out.addProperty("IconUrl", IMG + "/weather/" + str(w, "img") + ".png");
        return out;
    }

    private JsonObject insCate(int cid) {
        for (JsonElement e : d.getAsJsonArray("insCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("c_id").getAsInt() == cid) return c;
            for (JsonElement k : c.getAsJsonArray("children")) if (k.getAsJsonObject().get("c_id").getAsInt() == cid) return k.getAsJsonObject();
        }
        return null;
    }

    /** The category id and every id below it, in a tree of {c_id, children}; lists without c_id are walked through. */
    private static Set<Integer> descendants(JsonArray tree, int cid) {
        Set<Integer> out = new HashSet<>();
        collect(tree, cid, false, out);
        return out;
    }

    private static void collect(JsonArray nodes, int cid, boolean inside, Set<Integer> out) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            boolean in = inside || n.has("c_id") && n.get("c_id").getAsInt() == cid;
            if (in && n.has("c_id")) out.add(n.get("c_id").getAsInt());
            if (n.has("children")) collect(n.getAsJsonArray("children"), cid, in, out);
        }
    }

    // ---------------------------------------------------------------- user helpers

    private void addGrowth(User u, int n, String reason) {
        u.growth += n;
        u.growthLog.add(o("reason", reason, "growth", n, "date", today().toString()));
    }

    private void addIntegral(User u, int n, String reason, int status) {
        u.integral += status == 2 ? -n : n;
        u.integralLog.add(0, o("reason", reason, "num", n, "status", status, "create_time", today() + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))));
    }

    private String taskKey(JsonObject t) {
        return t.get("id").getAsInt() + ("daily".equals(str(t, "kind")) ? "@" + today() : "");
    }

    private int streak(User u) {
        LocalDate day = u.checkDays.contains(today().toString()) ? today() : today().minusDays(1);
        int n = 0;
        while (u.checkDays.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static List<Integer> fav(User u, String type) {
        List<Integer> l = new ArrayList<>(u.favs.getOrDefault(type, new LinkedHashSet<>()));
        java.util.Collections.reverse(l);
        return l;
    }

    private JsonArray byDate(List<JsonObject> items, String timeKey, String listKey) {
        Map<String, JsonArray> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject e : items) days.computeIfAbsent(str(e, timeKey).split(" ")[0], k -> new JsonArray()).add(e);
        JsonArray out = new JsonArray();
        days.forEach((day, l) -> out.add(o("date", day, listKey, l)));
        return out;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(Object data) {
        return o("state", 1, "code", 0, "message", "ok", "data", data);
    }

    private static JsonObject fail(int code, String message) {
        return o("state", 0, "code", code, "message", message, "data", JsonNull.INSTANCE);
    }

    private static JsonObject hot(List<JsonObject> list, int count) {
        long now = System.currentTimeMillis() / 1000;
        return ok(o("list", list, "count", count, "take_turns", new JsonArray(), "cakes", new JsonArray(), "max_time", now, "min_time", now));
    }

    private static <T> List<T> page(List<T> items, int start, int limit) {
        if (start >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(start, limit <= 0 ? items.size() : Math.min(items.size(), start + limit)));
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    private static JsonArray filter(JsonArray in, Predicate<JsonElement> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) if (keep.test(e)) out.add(e);
        return out;
    }

    private static JsonObject find(JsonArray in, String key, Object value) {
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    private static boolean contains(JsonArray in, String value) {
        for (JsonElement e : in) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String join(JsonArray in) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : in) b.append(b.length() > 0 ? "," : "").append(e.getAsString());
        return b.toString();
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean match(String text, String q) {
        return !q.isEmpty() && text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Response json(JsonObject o) {
        return new Response(200, "application/json; charset=utf-8", bytes(o));
    }

    private static byte[] bytes(JsonObject o) {
        return new GsonBuilder().serializeNulls().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
