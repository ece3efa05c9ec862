/*
 * Builds and tears down an in-game web panel: a WebView with a row of navigation buttons, optional
 * shop buttons and an optional ensign banner. The constructor does the non-view work. It computes
 * which nav buttons are enabled from which URLs are non-empty, loads drawables by locale-suffixed
 * name and, when asked, fetches the ensign link and image over the network. run() then creates the
 * views and adds them to the activity. Buttons start disabled until ProgressChromeClient sees a
 * finished page, the listeners read the package-private fields directly, and close() destroys the
 * web view and undoes the constructor's registrations.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class GalneniaWebPanel implements Runnable {

    /**
     * Nav ids double as view ids, as row indexes into buttonImageNames and as bit positions in
     * buttonMask: nav id i is enabled when bit i is set.
     */
    final private int  navIdPrimaryUrl	  = 0;
    final private int  navIdBack	      = 1;
    final private int  navIdSecondaryUrl  = 2;
    final private int  navIdOpen          = 3;
    final private int  navIdClose         = 4;
    final private int  navIdSlots         = 5;

    /**
     * Bit i matches nav id i: E enables the primary URL button, the any-URL bit the back button, D
     * the secondary button, F the open button, and the always bit the close button.
     */
    final private int  flagUrlE          = (1 << 0);
    final private int  flagAnyUrl        = (1 << 1);
    final private int  flagUrlD          = (1 << 2);
    final private int  flagUrlF          = (1 << 3);
    final private int  flagAlways        = (1 << 4);

    /**
     * One row per nav id; column 0 is the enabled image and column 1 the one drawn for a disabled
     * button. Each name gets the locale suffix before lookup.
     */
    final private String[][] buttonImageNames = {
    		{"bt_1", "bt_6"}, {"bt_3", "bt_8"}, {"bt_5", "bt_10"}, {"bt_2", "bt_7"}, {"bt_4", "bt_9"}};

    /**
     * These follow the nav id order; idxCount is the number of rows in buttonDrawables and
     * buttonImageNames.
     */
    final private int idxPrimary   = 0;
    final private int idxBack      = 1;
    final private int idxSecondary = 2;
    final private int idxOpen      = 3;
    final private int idxClose     = 4;
    final private int idxCount     = 5;

    /**
     * Parallel to shopUrls: shop button i shows shopImageNames[i] and opens the resolved form of
     * shopUrls[i].
     */
    final private String[] shopImageNames =
    		{"sc_1", "sc_4", "sc_3", "sc_2", "sc_5"};

    /**
     * Relative paths; the constructor prefixes each with the host resource base into
     * shopUrlsResolved.
     */
    final private String[] shopUrls = {
        "shop.php?act=shop#avatar",
        "shop.php?act=celesshop_list_kakutyou",
        "shop.php?act=celesshop_list_exp",
        "shop.php?act=shop#category",
        "shop.php?act=regist_portal",
    };

    private boolean loadEnsign = true;
    /**
     * Opaque white by default; replaced by a fixed RGB color when the image version is 0, and used
     * for the button bar backgrounds.
     */
    private int bgColor = 0xffffffff;
    Activity activity = null;
    private Dialog loadingDialog = null;
    WebView webView;
    /**
     * Size of the whole panel; run() derives the button and web view sizes from its width and
     * height.
     */
    private Rect bounds = null;
    UrlHandler handler = null;
    private String startUrl;
    /**
     * Read by the click listeners; an empty string here clears the matching bit in buttonMask, so
     * that button gets no listener.
     */
    String primaryUrl;
    /**
     * First line served by the ensign endpoint, or empty when ensign loading is off or fails;
     * ReloadClickListener loads it.
     */
    String ensignUrl;
    String secondaryUrl;
    String shareUrl;

    private Button[] shopButtons;
    Button[] navButtons;
    private Button ensignButton;

    private Drawable[][] buttonDrawables;
    private Drawable[] shopDrawables;
    private Drawable[] ensignDrawable;

    // Bit set of enabled navigation buttons.
    private int buttonMask;

    /**
     * Blocks on two network reads when loadEnsign is true. All three URL arguments must be
     * non-null, since each is compared with equals.
     */
    public GalneniaWebPanel(Rect bounds, Activity activity, String startUrl, String secondaryUrl, String primaryUrl, String shareUrl, boolean loadEnsign, UrlHandler handler) {
    	((AppHost)GameApp2.instance).setGameView(this);
        this.bounds = bounds;
    	this.startUrl = startUrl;
    	this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
        this.shareUrl = shareUrl;
        this.loadEnsign = loadEnsign;
    	this.activity = activity;
    	this.handler = handler;

    	Resources resources = this.activity.getResources();

        // Suffix for every drawable name; with locale string L, bt_1 is looked up as bt_1_L.
        String tailName = "_" + LanguageSource.getLocale();

        // Image version 0 also gates the shop setup below.
        if(IdGenerator.getImageVersion() == 0){
      		bgColor = Color.rgb(164, 119, 101);
        }

        // Example: primary empty, secondary and share set gives D|F = 12, the any-URL bit makes 14
        // and the always bit 30 (binary 11110), enabling back, secondary, open and close but not
        // primary.
        int buttonMask = 0;
        buttonMask |= shareUrl.equals("")? 0 : flagUrlF;
        buttonMask |= secondaryUrl.equals("")? 0 : flagUrlD;
        buttonMask |= primaryUrl.equals("")? 0 : flagUrlE;
        // Checked after the three URL bits, so the back button is enabled only if at least one URL
        // is non-empty.
        buttonMask |= buttonMask == 0? 0 : flagAnyUrl;
        buttonMask |= flagAlways;
        this.buttonMask = buttonMask;

        // Load button images.
        this.buttonDrawables = new Drawable[idxCount][2];

        // getIdentifier returns 0 for a missing name and getDrawable(0) throws, so every name and
        // locale pair must exist as a drawable.
        for (int sideIdx = 0; sideIdx < idxCount; ++sideIdx) {
            for (int stateIdx = 0; stateIdx < 2; ++stateIdx) {
                this.buttonDrawables[sideIdx][stateIdx] = 
                        resources.getDrawable(
                        	resources.getIdentifier(
								buttonImageNames[sideIdx][stateIdx] + tailName, "drawable", this.activity.getPackageName()));
            }
        }

        // True when any of the three URL bits is set; with image version 0 it decides whether shop
        // buttons exist.
        boolean showSideButtons = (buttonMask & (flagUrlE | flagUrlD | flagUrlF)) != 0;

        // Set up shop.
        if (IdGenerator.getImageVersion() == 0 && showSideButtons) {
            // A non-null shopUrlsResolved is what tells run() to create shop buttons.
            this.shopUrlsResolved = new String[shopUrls.length];

            for (int shopUrlIdx = 0; shopUrlIdx < shopUrls.length; ++shopUrlIdx) {
            	// Plain concatenation: no separator is inserted between the base and the shop
            	// path.
            	String hostIdName = ((AppHost)GameApp2.instance).getResourceBase();
                this.shopUrlsResolved[shopUrlIdx] = hostIdName + shopUrls[shopUrlIdx];
            }

            // Load shop images.
            this.shopDrawables = new Drawable[shopUrls.length];

            for (int shopUrlIdx = 0; shopUrlIdx < shopUrls.length; ++shopUrlIdx) {
                this.shopDrawables[shopUrlIdx] =
                        resources.getDrawable(
                        	resources.getIdentifier(
								shopImageNames[shopUrlIdx] + tailName, "drawable", this.activity.getPackageName()));
            }
        }

        // A one-slot array so the banner image can stay null when ensign loading is off or the
        // download fails.
        this.ensignDrawable = new Drawable[1];
        if (this.loadEnsign) {
			BufferedReader reader = null;
            try {
                // Only the first line of the response is used; a missing line or any exception
                // leaves ensignUrl empty.
                URL url = new URL(((AppHost)GameApp2.instance).getResourceBase() + "?act=ensign&clps=YOUR_CLPS_KEY");
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                String href = reader.readLine();
                ensignUrl = (null != href) ? href : "";
            } catch (Exception e) {
                e.toString();
                ensignUrl = "";
            } finally {
            	if (reader != null){
            		try{
            			reader.close();
            		} catch(Exception e) {
                        e.toString();
                    }
            	}
            }

        	URL newurl;
            InputStream is = null;

            try {
                // The banner image comes from a fixed path under the resource base; any failure
                // leaves ensignDrawable[0] null, which run() checks before sizing the banner.
                newurl = new URL(((AppHost)GameApp2.instance).getResourceBase() + "bar/ensign.jpg");
                is = newurl.openStream();
                this.ensignDrawable[0] = Drawable.createFromStream(is, "webimg");
            } catch (Exception e) {
                e.toString();
        	}finally{
        		if (is != null){
                	try {
                		is.close();
        			} catch (Exception e) {
        				e.toString();
        			}
                }
			}
        } else {
            ensignUrl = "";
            this.ensignDrawable[0] = null;
        }

        // Orientation lock stays off while the panel exists; close() turns it back on.
        if (OrientationLock.instance != null) {
			OrientationLock.instance.setEnabled( false );
        }
    }

    /**
     * Needs run() to have created the buttons. Enabling also turns on nav buttons drawn with their
     * disabled image, but those have no click listener, so clicks on them still do nothing.
     */
    final void setButtonsEnabled(boolean enabled) {
        for (int navIdx = 0; navIdx < navIdSlots; ++navIdx) {
        	navButtons[navIdx].setEnabled(enabled);
        }

        if (shopButtons != null) {
            for (int shopIdx = 0; shopIdx < shopUrls.length; ++shopIdx) {
            	shopButtons[shopIdx].setEnabled(enabled);
            }
        }

        ensignButton.setEnabled(enabled);
    }

    /**
     * Creates at most one dialog; a call while one is showing does nothing. Needs the web view
     * from run(), whose layout height positions the dialog.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity);
            // Don't dim the screen behind the dialog.
            loadingDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setTitle("Now Loading");
            loadingDialog.setCancelable(false);

            loadingDialog.show();

            // Offsets the window by half the web view height plus half the dialog window height.
            loadingDialog.getWindow().getAttributes().y =
                    webView.getLayoutParams().height / 2 + loadingDialog.getWindow().getAttributes().height / 2;
        }
    }

    /**
     * Clearing the field lets the next showLoading create a fresh dialog.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    //-----------------------------------------------------

    private LinearLayout rootLayout;
    /**
     * Holds the nav buttons as a row, or as a column in the side layout; buttonContainer holds the
     * ensign banner and shopButtonRow the shop buttons.
     */
    private LinearLayout navButtonRow;
    private LinearLayout buttonContainer;
    private LinearLayout shopButtonRow;

    /**
     * Absolute shop URLs indexed by shop button id; null unless the constructor set up the shop.
     */
    String[] shopUrlsResolved;

    /**
     * Field initializers run before the constructor body, so these listeners capture the panel
     * before its fields are assigned; they only read the fields on click.
     */
    private View.OnClickListener navClickListener = new NavClickListener(this);
    private View.OnClickListener shopClickListener = new ShopClickListener(this);
   
    /**
     * Must follow run(), since it dereferences rootLayout and webView. Afterwards webView and
     * navButtons are null, so nothing may use the panel again.
     */
    public void close() {
        rootLayout.removeAllViews();
        // Stops loading and detaches both clients before destroy(), so no progress callback
        // reaches hideLoading or setButtonsEnabled once the buttons are gone.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        startUrl = null;

        hideLoading();
        if (navButtons != null) {
            for (int i = 0; i < navButtons.length; ++i) {
            	navButtons[i] = null;
            }
        }
        navButtons = null;
        if (shopButtons != null) {
            for (int i = 0; i < shopButtons.length; ++i) {
            	shopButtons[i] = null;
            }
        }
        ensignButton = null;

        rootLayout = null;
        navButtonRow = null;

        // Undoes the constructor's orientation-lock and host registration changes, then pauses
        // ServerRequests.
        if (OrientationLock.instance != null) {
			OrientationLock.instance.setEnabled( true );
        }
    	((AppHost)GameApp2.instance).setGameView((GalneniaWebPanel) null);
    	ServerRequests.pause();
    }

	@Override
	public void run() {
		// Creates views, so it must run on the UI thread after the constructor; each call builds a
		// new view tree and adds it to the activity.
		webView = new WebView(activity);
        webView.setOnKeyListener(new BackKeyListener(this));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These params, margins included, are replaced when the web view is added to rootLayout
        // below with explicit sizes; showLoading reads the height given there.
        lp.setMargins(0, 0, Display2.getWidth(), Display2.getHeight());
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(startUrl);
        webView.setLayoutParams(lp);

        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setVerticalScrollbarOverlay(true);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setBackgroundColor(Color.WHITE);

        // Page scripts can reach the ScriptBridge as the global object celes.
        webView.addJavascriptInterface(new ScriptBridge(this), "celes");

        navButtons = new Button[navIdSlots];
        for (int i = 0; i < navIdSlots; ++i) {
            // State 0, the enabled image plus the click listener, when nav id i's bit is set in
            // buttonMask; otherwise state 1 with no listener.
            int stateIdx = (buttonMask & (1 << i)) != 0 ? 0 : 1;
            navButtons[i] = new Button(activity);
            // Nav ids become view ids, which NavClickListener switches on. Shop buttons reuse ids
            // 0 to 4 as indexes into shopUrlsResolved, and their separate listener keeps the two
            // sets apart.
            navButtons[i].setId(i);
            navButtons[i].setBackgroundDrawable(buttonDrawables[i][stateIdx]);

            if (stateIdx == 0) {
                navButtons[i].setOnClickListener(navClickListener);
            }
        }

        if (shopUrlsResolved != null) {
            shopButtons = new Button[shopUrls.length];
            for (int i = 0; i < shopUrls.length; ++i) {
                shopButtons[i] = new Button(activity);
                shopButtons[i].setId(i);
                shopButtons[i].setBackgroundDrawable(shopDrawables[i]);
                shopButtons[i].setOnClickListener(shopClickListener);
            }
        }

        ensignButton = new Button(activity);
        ensignButton.setBackgroundDrawable(ensignDrawable[0]);
        // Reloads ensignUrl, but only while the close button is enabled.
        ensignButton.setOnClickListener(new ReloadClickListener(this));

        // Everything stays disabled until ProgressChromeClient reports a finished page.
        setButtonsEnabled(false);

        // Set up layout.
        rootLayout = new LinearLayout(activity);
        navButtonRow = new LinearLayout(activity);
        buttonContainer = new LinearLayout(activity);
        if (shopButtons != null) {
            shopButtonRow = new LinearLayout(activity);
        }

        final int displayWidth = this.bounds.width();
        final int displayHeight = this.bounds.height();

        // When isSupported() is false: a vertical stack of the optional shop row, the web view and
        // the nav row, with square buttons one fifth of the width.
        if (!GameApp2.instance.isSupported()) {
            final int buttonWidth = displayWidth / 5;
            final int buttonHeight = buttonWidth;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            navButtonRow.setBackgroundColor(bgColor);
            buttonContainer.setBackgroundColor(bgColor);
            if (shopButtons != null) {
                shopButtonRow.setBackgroundColor(bgColor);
            }

            rootLayout.setOrientation(LinearLayout.VERTICAL);
            if (shopButtons != null) {
                shopButtonRow.setOrientation(LinearLayout.HORIZONTAL);

                for (int buttonIdx = 0; buttonIdx < shopUrls.length; ++buttonIdx) {
                    shopButtonRow.addView(shopButtons[buttonIdx], buttonParams);
                }

                rootLayout.addView(shopButtonRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Example: 480x800 bounds give 96-pixel buttons and a web view 704 high, or 608 high
            // with the shop row.
            int contentHeight = displayHeight - buttonHeight;
            contentHeight -= shopButtonRow != null ? buttonHeight : 0;
            rootLayout.addView(webView, new ViewGroup.LayoutParams(displayWidth, contentHeight));

            navButtonRow.setOrientation(LinearLayout.HORIZONTAL);

            for (int buttonIdx = 0; buttonIdx < navIdSlots; ++buttonIdx) {
                navButtonRow.addView(navButtons[buttonIdx], buttonParams);
            }

            rootLayout.addView(navButtonRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Otherwise a horizontal layout: the nav column on the left, then the web view, then
            // the ensign banner if one loaded; buttons are one fifth of the height.
            final int buttonWidth = displayHeight / 5;
            final int buttonHeight = buttonWidth;
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

            navButtonRow.setBackgroundColor(bgColor);
            navButtonRow.setOrientation(LinearLayout.VERTICAL);

            for (int buttonIdx = 0; buttonIdx < navIdSlots; ++buttonIdx) {
                navButtonRow.addView(navButtons[buttonIdx], buttonParams);
            }

            rootLayout.addView(navButtonRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Drawable ensign = ensignDrawable[0];

            if (loadEnsign && ensign != null) {

                final int ensignHeight = displayHeight;
                // The banner keeps its aspect ratio at full height. Example: a 200x600 image in
                // 800x480 bounds is 160 wide, leaving 800 - 96 - 160 = 544 for the web view.
                final int ensignWidth = (ensign.getIntrinsicWidth() * ensignHeight) / ensign.getIntrinsicHeight();

                LinearLayout.LayoutParams ensignParams = new LinearLayout.LayoutParams(ensignWidth, ensignHeight);

                buttonContainer.setBackgroundColor(bgColor);
                rootLayout.addView(webView, new ViewGroup.LayoutParams(displayWidth - buttonWidth - ensignWidth, displayHeight));

                buttonContainer.setOrientation(LinearLayout.VERTICAL);
                buttonContainer.addView(ensignButton, ensignParams);

                rootLayout.addView(buttonContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Without a banner the web view takes all the width except the nav column.
                rootLayout.addView(webView, new ViewGroup.LayoutParams(displayWidth - buttonWidth, displayHeight));
            }
        }

        // Adds the panel on top of the activity's existing content instead of replacing it.
        activity.addContentView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
