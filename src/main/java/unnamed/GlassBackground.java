/*
 * Draws a full-screen background image with a blurred, tinted "glass" copy faded over it. create
 * loads the background, builds the glass by downsampling by 4 and then running a 5x5 blur, uploads
 * both textures and frees their pixel buffers. render draws the background at the widget alpha,
 * then the glass at an alpha driven by fadeStep. update advances fadeStep each frame, and
 * setFlipped switches between two fade curves while mirroring the step so that the fade continues
 * smoothly. create must run before render, and destroy releases both textures.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class GlassBackground extends Widget {
	/**
	 * Integer division clamped to at least 1; for example, at 60 fps 24/60 is 0, so the count is
	 * 1.
	 */
	private static final int fadeFrames = (24 / GameThread.getFps()==0)?1:(24 / GameThread.getFps());
	private Texture2 bgTexture = null;
	private Texture2 glassTexture = null;
	/**
	 * Starting at full means the fade is already complete when the widget appears.
	 */
	private int fadeStep = fadeFrames;
	private boolean flipped = false;
	private int alpha = 255;
	
	// box-filter downsampling; the lower three channels fade towards the right edge
	public static Texture2 downsample(Texture2 src,int downSize) {
		// Destination sizes truncate, so source pixels beyond a whole multiple of downSize are
		// ignored.
		int divisor = downSize*downSize;
		Texture2 dstTexture = new Texture2();
		dstTexture.createBuffered(src.getWidth()/downSize, src.getHeight()/downSize,src.getPixelFormat());
		
		int offsets[] = new int[downSize*downSize];
		
		for (int i=0;i<downSize;i++){
			for (int j=0;j<downSize;j++){
				// Index of each pixel of a downSize-square block relative to its top-left corner.
				// For example, with downSize 4 and a source width 640, offsets[5] = 1+640 = 641.
				offsets[i*downSize+j]		= j + i*src.getWidth();
			}		
		}
		
		for (int row=0;row<dstTexture.getHeight();row++) {
			int sxOffset = row * src.getWidth() * downSize;	//offset of the first sample in this row
			for (int col=0;col<dstTexture.getWidth();col++) {
				int sampleOfs = sxOffset + col*downSize;					
				int rgb[] = { 0,0,0,0 };					
				for (int i=0;i<offsets.length;i++) {
					int subsampleOfs = sampleOfs + offsets[i];
					int subsampleRGB = src.getPixelIndex(subsampleOfs);
					rgb[0] += ((subsampleRGB>>24) & 0xff); 
					rgb[1] += ((subsampleRGB>>16) & 0xff); 
					rgb[2] += ((subsampleRGB>>8) & 0xff); 
					rgb[3] += ((subsampleRGB>>0) & 0xff); 
				}
				rgb[0]/=divisor; rgb[1]/=divisor; rgb[2]/=divisor; rgb[3]/=divisor;			
				// t is 1 at the left edge and approaches 0 at the right. A channel value of 200 at
				// t=0.5 becomes 200*.7+200*.3*.5 = 170.
				float t = 1.f - (float)col/dstTexture.getWidth(); 
				rgb[1] = (int)(rgb[1]*.7f + rgb[1]*.3f*t);
				rgb[2] = (int)(rgb[2]*.7f + rgb[2]*.3f*t);
				rgb[3] = (int)(rgb[3]*.7f + rgb[3]*.3f*t);				
				dstTexture.setPixel(col, row, (rgb[0]<<24) | (rgb[1]<<16) | (rgb[2]<<8) | (rgb[3]));
			}
		}
		return dstTexture;
	}
	
	public static void gaussianBlur(Texture2 inup) {
		// The outer product of 1,4,6,4,1 with itself; the weights sum to 16*16 = 256, the divisor
		// used for interior pixels.
		int kernel[][] = {
				{ 1,  4,  6,  4,  1 },
				{ 4, 16, 24, 16,  4 },
				{ 6, 24, 36, 24,  6 },
				{ 4, 16, 24, 16,  4 },
				{ 1,  4,  6,  4,  1 }
		};
		// Results are written to a separate buffer so that every tap reads unblurred input, and
		// then copied back.
		int[] temp = new int[inup.getWidth()*inup.getHeight()];
		
		for (int y=0;y<inup.getHeight();y++) {
			for (int x=0;x<inup.getWidth();x++) {
				int avgRGB[] = {0,0,0,0};
				int kerRGB[] = {0,0,0,0};
				
				if (x >= 2 && x < inup.getWidth()-2 && y >= 2 && y < inup.getHeight()-2) {
					kerRGB[0] = kerRGB[1] = kerRGB[2] = kerRGB[3] = 256;
					// do 5x5
					for (int ky=0;ky<5;ky++){
						for (int kx=0;kx<5;kx++) {
							int rgb = inup.getPixel(x+kx-2, y+ky-2);
							int ker = kernel[ky][kx];
							
							avgRGB[0] += ((rgb>>24) & 0xff) * ker;
							avgRGB[1] += ((rgb>>16) & 0xff) * ker;
							avgRGB[2] += ((rgb>>8)	& 0xff) * ker;
							avgRGB[3] += ((rgb>>0)	& 0xff) * ker;
						}
					}
				} else {
					// Near the border, taps outside the image are skipped and the sum is divided
					// by only the weights used, so edges are not darkened. At pixel (0,0) the taps
					// left cover weights (6+4+1)^2 = 121.
					for (int ky=0;ky<5;ky++){
						int bY = y+ky-2;
						if (bY< 0) continue;
						// Once a row or column index passes the far edge, all later ones do too,
						// so break is enough.
						if (bY>= inup.getHeight()) break;
						for (int kx=0;kx<5;kx++) {
							int bX = x+kx-2;
							if (bX < 0) continue;
							if (bX >= inup.getWidth()) break;
							
							int rgb = inup.getPixel(bX, bY);
							int ker = kernel[ky][kx];
							
							avgRGB[0] += ((rgb>>24) & 0xff) * ker;
							avgRGB[1] += ((rgb>>16) & 0xff) * ker;
							avgRGB[2] += ((rgb>>8)	& 0xff) * ker;
							avgRGB[3] += ((rgb>>0)	& 0xff) * ker;
							
							kerRGB[0] += ker;
							kerRGB[1] += ker;
							kerRGB[2] += ker;
							kerRGB[3] += ker;
						}
					}
				}
				
				avgRGB[0] /= kerRGB[0];
				avgRGB[1] /= kerRGB[1];
				avgRGB[2] /= kerRGB[2];
				avgRGB[3] /= kerRGB[3];
				temp[y*inup.getWidth()+x] = (avgRGB[0] << 24) | (avgRGB[1] << 16) | (avgRGB[2] << 8) | (avgRGB[3] << 0);
			}
		}
		
		for (int i=0;i<inup.getWidth()*inup.getHeight();i++) {
			inup.putPixel(i, temp[i]);
		}
	}
	
	private static Texture2 loadBackground() {
		Texture2 bgTexture = null;
		
		InputStream btexfin = null;
		CsvTable btexly = null;
		float u0 = 1.f;
		float v0 = 1.f;
		float uw = 0.f;
		float vh = 1.f;
		
		try {
			// With a title archive present, the crop values come from the first row of layout.csv;
			// otherwise they are fixed per orientation.
			if (TitleScene.titleArchive != null) {
				btexfin = TitleScene.titleArchive.openStreamOrThrow("bg.tex");
	    		btexly = new CsvTable(TitleScene.titleArchive,"layout.csv", 0);
	    		btexly.nextRow();
	    		u0 = btexly.floatValueAt(0);
	    		v0 = btexly.floatValueAt(1);
	    		uw = btexly.floatValueAt(2);
	    		vh = btexly.floatValueAt(3);
	    	} else {
	    		if (GameThread.instance.getGameLoadContext().isLandscape()) { //landscape
					btexfin = GameMain.fileSource.openStreamOrThrow("ui/img/title_bg_l.tex");
		    		u0 = 1.f;
		    		v0 = 1.f;
		    		uw = 1.f;
		    		vh = 1.f;
				} else {
		    		btexfin = GameMain.fileSource.openStreamOrThrow("ui/img/title_bg_p.tex");
		    		u0 = 0.f;
		    		v0 = 0.83f;
		    		uw = 0.f;
		    		vh = 1.f;
		    	}
	    	}
    		
			bgTexture = new Texture2();
			bgTexture.load(btexfin);
			
			// size the buffer to the display aspect ratio
			{
				int bw = bgTexture.getWidth(); int bh = bgTexture.getHeight();
				Vector2 displaySize = Renderer.getSize();
				float dar = displaySize.x / displaySize.y;
				float bdr = (float)bw/(float)bh;
				
				int rw,rh;
				// Crops to the display aspect ratio, keeping the texture's full width or height.
				// For example, a 1024x1024 texture on a 16:9 display gives rw=1024 and
				// rh=(int)(1024/1.777)=576.
				if (dar > bdr) {
					rw = bgTexture.getWidth();
					rh = (int)(rw / dar);
				} else {
					rh = bgTexture.getHeight();
					rw = (int)(rh * dar);
				}
				bgTexture.loadRegion(btexfin,
						rw, rh,
						(int)(u0*bgTexture.getWidth()),(int)(v0*bgTexture.getHeight()),uw,vh); 
			}
			
		} catch (Exception e) {
			// openStreamOrThrow throws its IOException undeclared, so only Exception catches it.
			System.out.println("exeption:"+e);
		} finally {
			// Both streams are closed whether loading succeeded or not. On an exception the method
			// returns whatever bgTexture holds, possibly null.
			try {
				if (btexfin!=null) btexfin.close();
				if (btexly!=null) btexly.close();
			} catch (Exception e) {}
		}
		return bgTexture;
	}
	
	private static Texture2 createGlassTexture(Texture2 bgTex) {
		// The glass is a quarter-resolution copy, blurred in place.
		Texture2 glassTexture = GlassBackground.downsample(bgTex, 4);
		GlassBackground.gaussianBlur(glassTexture);
		return glassTexture;
	}

	@Override
	public void render(Renderer g) {
		Color2 white = new Color2(255,255,255,alpha);
		g.begin();
			// background
			bgTexture.bind(0);
			g.drawQuad(0,0,
					Display2.getWidth(),Display2.getHeight(), 0.f, 0.f,1.f,1.f, white.pack());
			bgTexture.unbind(0);
			// glass
			float t;
			// Flipped uses MathUtil2.hermite over the step fraction. Otherwise the glass is fully
			// opaque at step 0 and fades to 0 along 1-s^2; halfway gives 0.75.
			if (flipped) t = MathUtil2.hermite(0.f, 3.f, 1.f, 0.f,((float)fadeStep)/fadeFrames);
			else t = 1.f-((float)fadeStep/fadeFrames)*((float)fadeStep/fadeFrames);
			white.set(43+10,156+10,152+10,(int)(t*alpha));
			
			glassTexture.bind(0);
			g.drawQuad(0,0,
					Display2.getWidth(),Display2.getHeight(), 0.f, 0.f,1.f,1.f, white.pack());
			glassTexture.unbind(0);
	}

	public void setFlipped(boolean flipped) {
		if (this.flipped!=flipped) {
			this.flipped = flipped;
			// Mirroring the step makes the new curve resume from the current point; passing the
			// same value does nothing.
			fadeStep = fadeFrames - fadeStep;
		}
	}

	@Override
	public void create() {
		System.out.println("glass: loadBg");
		bgTexture = loadBackground();
		
		Vector2 displaySize 	= Renderer.getSize(); 
		String phoneType 		= GameThread.instance.getGameLoadContext().isLandscape() ? "l" : "p";
		// Picks the h or l suffix by comparing the squared display diagonal against a fixed
		// threshold; the resulting name is only logged.
		String deviceRes		= (displaySize.x*displaySize.x+displaySize.y*displaySize.y)>959716.f ? "h" : "l";
		String fileName			= "title/glass_"+phoneType+deviceRes+".gt";
		
		System.out.println("glass: loadGlassTexture"+fileName);
		if (glassTexture == null){
			System.out.println("glass: null glass texture");
			System.out.println("glass: createGlassTexture");
			// The glass is built from the background's CPU pixels, so this must happen before
			// bgTexture.clearBuffer below.
			glassTexture = createGlassTexture(bgTexture);
			System.out.println("glass: writeGlassTexture");
		}
		
		bgTexture.upload();
			bgTexture.clearBuffer();
		bgTexture.setFilter(1, 1);
		
		glassTexture.upload();
			glassTexture.clearBuffer();
		glassTexture.setFilter(1, 1);
	}

	@Override
	public void destroy() {
		glassTexture.destroy(); glassTexture = null;
		bgTexture.destroy(); bgTexture = null;
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public void update() {
		fadeStep++;
		if (fadeStep>fadeFrames) fadeStep = fadeFrames;
	}

}
