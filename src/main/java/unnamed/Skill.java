package unnamed;

/**
 * One skill of a unit. skillId is stored with 110000 added; bonus is the optional item attached
 * to the skill.
 */
public class Skill {
	public int skillId;
	public int value;
	public String name;
	public Bonus bonus;
	public boolean active;

	public Skill(int skillId, int value, String name, Bonus bonus) {
		this.skillId = skillId;
		this.value = value;
		this.name = name;
		this.bonus = bonus;
	}
}
