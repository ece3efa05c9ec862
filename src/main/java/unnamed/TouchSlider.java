/*
 * Adds touch to Slider's stepping: after the key step, the first active pointer on the track, or
 * within one step's width of either end, sets the value from its x position.
 */
package unnamed;

/**
 * タッチ入力を考慮して拡張したSlider。
 */

public class TouchSlider extends Slider {
	public
	TouchSlider(String label, int labelWidth, int trackWidth, int value, int min, int max, int stepSize){
		super(label, labelWidth, trackWidth, value, min, max, stepSize);
	}
	
	@Override
	protected void
	stepValue(){
		super.stepValue();
		
		if(InputManager.instance.touchEnabled){
			int ppv = trackWidth*stepSize/(max-min);	// 1ステップあたりのピクセル数
			for(int k=0; k<PointerSlot.initSlots().length; k++){
				PointerSlot s = PointerSlot.initSlots()[k];
				if(!s.active)
					continue;
				if(posX+width-trackWidth-ppv<=s.downX && s.downX<=posX+width+ppv
						&& posY<=s.downY  && s.downY<=posY+height){
					// Rounds to the nearest step: a 100-pixel track, range 0..100 and step 10 give
					// ppv 10, so a tap 37 pixels in gives (37+5)/10 = 4 steps, value 40.
					value = (s.downX-(posX+width-trackWidth)+ppv/2) / ppv * ppv * (max-min) / trackWidth;
					value = value/stepSize*stepSize + min;	// 端数切り捨て
					break;
				}
			}
		}
	}
}
