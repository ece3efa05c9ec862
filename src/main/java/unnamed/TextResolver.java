package unnamed;

/**
 * Names and help lines of effect ids (the player's timed bonuses, PlayerProgress.variableIds),
 * from the effect type table ui/txt/kouka_type.csv (id, name, help).
 */
public class TextResolver {

	/**
	 * For each id: labels[i] gets the effect's name, hints[i] one line, the name with the bonus
	 * (values are 100-based, as GameActions.applyLevelBonusTo reads them) and the help text. An id
	 * the table lacks is shown by number.
	 */
	public static void resolve(int[] effectIds, String[] labels, String[][] hints, int[] values) {
		Object[] types = CardFilter.loadKoukaTypes();
		int[] ids = (int[]) types[0];
		String[] names = (String[]) types[1];
		String[] infos = (String[]) types[2];
		for (int i = 0; i < effectIds.length; i++) {
			int k = CoreUtil.indexOf(ids, 0, ids.length, effectIds[i]);
			String name = k >= 0 ? names[k] : String.valueOf(effectIds[i]);
			int bonus = values[i] - 100;
			labels[i] = name;
			hints[i] = new String[] { name + (bonus >= 0 ? " +" : " ") + bonus + (k >= 0 ? " " + infos[k] : "") };
		}
	}
}
