package velnerel.server;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import velnerel.game.VocaKing.google.CtrlBoard;

/**
 * Stand-in for the game's server, for running and testing the game on this machine. It listens on
 * 127.0.0.1 at 17430 (the tamper log) and 17469 (ranking, names, pictures, gifts and the update
 * content), speaks the game's packets and keeps its state in memory while it runs. The update
 * content and gift codes come from its data folder (stubs/server-data, or the setting
 * vocaking.serverData).
 */
public class GameServer {
	static final String PACKET_KEY = "ENCRYPT_KEY_PLACEHOLDER";
	static final String SET_KEY = "velnerel(d9d9)";
	public static final int[] PORTS = { 17430, 17469 };

	final File data;
	final List<ServerSocket> sockets = new ArrayList<ServerSocket>();
	final Map<String, String> uuidOfName = new HashMap<String, String>();
	final Map<String, long[]> scoreOfName = new HashMap<String, long[]>();
	final Map<String, String> pictures = new HashMap<String, String>();
	final Map<String, Integer> presents = new HashMap<String, Integer>();
	final Map<String, LocalDate> lastDay = new HashMap<String, LocalDate>();
	final Map<String, Integer> dailyDay = new HashMap<String, Integer>();
	final Set<String> giftsUsed = new HashSet<String>();
	public final List<String> logs = new ArrayList<String>();

	GameServer(File data) {
		this.data = data;
	}

	public static GameServer start() throws Exception {
		GameServer server = new GameServer(new File(System.getProperty("vocaking.serverData", "stubs/server-data")));
		for (int port : PORTS) {
			final ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
			server.sockets.add(ss);
			Thread t = new Thread(() -> server.accept(ss));
			t.setDaemon(true);
			t.start();
		}
		return server;
	}

	public void stop() {
		for (ServerSocket ss : sockets) {
			try {
				ss.close();
			} catch (Exception e) {
			}
		}
	}

