package unnamed;

/**
 * Refine setting from game.ini (can_fefine_continue): nonzero allows refining again without
 * leaving the refine screen.
 */
public class RefineConfig {
	public static int canRefineContinue;
}
