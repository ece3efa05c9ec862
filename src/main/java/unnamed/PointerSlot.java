/*
 * Tracks up to two touch pointers in lazily created slots, with events latched per frame.
 * dispatchTouch unpacks an event and picks the slot whose id matches, or else the first free one.
 * handleEvent then records the cursor position into pending fields. updateAll, called once per
 * frame, has each slot's advance copy pending state into the public flags, compute repeat firing
 * and clear the pending flags, so an event shows up for exactly one frame after the next update.
 * findById and hitAny read only that published state.
 */
package unnamed;

/**
 * 触摸点槽（简化版 gesture tracking）。
 */
public class PointerSlot{
	private static PointerSlot[] slots;

	public boolean repeatFired;
	private int repeatCountdown;     // timer
	public boolean active;

	// 触摸点编号，-1 表示为空闲槽
	public int id = -1;
	// 事件包中的高位字节
	public int eventType = -1;

	// 最近一次事件的位置
	public int downX = -1;
	public int downY = -1;

	// 上一次位置
	public int lastX = -1;
	public int lastY = -1;

	// is pressed flag
	public boolean pressed;
	// is released flag
	public boolean released;
	// is dragged flag
	public boolean dragged;
	// is held down flag
	public boolean down;

	// 一帧前的按下起始位置快照
	public int prevDownX = -1;
	// 上一帧起始位置 Y
	public int prevDownY = -1;
	// 待处理的按下位置 X
	private int pendingDownX = -1;
	// 待处理的按下位置 Y
	private int pendingDownY = -1;

	// 一帧前的抬起位置快照 X
	public int releaseX = -1;
	// 上一帧抬起位置 Y
	public int releaseY = -1;
	// 待处理的抬起位置 X
	private int pendingReleaseX = -1;
	// 待处理的抬起位置 Y
	private int pendingReleaseY = -1;

	// 一帧前的拖拽位置快照 X
	public int dragX = -1;
	// 上一帧拖拽位置 Y
	public int dragY = -1;
	// 待处理的拖拽位置 X
	private int pendingDragX = -1;
	// 待处理的拖拽位置 Y
	private int pendingDragY = -1;

	// 当前光标位置 X（来自 CursorFacade）
	public int curX = -1;
	// 当前光标位置 Y
	public int curY = -1;

	/**
	 * 触摸事件分发入口。
	 * packed 布局：bit16-23 eventType，bit8-15 id，bit0-7 动作码
	 */
	public static void dispatchTouch(int ack, int packed){
		// Events are dropped unless the device is supported, ack is 64 and InputState.instance
		// exists.
		if(DeviceInfo.isSupported() && ack == 64 && InputState.instance != null){
			// E.g. packed 0x010200 gives type 1, id 2 and action 0, a press.
			int pt = packed >> 16 & 255;
			int id = packed >> 8 & 255;
			int x = packed & 255;
			if(slots == null){
				initSlots();
			}
			int empty = -1;
			int slot = -1;
			for(int i = 0; i < slots.length; i++){
				if(slots[i].id == id){
					slot = i;
					break;
				}
				if(empty < 0 && slots[i].id < 0){
					empty = i;
				}
			}
			slot = slot >= 0 ? slot : empty;
			// When both slots hold other ids and none is free, the event is dropped.
			if(slot >= 0){
				slots[slot].handleEvent(pt, id, x);
			}
		}
	}

	/** 每帧更新所有触摸槽 */
	public static int updateAll(int result,int dt){
		if(DeviceInfo.isSupported()){
			if(slots != null){
				for(int i = 0; i < slots.length; i++){
					if(slots[i] != null){
						slots[i].advance(dt);
					}
				}
			}
			// Runs even before any slot exists; result is returned untouched.
			InputManager.instance.update();
		}
		return result;
	}

	/** 按 id 查找活跃槽 */
	public static PointerSlot findById(int id){
		if(slots != null && id >= 0){
			for(int i = 0; i < slots.length; i++){
				if(slots[i].id == id){
					return slots[i];
				}
			}
		}
		return null;
	}

