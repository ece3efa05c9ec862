/*
 * Draws attached effects in render pass 3 only: one per battle member whose health bar is active
 * and running, chosen by its waza id, then one per in-view NPC chosen by its state, then an
 * optional one on the primary view chosen by PlayerProgress. The seven effects are looked up once
 * when the renderer is constructed and reused every frame; update2 does nothing.
 */
package unnamed;

import java.util.Vector;

public class BattleEffectRenderer
implements Updatable, Renderable {
	
	
	@Override
	public void update2(GameThread fs) {}
	
	
	@Override
	public void render(GameThread fs, GraphicsSink g, int pass) {
		final Vector units = Battle.currentBattle.getMembers();
		final NpcSet npcs = NpcSet.instance;
		
		if(pass != 3) return;
		final EffectManager manager = EffectManager.instance;
		
		// Render status effects on battle members
		for(int i = 0; i < units.size(); i ++) {
			final Actor out = (Actor) units.elementAt(i);
			if(out.corpse) continue;
			if(!out.healthBar.isActive() || !out.healthBar.isRunning()) continue;
			final int elemental = out.healthBar.getWaza().id;
			final SampleInfo sample;
			// Ids 9, 8 and 7 are tested before the ranges so they keep their own effects; 100
			// shares effect005 with 7, any other id below 100 (e.g. 42) gets effect001, and ids
			// above 100 (e.g. 150) get effect003.
			if(elemental == 9) {
				sample = effect002;
			} else if(elemental == 8) {
				sample = effect004;
			} else if(elemental == 7) {
				sample = effect005;
			} else if(elemental == 100) {
				sample = effect005;
			} else if(elemental < 100) {
				sample = effect001;
			} else {
				sample = effect003;
			}
			// The draw is skipped when the lookup for the chosen effect returned null.
			if(sample != null) {
				manager.drawAttached(sample, g, out);
			}
		}
		
		// Render extra effects on NPCs
		for(int i = 0; i < npcs.count2; i ++) {
			final Actor out = npcs.slots[i];
			if(!out.inView) continue;
			// Effect chosen by the NPC's state
			final SampleInfo sample = npcs.states[i] == 1 ? effect013 : effect012;
			manager.drawAttached(sample, g, out);
		}
		
		// Extra effects for the primary view
		if(PlayerProgress.instance.hasExtra) {
			if(PlayerProgress.instance.extraIndex == 1) {
				manager.drawAttached(effect013, g, fs.getPrimaryView());
			} else if(PlayerProgress.instance.extraIndex == 2) {
				manager.drawAttached(effect012, g, fs.getPrimaryView());
			}
		}
	}

	@Override
	public void dispose() {}
	
	@Override
	public String toString() {
		return "BattleRendering";
	}
	
	
	// 初期化時にロード
	final SampleInfo
		effect002 = EffectManager.instance.getEffectById(EffectManager.idOf("efb_005_002")),
		effect004 = EffectManager.instance.getEffectById(EffectManager.idOf("efb_005_004")),
		effect005 = EffectManager.instance.getEffectById(EffectManager.idOf("efb_005_005")),
		effect001 = EffectManager.instance.getEffectById(EffectManager.idOf("efb_005_001")),
		effect003 = EffectManager.instance.getEffectById(EffectManager.idOf("efb_005_003")),
		effect012 = EffectManager.instance.getEffectById(EffectManager.idOf("ef_009_012")),
		effect013 = EffectManager.instance.getEffectById(EffectManager.idOf("ef_009_013"));

}
