/*
 * Plays emote animations on actors through 20 parallel slot arrays holding each slot's emote row,
 * target, elapsed time and end time. attach fills a slot and disables the actor, update2 advances
 * every used slot by the frame duration, loops or winds down its animation and detaches it at its
 * end, and detach frees the slot and re-enables the actor. For the current player it also keeps a
 * cooldown and the last emote's values, which write serializes.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EmoManager
extends GatedComponent {
	

	public EmoManager() {
		instance = this;
		slotCount = 20;
		emoIds = new int[slotCount];
		slotUsed = new boolean[slotCount];
		slotTargets = new Actor[slotCount];
		slotElapsed = new int[slotCount];
		slotEnd = new int[slotCount];
	}
	
	
	public void detachTarget(Actor actor) {
		final int slot = findSlot(actor);
		if(slot >= 0) detach(slot);
	}
	
	
	public void dropTarget(Actor actor) {
		final int slot = findSlot(actor);
		if(slot >= 0) detach(slot);
	}
	
	
	/**
	 * The cooldown flag is always written; count, last id, end time and heading follow only while
	 * it is set, each record closing with an end marker.
	 */
	public void write(DataOutput out)
	throws IOException {
		out.writeBoolean(cooldownActive);
		if(cooldownActive) {
			out.writeShort(emoCount);
			out.writeShort(lastIndex);
			out.writeInt(lastValue);
			out.writeFloat(lastMl);
			IoUtil.writeEndMarker(out);
		}
		IoUtil.writeEndMarker(out);
	}


	//------------------------------------------------------------
	// GatedComponent implementation
	//------------------------------------------------------------


	@Override
	public void update2(GameThread fs) {
		EmoTable emos = EmoTable.instance;
		for(int slot = 0; slot < slotCount; slot ++) {
			if(!slotUsed[slot]) continue;
			Actor actor = slotTargets[slot];
			int type = emoIds[slot];
			
			// 時間設定が永続系の場合、ループ部分をアニメさせる
			if(emos.loopStart[type] >= 0 && remaining(slot) > actor.getMaxFramePercent()
			&& actor.getFrameOffsetPercent() >= emos.endFrame(type, actor)
			) {
				// During the loop phase, more than one full animation still remains, so reaching
				// the end frame rewinds to the loop start.
				actor.setFrameOffsetPercent(emos.loopStart[type]);
			}
			
			// while ending, sync the frame to the remaining time
			if(emos.loopStart[type] >= 0 && remaining(slot) <= emos.loopStart[type]) {
				// Once remaining falls to the loop start or below, the frame becomes max minus
				// remaining, so the tail plays in step and ends as remaining reaches 0.
				actor.setFrameOffsetPercent(actor.getMaxFramePercent() - remaining(slot));
				
			}
			
			if(slotElapsed[slot] >= slotEnd[slot] || actor.inWater) {
				detach(slot);
			}
			slotElapsed[slot] += GameThread.currentFrameDuration;
		}
		
		if(cooldownActive) {
			// The 10000 cooldown set by attach only counts down while the player has no emote
			// playing.
			if(findSlot(Player.current) < 0)
				cooldownFrames -= GameThread.currentFrameDuration;
			if(cooldownFrames <= 0)
				cooldownActive = false;
		}

	}
	

	@Override
	public void updateActive(GameThread fs, InputState input) {
		// さらにエモーションをやめたい場合
		int slot = findSlot(Player.current);
		if(slot >= 0) {
			Actor actor = slotTargets[slot];
			// Movement or repeat input cancels the player's emote, but only during a loop phase.
			if((input.isRepeatReady() || input.getPressedStrafe() != 0 || input.getPressedForward() != 0)
			&& remaining(slot) > actor.getMaxFramePercent())
			{
				// 直ちにエモーション終了モードへ移行後、
				// エモ終了時刻を短縮する
				int time = slotElapsed[slot];
				updateSlotEnd(slot, time);
				if(actor == Player.current) lastValue = slotEnd[slot];
			}
		}
	}
	

	/**
	 * Sets the end, then, for emotes with an end section, pushes it so at least max minus endStart
	 * remains; e.g. max 3000, endStart 2000, end = elapsed 5000 gives 6000, leaving 1000.
	 */
	void updateSlotEnd(int slot, int end) {
		EmoTable emos = EmoTable.instance;
		int emo = emoIds[slot];
		Actor actor = slotTargets[slot];
		slotEnd[slot] = end;
		if(emos.endStart[emo] >= 0 && remaining(slot) < emos.endStart[emo]) {
			slotEnd[slot] =
				slotElapsed[slot]
				+ actor.getMaxFramePercent() - emos.endStart[emo];
		}
	}
	

	@Override
	public void dispose() {
		instance = null;
		for(int slot = 0; slot < slotCount; slot ++) {
			if(!slotUsed[slot]) continue;
			detach(slot);
		}
	}


	public void read(DataInput in, Actor actor)
	throws IOException {
		short targetId = in.readShort();
		int emoId = in.readUnsignedShort();
		int end = in.readInt();
		in.readFloat();
		IoUtil.expectEndMarker(in);

		// Id 0 clears the actor's emote; otherwise a slot with a different nearestDistance is
		// replaced, a matching one only gets its end, and a new attach needs nearestDistance to
		// differ.
		if(emoId != 0) {
			int slot = findSlot(actor);
			if(slot >= 0) {
				if(actor.nearestDistance != targetId) {
					detach(slot);
					slot = -1;
				} else {
					updateSlotEnd(slot, end);
				}
			}
			if(slot < 0 && actor.nearestDistance != targetId) {
				slot = attach((emoId), actor);
				if(slot >= 0) {
					actor.nearestDistance = targetId;
					updateSlotEnd(slot, end);
				}
			}
		} else {
			int slot = findSlot(actor);
			if(slot >= 0) detach(slot);
		}
	}


	@Override
	public boolean shouldRun() {
		return emoActive && findSlot(Player.current) >= 0;
	}


	//------------------------------------------------------------
	// Public methods
	//------------------------------------------------------------
	

	public int attach(int emoId, Actor actor) {
		// Returns -1 for a disabled actor, including one already emoting, or when no slot is free.
		if(!actor.enabled) return -1;
		
		EmoTable emos = EmoTable.instance;
		int emoNo = emos.indexOfId(emoId);
		
		// Priority to the player. Otherwise whichever.
		int slot = (actor == Player.current) ? 0 : 1;
		// Slot 0 is reachable only by the player, so the player can emote even when slots 1 to 19
		// are full.
		for(; slot < slotCount; slot ++) {
			if(!slotUsed[slot]) break;
		}
		if(slot >= slotCount) return -1;
		
		actor.enabled = false;
		actor.selectName(emos.animations[emoNo]);
		emoIds[slot] = emoNo;
		slotUsed[slot] = true;
		slotTargets[slot] = actor;
		slotElapsed[slot] = 0;
		// Looping emotes run until something shortens the end; others last one full animation.
		slotEnd[slot] = emos.loopStart[emoNo] >= 0
			? Integer.MAX_VALUE : actor.getMaxFramePercent();

		if(actor == Player.current) {
			cooldownActive = true;
			emoCount ++;
			lastIndex = emoId;
			lastValue = slotEnd[slot];
			lastMl = actor.heading;
			cooldownFrames = 10000;
		}
		
		if(actor == Player.current) emoActive = true;
		return slot;
	}
	

	void detach(int slot) {
		Actor actor = slotTargets[slot];
		actor.selectIndex(1);
		actor.enabled = true;
		slotUsed[slot] = false;
		slotTargets[slot] = null;
	}
	

	int remaining(int slot) {
		return slotEnd[slot] - slotElapsed[slot];
	}
	

	//------------------------------------------------------------
	// Object overrides
	//------------------------------------------------------------


	@Override
	public String toString() {
		return "Emo";
	}
	

	//------------------------------------------------------------
	// Private methods
	//------------------------------------------------------------
	
	
	int findSlot(Actor actor) {
		for(int i = 0; i < slotCount; i ++) {
			if(slotUsed[i] && slotTargets[i] == actor) {
				return i;
			}
		}
		return -1;
	}


	//------------------------------------------------------------
	// Static data members
	//------------------------------------------------------------

	
	public static EmoManager instance;
	

	//------------------------------------------------------------
	// Instance data members
	//------------------------------------------------------------
	
	
	public boolean emoActive;
	public boolean cooldownActive;

	short emoCount;
	/** 実行中のエモID。
	 * エモが終了してもとりあえず値は保持する。 */
	int lastIndex;
	int lastValue;
	float lastMl;
	int cooldownFrames;
	
	int slotCount;
	int[] emoIds;
	boolean[] slotUsed;
	Actor[] slotTargets;
	int[] slotElapsed;
	int[] slotEnd;
	

}
