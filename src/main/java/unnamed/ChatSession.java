package unnamed;

/**
 * The player picked as the target of a private message in the battle screen; id 0 means none.
 */
public class ChatSession {

	public static final ChatSession instance = new ChatSession();

	public int selectedId;
	public String selectedName = "";
}
