// Stand-in for the public NTP time server (pool.ntp.org) that LicenseChecker asks for the date:
// it answers every request on 127.0.0.1 with this machine's clock. Its packets are built with
// commons-net's NTP classes. Start it with: java -cp target/model.jar timeserver.TimeServer
package timeserver;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TimeServer implements AutoCloseable {
	public static final int NTP_PORT = 123;

	private final DatagramSocket socket;

	/** Listens on 127.0.0.1 at the NTP port and answers on its own thread until closed. */
	public TimeServer() throws IOException {
		socket = new DatagramSocket(NTP_PORT, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::answer, "time server");
		thread.setDaemon(true);
		thread.start();
	}

	private void answer() {
		while (!socket.isClosed()) {
			try {
				NtpV3Packet request = new NtpV3Impl();
				DatagramPacket received = request.getDatagramPacket();
				socket.receive(received);
				TimeStamp receiveTime = TimeStamp.getCurrentTime();
				NtpV3Packet reply = new NtpV3Impl();
				reply.setMode(NtpV3Packet.MODE_SERVER);
				reply.setVersion(request.getVersion());
				reply.setStratum(1);
				reply.setReferenceTime(receiveTime);
				reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
				reply.setReceiveTimeStamp(receiveTime);
				reply.setTransmitTime(TimeStamp.getCurrentTime());
				DatagramPacket sent = reply.getDatagramPacket();
				sent.setSocketAddress(received.getSocketAddress());
				socket.send(sent);
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		new TimeServer();
		System.out.println("Time server answering on 127.0.0.1:" + NTP_PORT);
		Thread.currentThread().join();
	}
}
