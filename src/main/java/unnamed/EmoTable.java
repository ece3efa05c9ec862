/*
 * Loads emote rows from a CSV table into parallel arrays indexed by row, and maps emote ids to
 * those row indices.
 */
package unnamed;

public class EmoTable {


	public EmoTable(ResourceSource source, String path) {
		CsvTable file = new CsvTable(source, path);
		int rows = file.lineCount;
		emoIds = new int[rows];
		names = new String[rows];
		animations = new String[rows];
		loopStart = new int[rows];
		endStart = new int[rows];

		int rec = 0;
		while(file.nextRow()) {
			emoIds[rec]     = file.getInt("エモーションID");
			names[rec]      = file.getString("表示名");
			animations[rec] = file.getStringOr("アニメ", "");
			loopStart[rec] = file.getIntOr("ループ開始フレーム", -1);
			endStart[rec]  = file.getIntOr("終了開始フレーム", -1);
			// Frame columns are scaled by 100 into the units EmoManager compares with actor frame
			// percents, e.g. frame 12 becomes 1200; -1 stays the missing marker.
			if(loopStart[rec] >= 0) loopStart[rec] *= 100;
			if(endStart[rec] >= 0) endStart[rec] *= 100;
			rec ++;
		}
		count = rec;
	}
	

	public int indexOfId(int id) {
		int i = CoreUtil.indexOf(emoIds, 0, count, id);
		// An unknown id throws instead of returning -1, so callers never index with a bad row.
		if(i < 0) throw new RuntimeException(id + " noSuchEmoId");
		return i;
	}
	
	
	public String nameOf(int id) {
		int it = indexOfId(id);
		return names[it];
	}
	
	
	public int endFrame(int emoNo, Actor actor) {
		return endStart[emoNo] >= 0
			? (endStart[emoNo])
			: actor.getMaxFramePercent();
	}
	
	
	public static EmoTable instance;
	public int[] emoIds;
	public String[] names;
	public String[] animations;
	public int[] loopStart;
	public int[] endStart;
	public int count;

}
