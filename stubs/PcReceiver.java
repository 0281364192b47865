/*
 * Stand-in for the PC receiver program, which can't be had here. It is not part of the app: it
 * listens on loopback for the phone's NetworkThread, prints one line for each command it reads,
 * writes the audio it receives into a WAV file (mono, 16-bit, at the rate last announced), saves
 * the last image it receives, and, while headphones mode is on, sends the samples of a 16-bit
 * stereo WAV file back as AUDIO_DATA messages, in the same framing (little-endian int command,
 * little-endian int length, payload).
 *
 * Usage: java stubs/PcReceiver.java [port] [received.wav] [last-image.jpg] [playback.wav]
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PcReceiver {
	static final int IMAGE_DATA = 0x00, COLOR_MODE = 0x01, TEXT_OVERLAY = 0x02, AUDIO_DATA = 0x0a,
			AUDIO_MODE = 0x0b, HELLO = 0x0c, AUDIO_QUALITY = 0x0d;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1782;
		String wavOut = args.length > 1 ? args[1] : "received.wav";
		String imageOut = args.length > 2 ? args[2] : "last-image.jpg";
		String playback = args.length > 3 ? args[3] : null;
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			System.out.println("listening on " + server.getLocalSocketAddress());
			while (true) {
				try (Socket phone = server.accept()) {
					System.out.println("phone connected from " + phone.getRemoteSocketAddress());
					new Session(phone, wavOut, imageOut, playback).run();
				} catch (EOFException e) {
					System.out.println("phone disconnected");
				} catch (IOException e) {
					System.out.println("connection ended: " + e.getMessage());
				}
			}
		}
	}

	static class Session {
		final Socket phone;
		final DataInputStream in;
		final String wavOut, imageOut, playback;
		int rate = 44100;
		RandomAccessFile wav = null;
		volatile boolean headphones = false;
		Thread sender = null;

		Session(Socket phone, String wavOut, String imageOut, String playback) throws IOException {
			this.phone = phone;
			this.in = new DataInputStream(phone.getInputStream());
			this.wavOut = wavOut;
			this.imageOut = imageOut;
			this.playback = playback;
		}

		int readInt() throws IOException {
			return Integer.reverseBytes(in.readInt());
		}

		byte[] readPayload() throws IOException {
			byte[] data = new byte[readInt()];
			in.readFully(data);
			return data;
		}

		void run() throws IOException {
			try {
				while (true) {
					int command = readInt();
					switch (command) {
					case HELLO:
						System.out.println("HELLO");
						break;
					case AUDIO_QUALITY:
						rate = readInt();
						System.out.println("AUDIO_QUALITY " + rate);
						break;
					case AUDIO_MODE:
						headphones = readInt() != 0;
						System.out.println("AUDIO_MODE " + (headphones ? "headphones" : "microphone"));
						if (headphones && playback != null && (sender == null || !sender.isAlive())) {
							sender = new Thread(this::sendPlayback, "playback");
							sender.start();
						}
						break;
					case COLOR_MODE:
						System.out.println("COLOR_MODE " + readInt());
						break;
					case AUDIO_DATA: {
						byte[] data = readPayload();
						writeAudio(data);
						System.out.println("AUDIO_DATA " + data.length + " bytes");
						break;
					}
					case IMAGE_DATA: {
						byte[] data = readPayload();
						Files.write(Paths.get(imageOut), data);
						System.out.println("IMAGE_DATA " + data.length + " bytes, saved to " + imageOut);
						break;
					}
					case TEXT_OVERLAY:
						System.out.println("TEXT_OVERLAY " + new String(readPayload(), StandardCharsets.UTF_8));
						break;
					default:
						throw new IOException("unknown command " + command);
					}
				}
			} finally {
				headphones = false;
				if (wav != null) {
					wav.close();
					System.out.println("audio saved to " + wavOut);
				}
			}
		}

		/** Appends the samples and rewrites the header, so the file is whole after every block. */
		void writeAudio(byte[] data) throws IOException {
			if (wav == null) {
				wav = new RandomAccessFile(wavOut, "rw");
				wav.setLength(44);
			}
			wav.seek(wav.length());
			wav.write(data);
			wav.seek(0);
			wav.write(wavHeader((int) wav.length() - 44, rate, 1));
		}

		/** Sends the playback file's samples in quarter-second messages, in real time. */
		void sendPlayback() {
			try {
				byte[] file = Files.readAllBytes(Paths.get(playback));
				ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
				int channels = 0, fileRate = 0, bits = 0, data = -1, size = 0;
				for (int pos = 12; pos + 8 <= file.length; pos += 8 + ((size + 1) & ~1)) {
					String id = new String(file, pos, 4, StandardCharsets.US_ASCII);
					size = b.getInt(pos + 4);
					if (id.equals("fmt ")) {
						channels = b.getShort(pos + 10);
						fileRate = b.getInt(pos + 12);
						bits = b.getShort(pos + 22);
					} else if (id.equals("data")) {
						data = pos + 8;
						size = Math.min(size, file.length - data);
						break;
					}
				}
				if (data < 0 || channels != 2 || bits != 16) {
					System.out.println(playback + " is no 16-bit stereo WAV file; nothing is played back");
					return;
				}
				int chunk = fileRate; // a quarter second of 16-bit stereo
				OutputStream out = phone.getOutputStream();
				for (int pos = data; headphones && pos < data + size; pos += chunk) {
					int n = Math.min(chunk, data + size - pos);
					ByteBuffer msg = ByteBuffer.allocate(8 + n).order(ByteOrder.LITTLE_ENDIAN);
					msg.putInt(AUDIO_DATA).putInt(n).put(file, pos, n);
					out.write(msg.array());
					out.flush();
					System.out.println("sent AUDIO_DATA " + n + " bytes");
					Thread.sleep(250);
				}
			} catch (IOException | InterruptedException e) {
				System.out.println("playback ended: " + e.getMessage());
			}
		}
	}

	static byte[] wavHeader(int dataSize, int rate, int channels) {
		ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize);
		h.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1);
		h.putShort((short) channels).putInt(rate).putInt(rate * channels * 2);
		h.putShort((short) (channels * 2)).putShort((short) 16);
		h.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
		return h.array();
	}
}
