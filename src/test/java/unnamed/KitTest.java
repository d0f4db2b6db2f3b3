/*
 * Checks the kit's registration with a score server that this class starts as a separate Java
 * process on a free local port and reaches through the http proxy properties. The server's output
 * goes to a log file, whose POST lines the tests count, while a logger appender keeps every
 * message the emulator prints. Each test rewrites the CON_CONF record store and the MIDlet-1 name
 * in the emulator's JAD, then makes the kit load its configuration and register again, waiting
 * until it reports ready. Counts are taken before and after, so posts from earlier tests in the
 * same log don't matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

// The kit registers with the stand-in score server (stubs/ScoreServer.java), reached as a proxy on 127.0.0.1
@RunWith(com.renrolia.riosupersoccer.MidletRunner.class)
public class KitTest {
	/**
	 * The game code followed by an underscore and the family, which the first test expects to see
	 * posted as gamecode and family apart.
	 */
	private static final String NAME = "RioSuperSoccer_RSS_arcade";
	private static final List<String> printed = new ArrayList<String>();
	private static File log;
	private static Process server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// The game's frame loop is stopped, as Phone does, before the server and proxy are set up.
		com.renrolia.riosupersoccer.GameState.running = false;
		Thread.sleep(200);
		// Port 0 lets the system choose a free port, closed again at once so the server process
		// can bind it.
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		log = File.createTempFile("scoreserver", ".log");
		// The server runs from its source file with this JVM's java, its output and errors both
		// written to the log.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port)
				.redirectErrorStream(true).redirectOutput(log).start();
		// Waits up to 30 seconds for the server to log that it is listening.
		for (int i = 0; i < 300 && !new String(Files.readAllBytes(log.toPath())).contains("listening"); i++) {
			Thread.sleep(100);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		Logger.addAppender(new LoggerAppender() {
			public void append(LoggingEvent event) {
				synchronized (printed) {
					printed.add(event.getMessage());
				}
			}
		});
		awaitReady(); // the game's own attempt at boot, without the proxy, is over
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		server.destroy();
		server.waitFor();
		log.delete();
	}

	private static void awaitReady() throws InterruptedException {
		for (int i = 0; i < 300 && !KitHttpManager.isReady(); i++) {
			Thread.sleep(50);
		}
		assertTrue("registration ends", KitHttpManager.isReady());
	}

	// the stand-in's request lines, once there are at least count of them or after 3 s
	private static List<String> posts(int count) throws Exception {
		List<String> posts = new ArrayList<String>();
		// The loop always runs at least once, even for a count of 0, and otherwise retries every
		// 100 ms, up to 30 passes, while fewer than count POST lines are logged.
		for (int i = 0; i < 30 && posts.size() < count || i == 0; i++, Thread.sleep(100)) {
			posts.clear();
			for (String line : Files.readAllLines(log.toPath())) {
				if (line.startsWith("POST ")) {
					posts.add(line);
				}
			}
		}
		return posts;
	}

	private static boolean wasPrinted(String text) {
		synchronized (printed) {
			// All captured messages are joined into one string, so the text may span what was
			// printed.
			return printed.toString().contains(text);
		}
	}

	// the phone starts the kit again with this MIDlet-1 name and a stored code, or none, then registers
	private static void restart(String name, String storedCode) throws Exception {
		// Any earlier CON_CONF is deleted, so a null code means the kit starts with no stored code
		// at all.
		if (hasConConf()) {
			RecordStore.deleteRecordStore("CON_CONF");
		}
		if (storedCode != null) {
			RecordStore store = RecordStore.openRecordStore("CON_CONF", true);
			byte[] record = ("{\"installationcode\":\"" + storedCode + "\",\"firstexecutiondate\":\"2020-01-02 03:04:05\"}").getBytes();
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		((Manifest) field(org.microemu.app.Common.class, "jad").get(MIDletBridge.getMicroEmulator())).getMainAttributes()
				.putValue("MIDlet-1", name + ", , com.renrolia.riosupersoccer.MidletPBSP");
		registerAgain();
	}

	// the kit reads CON_CONF and registers, as at the phone's start
	private static void registerAgain() throws Exception {
		// The private initialized flag is set back to false before loading the config and
		// registering, as at the phone's start.
		field(KitHttpManager.class, "initialized").setBoolean(null, false);
		KitHttpManager.loadConfig();
		KitHttpManager.beginRegistration();
		awaitReady();
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static boolean hasConConf() {
		String[] names = RecordStore.listRecordStores();
		// listRecordStores returns null when there are no record stores, which is taken as no
		// CON_CONF.
		return names != null && Arrays.asList(names).contains("CON_CONF");
	}

	private static String storedCode() throws Exception {
		if (!hasConConf()) {
			return null;
		}
		RecordStore store = RecordStore.openRecordStore("CON_CONF", false);
		try {
			// The code is read from record 1, the first record id of a record store.
			return new JsonObject(new String(store.getRecord(1))).getString("installationcode");
		} finally {
			store.closeRecordStore();
		}
	}

	@Test
	public void registrationStoresTheServersCodeInConConf() throws Exception {
		int before = posts(0).size();
		// With no stored code, exactly one POST must follow, carrying the split name, and its
		// logged line must end with the server's answer holding the code now stored.
		restart(NAME, null);
		List<String> posts = posts(before + 1);
		assertEquals(before + 1, posts.size());
		String post = posts.get(before);
		assertTrue(post, post.contains("&gamecode=RioSuperSoccer_RSS&") && post.contains("&family=arcade&"));
		assertTrue(post, post.endsWith("{\"status\":\"OK\",\"installationcode\":\"" + storedCode() + "\"}"));
		assertTrue(KitHttpManager.isFullyReady());
	}

	@Test
	public void aStoredCodeIsReusedWithoutAPost() throws Exception {
		int before = posts(0).size();
		restart(NAME, "stored-7");
		assertTrue(KitHttpManager.isFullyReady());
		assertEquals("stored-7", storedCode());
		// posts(before + 1) waits the full three seconds and must still find no new POST.
		assertEquals("no post", before, posts(before + 1).size());
	}

	@Test
	public void aConConfOfTwoRecordsIsReplacedByANewRegistration() throws Exception {
		restart(NAME, "stored-8");
		RecordStore store = RecordStore.openRecordStore("CON_CONF", false);
		// A second record makes CON_CONF unusable as it stands, so registering again must post,
		// leave a single record and store a new code.
		store.addRecord(new byte[1], 0, 1);
		store.closeRecordStore();
		int before = posts(0).size();
		registerAgain();
		assertEquals(before + 1, posts(before + 1).size());
		assertTrue(KitHttpManager.isFullyReady());
		store = RecordStore.openRecordStore("CON_CONF", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		assertFalse("stored-8".equals(storedCode()));
	}

	@Test
	public void aKoAnswerLeavesNoCodeAndPrintsItsMeaning() throws Exception {
		// A name ending in an underscore gives an empty family: the answer is not OK, nothing is
		// stored and code 106's meaning is printed.
		restart("RioSuperSoccer_RSS_", null);
		assertFalse(KitHttpManager.isFullyReady());
		assertNull(storedCode());
		assertTrue(wasPrinted("Empty family parameter.\tCode: 106"));
	}

	@Test
	public void aMidletNameNotGameCodeFamilyIsError3AndPostsNoGamecode() throws Exception {
		int before = posts(0).size();
		// A name not split as game code, underscore and family prints error 3 and posts an empty
		// gamecode with the family nofamily.
		restart("RioSuperSoccer_arcade", null);
		assertTrue(wasPrinted("'game_code+\"_\"+family'.\tCode: 3"));
		String post = posts(before + 1).get(before);
		assertTrue(post, post.contains("&gamecode=&") && post.contains("&family=nofamily&"));
	}
}
