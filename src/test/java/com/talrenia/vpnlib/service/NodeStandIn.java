package com.talrenia.vpnlib.service;

import java.io.Closeable;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import standin.StandInServer;
import standin.VpnNode;

/**
 * The API/DNS stand-in over a copy of its shipped data file whose servers point at a VPN node on
 * this machine: the node listens on the stand-in's own loopback address at the servers' port (5338),
 * with the stand-in's key for TLS and websockets.
 */
public final class NodeStandIn {
    /** Starts both (again) and returns the address. */
    public static String start() throws Exception {
        stop();
        Path data = Files.createTempFile("standin-data", ".txt");
        data.toFile().deleteOnExit();
        List<String> lines = Files.readAllLines(Paths.get("stubs/standin/standin-data.txt"));
        Files.write(data, lines);
        String address = StandInServer.start(data);
        Files.write(data, lines.stream()
                .map(line -> line.startsWith("server ") ? line.replaceFirst("^(server \\S+ )\\S+", "$1" + address) : line)
                .collect(Collectors.toList()));
        // Kept JVM-wide, as the stand-in server is: each Robolectric sandbox has its own copy of this class.
        System.getProperties().put("standin.node", new VpnNode(InetAddress.getByName(address), 5338, VpnNode.tlsContext("target/standin/server.p12", "changeit")));
        return address;
    }

    public static void stop() throws Exception {
        Object node = System.getProperties().remove("standin.node");
        if (node != null) ((Closeable) node).close();
    }
}
