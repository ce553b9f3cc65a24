import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** A later start over the same record store pre-fills the name box with the last name. */
public class RestartTest extends Game {

	@Test
	public void aLaterStartRemembersThePlayer() throws Exception {
		pick(0);
		waitState(21);
		pick(0);
		nameBox().setString("ABC");
		command("CmdOK");
		waitState(16);
		until("the canvas", () -> display().getCurrent() instanceof Kernel); // the host hides only what it shows
		Thread loop = thread("Kernel"), events = thread("org.microemu.device.ui.EventDispatcher");
		MIDletBridge.getMIDletAccess().destroyApp(true);
		events.join(10000);
		until("the loop to end, or to wait for good on the closed display", () -> {
			set("WaitPaint", false); // a pass may wait for a paint that the closed display never gives
			return !loop.isAlive() || loop.getState() == Thread.State.WAITING;
		});
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		exposed();
		waitState(3);
		pick(0);
		waitState(21);
		pick(0);
		assertEquals("ABC", nameBox().getString());
	}
}
