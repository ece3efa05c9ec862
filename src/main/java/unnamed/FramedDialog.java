/*
 * Base for the controller's framed dialogs. The constructor sets up a transparent window with no
 * title and wraps the frame and button-B bitmaps as drawables. show() then builds the view tree at
 * display time and lets each subclass fill the frame through addBody. Every size goes through
 * controller.scale, so the layout follows the controller's current scale factor. Closing by the
 * close button or the back key goes through controller.dismissDialog and then
 * AuthManager.onLoadingEnd.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

public abstract class FramedDialog extends Dialog
{
    protected BitmapDrawable dialogBackground = null;
    protected Bitmap frameBitmap;
    protected Bitmap containerBitmap;
    protected Bitmap buttonABitmap;
    protected Bitmap buttonBBitmap;
    protected DialogController controller;
    private Boolean closeable = true;
    BitmapDrawable frameDrawable;
    BitmapDrawable buttonBDrawable;

    /**
     * context must be an Activity, because it is cast for setOwnerActivity. requestFeature runs
     * here because Android rejects it once content has been set, which show() does later.
     */
    public FramedDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap containerBitmap, Bitmap buttonABitmap, Bitmap buttonBBitmap)
    {
        super(context);

        this.controller = controller;
        setOwnerActivity((Activity) context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // A transparent window background, so only the frame bitmap is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.frameBitmap = frameBitmap;
        this.containerBitmap = containerBitmap;
        this.buttonABitmap = buttonABitmap;
        this.buttonBBitmap = buttonBBitmap;

        frameDrawable = new BitmapDrawable(getOwnerActivity().getResources(), frameBitmap);
        buttonBDrawable = new BitmapDrawable(getOwnerActivity().getResources(), buttonBBitmap);
    }

     /**
      * Called once per show() with the frame layout; subclasses add their controls to it.
      */
     abstract void addBody(RelativeLayout parent);

    /**
     * Works only before show(), which reads the flag once. Nothing turns the flag back on.
     */
    public void hideCloseButton()
    {
        closeable = false;
    }

    /**
     * On release of the back key it dismisses through the controller and consumes the event. Other
     * keys return false, so they are not handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            controller.dismissDialog();
            AuthManager.getInstance().onLoadingEnd();
            return true;
        }
        return false;
    }

    @Override
    public void show()
    {
        // Window attributes are changed after super.show(). The dialog is pinned to the top center
        // and moved down 15 units.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.y += controller.scale(15);
        getWindow().setAttributes(params);

        // The outer layout is 330×180 units with 15-unit padding; inside it the frame is 300×150
        // units.
        RelativeLayout layout = new RelativeLayout(getOwnerActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        layoutParams.height = controller.scale(180);
        layoutParams.width = controller.scale(330);
        layout.setPadding(controller.scale(15), controller.scale(15), controller.scale(15), controller.scale(15));
        // Clipping is off so the close button's negative margins can draw it past the layout edge.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        setContentView(layout, layoutParams);

        RelativeLayout frame = new RelativeLayout(getOwnerActivity());
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        frameParams.height = controller.scale(150);
        frameParams.width = controller.scale(300);
        frame.setPadding(controller.scale(15), controller.scale(5), controller.scale(15), 0);
        ViewCompat.setBackgroundCompat(frame, frameDrawable);
        layout.addView(frame, frameParams);
        addBody(frame);

        if (closeable)
        {
            // The close button is 30 units square with the button-B drawable, aligned right and
            // pulled out 10 units on each side.
            final Button closeButton = new Button(getOwnerActivity());
            closeButton.setOnClickListener(new CloseButtonListener(this));
            ViewCompat.setBackgroundCompat(closeButton, buttonBDrawable);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(controller.scale(30), controller.scale(30));
            closeParams.setMargins(controller.scale(-10), controller.scale(-10), controller.scale(-10), controller.scale(-10));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(closeButton, closeParams);
        }
    }
}
