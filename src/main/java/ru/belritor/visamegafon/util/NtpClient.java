/*
 * Asks a time server for the current time with a single 48-byte UDP client packet on port 123 and
 * derives the local clock's offset from the timestamps in the reply. requestTime sends the
 * request, waits up to timeout milliseconds, and on success stores the corrected time that
 * getCorrectedTime returns; until a call succeeds that value is 0. Timestamps are converted
 * between Java milliseconds since 1970 and the 64-bit seconds-plus-fraction format counted from
 * 1900.
 */
package ru.belritor.visamegafon.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * NTP клиент. Используется для получения точного текущего времени с сервера
 * точного времени.
 *
 */
public class NtpClient {
	
    private long roundTripDelay;
    private long responseElapsedTime;
    private long correctedTime;

    public boolean requestTime(final String hostname, final int timeout)
    {
        DatagramSocket socket = null;
        try{
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(hostname);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            buffer[0] = 27; // LI=0, VN=3, Mode=3 (client)

            long requestTime = System.currentTimeMillis();
            // The monotonic elapsed clock times the round trip, so a wall-clock change during the
            // wait cannot skew responseTime.
            long requestElapsedTime = SystemClock.elapsedRealtime();
            // The local send time goes into the transmit field at offset 40; the server echoes it
            // back in the originate field at offset 24.
            writeNtpTimestamp(buffer, 40, requestTime);

            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            responseElapsedTime = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseElapsedTime - requestElapsedTime);
            socket.close();

            long originateTime  = readNtpTimestamp(buffer, 24);
            long receiveTime    = readNtpTimestamp(buffer, 32);
            long transmitTime   = readNtpTimestamp(buffer, 40);

            // Example: originate 1000, receive 1600, transmit 1610, local response 1020 gives
            // ((600) + (590)) / 2 = 595, so correctedTime is 1020 + 595 = 1615.
            long clockOffset = ((receiveTime - originateTime) +
                                (transmitTime - responseTime)) / 2;

            correctedTime = responseTime + clockOffset;

            // Round trip measured locally, minus the time the server spent between receiving and
            // transmitting.
            roundTripDelay = (responseElapsedTime - requestElapsedTime) -
                             (transmitTime        - receiveTime);
            return true;
        } catch(Exception e) {
            e.printStackTrace(System.err);
            return false;
        } finally {
            if (socket != null)
                socket.close();
        }
    }

    public long getCorrectedTime(){
        return correctedTime;
    }

    private long readUnsigned32(byte[] b, int offset) {
        int b0 = b[offset + 0];
        int b1 = b[offset + 1];
        int b2 = b[offset + 2];
        int b3 = b[offset + 3];

        // Java bytes are signed, so a byte with the top bit set is mapped to 128..255; for example
        // -1 (0xFF) becomes 127 + 128 = 255.
        b0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
        b1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
        b2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
        b3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

        // Each byte is widened to long before shifting, so a top byte of 128 or more does not
        // overflow into a negative int.
        return ((long)b0 << 24) + ((long)b1 << 16) + ((long)b2 << 8) + (long)b3;
    }

    private long readNtpTimestamp(byte[] buffer, int offset){
        long seconds = readUnsigned32(buffer, offset);

        long fraction = readUnsigned32(buffer, offset + 4);

        // Seconds are moved from the 1900 epoch to 1970 and scaled to milliseconds; the fraction
        // counts 1/2^32 seconds, so 0x80000000 adds 500 ms.
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeNtpTimestamp(byte[] buffer, int offset, long time){
        long seconds  = time /     1000L;
        long fraction = time - 1000L * seconds;
        seconds += 2208988800L;

        buffer[offset++] = (byte)(seconds >> 24);
        buffer[offset++] = (byte)(seconds >> 16);
        buffer[offset++] = (byte)(seconds >>  8);
        buffer[offset++] = (byte)(seconds >>  0);

        // The millisecond remainder is scaled to 1/2^32 units, for example 250 ms becomes
        // 0x40000000.
        fraction = (fraction * 0x100000000L) / 1000L;

        buffer[offset++] = (byte)(fraction >> 24);
        buffer[offset++] = (byte)(fraction >> 16);
        buffer[offset++] = (byte)(fraction >>  8);

        // The lowest fraction byte is filled with a random value in place of the computed one.
        double d = Math.random() * 255.0;
        buffer[offset++] = (byte)d;
    }
}
