/*
 * Counts notifyDestroyed log events through an appender, picks title entry 4, then waits up to ten
 * seconds for the host's event thread to end before checking the count and that the launcher is
 * current.
 */
import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.log.Logger;

/** The title's 退出游戏 ends the MIDlet, once, and MicroEmulator shows its launcher. */
public class ExitTest extends Game {

	@Test
	public void exitEndsTheMidletOnceAndTheLauncherShows() throws Exception {
		AtomicInteger destroyed = new AtomicInteger();
		Logger.addAppender(event -> {
			if ("notifyDestroyed".equals(event.getMessage()))
				destroyed.incrementAndGet();
		});
		// The thread is found before the pick, because once it has ended Game.thread no longer
		// finds it.
		Thread events = thread("org.microemu.device.ui.EventDispatcher");
		pick(4);
		events.join(10000);
		assertFalse("the game's event thread has ended", events.isAlive());
		assertEquals(1, destroyed.get());
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
