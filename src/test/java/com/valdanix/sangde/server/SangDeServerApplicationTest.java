/*
 * Starts the whole server on a free port and writes frames over one TCP connection in uneven
 * chunks. It then checks the "to cloud:" lines captured from standard output: which devices reach
 * the cloud, in what order, and how their fields are converted.
 */
package com.valdanix.sangde.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * @description: 启动服务，经 TCP 发送帧，检查交给云端的消息
 */
@ExtendWith(OutputCaptureExtension.class)
class SangDeServerApplicationTest {

    /**
     * Each frame has its own device code, so captured lines can be matched to frames. FRAME_NBR is
     * expected to give no cloud message, and FRAME_LAST is the frame the wait loop watches for.
     */
    private static final String FRAME_ON = "*HQ,865205030330012,V1,145452,A,2240.55181,N,11358.32389,E,0.00,0,100815,1111FF#\r\n";
    private static final String FRAME_OFF = "*HQ,865205030330013,V1,080000,A,3958.12345,N,11620.54321,E,35.50,180,010124,0000FF#\r\n";
    private static final String FRAME_SPLIT = "*HQ,865205030330014,V1,145452,A,2240.55181,N,11358.32389,E,12.30,90,100815,1111FF#\r\n";
    private static final String FRAME_NBR = "*HQ,865205030330015,NBR,145452,460,0,1,0,9338,3692,150,100815,FFFFFBFF#\r\n";
    private static final String FRAME_NO_FIX_SOUTH_WEST = "*HQ,865205030330017,V1,145452,V,3352.12000,S,15112.60000,W,0.00,0,100815,1111FF#\r\n";
    private static final String FRAME_LAST = "*HQ,865205030330016,V1,145452,A,2240.55181,N,11358.32389,E,0.00,0,100815,0000FF#\r\n";

    @Test
    void positionReportsReachTheCloud(final CapturedOutput output) throws Exception {
        // Binding port 0 gets a free port from the system, and the probe socket is closed so that
        // the server can bind that port.
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        SangDeServerApplication.main(new String[] {"--das.tcp.port=" + port});

        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            send(out, FRAME_ON + FRAME_OFF);
            // The first 40 characters are sent alone, so the server must join a frame split across
            // two reads; the paired frames above test two frames arriving in one read.
            send(out, FRAME_SPLIT.substring(0, 40));
            send(out, FRAME_SPLIT.substring(40) + "not a frame\r\n" + FRAME_NBR + FRAME_NO_FIX_SOUTH_WEST + FRAME_LAST);
            // Waits at most 100 × 100 ms, about ten seconds, for the last frame's device code to
            // appear.
            for (int i = 0; i < 100 && !output.getOut().contains("865205030330016"); i++) {
                Thread.sleep(100);
            }
        }

        List<String> toCloud = output.getOut().lines().filter(line -> line.contains("to cloud:")).toList();
        assertThat(toCloud).extracting(line -> value(line, "deviceCode"))
                .containsExactly("865205030330012", "865205030330013", "865205030330014", "865205030330017", "865205030330016");
        String on = toCloud.get(0);
        assertThat(on).contains("msgCode=V1", "deviceType=SANGD", "tag=VEHICLE_GPS", "gpsValid=true", "ignition=true");
        // Degrees-and-minutes input is expected: 2240.55181 gives 22 + 40.55181/60 = 22.6758635,
        // and 11358.32389 gives 113 + 58.32389/60 ≈ 113.9720648.
        assertThat(Double.parseDouble(value(on, "gps_latitude"))).isCloseTo(22.6758635, within(1e-9));
        assertThat(Double.parseDouble(value(on, "gps_longitude"))).isCloseTo(113.9720648333, within(1e-9));
        // The frame's time 145452 and date 100815 are expected as that local time in the JVM's
        // default zone, given in epoch milliseconds.
        long time = LocalDateTime.of(2015, 8, 10, 14, 54, 52).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertThat(value(on, "gps_datetime")).isEqualTo(String.valueOf(time));
        String off = toCloud.get(1);
        assertThat(off).contains("ignition=false", "gps_speed=35.5", "gps_direction=180.0");
        assertThat(toCloud.get(2)).contains("gps_speed=12.3", "ignition=true");
        String southWest = toCloud.get(3);
        assertThat(southWest).contains("gpsValid=false");
        // S and W make the values negative: 3352.12 gives -(33 + 52.12/60) ≈ -33.8686667, and
        // 15112.6 gives -(151 + 12.6/60) = -151.21.
        assertThat(Double.parseDouble(value(southWest, "gps_latitude"))).isCloseTo(-33.8686666667, within(1e-9));
        assertThat(Double.parseDouble(value(southWest, "gps_longitude"))).isCloseTo(-151.21, within(1e-9));
    }

    private static void send(final OutputStream out, final String text) throws Exception {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
        // The pause makes it likely that each write reaches the server as its own read.
        Thread.sleep(200);
    }

    private static String value(final String line, final String key) {
        // Takes the first value after key= up to the next comma or closing brace. If the key is
        // absent, the test fails with the key as the assertion's label.
        Matcher matcher = Pattern.compile(key + "=([^,}]+)").matcher(line);
        assertThat(matcher.find()).as(key).isTrue();
        return matcher.group(1);
    }
}
