/*
 * Builds a dialog with no title entirely in code and lets callers fill it with rows, buttons, text
 * and web views. rootLayout fills the window and holds innerLayout, a padded vertical stack.
 * Content goes into the current bodyLayout, which createBody adds to innerLayout. addWebPage and
 * addHtmlText put their WebView straight into innerLayout, then open a new bodyLayout with the
 * same orientation, so later items appear below the web view. Sizes come from the long and short
 * screen sides that AppHost reports.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageDialog extends Dialog
{
	private LinearLayout bodyLayout;

	private LinearLayout innerLayout;

	final MigrationDialogs2 owner;

	FrameLayout rootLayout;

	Context mContext;

	/**
	 * Fraction of the long screen side used as the height of web views added later.
	 */
	private float widthRatio;

	public MessageDialog(MigrationDialogs2 paramMigrationDialogs2, Context paramContext)
	{
		super(paramContext);

		this.owner = paramMigrationDialogs2;
		this.mContext = paramContext;

		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);

		this.widthRatio = 0.5F;

		this.rootLayout = new FrameLayout(this.mContext);
		this.rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		setContentView(this.rootLayout);

		this.innerLayout = new LinearLayout(this.mContext);
		this.innerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.innerLayout.setOrientation(1);
		this.innerLayout.setPadding(5, 5, 5, 5);

		this.rootLayout.addView(this.innerLayout);

		// Creates the first body, a vertical one, so the add methods have a bodyLayout from the
		// start.
		createBody(1);
	}

	/**
	 * Adds one row whose height m is 15% of the reference side j. With a help target, a square
	 * m-by-m button opens it, and the text width drops from 90% to 75% of j. Example: j = 1080
	 * gives m = 162 and a text width of 972, or 810 with the button. The text size starts at
	 * paramInt and shrinks through fitTextSize.
	 */
	public void addMessageRow(String paramString1, int paramInt, String paramString2, Dialog paramDialog)
	{
		float f1 = 0.15F;
		float f2 = 0.9F;

		FrameLayout localFrameLayout = new FrameLayout(this.mContext);
		localFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

		int j;
		// The reference side is the long side in portrait and the short side otherwise.
		if (AppHost.getInstance().isPortrait())
			j = AppHost.getInstance().getLongSide();
		else
			j = AppHost.getInstance().getShortSide();

		int m = (int) (j * f1);

		if (paramString2 != null)
		{
			Button localButton = new Button(this.mContext);
			FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(m, m);
			localLayoutParams1.setMargins(0, 0, 0, 0);
			localLayoutParams1.gravity = 5;
			localButton.setLayoutParams(localLayoutParams1);
			localButton.setText("？");
			localButton.setOnClickListener(new DialogButtonListener(this, paramString2, paramDialog));
			localFrameLayout.addView(localButton);
		}

		TextView localTextView = new TextView(this.mContext);
		localTextView.setText(paramString1);

		if (paramString2 != null)
			f2 -= f1;

		int k = (int) (j * f2);
		localTextView.setBackgroundColor(-16777216);

		System.out.println("TEXT_LABEL_RATE:" + f2 + " , TEXT_VIEW_WIDTH:" + k);

		FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(k, m);
		localTextView.setTextSize(fitTextSize(paramString1, k, paramInt));
		localTextView.setGravity(Gravity.CENTER);

		localTextView.setLayoutParams(localLayoutParams2);
		localFrameLayout.addView(localTextView);

		this.bodyLayout.addView(localFrameLayout);
	}

	public void addMessage(String target, String paramString, Dialog paramDialog)
	{
		int defaultTextSize = 22;
		addMessageRow(target, defaultTextSize, paramString, paramDialog);
	}

	public void addView(View paramView)
	{
		this.bodyLayout.addView(paramView);
	}

	public void addButton(String paramString, View.OnClickListener paramOnClickListener)
	{
		Button localButton = new Button(this.mContext);
		LinearLayout.LayoutParams localLayoutParams;
		// In a horizontal body, width 0 with weight 1 makes the buttons share the row equally; in
		// a vertical body each button takes the full width.
		if (this.bodyLayout.getOrientation() == 0)
		{
			localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
			localLayoutParams.width = 0;
			localLayoutParams.weight = 1.0F;
		}
		else
		{
			localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		}

		localButton.setLayoutParams(localLayoutParams);
		this.bodyLayout.addView(localButton);
		localButton.setText(paramString);
		localButton.setOnClickListener(paramOnClickListener);
	}

	public void addWebPage(String paramString)
	{
		WebView localWebView = new WebView(this.mContext);
		localWebView.setWebViewClient(new WebViewClient());
		localWebView.setVerticalScrollbarOverlay(true);
		localWebView.getSettings().setJavaScriptEnabled(true);
		localWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (AppHost.getInstance().getLongSide() * this.widthRatio)));
		localWebView.loadUrl(paramString);
		this.innerLayout.addView(localWebView);
		createBody(this.bodyLayout.getOrientation());
	}

	public void addHtmlText(String paramString)
	{
		WebView localWebView = new WebView(this.mContext);
		localWebView.setWebViewClient(new WebViewClient());
		localWebView.setVerticalScrollbarOverlay(true);
		localWebView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (AppHost.getInstance().getLongSide() * this.widthRatio)));

		String str = this.owner.getText(45);

		// The owner's text 27, with $STYLE replaced by text 45, goes before the content and text
		// 28 after it. Newlines anywhere in the joined string become <br />, and no base URL is
		// set.
		localWebView.loadDataWithBaseURL(null, (this.owner.getText(27).replace("$STYLE", str) + paramString + this.owner.getText(28)).replaceAll("\n", "<br />"), "text/html", "utf-8", null);

		this.innerLayout.addView(localWebView);
		createBody(this.bodyLayout.getOrientation());
	}

	public void addText(String paramString)
	{
		TextView localTextView = new TextView(this.mContext);
		localTextView.setText(paramString);

		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
		localTextView.setPadding(8, 8, 8, 8);
		localTextView.setLayoutParams(localLayoutParams);
		this.bodyLayout.addView(localTextView);
	}

	// Shrinks the text size until the text is narrower than two thirds of the given width.
	public int fitTextSize(String paramString, int paramInt1, int paramInt2)
	{
		Paint localPaint = new Paint();

		// Stops at the first size whose measured width is below paramInt1 / 1.5. If the decrement
		// reaches 0 first, 0 is returned without being measured. Example: width 972 gives a limit
		// of 648, so starting at 22 the size drops by one until the text fits.
		do
		{
			localPaint.setTextSize(paramInt2);
		}
		while (!(localPaint.measureText(paramString) < paramInt1 / 1.5F) && --paramInt2 > 0);

		return paramInt2;
	}

	public void createBody(int paramInt)
	{
		// Each call adds a new layout and points bodyLayout at it; earlier bodies stay in
		// innerLayout with their content.
		this.bodyLayout = new LinearLayout(this.mContext);
		this.bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.bodyLayout.setOrientation(paramInt);
		this.bodyLayout.setClipChildren(false);
		this.bodyLayout.setClipToPadding(false);
		this.innerLayout.addView(this.bodyLayout);
	}

	public void setWidthRatio(float paramFloat)
	{
		// Only web views added after this call use the new ratio.
		this.widthRatio = paramFloat;
	}

	public void fitWindowWidth()
	{
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.width = AppHost.getInstance().getShortSide();
		getWindow().setAttributes(localLayoutParams);
	}
}