	/** 推进单帧：块事件→活跃事件，计算 repeat */
	private void advance(int dt){
		// 块事件 → 活跃事件
		this.pressed = this.pendingPress;
		this.prevDownX = this.pendingDownX;
		this.prevDownY = this.pendingDownY;
		this.released = this.pendingRelease;
		this.releaseX = this.pendingReleaseX;
		this.releaseY = this.pendingReleaseY;
		this.dragged = this.pendingDrag;
		this.dragX = this.pendingDragX;
		this.dragY = this.pendingDragY;

		// 连点反馈计算
		this.repeatFired = false;
		// With dt 100 a hold fires on the press, again after five frames as 500 counts down to 0,
		// then every second frame, since 150 minus 100 leaves 50, which goes negative on the next
		// frame. A release in the same frame suppresses firing.
		if(!this.released){
			if(this.pressed){
				this.repeatCountdown = 500;  // 首次触发
				this.repeatFired = true;
			} else if(this.down){
				this.repeatCountdown -= dt;
				if(this.repeatCountdown <= 0){
					this.repeatCountdown = 150;  // 重复间隔
					this.repeatFired = true;
				}
			}
		}

		// 更新活跃状态
		this.active = this.released || this.pressed || this.dragged || this.down;
		// A released slot stays active for the frame of its release and is freed on the next
		// update, when resetting id to -1 lets dispatchTouch reuse it.
		if(!this.active){
			this.downX = -1;
			this.downY = -1;
			this.eventType = -1;
			this.id = -1;
		}

		// 清除块事件标志
		this.pendingPress = false;
		this.pendingRelease = false;
		this.pendingDrag = false;
	}

	/** 在输入状态中设置指定 bit */
	public static void flagInput(int bit){
		if(InputState.instance != null){
			// Java masks the shift count, so bit 32 sets the same flag as bit 0.
			InputState.instance.doubleClicked |= 1 << bit;
		}
	}

	/** 遍历所有槽，命中即返回 true */
	public static boolean hitAny(int[] rect){
		boolean hit = false;
		if(slots != null){
			for(int i = 0; i < slots.length; i++){
				if(slots[i].active){
					// Tests the position of the slot's latest event, not the original press point.
					if(GraphicsUtil.inRect(slots[i].downX, slots[i].downY, rect)){
						hit = true;
						break;
					}
				}
			}
		}
		return hit;
	}

	public static PointerSlot[] initSlots(){
		if(slots == null){
			slots = new PointerSlot[2];
			for(int i = 0; i < slots.length; i++){
				slots[i] = new PointerSlot();
			}
		}
		return slots;
	}

	/** 处理单个触摸事件，写入块（pending）字段 */
	private void handleEvent(int type, int id, int x){
		this.id = id;
		this.eventType = type;
		// Coordinates come from CursorFacade, not from the packed event, whose low byte holds only
		// the action code.
		this.curX = this.downX = this.lastX = CursorFacade.getX();
		this.curY = this.downY = this.lastY = CursorFacade.getY();
		// Action codes outside these cases only refresh id, type and position.
		switch(x){
			case 5:
			case 0:  // 按下 → 设置块按下事件
				this.pendingPress = true;
				this.pendingDownX = this.downX;
				this.pendingDownY = this.downY;
				this.down = true;
				break;
			case 6:
			case 1:
			case 3:  // 抬起 → 设置块抬起事件
				this.pendingRelease = true;
				this.pendingReleaseX = this.downX;
				this.pendingReleaseY = this.downY;
				this.down = false;
				this.curY = -1;
				this.curX = -1;
				break;
			case 2:  // 移动 → 设置块拖拽事件
				this.pendingDrag = true;
				this.pendingDragX = this.downX;
				this.pendingDragY = this.downY;
				break;
		}
	}

	/** 待处理事件标志 */
	private boolean pendingPress;
	private boolean pendingRelease;
	private boolean pendingDrag;
}
