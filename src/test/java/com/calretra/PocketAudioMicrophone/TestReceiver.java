package com.calretra.PocketAudioMicrophone;

import com.calretra.PocketCamLib.util.Constants.NETWORK_COMMAND;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A PC receiver for the tests, on loopback: collects each command the phone sends, as NetworkThread
 * frames it, and can send audio back.
 */
public class TestReceiver implements AutoCloseable {

	public static class Command {
		public final int command;
		public final int value;
		public final byte[] payload;

		Command(int command, int value, byte[] payload) {
			this.command = command;
			this.value = value;
			this.payload = payload;
		}
	}

	private final ServerSocket server;
	private volatile Socket phone = null;
	public final BlockingQueue<Command> commands = new LinkedBlockingQueue<Command>();

	public TestReceiver(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::serve, "TestReceiver");
		t.setDaemon(true);
		t.start();
	}

	private void serve() {
		try {
			while (true) {
				phone = server.accept();
				DataInputStream in = new DataInputStream(phone.getInputStream());
				try {
					while (true) {
						int command = Integer.reverseBytes(in.readInt());
						int value = 0;
						byte[] payload = null;
						if (command != NETWORK_COMMAND.HELLO)
							value = Integer.reverseBytes(in.readInt());
						if (command == NETWORK_COMMAND.AUDIO_DATA || command == NETWORK_COMMAND.IMAGE_DATA
								|| command == NETWORK_COMMAND.TEXT_OVERLAY) {
							payload = new byte[value];
							in.readFully(payload);
						}
						commands.add(new Command(command, value, payload));
					}
				} catch (IOException e) {
					phone.close();
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	/** The next command of this kind, skipping others; fails after ten seconds. */
	public Command next(int command) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		Command c;
		do {
			c = commands.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (c == null)
				throw new AssertionError("no command " + command + " arrived");
		} while (c.command != command);
		return c;
	}

	public void sendAudio(byte[] data) throws IOException {
		ByteBuffer msg = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
		msg.putInt(NETWORK_COMMAND.AUDIO_DATA).putInt(data.length).put(data);
		OutputStream out = phone.getOutputStream();
		out.write(msg.array());
		out.flush();
	}

	@Override
	public void close() throws IOException {
		server.close();
		if (phone != null)
			phone.close();
	}
}
