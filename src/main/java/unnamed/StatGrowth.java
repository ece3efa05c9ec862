package unnamed;

/**
 * Stat growth of the current job (Player.animationState): a base value and a per-point rate for
 * each derived stat, plus the job's learned skills (ids in indexTable, levels in rawData). The
 * rates come from status/status_up.txt through DifficultyTable, the bases from the job's row of
 * job/job.csv (columns named like the rates).
 */
public class StatGrowth {
	public static StatGrowth instance = new StatGrowth();

	public int typeId;
	public float baseHp, baseMp, baseAtk, baseSpeed, baseMagic, baseAccuracy, baseCrit, baseEvasion, baseDefense;
	public float hpPerStr = 1.0f, mpPerMana = 1.0f, atkPerInt = 1.0f, speedPerStr = 1.0f, magicPerSpirit = 1.0f;
	public float accuracyPerVit = 1.0f, critPerLuck = 1.0f, evasionPerLuck = 1.0f, defensePerLuck = 1.0f;

	public int loadedCount;
	public int[] indexTable = CoreUtil.emptyInts;
	public byte[] rawData = new byte[0];

	/**
	 * Switches to the given job. Each rate goes with the stat it scales in GameActions.applyEffects:
	 * MHP max HP, MMP max MP, STR attack, DEF speed, MSTR magic, MDEF resistance, LUCK critical
	 * rate, HIT accuracy, AVOID evasion.
	 */
	public void setStage(int job) {
		typeId = job;
		DifficultyTable t = DifficultyTable.instance;
		if (t == null)
			return;
		hpPerStr = t.mhpRate;
		mpPerMana = t.mmpRate;
		atkPerInt = t.strRate;
		speedPerStr = t.defRate;
		magicPerSpirit = t.mstrRate;
		accuracyPerVit = t.mdefRate;
		critPerLuck = t.luckRate;
		evasionPerLuck = t.hitRate;
		defensePerLuck = t.avoidRate;
		CsvTable csv = new CsvTable(ResourceSource.instance, "job/job.csv");
		while (csv.nextRow()) {
			if (csv.intValueAt(0) == job) {
				baseHp = csv.getFloatOr("MHP", 0);
				baseMp = csv.getFloatOr("MMP", 0);
				baseAtk = csv.getFloatOr("STR", 0);
				baseSpeed = csv.getFloatOr("DEF", 0);
				baseMagic = csv.getFloatOr("MSTR", 0);
				baseAccuracy = csv.getFloatOr("MDEF", 0);
				baseCrit = csv.getFloatOr("LUCK", 0);
				baseEvasion = csv.getFloatOr("HIT", 0);
				baseDefense = csv.getFloatOr("AVOID", 0);
			}
		}
	}
}
