/*
 * Buffers commands decoded from a data stream and runs them one at a time through a lazily created
 * singleton that owns the pending Vector. readCommand reads a kind code and its fields into a
 * QueuedCommand and appends it. processNext runs only the oldest entry, and only when no battle is
 * active and the script player is not due to run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CommandQueue {

    private static CommandQueue instance;

	private Vector pending;

    private CommandQueue() {
        pending = new Vector();
    }

    public static CommandQueue getInstance() {
        if (instance == null) {
			instance = new CommandQueue();
		}
        return instance;
    }

    public void processNext(GameThread gameThread) {
        // While a battle or script is active, nothing is consumed, so commands wait until both are
        // idle.
        if (Battle.currentBattle.isActive() || ScriptPlayer.instance.shouldRun() || pending.size() <= 0) {
			return;
		}
        Object command = pending.elementAt(0);

        if(command instanceof QueuedCommand) {
            // Dispatch runs before removal, so if it throws, the command stays at the head of the
            // queue.
            dispatch((QueuedCommand)command);
            pending.removeElementAt(0);
        } else {
            pending.removeElementAt(0);
        }

    }

	private void dispatch(QueuedCommand command) {
        switch (command.kind) {
            case 0: // queued map warp
                RaidData.raidTime = 0;
                Vector3 spawn = new Vector3(command.x, command.y, command.z);
                // The player's position is set before enterMap is called.
                Player.current.position.copyFrom(spawn);
                GameActions.enterMap(command.mapId);
                break;

            case 1:
                CommandBuffer.currentInstance.requestShortInt(0, command.value);
                break;
        }
	}

	public void readCommand(DataInputStream stream) throws IOException {
		int cmd = stream.readInt();
        QueuedCommand command = new QueuedCommand(this);
        command.kind = cmd;

        // Unknown kinds are still queued with only kind set, and dispatch ignores them.
        switch (cmd) {
            case 0: // queued map warp
                command.mapId = stream.readInt();
                command.x = stream.readFloat();
                command.y = stream.readFloat();
                command.z = stream.readFloat();
                break;

            case 1:
                command.value = stream.readInt();
                break;
        }
        pending.addElement(command);
        // The command is already queued, so a missing end marker throws but leaves it pending.
        IoUtil.expectEndMarker(stream);
	}
}
