/*
 * Stands in for: the NTP time servers 0-3.ru.pool.ntp.org (request/NtpTimeRequest.java, util/NtpClient.java).
 * A small SNTP responder on loopback UDP port 123 that answers each client request with its own clock
 * (plus offsetMillis, so a test can give the "server" a clock that differs from the device's).
 */
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class NtpServer {

    public static final int PORT = 123;
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    public volatile long offsetMillis;
    private DatagramSocket socket;

    public void start() throws IOException {
        socket = new DatagramSocket(null);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread t = new Thread(this::serve, "standin-ntp");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        if (socket != null) {
            socket.close();
        }
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                socket.receive(in);
                long received = now();
                if (in.getLength() < 48 || (buf[0] & 0x7) != 3) {
                    continue;                             // not a client request
                }
                byte[] out = new byte[48];
                out[0] = (byte) ((buf[0] & 0x38) | 4);    // LI 0, the client's version, mode 4 (server)
                out[1] = 1;                               // stratum 1 (primary reference)
                out[2] = buf[2];                          // poll interval as asked
                out[3] = (byte) -20;                      // precision ~1 us
                out[12] = 'L';                            // reference id "LOCL"
                out[13] = 'O';
                out[14] = 'C';
                out[15] = 'L';
                write(out, 16, received);                 // reference timestamp
                System.arraycopy(buf, 40, out, 24, 8);    // originate = the client's transmit timestamp
                write(out, 32, received);                 // receive timestamp
                write(out, 40, now());                    // transmit timestamp
                socket.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (SocketException e) {
                return;                                   // closed
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private long now() {
        return System.currentTimeMillis() + offsetMillis;
    }

    static void write(byte[] b, int off, long millis) {
        long seconds = Math.floorDiv(millis, 1000L) + SECONDS_1900_TO_1970;
        long fraction = Math.floorMod(millis, 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (seconds >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
