package unnamed;

/**
 * The player picked as the target of a private message in the battle screen; id 0 means none.
 */
public class ChatSession {

	public static final ChatSession instance = new ChatSession();

	public int selectedId;
	public String selectedName = "";

	/**
	 * The battle screen draws its side panels (command bar, unit bars, hand slots, chat log)
	 * while the chat session leaves them to it; no chat panel of its own takes their place.
	 */
	public boolean hasSideMenu() {
		return true;
	}
}
