import static org.junit.Assert.fail;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SMIDlet once per test class in MicroEmulator's headless host, as the phone does, and plays
 * it through the host: keys and commands reach Kernel on the host's event thread. Kernel's private
 * statics are read and set by reflection for checks and set-up. Each test begins on the title
 * screen.
 */
public abstract class Game {
	static final int SELECT = -5, LSK = -6, RSK = -7, UP = -1, DOWN = -2;
	/** The states of the frames painted from the start to the title screen, each once. */
	static final List<Integer> states = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void start() {
		System.setOut(new PrintStream(System.out, true) {
			@Override
			public void println(int gamestate) { // Kernel.paint prints it on each frame
				super.println(gamestate);
				int s = num("state");
				if (!states.contains(3) && (states.isEmpty() || states.get(states.size() - 1) != s))
					states.add(s);
			}
		});
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SMIDlet"});
		exposed();
		until("the title screen", () -> states.contains(3));
	}

	/**
	 * The host's first paint once it has the MIDlet, as a window's: MicroEmulator shows the canvas
	 * as SMIDlet is made, and drops the paint that the first frame asks for before then.
	 */
	static void exposed() {
		display().repaint();
	}

	/** Back to the title screen the way a player goes: a note is closed, play left by its menu. */
	@Before
	public void toTitle() {
		until("the title screen", () -> {
			switch (num("state")) {
			case 3:
				return true;
			case 11:
				command("CmdCancel");
				break;
			case 18:
			case 45:
				if ((boolean) get("wait_key"))
					key(SELECT);
				break;
			case 17: // a key before the dialog waits for one stays in curkey
				if ((boolean) get("wait_key"))
					key(RSK);
				break;
			case 22:
				pick(5);
				break;
			default: // play, its lists and confirm screens, a dialog, the intro, the difficulty
				if (num("ClipIn") == 0)
					key(RSK);
			}
			sleep(300);
			return false;
		});
	}

	static Field field(Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A field of Kernel's, or of the host's own. */
	static Object get(Class<?> cls, String name, Object in) {
		try {
			return field(cls, name).get(in);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(String name) {
		return get(Kernel.class, name, null);
	}

	static int num(String name) {
		return ((Number) get(name)).intValue();
	}

	static byte[] bytes(String name) {
		return (byte[]) get(name);
	}

	static void set(String name, Object value) {
		try {
			field(Kernel.class, name).set(null, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** A rand whose nextInt() gives these values first, so a test picks what DoEvent draws. */
	static void script(int... values) {
		set("animation", 0); // keeps the re-seating of customers from drawing for a good while
		set("rand", new Random() {
			int n;

			public int nextInt() {
				return n < values.length ? values[n++] : super.nextInt();
			}
		});
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Presses and releases a key, as a player's pace allows: once the game has taken the last one,
	 * and while its loop sleeps between two passes, since a pass drops a key that comes in its midst.
	 */
	static void key(int code) {
		until("the last key to be taken", () -> {
			Thread loop = thread("Kernel");
			return num("state") == 3 // 3 takes keys at once
					|| num("curkey") == 0 && loop != null && loop.getState() == Thread.State.TIMED_WAITING;
		});
		DisplayAccess display = display();
		synchronized (get(Display.class, "eventDispatcher", display.getDisplay())) { // queued as one, no frame between
			display.keyPressed(code);
			display.keyReleased(code);
		}
	}

	/** The live thread whose run() is this class's, if any. */
	static Thread thread(String cls) {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().equals(cls) && e.getMethodName().equals("run"))
					return t.getKey();
		return null;
	}

	static void command(String name) {
		display().commandAction((Command) get(name), display().getCurrent());
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited 30 s for " + what + "; state " + num("state") + ", gamestate " + num("gamestate") + ", curkey " + num("curkey"));
			sleep(5);
		}
	}

	static void waitState(int state) {
		until("state " + state, () -> num("state") == state);
	}

	/** Moves the cursor of the menu on screen to an entry with the down key. */
	static void cursor(int entry) {
		until("input", () -> num("ClipIn") == 0);
		while (num("menusel") != entry) {
			int from = num("menusel");
			key(DOWN);
			until("the cursor", () -> num("menusel") != from);
		}
	}

	static void pick(int entry) {
		cursor(entry);
		key(SELECT);
	}

	/** The text of the open dialog, note or banner, its wrapped lines joined again. */
	static String text() {
		StringBuilder b = new StringBuilder();
		Vector<?> lines = (Vector<?>) get("InfoLines"); // paint may be making it anew
		for (int i = 0; lines != null && i < lines.size(); i++)
			b.append(lines.elementAt(i));
		return b.toString();
	}

	/** Waits for the note (state 18) that shows this text, and closes it with a key. */
	static void note(String text) {
		until("the note " + text, () -> num("state") == 18 && (boolean) get("wait_key") && text().equals(text));
		key(SELECT);
		until("the note to close", () -> num("state") != 18);
	}

	/** The name box, once it is shown and Kernel, which shows it first, has become its listener. */
	static TextBox nameBox() {
		until("the name box", () -> num("state") == 11 && display().getCurrent() == get("TopText")
				&& get(Displayable.class, "listener", get("TopText")) != null);
		return (TextBox) get("TopText");
	}

	/** From the title: a new game at this difficulty, played from its first frame. */
	static void play(int level) {
		pick(0);
		waitState(21);
		pick(level);
		nameBox().setString("ABC");
		command("CmdOK");
		waitState(16);
		key(RSK);
		inPlay();
	}

	static void inPlay() {
		until("play", () -> num("state") == 40 && num("gamestate") == 0 && num("ClipIn") == 0);
	}

	/** Waits for the next tick of the game clock, which AllTime counts. */
	static void tick() {
		int t = num("AllTime");
		until("a tick", () -> num("AllTime") != t);
	}

	/** Lets one tick pass, sets up in the second before the next, and waits for that one. */
	static void tick(Runnable setUp) {
		tick();
		setUp.run();
		tick();
	}

	static byte[] record(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			return store.getRecord(1);
		} finally {
			store.closeRecordStore();
		}
	}
}
