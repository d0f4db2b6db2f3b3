package com.renrolia.riosupersoccer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Boots the game in MicroEmulator (headless, record stores in memory) as the phone starts it, and loads
 * the test class with the MIDlet's own class loader, so that tests drive the same static state,
 * resources and record stores as the game. Phone stops the frame loop: GameState.tick() is one frame.
 */
public class MidletRunner extends BlockJUnit4ClassRunner {
	private static ClassLoader testLoader;

	public MidletRunner(Class<?> testClass) throws InitializationError {
		super(inMidlet(testClass));
	}

	private static Class<?> inMidlet(Class<?> testClass) throws InitializationError {
		try {
			// Initialising the test class through the MIDlet's loader makes its references to game
			// classes resolve to the running game's copies.
			return Class.forName(testClass.getName(), true, boot());
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}

	private static synchronized ClassLoader boot() throws Exception {
		// The emulator is booted once per JVM, and every test class after the first reuses the
		// same loader.
		if (testLoader == null) {
			Headless.main(new String[] {"--appclasspath", new File("target/classes").getAbsolutePath(),
					"--propertiesjad", new File("target/RioSuperSoccer.jad").getAbsolutePath(),
					"com.renrolia.riosupersoccer.MidletPBSP"});
			MIDlet midlet = null;
			// Polls for the MIDlet for up to 10 s (200 × 50 ms). If none appears, the null below
			// fails the boot as an InitializationError.
			for (int i = 0; i < 200 && midlet == null; i++) {
				Thread.sleep(50);
				midlet = MIDletBridge.getCurrentMIDlet();
			}
			ClassLoader midletLoader = midlet.getClass().getClassLoader();
			Field running = midletLoader.loadClass("com.renrolia.riosupersoccer.GameState").getField("running");
			// Waits up to 10 s more, until the game loop reports running, so that Phone stops a
			// loop that has already started.
			for (int i = 0; i < 200 && !running.getBoolean(null); i++) {
				Thread.sleep(50);
			}
			MIDletClassLoader loader = (MIDletClassLoader) midletLoader;
			// Test classes then load through the same loader as the game.
			loader.addURL(new File("target/test-classes").toURI().toURL());
			// JUnit and the emulator's own classes are the runner's, not copies made by the MIDlet's loader
			Field byParent = MIDletClassLoader.class.getDeclaredField("noPreporcessingNames");
			byParent.setAccessible(true);
			// contains is overridden so that whole package prefixes, not only listed names, go to
			// the parent loader.
			byParent.set(loader, new HashSet<String>() {
				public boolean contains(Object name) {
					return ((String) name).startsWith("org.junit.") || ((String) name).startsWith("org.hamcrest.")
							|| ((String) name).startsWith("org.microemu.") || super.contains(name);
				}
			});
			testLoader = loader;
		}
		return testLoader;
	}
}
