package unnamed;

import java.util.Vector;

/**
 * Mission flags of the map guide CSV: each entry names a flag, the mission it targets, a mission
 * id (-1 for any) and a location (empty for any, else the map id as text). A table with no
 * entries is the default one.
 */
public class MissionFlagTable {

	private Vector flags = new Vector();
	private Vector targets = new Vector();
	private Vector params = new Vector();
	private Vector locations = new Vector();

	public void addEntry(String flag, String target, int param, String location) {
		flags.addElement(flag);
		targets.addElement(target);
		params.addElement(new Integer(param));
		locations.addElement(location);
	}

	public boolean isDefault() {
		return targets.isEmpty();
	}

	public boolean contains(String mission) {
		return targets.contains(mission);
	}

	/**
	 * True when an entry targets the mission, for this id or any id, here or anywhere.
	 */
	public boolean isEnabled(String mission, int missionId) {
		String here = Integer.toString(IoUtil.getLowWord());
		for (int i = 0; i < targets.size(); i++) {
			int param = ((Integer) params.elementAt(i)).intValue();
			String location = (String) locations.elementAt(i);
			if (targets.elementAt(i).equals(mission) && (param == -1 || param == missionId)
					&& (location.length() == 0 || location.equals(here))) {
				return true;
			}
		}
		return false;
	}
}
