package unnamed;

/**
 * Draws the name labels of the field's characters (Actor.drawLabel) over the scene, once a
 * frame: the owner of the set first, then every actor in it. drawLabel itself skips the actors
 * whose label is off or out of range.
 */
public class CharacterView implements Updatable {

	private final NpcSet characters;

	public CharacterView(NpcSet characters) {
		this.characters = characters;
	}

	public void update2(GameThread thread) {
		Graphics g = thread.currentScene;
		characters.owner.drawLabel(thread, g);
		for (int i = 0; i < characters.getCount(); i++) {
			characters.getSlot(i).drawLabel(thread, g);
		}
	}

	public void dispose() {
	}
}
