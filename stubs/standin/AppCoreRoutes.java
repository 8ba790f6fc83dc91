/*
 * The app core's part of the stand-in server (StandInServer.java): Firebase Remote Config's fetch,
 * which answers the config data file remote-config.json (next to the server's data file), and the
 * tracking service's install and event posts, which are checked, kept one a line in
 * tracking-posts.log (in standin.dir) and answered with the post's channel id.
 *
 * register() adds its routes to the server; its host names (Remote Config's, the tracking service's
 * and the app's API host) stand in StandInServer.HOSTS, so that one certificate serves a whole JVM.
 * Alone: java -cp target/classes standin.AppCoreRoutes [data file]   (after mvn compile, as root)
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppCoreRoutes {
    public static void register() {
        StandInServer.ROUTES.put("GET /v1/remote-config", AppCoreRoutes::remoteConfig);
        StandInServer.ROUTES.put("POST /api/v1/tracking/install", r -> tracking(r, "install"));
        StandInServer.ROUTES.put("POST /api/v1/tracking/event", r -> tracking(r, "event"));
    }

    static String remoteConfig(StandInServer.Request r) throws Exception {
        return Files.readString(Paths.get(System.getProperty("standin.data")).resolveSibling("remote-config.json"));
    }

    static final Pattern CHANNEL = Pattern.compile("\"channel_id\"\\s*:\\s*(\\d+)");

    /** A post must be a JSON object naming the app (pkg) and its channel; it is kept and answered with that channel. */
    static String tracking(StandInServer.Request r, String kind) throws Exception {
        String body = r.body.trim();
        Matcher channel = CHANNEL.matcher(body);
        if (!body.startsWith("{") || !body.contains("\"pkg\"") || !channel.find()) {
            throw new StandInServer.Failure(400, "a JSON body with pkg and channel_id is required");
        }
        Path log = Paths.get(System.getProperty("standin.dir", "target/standin"), "tracking-posts.log");
        Files.createDirectories(log.toAbsolutePath().getParent());
        synchronized (AppCoreRoutes.class) {
            Files.writeString(log, kind + " " + body.replace('\n', ' ') + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return StandInServer.json(StandInServer.obj("status_code", 200, "data",
                StandInServer.obj("channel_id", Long.parseLong(channel.group(1)))));
    }

    public static void main(String[] args) throws Exception {
        register();
        StandInServer.main(args);
    }
}
