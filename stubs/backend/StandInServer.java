// Stand-in for the app's own backend servers (examplebrowser.example, my.examplebrowser.example and the
// page/image/suggest hosts the code names), which cannot be had. A plain socket listener that the JVM's
// proxy settings point at: it answers absolute-URI http requests and, after CONNECT, serves TLS itself
// (certificate made once with keytool), then hands every request to Backend.
package backend;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listens on the loopback address and runs each accepted connection on its own daemon thread,
 * which reads requests in a keep-alive loop: the request line and headers are parsed, and a
 * CONNECT gets a 200 reply, after which the socket is wrapped in server-side TLS using the
 * keystore that keytool generates. That keystore is regenerated only when san.txt no longer
 * matches the host list. Bodies are read as chunked or by Content-Length and handed to
 * Backend.handle, a RuntimeException becomes a 500, and the connection closes after "Connection:
 * close" or an HTTP/1.0 request. useAsProxy saves each earlier system property once, and
 * restoreProxy, also run by stop, puts those values back before stop closes the listener and the
 * tracked sockets.
 */
public class StandInServer {
    static final String PASS = "standin";
    static final String[] HOSTS = {"examplebrowser.example", "my.examplebrowser.example", "examplebrowser-rc.example",
            "img.examplebrowser.example", "h5.portal.example", "m.tool.portal.example", "portal.example", "www.portal.example",
            "account.example", "www.about.example", "h5.suggest.example", "api.browser.example", "api.adxhi.com", "m.software.example",
            "www.baidu.com", "m.baidu.com", "cn.bing.com", "yd.sogou.com", "weixin.sogou.com", "zhihu.sogou.com", "temai.m.taobao.com",
            "so.m.jd.com", "115.com", "www.huobi.co", "localhost"};
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private final ServerSocket server;
    private final SSLContext tls;
    private final Backend backend;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Map<String, String> saved = new HashMap<>();

    private StandInServer(int port, Path dataFile) throws Exception {
        backend = new Backend(dataFile);
        tls = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ensureKeystore(tlsDir()).toFile())) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the server on the port (0 = any free port), with the data file stubs/backend/data.json. */
    public static StandInServer start(int port) {
        return start(port, null);
    }

    public static StandInServer start(int port, Path dataFile) {
        try {
            return new StandInServer(port, dataFile);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public Backend backend() {
        return backend;
    }

    public void stop() {
        restoreProxy();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Points the JVM's proxy and trust-store settings at this server; restoreProxy() (or stop()) puts the old values back. */
    public void useAsProxy() {
        for (String p : PROPS) if (!saved.containsKey(p)) saved.put(p, System.getProperty(p));
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", tlsDir().resolve("truststore.p12").toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void restoreProxy() {
        for (Map.Entry<String, String> e : saved.entrySet()) {
            if (e.getValue() == null) System.clearProperty(e.getKey());
            else System.setProperty(e.getKey(), e.getValue());
        }
        saved.clear();
    }

    static Path tlsDir() {
        return Paths.get(System.getProperty("standin.tls.dir", "target/standin-tls"));
    }

    /** Makes keystore.p12 (server key, SAN for the hosts the code names) and truststore.p12 in dir once; returns the keystore. */
    public static synchronized Path ensureKeystore(Path dir) throws IOException, InterruptedException {
        Path ks = dir.resolve("keystore.p12"), ts = dir.resolve("truststore.p12"), pem = dir.resolve("standin.pem"), made = dir.resolve("san.txt");
        StringBuilder san = new StringBuilder("san=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        if (ts.toFile().exists() && made.toFile().exists() && new String(Files.readAllBytes(made), StandardCharsets.UTF_8).equals(san.toString())) return ks;
        dir.toFile().mkdirs();
        ks.toFile().delete();
        ts.toFile().delete();
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=examplebrowser.example, O=Stand-in", "-ext", san.toString(),
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", ks.toString(), "-storepass", PASS, "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", pem.toString(),
                "-keystore", ts.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.write(made, san.toString().getBytes(StandardCharsets.UTF_8));
        return ks;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /** `keystore [dir]` makes the TLS files (for the build); `[port [data.json]]` runs the server until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("keystore")) {
            System.out.println(ensureKeystore(args.length > 1 ? Paths.get(args[1]) : tlsDir()));
            return;
        }
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Socket cur = s;
        try {
            String tunnelHost = null;
            while (true) {
                InputStream in = cur.getInputStream();
                String line = readLine(in);
                while (line != null && line.isEmpty()) line = readLine(in);
                if (line == null) return;
                String[] rl = line.split(" ");
                if (rl.length < 2) return;
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if (rl[0].equals("CONNECT")) {
                    tunnelHost = rl[1].replaceAll(":\\d+$", "");
                    cur.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    cur.getOutputStream().flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(cur, tunnelHost, cur.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    open.add(ssl);
                    cur = ssl;
                    continue;
                }
                byte[] body = readBody(in, headers);
                String target = rl[1], host = headers.getOrDefault("host", tunnelHost == null ? "" : tunnelHost);
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int p = target.indexOf('/', target.indexOf("//") + 2);
                    host = p < 0 ? target.substring(target.indexOf("//") + 2) : target.substring(target.indexOf("//") + 2, p);
                    target = p < 0 ? "/" : target.substring(p);
                }
                host = host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
                Backend.Response r;
                try {
                    r = backend.handle(new Backend.Request(rl[0], tunnelHost != null ? "https" : "http", host, target, headers, body));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    r = new Backend.Response(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                boolean close = "close".equalsIgnoreCase(headers.get("connection")) || line.endsWith("HTTP/1.0");
                OutputStream out = cur.getOutputStream();
                String head = "HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : r.status == 404 ? " Not Found" : " Error")
                        + "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
                        + (r.disposition != null ? "\r\nContent-Disposition: " + r.disposition : "")
                        + "\r\nCache-Control: no-cache\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                if (!rl[0].equals("HEAD")) out.write(r.body);
                out.flush();
                if (close) return;
            }
        } catch (IOException e) {
            // client went away
        } finally {
            try {
                cur.close();
            } catch (IOException ignored) {
            }
            open.remove(cur);
            open.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
            for (String l = readLine(in); l != null && !l.isEmpty(); l = readLine(in)) { }
            return b.toByteArray();
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
    }
}
