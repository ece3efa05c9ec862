/*
 * Full-screen framed dialog that loads one URL in a WebView, with close and back buttons over its
 * top corners. The constructor records the screen size, drawables and URL; show() builds the whole
 * layout: an outer layout sized to the screen, an inner framed layout holding the web view from
 * addBody, and the two buttons. The back key steps back through the WebView history and dismisses
 * the dialog through the controller at its start, while the back button only calls goBack.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

class WebViewDialog extends FramedDialog {
   private BitmapDrawable backBackground;
   /**
    * Read once in the constructor; later screen size changes do not update these values.
    */
   private int screenHeight;
   private int screenWidth;
   WebView webView;
   private String url;

   WebViewDialog(Context a, DialogController c, Bitmap itemBackground, Bitmap background, Bitmap closeButton, Bitmap tabBackground, Bitmap backArrow, String url) {
      super(a, c, itemBackground, background, closeButton, tabBackground);
      Point screenSize = ViewCompat.getScreenSize(this.getOwnerActivity());
      this.screenHeight = screenSize.y;
      this.screenWidth = screenSize.x;
      // frameDrawable is replaced with one built from itemBackground, and backArrow becomes the
      // back button's background.
      this.frameDrawable = new BitmapDrawable(a.getResources(), itemBackground);
      this.backBackground = new BitmapDrawable(a.getResources(), backArrow);
      this.url = url;
   }

   @Override
   void addBody(RelativeLayout parent) {
      // Each call makes a new WebView. The client is attached before loadUrl so it sees the first
      // load, and wide viewport with overview mode fits the page to the view's width.
      this.webView = new WebView(this.getOwnerActivity());
      this.webView.setWebViewClient(new DialogWebViewClient(this));
      this.webView.getSettings().setUseWideViewPort(true);
      this.webView.getSettings().setLoadWithOverviewMode(true);
      this.webView.loadUrl(this.url);

      parent.addView(this.webView, -1, -1);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean handled = true;
      // Key code 4 is the back key; every other key returns false so it is passed on.
      if(keyCode == 4) {
         if(this.webView.canGoBack()) {
            this.webView.goBack();
         } else {
            this.controller.dismissWebView();
         }
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void show() {
      // super.show runs first so the window exists when its attributes are changed; the null check
      // covers a dialog with no window.
      super.show();
      if(this.getWindow() != null) {
         WindowManager.LayoutParams params = this.getWindow().getAttributes();
         // FLAG_FULLSCREEN hides the status bar.
         params.gravity = Gravity.BOTTOM;
         // The window is anchored to the bottom with no offset and set to fill both dimensions.
         params.y = 0;
         this.getWindow().setLayout(-1, -1);
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.getWindow().setAttributes(params);
      }

      // The outer layout is the screen height plus 20 scaled units (800 + 20 = 820 at scale 1)
      // with 25 units of top padding. Clipping is off, so the buttons' −25 top margin lifts them
      // into that padding band.
      RelativeLayout outerLayout = new RelativeLayout(this.getOwnerActivity());
      RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(-2, -2);
      outerParams.height = this.screenHeight + this.controller.scale(20);
      outerParams.width = this.screenWidth;
      outerParams.bottomMargin = 0;
      outerLayout.setPadding(0, this.controller.scale(25), 0, this.controller.scale(20));
      outerLayout.setClipChildren(false);
      outerLayout.setClipToPadding(false);
      this.setContentView(outerLayout, outerParams);

      // The inner layout has the same size, a 5-unit padding and the frame drawable, so the web
      // view that addBody adds sits inside the frame.
      RelativeLayout innerLayout = new RelativeLayout(this.getOwnerActivity());
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
      layoutParams.height = this.screenHeight + this.controller.scale(20);
      layoutParams.width = this.screenWidth;
      innerLayout.setPadding(this.controller.scale(5), this.controller.scale(5), this.controller.scale(5), this.controller.scale(5));
      ViewCompat.setBackgroundCompat(innerLayout, this.frameDrawable);
      outerLayout.addView(innerLayout, layoutParams);
      // addBody is called from show, so each show builds a new web view and reloads the URL.
      this.addBody(innerLayout);
      // The close button is 30 by 30 scaled units at the top right (rule 11), raised 25 units into
      // the top padding.
      Button closeButton = new Button(this.getOwnerActivity());
      closeButton.setOnClickListener(new CloseListener2(this));
      ViewCompat.setBackgroundCompat(closeButton, this.buttonBDrawable);
      RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(this.controller.scale(30), this.controller.scale(30));
      closeParams.setMargins(0, this.controller.scale(-25), 0, 0);
      closeParams.addRule(11);
      outerLayout.addView(closeButton, closeParams);
      // The back button mirrors the close button at the top left (rule 9).
      Button backButton = new Button(this.getOwnerActivity());
      backButton.setOnClickListener(new BackListener(this));
      ViewCompat.setBackgroundCompat(backButton, this.backBackground);
      RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(this.controller.scale(30), this.controller.scale(30));
      backParams.setMargins(0, this.controller.scale(-25), 0, 0);
      backParams.addRule(9);
      outerLayout.addView(backButton, backParams);
   }
}