	void accept(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				Socket s = ss.accept();
				Thread t = new Thread(() -> serve(s));
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
			}
		}
	}

	/** Answers each request on the connection until the game closes it. */
	void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int cmd = in.read();
				if (cmd < 0) break;
				byte key = in.readByte();
				byte[] head = new byte[14];
				in.readFully(head);
				byte[] url = new byte[(head[12] & 0xff) | (head[13] & 0xff) << 8];
				in.readFully(url);
				CtrlBoard.cipher(url, 0, url.length, PACKET_KEY, false);
				String link = new String(url, "euc-kr");
				byte[] answer;
				int answerCmd = 6;
				if (cmd == 0x85) {
					synchronized (this) {
						logs.add(link);
					}
					answer = "OK".getBytes();
					answerCmd = 1;
				} else {
					answer = handle(link);
					CtrlBoard.cipher(answer, 0, answer.length, PACKET_KEY, true);
				}
				byte[] packet = new byte[4 + answer.length];
				packet[0] = (byte)answerCmd;
				packet[1] = key;
				packet[2] = (byte)answer.length;
				packet[3] = (byte)(answer.length >> 8);
				System.arraycopy(answer, 0, packet, 4, answer.length);
				out.write(packet);
				out.flush();
			}
		} catch (Exception e) {
		}
		try {
			s.close();
		} catch (Exception e) {
		}
	}

	/** A name as the server keeps and sends it, with / , | & full-width as the ranking rows need. */
	static String stored(String name) {
		return name.replace('/', '\uff0f').replace(',', '\uff0c').replace('|', '\uff5c').replace('&', '\uff06');
	}

	static String unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte)Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		return new String(b, StandardCharsets.UTF_8);
	}

	synchronized byte[] handle(String link) throws Exception {
		String path = link.substring(link.lastIndexOf('/') + 1);
		String name = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
		Map<String, String> q = new HashMap<String, String>();
		if (path.contains("?"))
			for (String kv : path.substring(path.indexOf('?') + 1).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(kv.substring(0, i), kv.substring(i + 1));
			}
		String user = q.containsKey("userID") ? stored(unhex(q.get("userID"))) : null;
		switch (name) {
		case "GetRank.asp":
			return utf8(getRank(user, q.get("uuid"), Long.parseLong(q.get("s")), Integer.parseInt(q.get("lv"))));
		case "GetTopRank.asp":
			return utf8("0|0|" + rows(0, ranking()));
		case "RegUserID.asp":
			return utf8(regUserID(user, q.get("uuid"), q.get("f_uuid")));
		case "UpdateUserID.asp":
			return utf8(updateUserID(user, stored(unhex(q.get("lastID")))));
		case "SavePicture.asp":
			if (!uuidOfName.containsKey(user)) return utf8("NoUser");
			pictures.put(user, q.get("img"));
			return utf8("SUCCESS");
		case "GetPicture.asp":
			return utf8(pictures.getOrDefault(user, "NoImage"));
		case "Gift.asp":
			return utf8(gift(unhex(q.get("code")), q.get("uuid")));
		case "GetUpdate.asp":
			return utf8(update(Integer.parseInt(q.get("q")), Integer.parseInt(q.get("e")), q.get("s").split(",")));
		case "GetFile.asp":
			return file(q.get("id"));
		}
		return utf8("<1>");
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	List<String> lines(String file) throws Exception {
		File f = new File(data, file);
		return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	String getRank(String user, String uuid, long score, int level) throws Exception {
		List<String> blocked = new ArrayList<String>();
		for (String line : lines("abusers.txt")) blocked.add(stored(line));
		if (blocked.contains(uuid) || blocked.contains(user)) return "Abuser";
		if (user != null && scoreOfName.containsKey(user)) {
			long[] sc = scoreOfName.get(user);
			sc[0] = Math.max(sc[0], score);
			sc[1] = level;
		}
		LocalDate today = LocalDate.now();
		LocalDate last = lastDay.get(uuid);
		int daily = 0;
		if (!today.equals(last)) {
			daily = today.minusDays(1).equals(last) ? dailyDay.get(uuid) % 5 + 1 : 1;
			dailyDay.put(uuid, daily);
			lastDay.put(uuid, today);
		}
		Integer pres = presents.remove(uuid);
		List<String> rank = ranking();
		int me = Math.max(0, rank.indexOf(user));
		return daily + "|" + (pres == null ? 0 : pres) + "|" + rows(Math.max(0, Math.min(me - 11, rank.size() - 24)), rank);
	}

	List<String> ranking() {
		List<String> names = new ArrayList<String>(scoreOfName.keySet());
		names.sort((a, b) -> Long.compare(scoreOfName.get(b)[0], scoreOfName.get(a)[0]));
		return names;
	}

	String rows(int from, List<String> rank) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < Math.min(rank.size(), from + 24); i++) {
			long[] sc = scoreOfName.get(rank.get(i));
			sb.append(i + 1).append(',').append(rank.get(i)).append(',').append(sc[0]).append(',').append(sc[1]).append('|');
		}
		return sb.toString();
	}

	String regUserID(String user, String uuid, String friend) {
		String owner = uuidOfName.get(user);
		if (owner != null && !owner.equals(uuid)) return "ALREADY";
		boolean bFirst = !uuidOfName.containsValue(uuid);
		uuidOfName.put(user, uuid);
		scoreOfName.putIfAbsent(user, new long[] { 0, 1 });
		if (bFirst && friend != null && friend.length() > 0 && !friend.equals("null") && !friend.equals(uuid))
			presents.merge(friend, 1, Integer::sum);
		return "SUCCESS";
	}

	String updateUserID(String user, String last) {
		if (!uuidOfName.containsKey(last)) return "NoUser";
		if (user.equals(last)) return "SUCCESS";
		if (uuidOfName.containsKey(user)) return "ALREADY";
		uuidOfName.put(user, uuidOfName.remove(last));
		scoreOfName.put(user, scoreOfName.remove(last));
		if (pictures.containsKey(last)) pictures.put(user, pictures.remove(last));
		return "SUCCESS";
	}

	String gift(String code, String uuid) throws Exception {
		for (String line : lines("gifts.txt")) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 2 && f[0].equals(code)) return giftsUsed.add(code + "|" + uuid) ? f[1] : "already";
		}
		return "nothing";
	}

	/** The update items this device lacks, given how many it has of each kind. */
	String update(int nQ, int nEula, String[] nSets) {
		StringBuilder sb = new StringBuilder();
		for (int i = nQ; new File(data, "questions/" + i + ".txt").exists(); i++) sb.append("q" + i + "\n");
		if (nEula == 0 && new File(data, "EULA.txt").exists()) sb.append("eula\n");
		for (int c = 0; c < 4; c++)
			for (int n = Integer.parseInt(nSets[c]) + 1; new File(data, "sets/s" + c + "." + n + ".txt").exists(); n++)
				sb.append("s" + c + "." + n + "\n");
		return sb.toString();
	}

	/** Question files go as euc-kr, the EULA as UTF-8, a set as its level and ciphered text. */
	byte[] file(String id) throws Exception {
		if (id.equals("eula")) return Files.readAllBytes(new File(data, "EULA.txt").toPath());
		if (id.startsWith("q")) return String.join("\n", lines("questions/" + id.substring(1) + ".txt")).getBytes("euc-kr");
		List<String> set = lines("sets/" + id + ".txt");
		byte[] body = String.join("\n", set.subList(1, set.size())).concat("\n").getBytes("euc-kr");
		CtrlBoard.cipher(body, 0, body.length, SET_KEY, true);
		int level = Integer.parseInt(set.get(0).trim());
		byte[] b = new byte[4 + body.length];
		for (int i = 0; i < 4; i++) b[i] = (byte)(level >> (i * 8));
		System.arraycopy(body, 0, b, 4, body.length);
		return b;
	}
}
